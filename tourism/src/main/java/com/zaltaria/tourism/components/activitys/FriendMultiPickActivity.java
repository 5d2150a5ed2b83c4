/*
 * Lets the user tick several friends, grouped into sections by the first character of their name,
 * and returns the ticked ones to the caller. PARAM_TYPE chooses the mode. With 0, all friends are
 * loaded from the server and some may be pre-selected. Any other value takes the list from the
 * intent, leaves out the user's own entry and turns the finish button into a red expel button.
 * friendList holds the full list, and reformData rebuilds titles and dataSource from it or from a
 * search result for the section adapter. Picks go into pickedUser, which the avatar strip shows
 * and the finish button returns under PARAM_RESULT_LIST.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.adapters.FriendMultiPickAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.components.views.WrapGridView;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.apis.friend.FriendGetAllManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 好友多选页面
 */

public class FriendMultiPickActivity extends BackNavigationActivity {

    public static final String PARAM_TYPE = "activity_type";
    public static final String PARAM_FRIEND_LIST = "friend_list";
    public static final String PARAM_NEED_SHOW_TRIBE = "need_show_tribe";
    public static final String PARAM_DEFAULT_PICKED_FRIEND = "default_picked_friend";
    public static final String PARAM_RESULT_LIST = "result_list";

    private ListView listView;
    private WrapGridView gridView;
    private TextFiled textFiled;
    private TextView finishView;

    private UserAvatarAdapter avatarAdapter;
    private FriendMultiPickAdapter friendMultiPickAdapter;
    /**
     * Maps each section title to its friends; it is rebuilt together with titles by reformData and
     * was passed with it to friendMultiPickAdapter at construction.
     */
    private Map<String, List<FriendTable>> dataSource = new HashMap<>();

    private List<String> titles = new ArrayList<>();
    private ProgressIndicator progressIndicator;

    private static final int TRIBE_PICK_REQUEST = 0;

    private ArrayList<FriendTable> pickedUser = new ArrayList<>(); //选中好友列表
    private ArrayList<FriendTable> friendList = new ArrayList<>(); //好友列表

    @Override
    public void viewDidLoad(View view, Bundle bundle) {
        super.viewDidLoad(view, bundle);

        // A missing extra gives 0, the add mode.
        int type=getIntent().getIntExtra(PARAM_TYPE,0);

        // Only add mode hands the adapter PARAM_DEFAULT_PICKED_FRIEND, a string list read from the
        // intent.
        if(type==0)
            friendMultiPickAdapter = new FriendMultiPickAdapter(this, titles, dataSource, getIntent().getStringArrayListExtra(PARAM_DEFAULT_PICKED_FRIEND));
        else
            friendMultiPickAdapter = new FriendMultiPickAdapter(this, titles, dataSource);

        friendMultiPickAdapter.setFriendMultiPickListener(friendMultiPickListener);

        listView = (ListView) findViewById(R.id.lv_multi_friend);
        listView.setAdapter(friendMultiPickAdapter);
        listView.setOnTouchListener(onTouchListener);

        avatarAdapter = new UserAvatarAdapter(this, pickedUser);
        gridView = (WrapGridView) findViewById(R.id.gv_selected_user);
        gridView.setAdapter(avatarAdapter);

        textFiled = (TextFiled) findViewById(R.id.search_input);
        textFiled.addTextChangedListener(textWatcher);

        finishView = (TextView) findViewById(R.id.tv_add);
        finishView.setOnClickListener(this);

        bindOnClickListener(this, R.id.rl_pick_tribe);

        // The tribe row stays visible unless the caller passes false for PARAM_NEED_SHOW_TRIBE.
        if (!getIntent().getBooleanExtra(PARAM_NEED_SHOW_TRIBE, true)) {
            findViewById(R.id.rl_pick_tribe).setVisibility(View.GONE);
        }

        switch (type){
            case 0:
                handleAdd();
                break;
            default:
                handleDelete();
                break;
        }
    }

    /**
     * 处理添加
     * */
    private void handleAdd(){
        // The indicator is dismissed in both manager callbacks.
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();

        friendGetAllManager.cid = YuetuApplication.getInstance().user.getCid();
        friendGetAllManager.loadData();
    }

    /**
     * 处理删除
     * */
    private void handleDelete(){
        try {
            // PARAM_FRIEND_LIST must be a Serializable ArrayList; if it is missing or the cast
            // fails, the exception is swallowed, nothing is listed and the finish button keeps its
            // default look.
            ArrayList<FriendTable> friendTables=(ArrayList<FriendTable>) this.getIntent().getExtras().getSerializable(PARAM_FRIEND_LIST);

            if (friendTables == null)
                return;

            //删除自己
            friendList.clear();
            for(Object object :friendTables){
                if(object instanceof FriendTable){
                    // Entries for which isSelfCustomer is true are left out; with no signed-in
                    // user every entry is kept.
                    if(YuetuApplication.getInstance().user==null || !YuetuApplication.getInstance().user.isSelfCustomer(((FriendTable)object).getCustomerid())) {
                        friendList.add((FriendTable)object);
                        // Called after each addition, so the sections end up built from the whole
                        // filtered list.
                        reformData(friendList);
                    }
                }
            }

            finishView.setBackgroundResource(R.drawable.red_enable);
            finishView.setText(getString(R.string.expel));
        } catch (Exception e) {
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // An empty search restores the sections of the whole friendList.
            if (ObjectEmptyUtil.isEmptyObject(textFiled.getText().toString())) {

                reformData(friendList);

            } else {

                List<FriendTable> friends = new ArrayList<>();
                // Pattern.quote turns the typed text into a literal, so characters like '.' or '('
                // match themselves and the search is a plain substring test on the name.
                Pattern pattern = Pattern.compile(Pattern.quote(textFiled.getText().toString()));

                // Searches the full friend list, whatever an earlier search displayed.
                for (FriendTable user : friendList) {
                    if (pattern.matcher(user.getName()).find())
                        friends.add(user);
                }

                reformData(friends);

            }
        }
    };

