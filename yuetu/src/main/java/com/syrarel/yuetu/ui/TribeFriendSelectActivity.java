/*
 * Lets the user pick friends from the local friend list, either to start a group chat or, when a
 * ShareToFriendDto is passed, for sharing. setAdapter builds the list from FriendDao results
 * sorted by FriendModel's natural order. This happens first when the window gains focus and again
 * on each search text change. The adapter reports each selection change to onSelectedChanged,
 * which keeps selectedFriends and the horizontal avatar strip in step. The static fields mInstance
 * and mActivity hold the live screen and its caller: openActivity sets the caller, onCreateDone
 * registers the instance, and doDestroyEvent clears both.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.SearchSelectTribeFriendAdapter;
import com.syrarel.yuetu.component.ClearableEditText;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.OpenIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择群聊好友
 */
public class TribeFriendSelectActivity extends BaseCanBackActivity implements AppConst,
        SearchSelectTribeFriendAdapter.OnSelectedChangedListener {
    private static final String TAG = TribeFriendSelectActivity.class.getSimpleName();
    /**
     * Set in onCreateDone and returned by i(); null before creation and after this instance is
     * destroyed.
     */
    private static TribeFriendSelectActivity mInstance = null;
    /**
     * Caller stored by openActivity; defaultBackHandle may finish it, and doDestroyEvent clears
     * it.
     */
    private static Activity mActivity;
    private static String KEY_SELECT_FRIEND_TYPE = "select_friend_type";

    private ClearableEditText mSearchET;
    private TextView mSearchTV;
    private RecyclerView mSelectedRV;
    private ListView lv_contact_list;
    private SearchSelectTribeFriendAdapter adapter;
    private QuickAlphabeticBar alphabeticBar;
    private View ll_selected_friends;
    /**
     * Selected friends, newest first; the avatar strip adapter reads this same list.
     */
    private List<FriendModel> selectedFriends = new ArrayList<>();
    private ShareToFriendDto mShareToFriendDto;

    /**
     * Saves the caller statically, then starts this screen for result with
     * REQ_SHARE_SELECT_FRIEND. The DTO travels as the serializable extra parameter_dto and may be
     * null, which selects the group-chat mode.
     */
    public static void openActivity(Activity activity, ShareToFriendDto shareToFriendDto) {
        mActivity = activity;
        Intent intent = new Intent(activity, TribeFriendSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parameter_dto", shareToFriendDto);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQ_SHARE_SELECT_FRIEND);
    }

    public ShareToFriendDto getShareToFriendDto() {
        return mShareToFriendDto;
    }

    /**
     * Returns the registered live instance, or null when none is registered.
     */
    public static TribeFriendSelectActivity i() {
        return mInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_tribe_friend;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        // Null when no share DTO was passed; that mode shows the selected-friends strip and passes
        // no product type to the adapter.
        mShareToFriendDto = (ShareToFriendDto) getParameterDto();
        mInstance = this;
        mSelectedRV = (RecyclerView) findViewById(R.id.rv_selected);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedRV.setLayoutManager(layoutManager);
        mSearchET = (ClearableEditText) this.findViewById(R.id.et_search);
        lv_contact_list = (ListView) this.findViewById(R.id.lv_contact_list);
        alphabeticBar = (QuickAlphabeticBar) this.findViewById(R.id.fast_scroller);
        ll_selected_friends = findViewById(R.id.ll_selected_friends);
        if (mShareToFriendDto == null) {
            ll_selected_friends.setVisibility(View.VISIBLE);
        } else {
            ll_selected_friends.setVisibility(View.GONE);
        }
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rebuilds the adapter from scratch: a non-empty query searches
                // FriendDao by name or mobile, and an empty one reloads all friends.
                // selectedFriends is kept as is, so avatars of friends filtered out of the list
                // still show.
                String text = mSearchET.getText().toString();
                if (StringKit.isNotEmpty(text)) {
                    List<FriendModel> friends = FriendDao.getByNameOrMobile(text);
                    Collections.sort(friends);
                    setAdapter(friends);
                } else {
                    List<FriendModel> friends = FriendDao.getAllFriendList();
                    Collections.sort(friends);
                    setAdapter(friends);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /**
         * 设置搜索框小图标和提示
         */
        SpannableString ss = new SpannableString("  " + getString(R.string.nick_name_hint));
        Drawable d = getResources().getDrawable(R.drawable.icos_search);
        // Bounds run from 10,10 to the intrinsic width and height, so the icon fits a box 10 px
        // smaller than its intrinsic size in each direction.
        d.setBounds(10, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSearchET.setHint(getString(R.string.nick_name_hint));
        mSearchET.setHint(ss);
        mSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint sits centered while the field is unfocused and moves to the left edge
                // once the field takes focus.
                if (!hasFocus) {
                    ((ClearableEditText) v).setGravity(Gravity.CENTER);
                } else {
                    ((ClearableEditText) v).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
        setBackButton(findViewById(R.id.btn_close));
        // Both clicks are routed to doClickEvent.
        setOnClickListener(R.id.tv_add);
        //新的朋友
        setOnClickListener(R.id.rl_new_friends);
    }

    private void setAdapter(List<FriendModel> list) {
        // A new adapter is built for each list, and in share mode it also gets the DTO's product
        // type. The alphabet bar is initialized and bound to the list again every time.
        if (mShareToFriendDto == null) {
            adapter = new SearchSelectTribeFriendAdapter(this, list, alphabeticBar, null);
        } else {
            adapter = new SearchSelectTribeFriendAdapter(this, list, alphabeticBar, mShareToFriendDto.getProductType());
        }
        adapter.setOnSelectedChangedListener(this);
        lv_contact_list.setAdapter(adapter);
        alphabeticBar.init(this);
        alphabeticBar.setListView(lv_contact_list);
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    /**
     * The first time the window gains focus without an adapter, the full friend list is loaded.
     * `adapter` is first created here or on a text change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && adapter == null) {
            List<FriendModel> friends = FriendDao.getAllFriendList();
            Collections.sort(friends);
            setAdapter(friends);
        }
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.rl_new_friends:
                if (mShareToFriendDto == null) {
                    // Opens the group picker, forwarding the share DTO when present;
                    // doActivityResultEvent relays an OK result that arrives under
                    // REQ_SHARE_SELECT_TRIBE.
                    TribeSelectActivity.openActivity(this);
                } else {
                    TribeSelectActivity.openActivity(this, mShareToFriendDto);
                }
                break;
            case R.id.tv_add:
                // Relies on adapter having been built by the first focus or a text change. Only
                // friends in the list currently shown are read, not selectedFriends. Their
                // customer ids are collected in list order, and a group is created only when at
                // least one is selected.
                List<FriendModel> friendList = adapter.getDataList();
                if (friendList != null && friendList.size() > 0) {
                    List<String> users = new ArrayList<>();
                    for (FriendModel friend : friendList) {
                        if (friend.isSelected()) {
                            users.add(friend.getCustomerId());
                        }
                    }
                    if (users.size() > 0) {
                        OpenIMManager.getInstance().createTribe(this, null, users);
                    }
                }
                break;
        }
    }

    private void gotoChat() {
        Intent intent = new Intent(this, ContactListActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSelectedChanged(FriendModel friend) {
        // contains uses equals, so a friend already present is not added twice. Example: selecting
        // A then B gives [B, A]; deselecting A then leaves [B].
        if (friend.isSelected()) {
            if (!selectedFriends.contains(friend)) {
                selectedFriends.add(0, friend);
            }
        } else {
            if (selectedFriends.contains(friend)) {
                selectedFriends.remove(friend);
            }
        }
        // A new adapter over the same list is set on each change, which rebinds every avatar.
        SelectedMembersAdapter selectedMembersAdapter = new SelectedMembersAdapter(this, selectedFriends);
        mSelectedRV.setAdapter(selectedMembersAdapter);
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        if (requestCode == REQ_SHARE_SELECT_TRIBE) {
            if (resultCode == RESULT_OK) {
                // Passes the picker's result data straight back to this screen's caller, then
                // closes this screen.
                setResult(RESULT_OK, data);
                finish();
            }

        }
    }

    class ViewHolder {

    }

    /**
     * 已选好友头像
     */
    class SelectedMembersAdapter extends RecyclerView.Adapter<SelectedMembersAdapter.MemberViewHolder> {
        private Context mContext;
        private LayoutInflater inflater;
        private List<FriendModel> mDatas;

        public SelectedMembersAdapter(Context context, List<FriendModel> datas) {
            this.mContext = context;
            this.mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            FriendModel friendModel = mDatas.get(position);
            CommonKit.showAvatar(holder.headIV,friendModel.getHeadimg());
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.item_selected_member, parent, false);
            MemberViewHolder holder = new MemberViewHolder(view);

            return holder;
        }

        class MemberViewHolder extends RecyclerView.ViewHolder {
            ImageView headIV;

            public MemberViewHolder(View view) {
                super(view);
                headIV = (ImageView) view.findViewById(R.id.iv_head);
            }
        }
    }

    class SelectedFriendsAdapter extends BaseListViewAdapter<FriendModel, ViewHolder> {

        public SelectedFriendsAdapter(Context context, List<FriendModel> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return 0;
        }

        @Override
        protected ViewHolder newViewHolder(View viewGroup) {
            return null;
        }

        @Override
        protected void setDataToViewHolder(int position, ViewHolder holder) {

        }
    }

    @Override
    protected void defaultBackHandle() {
        super.defaultBackHandle();
        // After the base back handling, a caller that is a LaunchEngagementActivity or
        // LaunchShareActivity is finished too.
        if (mActivity instanceof LaunchEngagementActivity || mActivity instanceof LaunchShareActivity) {
            mActivity.finish();
        }
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // The statics are cleared only while this is still the registered instance, so destroying
        // an older instance does not wipe a newer one's registration.
        if (mInstance == this) {
            mInstance = null;
            mActivity = null;
        }
    }
}
