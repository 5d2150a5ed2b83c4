/*
 * Shows the members of one tribe in a grid that grows in batches, with actions to add members or
 * leave the tribe. The tribe id comes from the intent extra "param_key_tribe_id". Members are
 * requested from the server on creation. On success the list is reordered so the tribe master
 * comes first, and the first 13 are shown; each tap on the "more" label appends up to 25.
 * mMemberList, mShowStart and mFriendList are shared by the server callback and the click
 * handlers. Every shown member is looked up in FriendDao. Position 0 of the grid opens
 * TribeMemberSelectActivity with the current member ids. The exit label asks for confirmation,
 * then leaves the tribe and returns to MainActivity.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TribeMemberAdapter;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class TribeViewMembersActivity extends BaseCanBackActivity {
    private static final String TAG = TribeFriendSelectActivity.class.getSimpleName();
    private GridView mMembersGV;
    private TextView mMoreTV;
    private TextView mExitTV;
    private long mTribeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_view_members;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_header), 0);

        // If the extra is missing, the id falls back to 0.
        mTribeId = getIntent().getLongExtra("param_key_tribe_id", 0);

        // Members arrive asynchronously. Until onSuccess runs, mMemberList is the empty initial
        // list. An error is shown in a toast and leaves the grid empty.
        OpenIMManager.getInstance().getIMCore().getTribeService().getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The server list replaces the empty initial list, and mShowStart is reset so
                // display restarts from the first member.
                mMemberList = (List<YWTribeMember>) objects[0];
                sortMembers();
                mShowStart = 0;
                showMoreMembers();
            }

            @Override
            public void onError(int i, String s) {
                MessageKit.showToast(s);
            }

            @Override
            public void onProgress(int i) {

            }
        }, mTribeId);

        mMembersGV = (GridView) findViewById(R.id.gv_members);
        mMembersGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 reacts to taps; taps on any other cell are ignored.
                if (position == 0) {
                    Intent intent = new Intent(TribeViewMembersActivity.this, TribeMemberSelectActivity.class);
                    intent.putExtra("param_key_tribe_id", mTribeId);
                    intent.putExtra("param_key_tribe_member_action", 1);
                    // The ids of every loaded member are passed, not just the displayed ones.
                    // Before the server answers, this list is empty.
                    ArrayList<String> memberList = new ArrayList<>();
                    for (YWTribeMember member : mMemberList) {
                        memberList.add(member.getUserId());
                    }
                    intent.putStringArrayListExtra("param_key_tribe_member_ids", memberList);
                    startActivityForResult(intent, REQ_TRIBE_MEMBER_SELECT);
                }
            }
        });

        mMoreTV = (TextView) findViewById(R.id.tv_more);
        mMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMembers();
            }
        });

        mExitTV = (TextView) findViewById(R.id.tv_exit);
        mExitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialogFragment dlg = new ConfirmDialogFragment(getString(R.string.dialog_title_hint), getString(R.string.exit_dialog_content));
                dlg.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The tribe is left only when the dialog reports the confirm button; any
                        // other button does nothing.
                        if (which == R.id.btn_confirm) {
                            OpenIMManager.getInstance().getIMCore().getTribeService().exitFromTribe(new IWxCallback() {

                                        @Override
                                        public void onSuccess(Object... objects) {
                                            Intent intent = new Intent(TribeViewMembersActivity.this, MainActivity.class);
                                            // With CLEAR_TOP and SINGLE_TOP, an existing
                                            // MainActivity in the task is brought forward, the
                                            // activities above it are finished, and it receives
                                            // this intent instead of a new instance being created.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // On failure the reason is shown, and the user stays
                                            // on this screen.
                                            MessageKit.showToast(s);
                                        }

                                        @Override
                                        public void onProgress(int i) {

                                        }
                                    },
                                    mTribeId);
                        }
                    }
                });
                dlg.show(getFragmentManager(), "");
            }
        });

        // Wires the close button as this screen's back action.
        setBackButton(findViewById(R.id.btn_close));
    }

    // 排序，确定群主
    private void sortMembers() {
        // An empty list skips the tribe lookup entirely.
        if (mMemberList.size() > 0) {
            YWTribe tribe = OpenIMManager.getInstance().getIMCore().getTribeService().getTribe(mTribeId);
            String masterId = tribe.getMasterId();
            YWTribeMember first = mMemberList.get(0);
            // If the master is already first, the order is left as it is.
            if (first.getUserId().equals(masterId)) {
                return;
            }
            for (int i = 1; i < mMemberList.size(); i++) {
                YWTribeMember member = mMemberList.get(i);
                if (member.getUserId().equals(masterId)) {
                    // This swaps the master with the former first member. For example, [A, B, M,
                    // C] with master M becomes [M, B, A, C]. If no member matches, the list is
                    // unchanged.
                    mMemberList.set(0, member);
                    mMemberList.set(i, first);
                    break;
                }
            }
        }
    }

    /**
     * mShowStart is the index of the next member to display, and mFriendList holds the models of
     * every member displayed so far, in order.
     */
    private int mShowStart;
    List<FriendModel> mFriendList = new ArrayList<>();
    private List<YWTribeMember> mMemberList = new ArrayList<>();

    private void showMoreMembers() {
        int showCount;
        // The first batch holds 13 members; each later batch holds 25.
        if (mShowStart == 0) {
            showCount = 13;
        } else {
            showCount = 25;
        }
        // The count is clamped to the members still remaining. With 30 members, the first call
        // shows 13 (start becomes 13), the second min(25, 17) = 17 (start 30), and a third call
        // adds nothing but still rebuilds the adapter.
        showCount = Math.min(showCount, mMemberList.size() - mShowStart);
        for (int i = 0; i < showCount; i++) {
            YWTribeMember member = mMemberList.get(mShowStart + i);
            // Members missing from local friend storage get a placeholder model with a fixed name
            // and an empty head image, so the grid keeps one cell per member.
            FriendModel friend = FriendDao.getByCustomerId(member.getUserId());
            if (friend == null) {
                friend = new FriendModel();
                friend.setName("未知用户");
                friend.setHeadimg("");
            }
            mFriendList.add(friend);
        }
        mShowStart += showCount;
        // A new adapter is built over the whole accumulated list, so the grid shows every batch
        // loaded so far.
        TribeMemberAdapter adapter = new TribeMemberAdapter(this, mFriendList, false);
        mMembersGV.setAdapter(adapter);
    }
}
