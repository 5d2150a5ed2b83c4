/*
 * Lets the user pick friends to add to or remove from a tribe, then sends the change to the OpenIM
 * tribe service. The intent supplies the action (1 adds, any other value removes), the tribe id
 * and the lower-cased ids of current members. setAdapter builds the friend list for the first
 * window focus and for every search edit, setting each friend's editable and checked flags from
 * membership. The list adapter reports check changes to onSelectedChanged, which maintains
 * mSelected, the horizontal strip of chosen avatars and the action button's enabled state. The
 * action button invites all selected friends in one call or expels them one request at a time,
 * then sets result 1 and finishes.
 */
package com.syrarel.yuetu.ui;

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

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.EditTribeMemberAdapter;
import com.syrarel.yuetu.component.ClearableEditText;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.OpenIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the EditTribeMemberAdapter.OnSelectedChangedListener interface
 * to track the selected list items.
 */
public class TribeMemberSelectActivity extends BaseCanBackActivity implements AppConst,
        EditTribeMemberAdapter.OnSelectedChangedListener {

    private static final String TAG = TribeMemberSelectActivity.class.getSimpleName();

    private static String KEY_SELECT_FRIEND_TYPE = "select_friend_type";

    private ListView lv_contact_list;

    private QuickAlphabeticBar alphabeticBar;
    private EditTribeMemberAdapter adapter;
    private ClearableEditText mSearchET;

    private RecyclerView mSelectedRV;
    private TextView mActionTV;
    /**
     * Chosen friends, newest first; the strip adapter displays this same list instance.
     */
    private List<FriendModel> mSelected = new ArrayList<>();

    private int mAction;
    private long mTribeId;
    /**
     * Member ids as sent by TribeManageMembersActivity, lower-cased there.
     */
    private ArrayList<String> mMemebers;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_member_select;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        setImmerseLayout(findViewById(R.id.rl_header), 0);

        Intent intent = getIntent();
        // An absent action extra defaults to 1, the add mode.
        mAction = intent.getIntExtra("param_key_tribe_member_action", 1);
        mTribeId = intent.getLongExtra("param_key_tribe_id", 0);
        mMemebers = intent.getStringArrayListExtra("param_key_tribe_member_ids");

        TextView titleTV = (TextView) findViewById(R.id.tv_tour_title);
        if (mAction == 1) {
            titleTV.setText(R.string.add_member);
        } else {
            titleTV.setText(R.string.del_member);
        }
        mSelectedRV = (RecyclerView) findViewById(R.id.rv_selected);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedRV.setLayoutManager(layoutManager);

        mSearchET = (ClearableEditText) findViewById(R.id.et_search);
        lv_contact_list = (ListView) findViewById(R.id.lv_contact_list);
        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = mSearchET.getText().toString();
                List<FriendModel> friends;
                if (StringKit.isNotEmpty(key)) {
                    friends = FriendDao.getByNameOrMobile(key);
                } else {
                    friends = FriendDao.getAllFriendList();
                }
                setAdapter(friends);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The two leading spaces leave room for the search icon, which the ImageSpan draws over
        // the first character.
        SpannableString ss = new SpannableString("  " + getString(R.string.nick_name_hint));
        Drawable d = getResources().getDrawable(R.drawable.icos_search);
        d.setBounds(10, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSearchET.setHint(getString(R.string.nick_name_hint));
        mSearchET.setHint(ss);
        mSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is centred while the field is unfocused and left-aligned while typing.
                if (!hasFocus) {
                    ((ClearableEditText) v).setGravity(Gravity.CENTER);
                } else {
                    ((ClearableEditText) v).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        });

        setBackButton(findViewById(R.id.btn_close));

        mActionTV = (TextView) findViewById(R.id.tv_action);
        // The action view may be absent from the layout, in which case no action can be started.
        if (mActionTV != null) {
            if (mAction == 1) {
                mActionTV.setText(R.string.add_action);
            } else {
                mActionTV.setText(R.string.del_action);
            }
            mActionTV.setOnClickListener(this);
        }

    }

    /**
     * 设置数据源.
     *
     * @param list
     */
    private void setAdapter(List<FriendModel> list) {
        // 对好友进行排序
        Collections.sort(list);
        Iterator<FriendModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            FriendModel friend = iterator.next();
            // 已是群成员的好友
            if (mMemebers.contains(friend.getCustomerId().toLowerCase())) {
                if (mAction == 1) {
                    friend.setAllowEdit(false);
                    friend.setSelected(true);
                } else {
                    friend.setAllowEdit(true);
                    friend.setSelected(false);
                }
            } else {
                if (mAction == 1) {
                    friend.setAllowEdit(true);
                    friend.setSelected(false);
                } else {
                    // The iterator's remove is used so the list can shrink while it is walked.
                    iterator.remove();
                }
            }
        }
        adapter = new EditTribeMemberAdapter(this, list, alphabeticBar);
        adapter.setOnSelectedChangedListener(this);
        lv_contact_list.setAdapter(adapter);

        // The alphabet bar is re-initialised on each rebuild and tied to the list view.
        alphabeticBar.init(this);
        alphabeticBar.setListView(lv_contact_list);
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The list is built from all friends on the first focus gain only, so a typed filter
        // and the checks survive later focus changes.
        if (hasFocus && adapter == null) {
            List<FriendModel> friends = FriendDao.getAllFriendList();
            Collections.sort(friends);
            setAdapter(friends);
        }
    }

    /**
     * Handles the action button; add mode makes a single invite call, remove mode sends one expel
     * per selected friend.
     */
    @Override
    protected void doClickEvent(int resId) {
        switch (resId) {
            case R.id.tv_action:
                IYWTribeService service = OpenIMManager.getInstance().getIMCore().getTribeService();
                if (mAction == 1) {
                    ArrayList<String> userIds = new ArrayList<>();
                    for (FriendModel friend : mSelected) {
                        // Friend ids are sent as stored, without the lower-casing used for the
                        // membership check.
                        userIds.add(friend.getCustomerId());
                    }
                    service.inviteMembers(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // Result 1 is returned; the calling screen reloads members on any
                            // return from this screen.
                            setResultCode(1);
                            finish();
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(int errCode, String description) {
                            // On failure the screen stays open with the selection intact, so the
                            // user can retry.
                            MessageKit.showToast("添加成员时出现错误:" + description);
                        }
                    }, mTribeId, userIds);
                } else {
                    // Each expel is its own request. Once all have replied, any success sets result 1,
                    // and the screen finishes only if every request succeeded.
                    final int total = mSelected.size();
                    final AtomicInteger replies = new AtomicInteger();
                    final AtomicInteger succeeded = new AtomicInteger();
                    for (FriendModel friend : mSelected) {
                        service.expelMember(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                succeeded.incrementAndGet();
                                onExpelReplied(total, replies, succeeded);
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onError(int errCode, String description) {
                                MessageKit.showToast("移除成员时出现错误:" + description);
                                onExpelReplied(total, replies, succeeded);
                            }
                        }, mTribeId, friend.getCustomerId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts one expel reply and acts only on the last one. With 3 requests and replies success,
     * error, success, the third reply brings replies to 3, succeeded is 2, so result 1 is set but
     * the screen stays open. With 3 successes it also finishes.
     */
    private void onExpelReplied(int total, AtomicInteger replies, AtomicInteger succeeded) {
        // The atomic increment keeps the count right if replies arrive on different threads.
        if (replies.incrementAndGet() < total) {
            return;
        }
        if (succeeded.get() > 0) {
            setResultCode(1);
        }
        if (succeeded.get() == total) {
            finish();
        }
    }

    @Override
    public void onSelectedChanged(FriendModel friend) {
        if (friend.isAllowEdit()) {
            if (friend.isSelected()) {
                if (!mSelected.contains(friend)) {
                    mSelected.add(0, friend);
                }
            } else {
                if (mSelected.contains(friend)) {
                    mSelected.remove(friend);
                }
            }
            SelectedMembersAdapter selectedMembersAdapter = new SelectedMembersAdapter(this, mSelected);
            mSelectedRV.setAdapter(selectedMembersAdapter);
            if (mSelected.size() > 0) {
                mActionTV.setEnabled(true);
            } else {
                mActionTV.setEnabled(false);
            }
        }
    }

    /**
     * Shows the avatars of the chosen friends in the horizontal strip, in mSelected order.
     */
    class SelectedMembersAdapter extends RecyclerView.Adapter<SelectedMembersAdapter.MemberViewHolder> {

        private Context mContext;
        private List<FriendModel> mDatas;
        private LayoutInflater inflater;

        public SelectedMembersAdapter(Context context, List<FriendModel> datas) {
            mContext = context;
            // The list is kept by reference, so it reflects mSelected as that list changes.
            mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            FriendModel friendModel = mDatas.get(position);
            // A blank avatar URL falls back to the default head image, which also clears any image
            // left by a recycled view.
            if (StringKit.isNotBlank(friendModel.getHeadimg())) {
                CommonKit.showAvatar(holder.headIV, friendModel.getHeadimg());
            } else {
                holder.headIV.setImageResource(R.drawable.header_img);
            }
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_selected_member, parent, false);
            return new MemberViewHolder(view);
        }

        class MemberViewHolder extends RecyclerView.ViewHolder {

            ImageView headIV;

            public MemberViewHolder(View view) {
                super(view);
                headIV = (ImageView) view.findViewById(R.id.iv_head);
            }
        }
    }

}
