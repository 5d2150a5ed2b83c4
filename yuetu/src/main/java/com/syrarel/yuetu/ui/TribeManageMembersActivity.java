/*
 * Shows a tribe's members in a grid and lets the user add or remove members, rename the tribe or
 * disband it. showMember fetches the members from the OpenIM server, sortMembers moves the tribe
 * master to the front, and showMoreMembers, posted to the main thread, turns the next page of
 * members into FriendModel entries appended to mFriendList and rebinds the grid. mMemberList,
 * mFriendList and mShowStart are shared across these steps, with mShowStart counting members
 * already converted. Add and remove open TribeMemberSelectActivity with the lower-cased member
 * ids, and its result triggers a full reload through doActivityResultEvent.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TribeMemberAdapter;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.fragment.NameInputFragment;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 群成员管理活动类 */
public class TribeManageMembersActivity extends BaseCanBackActivity {

    private static final String TAG = TribeFriendSelectActivity.class.getSimpleName();

    private TextView mMoreTV;
    private GridView mMembersGV;

    private RelativeLayout mNameRL;
    private TextView mNameTV;

    private TextView mExitTV;

    /**
     * Replaced wholesale by the server result in showMember, then reordered in place by
     * sortMembers.
     */
    private List<YWTribeMember> mMemberList = new ArrayList<>();
    /**
     * Display models for the members shown so far; it grows by one page per showMoreMembers call
     * and is emptied only when showMember starts a reload.
     */
    List<FriendModel> mFriendList = new ArrayList<>();

    private YWTribe mTribe;
    private long mTribeId;
    /**
     * Index of the first member in mMemberList not yet copied into mFriendList; 0 means the next
     * page is the first.
     */
    private int mShowStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_manage_members;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        setImmerseLayout(findViewById(R.id.rl_header), 0);

        // A missing extra yields tribe id 0, which is passed unchanged to every service call
        // below.
        mTribeId = getIntent().getLongExtra("param_key_tribe_id", 0);
        mTribe = OpenIMManager.getInstance().getIMCore().getTribeService().getTribe(mTribeId);

