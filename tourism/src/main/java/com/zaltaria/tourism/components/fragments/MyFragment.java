/*
 * Shows the signed-in user's profile screen: avatar, name, gender, summary, attention and fan
 * counts, message and fan badges, and a two-column grid of the user's own recommendations.
 * onCreateView binds the views, wires click handling, starts the recommendation load and the
 * profile request through DataMy, and shows a progress indicator. The UserGetManager callback
 * copies the returned counts into fields and redraws text and badges. The RecommendListManager
 * callback fills dataSource page by page for the adapter. Both requests run again when the
 * fragment is shown after being hidden and when a detail screen reports a deletion. onDestroyView
 * unbinds the views, so the profile callback checks myFriendsQuantity and isAdded() before
 * touching them.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jauker.widget.BadgeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.SplashoActivity;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyAbilityToWalkAdapter;
import com.zaltaria.tourism.components.activitys.AddFriendActivity;
import com.zaltaria.tourism.components.activitys.AttentionActivity;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CollectionActivity;
import com.zaltaria.tourism.components.activitys.FansActivity;
import com.zaltaria.tourism.components.activitys.MyAssetActivity;
import com.zaltaria.tourism.components.activitys.NearbyFriendActivity;
import com.zaltaria.tourism.components.activitys.PersonInfoActivity;
import com.zaltaria.tourism.components.activitys.PhotoBrowserActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.activitys.RemindActivity;
import com.zaltaria.tourism.components.activitys.UserInfoEditorAcitivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.EmptyView;
import com.zaltaria.tourism.components.views.InvitePopWindow;
import com.zaltaria.tourism.components.views.OnLoadMoreListener;
import com.zaltaria.tourism.components.views.OnMultiItemClickListeners;
import com.zaltaria.tourism.components.views.ViewHolder;
import com.zaltaria.tourism.managers.FullyStaggerGridLayoutManager;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.resource.RecommendListManager;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private String Name;
    private String CloudHeadimg;

    AppBarLayout appBarLayout;
    @BindView(R.id.iv_more_settings)
    ImageView moreSettings;
    private int FriendCount;
    private int AroundFriendCount;
    private int MemberCount;
    private int TourResourceCollectCount;
    private int TourResourceCount;
    private BadgeView badgeViewForFans;
    private BadgeView badgeViewForMessage;
    private NavigationItem leftReturn;
    private boolean isTabCreated = false;

    private List<String> tabList = new ArrayList<>();
    private int mFansCount;
    private MyAbilityToWalkAdapter adapter;
    private View endLayout;

    /**
     * Set true at the end of onCreateView and cleared by the next onHiddenChanged. This makes the
     * first show after creation skip the reload that onCreateView has already started.
     */
    private boolean isInit = false;

    @BindView(R.id.rv_my_recommend)
    RecyclerView rvMyRecommend;
    /**
     * Backing list shared with the adapter. The recommendation callback clears it when the manager
     * reports page 1, then appends each Map item and notifies the adapter.
     */
    private List<Map<String, Object>> dataSource = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, null);
        // Fills every @BindView field; before this call those fields are null. The returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Must run after binding because it needs rvMyRecommend. It also sends the first
        // recommendation request.
        initRecommendList(rvMyRecommend);

        ivMessage.setOnClickListener(this);
        moreSettings.setOnClickListener(this);
        llFirend.setOnClickListener(this);
        llNearbyFirend.setOnClickListener(this);

        myPlusFriends.setOnClickListener(this);
        avUserProfile.setOnClickListener(this);
        tvMyCollection.setOnClickListener(this);
        tvNearbyFriends.setOnClickListener(this);

        tvMyOrders.setOnClickListener(this);
        tvMyAsset.setOnClickListener(this);

        myInviteFriends.setOnClickListener(this);
        // Badges are created before the profile request is sent. renderBadge and refreshBadgeCount
        // skip their work while these are still null.
        badgeViewForFans = new BadgeView(getActivity());
        badgeViewForMessage = new BadgeView(getActivity());

        // Sends the profile request. Its result is handled in the userGetManager callback, which
        // also dismisses the progress indicator shown just below.
        DataMy();
        progressIndicator = new ProgressIndicator(getActivity());
        progressIndicator.show();
        isInit = true;

        badgeViewForFans.setTextSize(8f);
        badgeViewForFans.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeViewForFans.setBackground(9, Color.parseColor("#FF5500"));
        // The fans badge sits on llNearbyFirend, the entry that opens FansActivity and hides this
        // badge when clicked.
        badgeViewForFans.setTargetView(llNearbyFirend);

        badgeViewForMessage.setTextSize(8f);
        badgeViewForMessage.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeViewForMessage.setBackground(9, Color.parseColor("#FF5500"));
        badgeViewForMessage.setTargetView(ivMessage);
        return view;
    }

    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.coordinator_my)
    CoordinatorLayout parentView;

    /**
     * Sets up a two-column vertical staggered grid over dataSource, with footer layouts for the
     * loading, failed and end states. It routes item clicks to a detail screen and load-more
     * events to the manager, then requests the current user's created recommendations.
     */
    private void initRecommendList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new FullyStaggerGridLayoutManager(2, OrientationHelper.VERTICAL));
        adapter = new MyAbilityToWalkAdapter(getActivity(), dataSource, true);
        // Inflated against the list's parent only to get layout params, and not attached. The
        // adapter receives it as the reload view when a page comes back empty, is not a list, or
        // fails.
        endLayout = LayoutInflater.from(getActivity()).inflate(R.layout.load_end_layout, (ViewGroup) recyclerView.getParent(), false);
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTitle(ResourcesUtils.getString(R.string.no_data));
        emptyView.setResourceId(R.drawable.no_data_icon);
        emptyView.setPadding(0, MetricsUtil.dip(50), 0, 0);
        adapter.setLoadingView(R.layout.load_loading_layout);
        adapter.setLoadFailedView(R.layout.load_failed_layout);
        adapter.setLoadEndView(R.layout.load_end_layout);
        adapter.setOnMultiItemClickListener(new OnMultiItemClickListeners<Map<String, Object>>() {
            @Override
            public void onItemClick(ViewHolder holder, Map<String, Object> data, int pos, int viewType) {
                // SourceType chooses the screen: "0" opens RecommendDetailActivity and "1" opens
                // RecommendDetailWebActivity. Any other value, or an Id that is not a String, does
                // nothing. Both screens use DETAIL_REQUEST so onActivityResult can see deletions,
                // and the cast assumes a MainActivity host.
                String SourceType = (String) data.get("SourceType");
                if (data.get("Id") instanceof String) {
                    if (TextUtils.equals(SourceType, "0"))
                        RecommendDetailActivity.push((MainActivity) getActivity(), (String) data.get("Id"), DETAIL_REQUEST);
                    else if (TextUtils.equals(SourceType, "1"))
                        RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) data.get("Id"), DETAIL_REQUEST);
                }

            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // isReload is ignored. Each call asks the manager for the next page, and the
                // success callback appends that page's items.
                recommendListManager.loadNextPage();
            }
        });

        recyclerView.setAdapter(adapter);

        // Limits the list to items of type "create" for the application user's cid. The success
        // callback clears dataSource whenever the manager reports page 1.
        recommendListManager.cid = YuetuApplication.getInstance().user.getCid();
        recommendListManager.type = "create";
        recommendListManager.reloadData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the profile from the cached users object each time the fragment starts, before
        // any fresh response arrives, and then refreshes the badge counts.
        avUserProfile.setImageUrl(users.getProfile());
        myIsName.setText(users.getName());
        myBriefIntroduction.setText(users.getSummary());
        // Gender "1" shows the female icon and any other non-null value shows the male icon. A
        // null gender hides the icon.
        if (users.getGender() != null) {
            if (users.getGender().equals("1")) {
                ivMySex.setImageResource(R.drawable.female);
            } else {
                ivMySex.setImageResource(R.drawable.male);
            }
        } else {
            ivMySex.setVisibility(View.GONE);
        }
        // users was captured when the fragment was built. This line overwrites the summary with
        // the application's current user's summary whenever that summary is non-null.
        if (YuetuApplication.getInstance().user.getSummary() != null) {
            myBriefIntroduction.setText(YuetuApplication.getInstance().user.getSummary());
        }
        refreshBadgeCount();
    }

    /**
     * Unlike renderBadge, this also writes the counts into the badges. It has no effect until
     * onCreateView has created both badges, so outside callers may invoke it before the view
     * exists.
     */
    public void refreshBadgeCount() {
        if (badgeViewForFans != null && badgeViewForMessage != null) {

            if (MessageCountManager.getInstance().getFriendCount() > 0) {
                badgeViewForFans.setVisibility(View.VISIBLE);
                badgeViewForFans.setBadgeCount(MessageCountManager.getInstance().getFriendCount());
            } else {
                badgeViewForFans.setVisibility(View.INVISIBLE);
            }


            if (MessageCountManager.getInstance().getMessageCount() > 0) {
                badgeViewForMessage.setVisibility(View.VISIBLE);
                badgeViewForMessage.setBadgeCount(MessageCountManager.getInstance().getMessageCount());
            } else {
                badgeViewForMessage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches the profile and recommendations only when the fragment becomes visible after
        // its first show and still has a host activity.
        if (!hidden && !isInit && getActivity() != null) {
            this.DataMy();
            //我的推荐随之刷新（别处删除了自己的推荐）
            recommendListManager.reloadData();
        }
        // Cleared on every call, so only the first visibility change after onCreateView is
        // skipped.
        isInit = false;

    }

    private static final int PERSION_INFO_REQUEST = 1;
    private static final int DETAIL_REQUEST = 2;
    private static final int UPDATE_SUMMARY_REQUEST = 3;
    private static final int LOGIN_CODE = 0;
    /**
     * Static, so the value is shared across fragment instances. Each successful profile response
     * overwrites it.
     */
    public static int PROFILEAUTHSTATUS;

    @BindView(R.id.ll_firend)
    LinearLayout llFirend;
    @BindView(R.id.ll_nearby_firend)
    LinearLayout llNearbyFirend;
    @BindView(R.id.ll_followers)
    LinearLayout llFollowers;
    @BindView(R.id.av_user_profile)
    AvatarView avUserProfile;
    @BindView(R.id.my_is_name)
    TextView myIsName;
    @BindView(R.id.my_friend)
    TextView myFriend;
    @BindView(R.id.my_nearby)
    TextView myNearby;
    @BindView(R.id.iv_my_sex)
    ImageView ivMySex;
    @BindView(R.id.my_brief_introduction)
    TextView myBriefIntroduction;
    @BindView(R.id.my_friends_quantity)
    TextView myFriendsQuantity;
    @BindView(R.id.my_nearby_friends_quantity)
    TextView myNearbyFriendsQuantity;
    @BindView(R.id.my_by_ability_quantity)
    TextView myByAbilityQuantity;
    @BindView(R.id.my_plus_friends)
    TextView myPlusFriends;
    @BindView(R.id.my_invite_friends)
    TextView myInviteFriends;

    @BindView(R.id.tv_my_collection)
    TextView tvMyCollection;
    @BindView(R.id.tv_nearby_friends)
    TextView tvNearbyFriends;

    @BindView(R.id.tv_my_orders)
    TextView tvMyOrders;
    @BindView(R.id.tv_my_asset)
    TextView tvMyAsset;

    //游兔推荐数
    @BindView(R.id.tv_my_recommend_num)
    TextView tvRecommendNum;

    /**
     * Taken once when the fragment object is built. The profile callback's updateData changes this
     * same object in place.
     */
    private LoginTable users = YuetuApplication.getInstance().user;
    private List<Fragment> fragments = new ArrayList<>();
    Unbinder unbinder;

    /**
     * 进入个人信息编辑界面
     */
    private void handleUpdateInfoAction(String type, CharSequence value,
                                        int requestCode) {
        Intent intent = new Intent(getActivity(), UserInfoEditorAcitivity.class);
        if (type != null) {
            intent.putExtra("type_edit", type);
        }

        if (value != null) {
            intent.putExtra("key_content", value);
        }
        push(intent, requestCode);
    }

    private ProgressIndicator progressIndicator;

    /**
     * Sends the profile request only while views are bound, tested through myFriendsQuantity. It
     * uses the application user's session id and cid.
     */
    public void DataMy() {
        if (myFriendsQuantity != null) {
            //请求网络数据
            userGetManager.sessionId = YuetuApplication.getInstance()
                    .user.getSessionId();
            userGetManager.cid = YuetuApplication.getInstance().user
                    .getCid();
            userGetManager.uid = YuetuApplication.getInstance().user
                    .getCid();
            userGetManager.loadData();
        }
    }

    /**
     * Profile handler. It dismisses the progress indicator. When Data is a Map, it merges Data
     * into users, copies the counts read by the manager into fields, and redraws the badges,
     * counts and recommendation total.
     */
    private UserGetManager userGetManager = new UserGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {

            if (progressIndicator != null)
                progressIndicator.dismiss();

            Object data = manager.getRespDto().get("Data");

            if (data instanceof Map) {
                Object tourists = manager.getRespDto().get("Data");
                if (tourists instanceof Map) {
                    users.updateData((Map) tourists);
                }
                FriendCount = userGetManager.FriendCount;
                AroundFriendCount = userGetManager.AroundFriendCount;
                MemberCount = userGetManager.MemberCount;
                TourResourceCollectCount = userGetManager.TourResourceCollectCount;
                TourResourceCount = userGetManager.TourResourceCount;
                mFansCount = userGetManager.FansCount;
                PROFILEAUTHSTATUS = Integer.valueOf(userGetManager.ProfileAuthStatus);
                renderBadge();
                if (myFriendsQuantity != null)
                    renderUserInfo();
                // For example, with TourResourceCount 5 the my_by_abilitytowalk format string
                // receives the text "5" as its argument.
                if (isAdded())//判断fragment是否已经依附load
                    tvRecommendNum.setText(String.format(ResourcesUtils.getString(R.string.my_by_abilitytowalk), TourResourceCount + ""));
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    private RecommendListManager recommendListManager = new RecommendListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Page 1 marks a fresh load: the first load, a return from hidden, or the refresh
            // after a deletion. Older items are dropped before the new ones are appended.
            if (recommendListManager.getPage() == 1) {
                dataSource.clear();
            }

            // A result of 0 swaps the footer to endLayout. If page 3 returns an empty list, only
            // the end footer shows. If page 3 returns something other than a list, the
            // no_more_data toast also appears.
            int listSize = handleResponse(recommendListManager.getRespDto().get("Data"));
            if (listSize <= 0) {
                adapter.setReloadView(endLayout);
            }
        }

        // Appends each Map element to dataSource and skips other element types. It returns the raw
        // list size, counting skipped elements. A payload that is not an ArrayList returns 0.
        private int handleResponse(Object object) {
            if (object instanceof ArrayList<?>) {
                ArrayList<?> list = (ArrayList<?>) object;
                for (Object tempObject : list) {
                    if (tempObject instanceof Map<?, ?>) {
                        Map<String, Object> checkUser = (Map<String, Object>) tempObject;
                        dataSource.add(checkUser);
                    }
                }
                adapter.notifyDataSetChanged();
                return list.size();
            } else {
                if (recommendListManager.getPage() != 1) {
                    MessageUtil.showToast(ResourcesUtils.getString(R.string.no_more_data));
                }
                return 0;
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // A failed page shows the same endLayout footer as an empty one.
            adapter.setReloadView(endLayout);
        }
    });
//绑定数据


    private void renderUserInfo() {
        myFriendsQuantity.setText(String.valueOf(FriendCount));
        myByAbilityQuantity.setText(String.valueOf(MemberCount));

        avUserProfile.setIdentity(users.getIdentity());
        if (this.isAdded()) //判断fragment是否已经依附load
            myFriend.setText(ResourcesUtils.getString(R.string.attention));
        if (this.isAdded()) //判断fragment是否已经依附load
            myNearby.setText(ResourcesUtils.getString(R.string.fans));
        myNearbyFriendsQuantity.setText(String.valueOf(mFansCount));
        myBriefIntroduction.setText(YuetuApplication.getInstance().user.getSummary());
    }

    private void openSettingActivity() {
        // A null application user goes to SplashoActivity with LOGIN_CODE; otherwise
        // PersonInfoActivity opens. The my_plus_friends click uses the same branch.
        if (YuetuApplication.getInstance().user == null) {
            present(new Intent(getActivity(), SplashoActivity.class), LOGIN_CODE);
        } else {
            present(new Intent(getActivity(), PersonInfoActivity.class), PERSION_INFO_REQUEST);
        }
    }

    /**
     * Only toggles badge visibility from MessageCountManager; the numbers inside the badges are
     * set by refreshBadgeCount. It also copies mFansCount into the fans count text.
     */
    public void renderBadge() {
        if (badgeViewForFans != null) {
            if (myNearbyFriendsQuantity != null) {
                myNearbyFriendsQuantity.setText(String.valueOf(mFansCount));
            }
            if (MessageCountManager.getInstance().getFriendCount() > 0) {
                badgeViewForFans.setVisibility(View.VISIBLE);
                BuglyLog.i("friendscount", String.valueOf(mFansCount));
            } else {
                badgeViewForFans.setVisibility(View.INVISIBLE);
            }
        }
        if (badgeViewForMessage != null) {
            badgeViewForMessage.setVisibility(MessageCountManager.getInstance().getMessageCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //详情里删除了推荐（结果码1），刷新我的推荐和数量
        if (requestCode == DETAIL_REQUEST && resultCode == RecommendDetailActivity.RESULT_DELETE) {
            DataMy();
            recommendListManager.reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Responses that arrive later then fail the null and
        // isAdded() checks instead of drawing into a destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id for every view that onCreateView registered with this listener.
        switch (v.getId()) {
            case R.id.av_user_profile:
                // Opens the photo browser with the avatar as its only image and as the current
                // one. The cast assumes a BaseActivity host.
                Intent image = new Intent(getActivity(), PhotoBrowserActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(users.getProfile());
                image.putStringArrayListExtra("image_list", images);
                image.putExtra("current_image", users.getProfile());
                ((BaseActivity) getActivity()).alphaShow(image);
                break;
            case R.id.iv_message:
                push(new Intent(getActivity(), RemindActivity.class));
                break;
            case R.id.iv_more_settings:
                InvitePopWindow invitewindow = new InvitePopWindow(getActivity());
                // The invite popup is anchored to the coordinator root bound as parentView.
                invitewindow.show(parentView);
                break;
            case R.id.my_plus_friends:
                if (YuetuApplication.getInstance().user == null) {
                    present(new Intent(getActivity(), SplashoActivity.class), LOGIN_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                    present(intent, PERSION_INFO_REQUEST);
                }
                break;
            case R.id.ll_firend:
                push(new Intent(getActivity(), AttentionActivity.class));
                break;
            case R.id.ll_nearby_firend:
                push(new Intent(getActivity(), FansActivity.class));
                // Broadcasts friend_count_clear and hides the fans badge at once, without waiting
                // for the counts to change.
                getActivity().sendBroadcast(new Intent("friend_count_clear"));
                badgeViewForFans.setVisibility(View.INVISIBLE);
                break;
            case R.id.my_invite_friends:
                push(new Intent(getActivity(), AddFriendActivity.class));
                break;
            case R.id.tv_my_collection:
                push( new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.tv_nearby_friends:
                Intent i = new Intent(getActivity(), NearbyFriendActivity.class);
                push(i);
                break;
            case R.id.tv_my_orders:
                // Shows only a fixed toast; no screen is opened.
                MessageUtil.showToast("暂无订单");
                break;
            case R.id.tv_my_asset:
                push(new Intent(getActivity(), MyAssetActivity.class));
            default:
                break;

        }


    }


}
