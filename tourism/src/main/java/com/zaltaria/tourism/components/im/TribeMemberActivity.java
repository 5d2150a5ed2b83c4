/*
 * Shows the members of one IM tribe in a grid and lets the tribe's master rename the tribe and add
 * or remove members, while any member can exit. viewDidLoad reads the tribe whose id comes from
 * the intent and sets labels by whether the signed-in user is master. It then calls loadMembers,
 * which fetches the list from the server, fills dataSource and the parallel userIds on the main
 * looper, and hands off to updateUI to add the action tiles. Members missing from the local
 * FriendTable get their profile through the shared userGetManager, whose callback patches their
 * row in place. Add and remove go through FriendMultiPickActivity, and onActivityResult sends the
 * picks to OpenImManager and reloads.
 */
package com.zaltaria.tourism.components.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.components.activitys.BackNavigationActivity;
import com.zaltaria.tourism.components.activitys.FriendMultiPickActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.InputDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.WrapGridView;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组页面
 */
public class TribeMemberActivity extends BackNavigationActivity {

    private WrapGridView gridView;
    /**
     * Rows of the grid in display order: the add tile, then the remove tile when the user is
     * master, then the members, with members whose isMaster was set at creation placed ahead of
     * the rest.
     */
    private List<MemberInfo> dataSource = new ArrayList<>();
    private MemberAdapter memberAdapter;
    /**
     * Intent extra holding the tribe id as a long; a missing extra reads as 0.
     */
    public static final String PARAM_TRIBE_ID = "tribe_id";
    /**
     * Master's user id read from the tribe once in viewDidLoad and compared in isMaster.
     */
    private String masterId;
    private TextView tribeNameView;
    private Long tribeId;
    /**
     * Request codes passed to present and matched in onActivityResult to tell an add pick from a
     * remove pick.
     */
    private static final int ADD_MENBER_REQUEST = 0;
    private static final int DELETE_MEMBER_REQUEST = 1;
    private ProgressIndicator progressIndicator;
    /**
     * Caches built by getFriendList and getCustomerIds; every place that changes the members sets
     * them to null so the next call rebuilds them.
     */
    private ArrayList<FriendTable> friendList;
    private ArrayList<String> customerIds;
    /**
     * Ids in the same order as dataSource, with "0" and "1" standing for the action tiles, so an
     * index found here is a row index there.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Counts the loads started, so only the answer of the latest one fills the lists.
     */
    private int loads;

