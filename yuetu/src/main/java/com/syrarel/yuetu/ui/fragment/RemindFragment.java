/*
 * Shows the remind messages kept in MessageDao in a pull-to-refresh list, with a placeholder when
 * there are none. loadMyRemind reads every stored message and rebuilds the adapter and its click
 * handlers. It runs on creation, on resume, on pull-down and whenever the registered receiver gets
 * the new-remind broadcast. A click marks a badged message read, sends that broadcast and opens a
 * tour, engagement or share detail by message kind. A long-click records the message ID and opens
 * a delete menu, whose result deletes that message and refreshes the adapter.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.component.BadgeView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.RemindMessageListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.MessageModel;
import com.syrarel.yuetu.requestdto.GetTourReqDto;
import com.syrarel.yuetu.responsedto.GetTourRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.dialog.CommonDeleteMenuActivity;

import java.util.List;

public class RemindFragment extends BaseYuetuFragment{

    /**
     * Registered in doCreateEvent, then unregistered and cleared in onDestroyView.
     */
    private RemindMsgReceiver remindReceiver;
    private PullToRefreshListView remindMsgLV = null;
    private RemindMessageListAdapter msgListAdapter = null;
    private LinearLayout noRemindLayout = null;
    /**
     * Set on long-click and read when the delete menu returns RLT_CODE_DELETE.
     */
    private long menuSelectedMsgId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_list;
    }

    @Override
    protected void doCreateEvent(View view) {
        remindReceiver = new RemindMsgReceiver();
        IntentFilter remindReceiverIntent = new IntentFilter();
        remindReceiverIntent.addAction("com.syrarel.yuetu.HAS_NEW_REMIND");
        BroadcastKit.registerReceiver(remindReceiver, remindReceiverIntent);
        noRemindLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        remindMsgLV = (PullToRefreshListView) findViewById(R.id.lv_remind_list);
        CommonKit.setListViewForPullFromStart(getApplicationContext(),remindMsgLV);
        remindMsgLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads everything from the store as page 0.
                loadMyRemind(0);
            }
            // Pull-up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        loadMyRemind(0);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // Reloads from the store each time doResumeEvent runs, so changes made elsewhere show on
        // return.
        loadMyRemind(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistering errors are logged rather than thrown, and the field is cleared so a second
        // call skips this block.
        if(this.remindReceiver != null){
            try{
                BroadcastKit.unregisterReceiver(this.remindReceiver);
            } catch (Exception ex){
                Log.e("yuetu.app", "取消广播侦听异常。", ex);
            }
            this.remindReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 加载我的提醒
     */
    private void loadMyRemind(int page){
        // The page does not limit the query: all stored messages are read, and the page only
        // chooses between a new adapter (0 or less) and appending to the current one.
        List<MessageModel> msgList = MessageDao.getInstance().getAllMsgList();
        // Null or empty shows the placeholder and hides the list, leaving any adapter as it was.
        if(msgList != null && msgList.size() > 0){
            noRemindLayout.setVisibility(View.GONE);
            remindMsgLV.setVisibility(View.VISIBLE);
            // A new adapter drops the old rows, and both listeners are set again on it.
            if(page <= 0){
                msgListAdapter = new RemindMessageListAdapter(getApplicationContext(), msgList);
                remindMsgLV.setAdapter(msgListAdapter);
                remindMsgLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MessageModel msgModel = (MessageModel)parent.getItemAtPosition(position);
                        View headerImg = view.findViewById(R.id.iv_user_head);
                        // Only a row whose head view carries a badge tag is marked read and
                        // announced by broadcast; other rows open without that step.
                        if(headerImg != null && headerImg.getTag() != null) {//更新点
                            ((BadgeView) headerImg.getTag()).hide();
                            MessageDao.getInstance().setRead(msgModel.getId());
                            Intent intent = new Intent("com.syrarel.yuetu.HAS_NEW_REMIND");
                            getActivity().sendBroadcast(intent);
                        }
                        // Support and comment messages first fetch the tour from the server by its
                        // ID string; engagement and share messages open by numeric ID; other kinds
                        // open nothing.
                        if(msgModel.isSuportMsg() || msgModel.isCommentMsg()){
                            openTourDetail(msgModel.getTourIDStr());
                        }else if(msgModel.isEngagementMsg()){
                            ((BaseYueTuActivity)getActivity()).openEngagementDetail(msgModel.getTourID());
                        }else if(msgModel.isShareMsg()){
                            ((BaseYueTuActivity)getActivity()).openShareDetail(msgModel.getTourID());
                        }
                    }
                });
                // Set on the inner ListView; returning true consumes the long press so no click
                // follows.
                remindMsgLV.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        MessageModel msgModel = (MessageModel)parent.getItemAtPosition(position);
                        menuSelectedMsgId = msgModel.getId();
                        Intent menuDialogIntent = new Intent(getActivity(), CommonDeleteMenuActivity.class);
                        menuDialogIntent.putExtra("param_button_text",getString(R.string.menu_delete_remind));
                        // Request code 1 is not checked later; onActivityResult goes by the result
                        // code alone.
                        startActivityForResult(menuDialogIntent, 1);
                        return true;
                    }
                });
            }else{
                msgListAdapter.addDataItem(msgList);
            }
        }else{
            noRemindLayout.setVisibility(View.VISIBLE);
            remindMsgLV.setVisibility(View.GONE);
        }
        // The refresh indicator is ended 500 ms later on every call, whether or not messages were
        // found.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                remindMsgLV.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * 打开行程信息。
     */
    private void openTourDetail(String tourIDStr){
        // Customer ID and session ID come from the logged-in user.
        LoginUserDto user = LoginUserDao.getLoginUser();
        GetTourReqDto reqDto = new GetTourReqDto();
        reqDto.setCid(user.getCustomerID());
        reqDto.setSessionid(user.getSessionId());
        reqDto.setTid(tourIDStr);
        String url = RequestKit.buildParameterToUri(AppUrls.USER_GETTOUR, reqDto);
        sendGetRequest(url, reqDto, new BaseResponseListener<GetTourRespDto>(this) {
            @Override
            protected void processSuccess(GetTourRespDto respDto) {
                // A reply without data opens nothing.
                if(respDto.getData() != null){
                    gotoTourDetail(respDto.getData());
                }
            }
        });
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletes the message chosen by long-click, then puts the full stored list into the
        // existing adapter; if none remain, the placeholder replaces the list.
        if(resultCode == RLT_CODE_DELETE){//消息删除
            MessageDao.getInstance().delete(menuSelectedMsgId);
            List<MessageModel> msgList = MessageDao.getInstance().getAllMsgList();
            this.msgListAdapter.setDataList(msgList);
            this.msgListAdapter.notifyDataSetChanged();
            if (msgList == null || msgList.size() == 0){
                noRemindLayout.setVisibility(View.VISIBLE);
                remindMsgLV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each new-remind broadcast shows the refreshing state and reloads the list from the store.
     */
    class RemindMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            remindMsgLV.setRefreshing();
            // PullToRefresh 2.1.1 的setRefreshing不回调刷新监听
            loadMyRemind(0);
        }
    }
}