        mMoreTV = (TextView) findViewById(R.id.tv_more);
        mMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMembers();
            }
        });

        // The fetch is asynchronous, and its result reaches showMoreMembers through a main-thread
        // post, which runs only after this method has finished and mMembersGV has been assigned
        // below.
        showMember();

        mMembersGV = (GridView) findViewById(R.id.gv_members);
        mMembersGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 and 1 act as the add and remove cells, not as members; taps on any
                // other position are ignored here.
                if (position == 0) { // 增加
                    Intent intentAdd = new Intent(TribeManageMembersActivity.this, TribeMemberSelectActivity.class);
                    intentAdd.putExtra("param_key_tribe_id", mTribeId);
                    intentAdd.putExtra("param_key_tribe_member_action", 1);
                    ArrayList<String> memeberIdList = new ArrayList<String>();
                    for (YWTribeMember member : mMemberList) {
                        // Ids are lower-cased because TribeMemberSelectActivity matches friend ids
                        // against this list after lower-casing them too.
                        memeberIdList.add(member.getUserId().toLowerCase());
                    }
                    intentAdd.putStringArrayListExtra("param_key_tribe_member_ids", memeberIdList);
                    startActivityForResult(intentAdd, REQ_TRIBE_MEMBER_SELECT);
                } else if (position == 1) { // 删除
                    // Removal is refused when at most one member remains, so the selector is never
                    // opened with nothing to remove.
                    if (mMemberList.size() <= 1) {
                        MessageKit.showToast(getString(R.string.no_can_del_member));
                    } else {
                        Intent intentDel = new Intent(TribeManageMembersActivity.this, TribeMemberSelectActivity.class);
                        intentDel.putExtra("param_key_tribe_id", mTribeId);
                        intentDel.putExtra("param_key_tribe_member_action", 2);
                        ArrayList<String> memeberIdList = new ArrayList<String>();
                        for (YWTribeMember member : mMemberList) {
                            memeberIdList.add(member.getUserId().toLowerCase());
                        }
                        intentDel.putStringArrayListExtra("param_key_tribe_member_ids", memeberIdList);
                        startActivityForResult(intentDel, REQ_TRIBE_MEMBER_SELECT);
                    }
                }
            }
        });

        mNameTV = (TextView) findViewById(R.id.tv_tribe_name);
        // mTribe comes from the local tribe service cache in the lookup above.
        mNameTV.setText(mTribe.getTribeName());

        mNameRL = (RelativeLayout) findViewById(R.id.rl_tribe_name);
        mNameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NameInputFragment costInputDialog = new NameInputFragment();
                costInputDialog.setValue(mTribe.getTribeName());
                costInputDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                // Empty names are ignored. The label changes at once and is
                                // restored if the server reports an error.
                                if (StringUtils.isNotEmpty(costInputDialog.getValue())) {
                                    final CharSequence oldName = mNameTV.getText();
                                    mNameTV.setText(costInputDialog.getValue());
                                    // The new name is sent with the tribe id; success needs no
                                    // action because the label already shows the new name.
                                    OpenIMManager.getInstance().getIMCore().getTribeService().modifyTribeInfo(new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... objects) {

                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // The callback may run off the main thread, so
                                            // restoring the label is posted to the main looper.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mNameTV.setText(oldName);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }
                                    }, mTribeId, costInputDialog.getValue(), null);
                                }
                                break;
                        }
                    }
                });
                costInputDialog.show(getFragmentManager(), "");
            }
        });

        mExitTV = (TextView) findViewById(R.id.tv_exit);
        mExitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialogFragment dialog = new ConfirmDialogFragment(getString(R.string.dialog_title_hint),
                        getString(R.string.delete_exit_dialog_content), getString(R.string.lbl_exit));
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case R.id.btn_confirm: // 解散此群，成功后关闭页面
                                // Confirming disbands the whole tribe, not just the user's own
                                // membership.
                                OpenIMManager.getInstance().getIMCore().getTribeService().disbandTribe(new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... result) {
                                        // Result code 23 is handed back to the calling screen
                                        // before this one closes.
                                        setResultCode(23);
                                        finish();
                                    }

                                    @Override
                                    public void onError(int code, String info) {
                                        showToastOnUiThread(info);
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }
                                }, mTribeId);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show(getFragmentManager(), "");
            }
        });

        setBackButton(findViewById(R.id.btn_close));
    }

    private void showMember() {
        mFriendList.clear();
        // The list is cleared before the request, so the grid is rebuilt from scratch once members
        // arrive; on error it keeps its old adapter.
        OpenIMManager.getInstance().getIMCore().getTribeService().getMembersFromServer(new IWxCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... result) {
                // The first callback argument is cast to the member list without a check.
                mMemberList = (List<YWTribeMember>) result[0];
                sortMembers(); // 排序当前群组成员
                // Resetting here makes the next showMoreMembers call build the first page of 14
                // entries.
                mShowStart = 0;
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        showMoreMembers();
                    }
                });
            }

            @Override
            public void onError(int code, String info) {
                showToastOnUiThread(info);
            }

            @Override
            public void onProgress(int progress) {

            }
        }, mTribeId);
    }

    /**
     * Shows an OpenIM error in a toast on the UI thread, since the callback's thread is not
     * guaranteed.
     */
    private void showToastOnUiThread(final String info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MessageKit.showToast(info);
            }
        });
    }

    /**
     * Puts the tribe master at index 0 by swapping it with whichever member is currently first,
     * leaving all other positions unchanged. For example [A, B, M, C] with master M becomes [M, B,
     * A, C]. An empty list, a list already led by the master, or a list without the master is left
     * as is. The master id is read from the service's tribe rather than from mTribe.
     */
    private void sortMembers() {
        if (mMemberList.size() > 0) {
            IYWTribeService service = OpenIMManager.getInstance().getIMCore().getTribeService();
            YWTribe tribe = service.getTribe(mTribeId);
            String masterId = tribe.getMasterId();
            YWTribeMember memberFirst = mMemberList.get(0);
            if (!memberFirst.getUserId().equalsIgnoreCase(masterId)) {
                for (int i = 1; i < mMemberList.size(); i++) {
                    YWTribeMember member = mMemberList.get(i);
                    // Like the first-slot check, this loop ignores case.
                    if (member.getUserId().equalsIgnoreCase(masterId)) {
                        mMemberList.set(0, member); // 将群主放在第一位
                        mMemberList.set(i, memberFirst);
                        // Only the first match is swapped, so the loop stops there.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Appends the next page of members to mFriendList and rebinds the grid to the whole
     * accumulated list. The first page holds 14 members, later pages 25, each capped by what
     * remains. With 40 members, the calls show 14 (mShowStart 14), then min(25, 26) = 25
     * (mShowStart 39), then min(25, 1) = 1 (mShowStart 40), after which the "more" link is hidden.
     */
    private void showMoreMembers() {
        int showCount;
        if (mShowStart == 0) {
            showCount = 14;
        } else {
            showCount = 25;
        }
        showCount = Math.min(showCount, mMemberList.size() - mShowStart);
        String loginCustomerId = LoginUserDao.getLoginCustomerId();
        for (int i = 0; i < showCount; i++) {
            YWTribeMember member = mMemberList.get(mShowStart + i);
            String userId = member.getUserId();
            // The logged-in user's own entry takes its name and avatar from the login record, not
            // from the friend table, and gets no customer id.
            if (userId.equalsIgnoreCase(loginCustomerId)) { // 本人使用登录用户信息
                FriendModel friend = new FriendModel();
                friend.setName(LoginUserDao.getLoginUser().getName());
                friend.setHeadimg(LoginUserDao.getLoginUser().getHeadImg());
                mFriendList.add(friend);
            } else {
                FriendModel friend = FriendDao.getByCustomerId(userId);
                // Members who are not stored friends get a placeholder name, an empty avatar and
                // their user id, so every member still takes up one cell.
                if (friend == null) {
                    friend = new FriendModel();
                    friend.setName("未知用户");
                    friend.setHeadimg("");
                    friend.setCustomerId(userId);
                }
                mFriendList.add(friend);
            }
        }
        mShowStart += showCount;
        // A new adapter over the full mFriendList is set on each page, so earlier pages stay
        // visible.
        TribeMemberAdapter adapter = new TribeMemberAdapter(this, mFriendList, true);
        mMembersGV.setAdapter(adapter);
        // The "more" link is shown only while members remain to be shown.
        if (mShowStart < mMemberList.size()) {
            mMoreTV.setVisibility(View.VISIBLE);
        } else {
            mMoreTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Any return from the member selector reloads the list, whatever its result code.
        if (requestCode == REQ_TRIBE_MEMBER_SELECT) {
            mShowStart = 0;
            showMember();
        }
    }

}
