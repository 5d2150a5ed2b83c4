/*
 * Shows users matching a keyword in a list sorted for an alphabetic fast-scroll bar, and lets the
 * viewer send friend requests from it. onCreateDone records the instance in a static field, reads
 * the keyword from the launch intent and sends the CUSTOMER_SEARCH request with the logged-in
 * user's id and session id. A successful response is sorted and bound to the list and the bar. A
 * friend request comes back as an activity result carrying the row position, and a callback marks
 * that row as sent once the request succeeds.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.IAddFriendCallback;
import com.syrarel.yuetu.adapter.SearchYuetuUserAdapter;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.CustomerSearchReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.CustomerSearchRespDto;

import java.util.Collections;
import java.util.List;

public class SearchFriendListActivity extends BaseCanBackActivity implements AppConst {

    private static SearchFriendListActivity mInstance = null;
    private ListView lv_contact_list;
    private QuickAlphabeticBar alphabeticBar;
    private SearchYuetuUserAdapter adapter;
    /**
     * Keyword taken from the launch intent's "param_tour_travel_word" extra, the key
     * SearchFriendActivity writes.
     */
    private String mKeyWord;

    /**
     * Returns null until the first instance reaches onCreateDone. After that it returns the most
     * recently created instance, until that instance is destroyed.
     */
    public static SearchFriendListActivity i() {
        return mInstance;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mInstance = this;

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.lbl_title_add_friend));

        lv_contact_list = (ListView) findViewById(R.id.lv_contact_list);
        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);

        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // directly.
        mKeyWord = getIntent().getExtras().getString("param_tour_travel_word");

        // Sent after the views are looked up, because the response handler fills lv_contact_list
        // and alphabeticBar.
        searchUser();
        setBackButton(findViewById(R.id.btn_close));
    }

    @Override
    protected void doDestroyEvent() {
        // Clears the handle only if it still points here, so destroying an older instance after a
        // newer one was created keeps the newer reference.
        if (mInstance == this) {
            mInstance = null;
        }
        super.doDestroyEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doClickEvent(int viewId) {

    }

    private void setAdapter(List<CustomerSearchRespDto.Data> list) {
        // Sorts the response list in place by Data's natural ordering before the adapter and the
        // alphabetic bar see it.
        Collections.sort(list);
        adapter = new SearchYuetuUserAdapter(this, list, alphabeticBar);
        lv_contact_list.setAdapter(adapter);
        // The bar is initialised and linked to the list only after the adapter is set, then made
        // visible.
        alphabeticBar.init(this);
        alphabeticBar.setListView(lv_contact_list);
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    /**
     * 按关键字搜索用户
     */
    private void searchUser() {

        CustomerSearchReqDto reqDto = new CustomerSearchReqDto();
        LoginUserDto user = LoginUserDao.getLoginUser();
        // The request identity comes from the stored login; the keyword is the one read in
        // onCreateDone.
        reqDto.setCid((user.getUserId()));
        reqDto.setSessionid(user.getSessionId());
        reqDto.setKeyword(mKeyWord);

        sendGetRequest(AppUrls.CUSTOMER_SEARCH, reqDto, new BaseResponseListener<CustomerSearchRespDto>(this) {

            @Override
            protected void processSuccess(CustomerSearchRespDto responseDto) {
                List<CustomerSearchRespDto.Data> dataList = responseDto.getData();
                // A null data list leaves the list without an adapter, and no message is shown.
                if (dataList != null) {
                    setAdapter(dataList);
                }
            }

            @Override
            protected void processFailure(CustomerSearchRespDto responseDto) {
                // A failed request shows the server's message as a toast.
                MessageKit.showToast(responseDto.getMessage());
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
            }
        });
    }

    /**
     * 输入对话框返回后申请添加好友
     */
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1 returning RLT_CODE_SEND_APPLY_FREND; every other result is
        // ignored here.
        if (requestCode == 1 && resultCode == RLT_CODE_SEND_APPLY_FREND) {
            String comment = "";
            Integer position = null;
            // The comment and the row position come from the result extras; the login id is read
            // separately in the call below.
            if (data.getExtras() != null) {
                comment = data.getExtras().getString("param_input_dailog_comment");
                position = data.getExtras().getInt("param_input_dailog_contact_position");
            }
            // The callback captures the current adapter and the row position, so a success can
            // flag that row.
            applyAddFriend(comment, data.getExtras().getString("param_input_dailog_loginid"), new AddFriendCallback(adapter, position));
        }
    }

    /**
     * Being static, it holds the adapter rather than the activity; the position is fixed when the
     * result arrives.
     */
    private static class AddFriendCallback implements IAddFriendCallback {

        private SearchYuetuUserAdapter adapter;
        private int position;

        public AddFriendCallback(SearchYuetuUserAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void success(BaseRespDto respDto) {
            // Marks the row at the captured position as having a request sent and redraws the
            // list; a failure changes nothing.
            adapter.getItem(position).setReqSend(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void failure(BaseRespDto respDto) {

        }
    }
}