    /**
     * Position 0 is always the add tile, and position 1 is the remove tile only for the master;
     * for anyone else position 1 is a member and falls to the last branch, so with rows [Add, B,
     * A] a non-master tapping 1 opens B's moments.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                Intent newFriendListIntent = new Intent(TribeMemberActivity.this, FriendMultiPickActivity.class);
                newFriendListIntent.putExtra("need_show_tribe", false);
                // Current members go to the picker by cid; members without a cid are left out, as
                // getCustomerIds skips them.
                newFriendListIntent.putStringArrayListExtra("default_picked_friend", getCustomerIds());
                present(newFriendListIntent, ADD_MENBER_REQUEST);
            } else if (position == 1 && selfIsMaster()) {
                Bundle bundle = new Bundle();
                // Only members whose FriendTable record is known are handed over, so members whose
                // profile has not arrived yet cannot be picked for removal.
                bundle.putSerializable("friend_list", getFriendList());
                Intent newFriendListIntent = new Intent(TribeMemberActivity.this, FriendMultiPickActivity.class);
                // Same picker class as for adding, told apart by activity_type 1 and given the
                // member records instead of default picks.
                newFriendListIntent.putExtra("activity_type", 1);
                newFriendListIntent.putExtra("need_show_tribe", false);
                newFriendListIntent.putExtras(bundle);
                present(newFriendListIntent, DELETE_MEMBER_REQUEST);
            } else {
                MemberInfo info = dataSource.get(position);
                PersonMomentActivity2.push(TribeMemberActivity.this, null, info.userId, null);
            }

        }
    };

    /**
     * One manager serves every member missing from the local FriendTable: each such MemberInfo
     * overwrites its customerId before loadData, and this callback reads whatever record it left
     * in friendTable.
     */
    private UserGetManager userGetManager = new UserGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager apiManger) {
            if (userGetManager.friendTable != null) {
                FriendTable table = userGetManager.friendTable;
                // The returned record is matched back to its row through userIds, so this depends
                // on userIds and dataSource sharing indices. A record whose row a reload has
                // cleared is dropped: that reload fetches it again.
                int index = userIds.indexOf(table.getCustomerid());
                if (index < 0) {
                    return;
                }
                MemberInfo info = dataSource.get(index);
                info.avatar = table.getProfile();
                info.identity = table.getIdentity();
                info.name = table.getName();
                info.cid = table.getCid();
                info.userId = table.getCustomerid();
                info.isMaster = isMaster(table.getCustomerid());
                info.friendTable = table;
                // The patched row's cid and record just changed, so both caches are dropped.
                friendList = null;
                customerIds = null;
                memberAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager apiManger) {

        }
    });

    private AlertDialog.AlertDialogListener alertDialogListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int which) {
            // Only button 0 starts the exit; any other choice does nothing here.
            if (which == 0) {
                OpenImManager.getInstance().getImCore().getTribeService().exitFromTribe(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Intent intent = new Intent(TribeMemberActivity.this, MainActivity.class);
                        // On success the app returns to MainActivity with the current task
                        // cleared, which CLEAR_TASK does only together with NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, R.anim.dismiss_anim);
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, tribeId);

            }
        }
    };

    private InputDialog.InputDialogListener inputDialogListener = new InputDialog.InputDialogListener() {
        @Override
        public void onClick(int which, final InputDialog inputDialog) {
            // The dialog is shown with autoDismiss(false), so the invalid-name returns keep it
            // open for another try while every other path reaches dismiss at the end; for example
            // a 9-character name such as "abcdefghi" shows the max-size toast and the dialog
            // stays.
            if (which == 0) {
                if (inputDialog.getContent().length() == 0) {
                    MessageUtil.showToast(getString(R.string.tribe_name_not_empty));
                    return;
                }

                // Length is counted in Java chars, so 8 Chinese characters pass and 9 fail.
                if (inputDialog.getContent().length() > 8) {
                    MessageUtil.showToast(String.format(getString(R.string.tribe_name_count_max_size), 8));
                    return;
                }

                // The title on this page changes only once the server confirms, using the dialog's
                // content as read at that time.
                OpenImManager.getInstance().getImCore().getTribeService().modifyTribeInfo(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        tribeNameView.setText(inputDialog.getContent());
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        MessageUtil.showToast(getString(R.string.update_tribe_name_fail));
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, tribeId, inputDialog.getContent(), null);
            }

            inputDialog.dismiss();
        }
    };

    /**
     * Shared by invite and expel in onActivityResult: a successful change starts another
     * loadMembers, and the loads counter makes that later answer replace the one started right
     * after the request.
     */
    private IWxCallback iWxCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            loadMembers();
        }

        @Override
        public void onError(int errCode, String description) {

        }

        @Override
        public void onProgress(int progress) {

        }
    };


    @Override
    public int contentView() {
        return R.layout.activity_tribe_members;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        tribeId = getIntent().getLongExtra(PARAM_TRIBE_ID, 0);
        // The tribe must already be known to the IM tribe service; its master id and name are read
        // only here and are not refreshed by later loads.
        YWTribe tribe = OpenImManager.getInstance().getImCore().getTribeService().getTribe(tribeId);
        this.masterId = tribe.getMasterId();
        memberAdapter = new MemberAdapter(this, dataSource);
        gridView = (WrapGridView) findViewById(R.id.gv_tribe);
        gridView.setAdapter(memberAdapter);
        gridView.setOnItemClickListener(onItemClickListener);
        tribeNameView = (TextView) findViewById(R.id.tv_tribe_name);
        tribeNameView.setText(tribe.getTribeName());

        TextView nameView = (TextView) findViewById(R.id.tv_exit);
        // Non-masters see the plain exit text and have the rename row hidden; onClick checks
        // selfIsMaster again before opening the rename dialog.
        if (selfIsMaster()) {
            nameView.setText(getString(R.string.delete_or_exit));
            setTitle(getString(R.string.manage_group));
        } else {
            nameView.setText(getString(R.string.exit_tribe));
            setTitle(getString(R.string.tribe_members));
            findViewById(R.id.tribe_name).setVisibility(View.GONE);
        }
        bindOnClickListener(this, R.id.tv_exit, R.id.tribe_name);
        loadMembers();
    }


    /**
     * Starts one server fetch of the member list. Both lists are cleared at once, and the loads
     * counter tags this call so that an answer from an earlier call arriving later is dropped; if
     * an add result starts load 2 and iWxCallback then starts load 3, load 2's answer sees loads
     * == 3 and returns early.
     */
    private void loadMembers() {
        // A new indicator is created on every load, and it is dismissed in updateUI or onError.
        // The indicator of an earlier load that is still running is dismissed here, as that
        // load's answer is dropped.
        if (progressIndicator != null) {
            progressIndicator.dismiss();
        }
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        final int load = ++loads;
        this.dataSource.clear();
        this.userIds.clear();
        //从服务端拉取一次成员列表
        OpenImManager.getInstance().getImCore().getTribeService().getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(final Object... result) {
                // The answer may come on a background thread, so the lists are filled on the
                // main looper, where the grid reads them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (load != loads) {
                            return;
                        }
                        // Only an ArrayList in the first result slot is used; with anything else
                        // updateUI is not called.
                        if (result[0] instanceof ArrayList) {
                            ArrayList<YWTribeMember> tribeMembers = (ArrayList<YWTribeMember>) result[0];
                            for (Object object : tribeMembers) {
                                if (object instanceof YWTribeMember) {
                                    YWTribeMember tribeMember = (YWTribeMember) object;
                                    MemberInfo info = new MemberInfo(tribeMember);
                                    // isMaster is set only for members found in the local
                                    // FriendTable, so a master without a local record is appended
                                    // like any other member.
                                    if (info.isMaster) {
                                        //群主放到数组的最前面
                                        dataSource.add(0, info);
                                        // userIds takes the same index as dataSource to keep the
                                        // two aligned.
                                        userIds.add(0, tribeMember.getUserId());
                                    } else {
                                        dataSource.add(info);
                                        userIds.add(tribeMember.getUserId());
                                    }
                                }
                            }
                            updateUI();
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String description) {
                // The lists stay as cleared by loadMembers, so the grid keeps no members after a
                // failure.
                progressIndicator.dismiss();
                MessageUtil.showToast(getString(R.string.get_tribe_members_fail));
            }

            @Override
            public void onProgress(int progress) {

            }
        }, tribeId);
    }

    /**
     * Built from dataSource on first use and returned unchanged until a load or a fetched profile
     * changes the members.
     */
    private ArrayList<FriendTable> getFriendList() {
        if (friendList == null) {
            friendList = new ArrayList<>();
            for (MemberInfo i : dataSource) {
                // Members still waiting for their profile have no record and are left out.
                if (i.friendTable != null) {
                    friendList.add(i.friendTable);
                }
            }
        }
        return friendList;
    }

    /**
     * Cached like getFriendList. It holds only members with a non-null cid.
     */
    private ArrayList<String> getCustomerIds() {
        if (customerIds == null) {
            customerIds = new ArrayList<>();
            for (MemberInfo i : dataSource) {
                if (i.cid != null) {
                    customerIds.add(i.cid);
                }
            }
        }
        return customerIds;
    }

    private boolean selfIsMaster() {
        return isMaster(YuetuApplication.getInstance().user.getCustomerid());
    }

    /**
     * Both sides are lowercased and then compared ignoring case, so "ABC" and "abc" match; a null
     * userId is never master.
     */
    private boolean isMaster(String userId) {
        if (userId != null) {
            return userId.toLowerCase().equalsIgnoreCase(masterId.toLowerCase());
        }
        return false;
    }

    /**
     * Runs after the members are in place, so inserting the add tile at 0 and then the remove tile
     * at 1 puts both ahead of every member: [B, A] becomes [Add, Remove, B, A] for the master and
     * [Add, B, A] otherwise, with userIds becoming ["0", "1", B, A] or ["0", B, A].
     */
    private void addData() {
        dataSource.add(0, new MemberInfo(R.drawable.icons_jia_btn, "添加"));
        userIds.add(0, "0");
        // The user is checked for null before selfIsMaster reads its customer id.
        if (YuetuApplication.getInstance().user != null && selfIsMaster()) {
            dataSource.add(1, new MemberInfo(R.drawable.icons_jian_btn, "移除"));
            userIds.add(1, "1");
        }
    }

    /**
     * Called once per accepted load after both lists are filled; clearing the caches makes the
     * next picker see the new members.
     */
    private void updateUI() {
        addData();
        friendList = null;
        customerIds = null;
        // Dismissal and the adapter refresh are posted to the main looper, because Android views
        // may only be touched there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressIndicator.dismiss();
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void pressBack(int id) {
        super.pressBack(id);
        dismiss(null, id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The master gets an extra warning text; for everyone else the content is empty.
        if (id == R.id.tv_exit) {
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.setTitle(getString(R.string.is_exit_tribe))
                    .setContent(selfIsMaster() ? getString(R.string.tribe_master_exit_dialog) : "")
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.confirm))
                    .setAlertDialogListener(alertDialogListener)
                    .show(this);
        } else if (id == R.id.tribe_name) {
            if (selfIsMaster()) {
                InputDialog inputDialog = new InputDialog();
                inputDialog.setTitle(getString(R.string.update_tribe_name))
                        .setHint(String.format(getString(R.string.tribe_name_count_max_size), 8))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.confirm))
                        .setInputDialogListener(inputDialogListener)
                        .autoDismiss(false).show(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK, non-null data and a result_list; a cancelled picker
        // changes nothing.
        if (requestCode == ADD_MENBER_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                List<FriendTable> results = (List<FriendTable>) bundle.getSerializable("result_list");
                if (results != null) {
                    OpenImManager.getInstance().inviteMember(tribeId, results, iWxCallback);
                    loadMembers();
                }
            }
        }
        if (requestCode == DELETE_MEMBER_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                List<FriendTable> results = (List<FriendTable>) bundle.getSerializable("result_list");
                if (results != null) {
                    OpenImManager.getInstance().expelMember(tribeId, results, iWxCallback);
                    loadMembers();
                }
            }
        }
    }

    /**
     * One grid cell: either an action tile, with a drawable in avatarResId and its label in name,
     * or a member, with avatarResId left at 0.
     */
    class MemberInfo {
        public int avatarResId;
        public String avatar;
        public String name;
        public String userId;
        public boolean isMaster;
        public String identity;
        public String cid;
        public FriendTable friendTable;

        public MemberInfo(int avatarResId, String name) {
            this.name = name;
            this.avatarResId = avatarResId;
        }

        /**
         * Known friends are filled from the local FriendTable. Otherwise the shared userGetManager
         * is started for this userId, and the fields stay empty until its callback fills name,
         * avatar, identity, cid, userId and isMaster.
         */
        public MemberInfo(YWTribeMember member) {
            FriendTable friendTable = FriendTable.findByCustomerId(member.getUserId());
            this.friendTable = friendTable;
            if (friendTable != null) {
                this.name = friendTable.getName();
                this.avatar = friendTable.getProfile();
                this.userId = member.getUserId();
                this.isMaster = isMaster(member.getUserId());
                this.identity = friendTable.getIdentity();
                this.cid = friendTable.getCid();
            } else {
                userGetManager.customerId = member.getUserId();
                userGetManager.loadData();
            }
        }
    }

    /**
     * Binds dataSource to cell_tribe_member cells, telling tiles from members by a non-zero
     * avatarResId.
     */
    class MemberAdapter extends BaseListViewAdapter<MemberInfo, MemberAdapter.ViewHolder> {

        public MemberAdapter(Context context, List<MemberInfo> dataSource) {
            super(context, dataSource);
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.member_name);
            holder.masterTagView = (TextView) convertView.findViewById(R.id.tribe_master_tag);
            return holder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder holder) {
            MemberInfo memberInfo = getItem(position);
            if (memberInfo.avatarResId != 0) {
                holder.avatarView.setImageResource(memberInfo.avatarResId);
                // Identity is cleared so a holder that last showed a member does not keep that
                // member's identity on an action tile.
                holder.avatarView.setIdentity(null);
            } else {
                holder.avatarView.setImageUrl(memberInfo.avatar);
                holder.avatarView.setIdentity(memberInfo.identity);
            }
            holder.nameView.setText(memberInfo.name);
            // Both branches set the visibility, so a reused holder shows the tag only for the
            // master.
            if (memberInfo.isMaster) {
                holder.masterTagView.setVisibility(View.VISIBLE);
            } else {
                holder.masterTagView.setVisibility(View.GONE);
            }
            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.cell_tribe_member;
        }

        class ViewHolder {
            protected AvatarView avatarView;
            protected TextView nameView;
            protected TextView masterTagView;
        }
    }

}