    private FriendMultiPickAdapter.FriendMultiPickListener friendMultiPickListener = new FriendMultiPickAdapter.FriendMultiPickListener() {
        @Override
        public void onItemClick(int section, int position) {
            // section and position index titles and dataSource as reformData last built them, so
            // during a search they refer to the filtered sections.
            String title = titles.get(section);
            FriendTable user = dataSource.get(title).get(position);

            // A tap toggles the friend; whether two entries count as the same one follows
            // FriendTable's equals.
            if (pickedUser.contains(user))
                pickedUser.remove(user);
            else
                pickedUser.add(user);

            // This notify also resizes the avatar grid through the overridden
            // notifyDataSetChanged.
            avatarAdapter.notifyDataSetChanged();

            // The finish button is enabled only while at least one friend is picked.
            finishView.setEnabled(!pickedUser.isEmpty());
        }
    };


    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every touch on the list calls resignFirstResponder on the search field; returning
            // false leaves the touch unconsumed, so the list still scrolls and handles taps.
            textFiled.resignFirstResponder();

            return false;
        }
    };

    private FriendGetAllManager friendGetAllManager = new FriendGetAllManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();

            friendList.clear();
            // The server list replaces whatever was held, and then the sections are rebuilt from
            // it.
            friendList.addAll(friendGetAllManager.resultList);

            reformData(friendList);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

            progressIndicator.dismiss();

            MessageUtil.showToast(getString(R.string.get_friend_fail));
        }
    });

    private void fixGridViewWidth() {
        // Each picked friend takes a 50 dp column; for example, three picks give a grid 150 dp
        // wide with three columns, and with none the width is 0.
        int w = MetricsUtil.dip(50) * pickedUser.size(); // 当前grirdview总宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(pickedUser.size());
        gridView.setColumnWidth(MetricsUtil.dip(50));
        gridView.setStretchMode(GridView.NO_STRETCH);
    }

    private void reformData(List<FriendTable> list) {

        // Both collections are cleared and refilled in place rather than replaced, since the
        // adapter was built with these instances and is only notified afterwards.
        dataSource.clear();
        titles.clear();

        if (list != null)
            for (FriendTable user : list) {
                // Friends whose names give the same key from getStringFirst share a section;
                // titles gets each key once, in first-seen order until sorted.
                String first = StringUtil.getStringFirst(user.getName());

                if (dataSource.keySet().contains(first)) {
                    dataSource.get(first).add(user);
                } else {

                    List<FriendTable> userList = new ArrayList<>();
                    userList.add(user);

                    dataSource.put(first, userList);
                    titles.add(first);
                }

            }

        // titles is sorted in natural String order; friends within a section keep the order of the
        // input list.
        Collections.sort(titles);
        friendMultiPickAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_add) {
            Bundle bundle = new Bundle();
            // The picked list is stored as a Serializable under PARAM_RESULT_LIST.
            bundle.putSerializable(PARAM_RESULT_LIST, pickedUser);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            dismiss(intent, Activity.RESULT_OK);
        } else if (v.getId() == R.id.rl_pick_tribe)
            push(new Intent(this, TribeListActivity.class), TRIBE_PICK_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful tribe pick ends this screen too, passing the tribe screen's result data
        // straight through to the caller.
        if (requestCode == TRIBE_PICK_REQUEST && resultCode == Activity.RESULT_OK)
            dismiss(data, resultCode);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Leaves through dismiss with no data, passing requestCode on as the result code.
        dismiss(null, requestCode);
    }

    @Override
    public String title() {
        return getString(R.string.friend_pick);
    }

    @Override
    public int contentView() {
        return R.layout.activity_friend_multi_pick;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private class UserAvatarAdapter extends BaseListViewAdapter<FriendTable, UserAvatarAdapter.ViewHolder> {

        public UserAvatarAdapter(Context context, List<FriendTable> listItems) {
            super(context, listItems);
        }

        /**
         * Runs fixGridViewWidth first, so the grid's width and column count match pickedUser
         * before the views are redrawn.
         */
        @Override
        public void notifyDataSetChanged() {
            fixGridViewWidth();
            super.notifyDataSetChanged();
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.av_user_avatar);

            return viewHolder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
            viewHolder.avatarView.setIdentity(getItem(position).getIdentity());
            viewHolder.avatarView.setImageUrl(getItem(position).getProfile());

            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.cell_multi_user_tool;
        }

        class ViewHolder {
            protected AvatarView avatarView;
        }
    }
}
