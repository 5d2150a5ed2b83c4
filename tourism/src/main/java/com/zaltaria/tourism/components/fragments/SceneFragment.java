/*
 * Shows a pull-to-refresh feed of recommended scene items in a ListView, and falls back to a list
 * of recommended users when the first page comes back empty. A refresh, a load-more, a visibility
 * change or an EventBus message drives RecommendListManager. Its callback fills dataSource,
 * notifies SceneAdapter, and decides which of the two refresh layouts is visible. A separate
 * ChainAssetManager request puts the user's asset balance into the title bar. currentPosition is
 * shared between the row click handlers and onMessageEvent, so that events coming back from detail
 * or favorite actions update the row the user last acted on.
 */
package com.zaltaria.tourism.components.fragments;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.RecommendUserAdapter;
import com.zaltaria.tourism.adapters.SceneAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.InviteActivity;
import com.zaltaria.tourism.components.activitys.MapActivity;
import com.zaltaria.tourism.components.activitys.MyAssetActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.guide.BlurFragment;
import com.zaltaria.tourism.components.guide.GuideUtil;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.components.views.DislikeWindow;
import com.zaltaria.tourism.components.views.RecommendInfoView;
import com.zaltaria.tourism.components.views.RecommendUserHeaderView;
import com.zaltaria.tourism.components.views.SeeNearbyView;
import com.zaltaria.tourism.listeners.ScrollDetector;
import com.zaltaria.tourism.models.CommentEvent;
import com.zaltaria.tourism.models.FavoriteEvent;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.models.RecommendUserModel;
import com.zaltaria.tourism.models.SceneResponse;
import com.zaltaria.tourism.models.UGCStateChangeEvent;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.resource.RecommendListManager;
import com.zaltaria.tourism.network.apis.resource.RecommendUserManager;
import com.zaltaria.tourism.network.apis.user.AddToBlackManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainAssetManager;
import com.zaltaria.tourism.network.interfaces.CheckUserAssetResult;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.PublishHelper;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab fragment hosted by MainActivity. Its views, adapters and listeners are created in
 * viewDidLoad, and the network managers are field initializers whose callbacks mutate the lists
 * below.
 */
public class SceneFragment extends NavigationFragment {
    private SmartRefreshLayout smartRefreshLayout;
    public ListView sceneListView;
    private RecyclerView recommendUserListView;
    private RecommendInfoView recommendInfoView;

    public RecommendUserAdapter recommendUserAdapter;
    public SceneAdapter sceneAdapter;
    /**
     * headerView scrolls with the list as its first row, while floatView sits in the layout over
     * the list. Both use actionListener, so tapping either opens the invite screen.
     */
    private SeeNearbyView headerView, floatView;

    /**
     * Backing list for SceneAdapter, which is constructed with it. Callbacks mutate this list and
     * then call notifyDataSetChanged, so index i here is adapter item i.
     */
    private List<SceneResponse.SceneItem> dataSource = new ArrayList<>();
    private List<RecommendUserModel.RecommedUserItem> recommendDataSource = new ArrayList<>();
    private SmartRefreshLayout recommendUserRefresh;
    private RecommendUserHeaderView recommendUserHeaderView;
    /**
     * True while floatView is translated into its shown position. showHeader and hideHeader check
     * it so that repeated calls start no new animation.
     */
    private boolean isShow = false;

    private NavigationItem right;
    private NavigationItem leftIconItem;
    private ProgressIndicator progressIndicator;
    /**
     * Request code used both for the publish screen and for detail screens. onActivityResult
     * reacts only to this code together with resultCode 1.
     */
    public static final int DETAIL_REQUEST = 0;

    /**
     * Index into dataSource of the row last opened, commented on or favorited. onMessageEvent
     * applies incoming events to this row, and it stays 0 until a row is first acted on.
     */
    private int currentPosition;

    @Override
    public int contentView() {
        return R.layout.fragment_scene;
    }

    @Override
    public String title() {
        return "";
    }

    /**
     * Publish button handler. The publish screen opens only when shouldLogin returns false;
     * otherwise the login check handles the tap.
     */
    private NavigationItem.NavigationAction action = new NavigationItem.NavigationAction() {
        @Override
        public void OnClickItem(NavigationItem item) {
            if (!YuetuApplication.getInstance().shouldLogin(true, (MainActivity) getActivity())) {
                PublishHelper.openRecommendPublish((MainActivity) getActivity(), DETAIL_REQUEST);
            }
        }
    };

    @Override
    public void viewDidLoad(View rootView) {
        // Cleared here so that later onHiddenChanged calls reload data. The field initializer at
        // its declaration has already set it true before this runs.
        isFirstLoad = false;
        mTitleBar.setLeftTextColor(getResources().getColor(R.color.orange));
        mTitleBar.setActionTextColor(getResources().getColor(R.color.orange));
        // Single-element id list built from the current user's cid. It is reused by onStart and
        // onHiddenChanged to request that user's asset balance.
        users.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
        // The result arrives in chainAssetManager's callback, which adds the balance item to the
        // left of the title bar.
        chainAssetManager.sendRequest(users);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.scene_refresh);
        sceneListView = (ListView) rootView.findViewById(R.id.scene_list);
        recommendInfoView = new RecommendInfoView(getActivity());
        recommendUserRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.recommend_user_refresh);
        recommendUserListView = (RecyclerView) rootView.findViewById(R.id.recommend_user_list);
        recommendUserListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendUserHeaderView = new RecommendUserHeaderView(getActivity());
        sceneAdapter = new SceneAdapter(getActivity(), dataSource);
        sceneAdapter.setSceneListener(sceneListener);
        recommendUserAdapter = new RecommendUserAdapter(recommendDataSource);
        headerView = new SeeNearbyView(getActivity());
        floatView = (SeeNearbyView) rootView.findViewById(R.id.scene_float_header);
        headerView.setActionListener(actionListener);
        floatView.setActionListener(actionListener);
        // The order matters: the refresh listeners in refreshEvent must be registered before
        // autoRefresh, because autoRefresh triggers onRefresh, which issues the first-page
        // request.
        addRigit();
        prepareListView();
        refreshEvent();
        smartRefreshLayout.autoRefresh();
        // recommendUserManager is only called once a first page comes back empty, so its cid is
        // needed only by then.
        recommendUserManager.cid = YuetuApplication.getInstance().user.getCid();

        // Guarded because EventBus throws when the same subscriber registers twice, which could
        // happen if the view is recreated. onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 添加右侧按钮
    private void addRigit() {
        // The item's taps go to action, which checks login before opening the publish screen.
        right = new NavigationItem(getString(R.string.publish), 0, action);
        addRightItems(right);
    }

    /**
     * Public trigger for a full reload. autoRefresh shows the pull animation and runs onRefresh,
     * which reloads page 1.
     */
    public void ad() {
        smartRefreshLayout.autoRefresh();
    }

    private boolean isFirstLoad = true;

    /**
     * When the tab becomes visible again after the first load, this re-requests the balance and
     * page 1 directly, without the pull animation. The page-1 branch of the list callback still
     * calls finishRefresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !isFirstLoad) {
            chainAssetManager.sendRequest(users);
            recommendListManager.reloadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the balance only when tab index 0 is current in MainActivity's tab bar. The
        // cast requires the fragment to be hosted by MainActivity.
        if (((MainActivity) getActivity()).tabBarFragment.getCurrentIndex() == 0) {
            chainAssetManager.sendRequest(users);
        } else return;
    }

    private NavigationItem assetItem;
    private List<String> users = new ArrayList<>();
    /**
     * The success callback may run off the main thread, which is why it logs the thread name and
     * posts to the UI thread. values.get(0) is used as the balance text, so the list must hold at
     * least one value.
     */
    ChainAssetManager chainAssetManager = new ChainAssetManager(new CheckUserAssetResult() {
        @Override
        public void checkSuccess(final List<String> values) {
            Log.i(TAG, "currentThread: " + Thread.currentThread().getName());
            final android.app.Activity activity = getActivity();
            // If the fragment is already detached, the result is dropped.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, since the fragment can detach between
                    // posting and running; getResources would throw if it were not added.
                    if (SceneFragment.this.isAdded()) {
                        // A new text item is created on every success, but the icon item below is
                        // added only once, because leftIconItem stays non-null afterwards.
                        assetItem = new NavigationItem(String.format(getResources().getString(R.string.xiao_shi_bing_asset), values.get(0)), 0, new NavigationItem.NavigationAction() {
                            @Override
                            public void OnClickItem(NavigationItem item) {
                                push(new Intent(getActivity(), MyAssetActivity.class));
                            }
                        });
                        addLeftItem(assetItem);
                        if (leftIconItem == null) {
                            // 图标和余额在同一个控件上，点击同样打开我的资产
                            leftIconItem = new NavigationItem(R.drawable.icon_xiaoshizi, 1, assetItem.action);
                            addLeftItem(leftIconItem);
                        }
                    }
                }
            });
        }

        // Failures are ignored, so the title bar keeps whatever asset item it already shows.
        @Override
        public void checkFailure(String message) {

        }
    });

    /**
     * Loads the fallback list of recommended users. The list is cleared before anything is added,
     * so a null or empty response leaves an empty list under the header view.
     */
    RecommendUserManager recommendUserManager = new RecommendUserManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The spinner stops first, so a response that fails to parse still ends the refresh.
            recommendUserRefresh.finishRefresh();
            RecommendUserModel response = manager.parseJson(RecommendUserModel.class);
            recommendDataSource.clear();
            if (response != null && !ObjectEmptyUtil.isEmptyObject(response)) {
                List<RecommendUserModel.RecommedUserItem> itemList = response.getUserItemList();
                recommendDataSource.addAll(itemList);
            }
            recommendUserAdapter.notifyDataSetChanged();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * getPage() == 1 separates a refresh from a load-more. Page 1 with items replaces the feed and
     * scrolls to top. Page 1 with no items swaps to the recommended-user list. A later page with
     * no items shows a no-more-data toast.
     */
    private RecommendListManager recommendListManager = new RecommendListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            SceneResponse response = manager.parseJson(SceneResponse.class);
            Log.d("======", new Gson().toJson(response));
            if (recommendListManager.getPage() == 1) {
                smartRefreshLayout.finishRefresh();
                dataSource.clear();
                // Load-more is re-enabled on each first page, because an earlier empty page may
                // have switched it off.
                smartRefreshLayout.setEnableLoadmore(true);
            } else {
                smartRefreshLayout.finishLoadmore();
            }
            // Any non-empty page makes the feed the visible layout again. This is how a refresh
            // from the recommended-user layout switches back to the feed.
            if (response != null && !ObjectEmptyUtil.isEmptyObject(response.getSceneItemList())) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                recommendUserRefresh.setVisibility(View.GONE);
                dataSource.addAll(response.getSceneItemList());
                sceneAdapter.notifyDataSetChanged();
                if (recommendListManager.getPage() == 1) {
                    // Only the first page scrolls to the top, so loading more keeps the user's
                    // scroll position.
                    sceneListView.smoothScrollToPosition(0);
                }
            } else {
                // An empty page means there is nothing further to page through, so pulling up
                // stops requesting.
                smartRefreshLayout.setEnableLoadmore(false);
                if (recommendListManager.getPage() != 1) {
                    MessageUtil.showToast(getString(R.string.no_more_data));
                } else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    recommendUserRefresh.setVisibility(View.VISIBLE);
                    recommendUserManager.loadData();
                }
            }
        }

        // On failure only the matching indicator is stopped; dataSource and the visible layout
        // stay as they were.
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (recommendListManager.getPage() == 1) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadmore();
            }
        }
    });

    // 滚动方向的检查
    public class onScrollDetector extends ScrollDetector {
        /**
         * Scroll direction reported by ScrollDetector: downward scrolling slides floatView into
         * view, and upward scrolling slides it back.
         */
        @Override
        public void onScrollDown() {
            showHeader();
        }

        @Override
        public void onScrollUp() {
            hideHeader();
        }
    }

    /**
     * Guide overlay callbacks. The button press chains to the discover guide, anchored on tab 2's
     * content and given this same listener, so its presses come back here.
     */
    private BlurFragment.BlurFragmentListener blurFragmentListener = new BlurFragment.BlurFragmentListener() {
        @Override
        public void onPressButton(BlurFragment fragment) {
            if (GuideUtil.shouldGuide("discover")) {
                GuideUtil.guideDiscover(((MainActivity) getActivity()).tabBarFragment.getItem(2).getContent(), blurFragmentListener).show(getChildFragmentManager());
            }
        }

        @Override
        public void onPressCircle(BlurFragment fragment) {
            // The "open_contact" identifier sends an invite message carrying the current user's
            // name, cid and profile. The "discover" identifier switches to tab 2.
            if ("open_contact".equals(fragment.getIdentifier())) {
                LoginTable user = YuetuApplication.getInstance().user;
                WXShareHelper.getInstance(getActivity()).sendInviteMessage(0, user.getName(), user.getCid(), user.getProfile());
            }
            if ("discover".equals(fragment.getIdentifier())) {
                ((MainActivity) getActivity()).tabBarFragment.setCurrentItem(2);
            }
        }
    };
    /**
     * Shared by headerView and floatView.
     */
    private SeeNearbyView.ActionListener actionListener = new SeeNearbyView.ActionListener() {
        @Override
        public void action() {
            push(InviteActivity.createIntent(getActivity()));
        }
    };

    /**
     * Callbacks from controls inside each feed row, as opposed to taps on the whole row, which
     * prepareListView handles.
     */
    private SceneAdapter.SceneListener sceneListener = new SceneAdapter.SceneListener() {
        @Override
        public void onAvatarClick(String userId) {
            PersonMomentActivity2.push((BaseActivity) getActivity(), userId, null, null);
        }

        // The loop keeps the last row whose id matches; if none matches, currentPosition keeps its
        // previous value.
        @Override
        public void onCommentClick(String id, String sourceType) {
            // 详情页返回的事件更新这一行
            for (int i = 0; i < dataSource.size(); i++) {
                if (TextUtils.equals(dataSource.get(i).getId(), id)) currentPosition = i;
            }
            // sourceType "1" opens the web detail, and any other value opens the native detail.
            // Whole-row taps, by contrast, open nothing for values other than "0" and "1".
            if (TextUtils.equals(sourceType, "1")) {
                RecommendDetailWebActivity.push((BaseActivity) getActivity(),
                        id, true, DETAIL_REQUEST, true);
            } else {
                RecommendDetailActivity.push((BaseActivity) getActivity(), id, true, DETAIL_REQUEST, true);

            }
        }

        // indexOf relies on SceneItem equality to find the row. The posted FavoriteEvent reaches
        // this fragment's own onMessageEvent, which applies it to dataSource at currentPosition.
        @Override
        public void onFavoriteClick(final SceneResponse.SceneItem item) {
            // 收藏的事件更新这一行
            currentPosition = dataSource.indexOf(item);
            CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
                @Override
                public void managerCallSuccess(VVBaseAPIManager baseManager) {
                    CollectionManager manager = (CollectionManager) baseManager;
                    // The id returned by the manager is stored on the item as a string, then
                    // parsed back into the event. onMessageEvent then sets collect to id != -1.
                    item.setHasCollected("" + manager.favoriteId);
                    FavoriteEvent event = new FavoriteEvent();
                    event.setFavoriteId(Integer.valueOf(item.getHasCollected()));
                    EventBus.getDefault().post(event);
                }

                @Override
                public void managerCallFailure(VVBaseAPIManager manager) {

                }
            });
            collectionManager.cid = YuetuApplication.getInstance().user.getCid();
            collectionManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            collectionManager.id = item.getId();
            collectionManager.title = item.getTitle();
            collectionManager.image = item.getPicture();
            // For example, an item with an empty hasCollected sends favoriteId -1; an item whose
            // hasCollected is "57" sends 57.
            collectionManager.favoriteId = ObjectEmptyUtil.isEmptyObject(item.getHasCollected()) ? -1 : StringUtil.stringToInt(item.getHasCollected());
            collectionManager.loadData();
        }

        @Override
        public void onLocationClick(SceneResponse.SceneItem item) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            // The map title falls back from address to detailAddress, and it is omitted entirely
            // when both are null.
            CharSequence displayAddress = ObjectEmptyUtil.isEmptyObject(item.getAddress()) ? item.getDetailAddress() : item.getAddress();
            if (displayAddress != null) {
                intent.putExtra("param_title", displayAddress.toString());
            }
            // Coordinates go to MapActivity as Double extras under the param_longitude and
            // param_latitude keys.
            intent.putExtra("param_longitude", Double.valueOf(item.getLongitude()));
            intent.putExtra("param_latitude", Double.valueOf(item.getLatitude()));
            push(intent);
        }

        @Override
        public void onDislikeClick(final SceneResponse.SceneItem item, View view) {
            // A popup anchored on the tapped view leads to a confirmation dialog that says blocked
            // users can be found in the blacklist in personal info. Only the "屏蔽" (block) button
            // acts; "取消" (cancel) does nothing.
            new DislikeWindow(getActivity()).setDislikeWidowListener(new DislikeWindow.DislikeWidowListener() {
                @Override
                public void onClick() {
                    new AlertDialog.Builder(getActivity(), R.style.Update_dialog).setTitle("提示").setMessage("屏蔽后可在个人信息黑名单中查阅").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("屏蔽", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The indicator is created and shown before loadData, so
                            // addToBlackManager's callbacks always have one to dismiss.
                            progressIndicator = new ProgressIndicator(getActivity());
                            progressIndicator.show();
                            addToBlackManager.cid = YuetuApplication.getInstance().user.getCid();
                            addToBlackManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                            // The block targets the item's creator, not the item itself.
                            addToBlackManager.targetId = item.getCreatorId();
                            addToBlackManager.loadData();
                        }
                    }).show().create();
                }
            }).show(view);
        }
    };

    /**
     * On success the feed reloads from page 1 through autoRefresh; on failure only the indicator
     * is dismissed.
     */
    private AddToBlackManager addToBlackManager = new AddToBlackManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            smartRefreshLayout.autoRefresh();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    private void prepareListView() {
        // recommendUserHeaderView is added through the adapter's own header support, while the
        // scene list uses ListView's addHeaderView, which shifts every row position by one.
        recommendUserAdapter.addHeaderView(recommendUserHeaderView);
        recommendUserListView.setAdapter(recommendUserAdapter);
        sceneListView.setAdapter(sceneAdapter);
        sceneListView.addHeaderView(headerView);
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去添加的header
                if (position == 0) return;
                // For example, a tap on the first feed row arrives as position 1 and maps to index
                // 0; position 0 is the SeeNearbyView header.
                position = position - 1;
                currentPosition = position;
                // Rows without an id are ignored. sourceType "0" opens the native detail, "1"
                // opens the web detail, and any other value opens nothing.
                if (dataSource.get(position).getId() != null) {
                    Log.e("------", "====" + dataSource.get(position).getSourceType());
                    if (TextUtils.equals(dataSource.get(position).getSourceType(), "0")) {
                        RecommendDetailActivity.push((MainActivity) getActivity(), dataSource.get(position).getId(), DETAIL_REQUEST);
                    } else if (TextUtils.equals(dataSource.get(position).getSourceType(), "1")) {
                        RecommendDetailWebActivity.push((MainActivity) getActivity(), dataSource.get(position).getId(), DETAIL_REQUEST);
                    }
                }
            }
        });
        sceneListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the list is at its top, the inline header is visible, so floatView is
                // hidden and its shown state is reset. Once the user scrolls past the top,
                // floatView becomes visible.
                if (isFirstItemVisible()) {
                    floatView.setVisibility(View.GONE);
                    hideHeader();
                } else {
                    floatView.setVisibility(View.VISIBLE);
                }
            }

            // A missing or empty adapter counts as at the top. Otherwise, the list is at the top
            // only if position 0 is first visible and its view's top is not negative; a partly
            // scrolled first view has a negative top and returns false.
            private boolean isFirstItemVisible() {//判断listview第一个元素是否显示出来
                final Adapter adapter = sceneListView.getAdapter();

                if (null == adapter || adapter.isEmpty()) {
                    return true;
                }

                if (sceneListView.getFirstVisiblePosition() == 0) {
                    final View firstItemView = sceneListView.getChildCount() > 0 ? sceneListView.getChildAt(0) : null;

                    return null == firstItemView || firstItemView.getTop() >= 0;
                }

                return false;
            }
        });
        // Direction detection runs on touch events, separately from the scroll listener above, and
        // both act on floatView.
        sceneListView.setOnTouchListener(new onScrollDetector());

    }

    private void refreshEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 加载第一页数据
                recommendListManager.cid = YuetuApplication.getInstance().user.getCid();
                // cid and type are set again on every pull, so a changed user cid is picked up.
                recommendListManager.type = "all";
                // reloadData requests page 1, so its response takes the refresh branch of the list
                // callback.
                recommendListManager.reloadData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // 加载下一页数据
                recommendListManager.loadNextPage();
            }
        });
        // The recommended-user list has no paging. Pulling it re-requests the scene feed rather
        // than the users, so new feed items switch the screen back to the feed.
        recommendUserRefresh.setEnableLoadmore(false);
        recommendUserRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                recommendListManager.reloadData();
            }
        });
    }

    private void showHeader() {
        if (isShow) return;
        isShow = true;

        // The float header moves from its current top to its own height over 300 ms. For example,
        // a 120 px tall view at top 0 animates from 0 to 120.
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, "translationY", floatView.getTop(), floatView.getHeight());
        animator.setDuration(300);
        animator.start();
    }

    public void hideHeader() {
        if (!isShow) return;
        isShow = false;

        // This reverses showHeader. For example, at 120 px height, translationY animates from 120
        // back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, "translationY", floatView.getHeight(), 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the publish screen and the detail screens use DETAIL_REQUEST, so a resultCode of 1
        // from either reloads page 1 and jumps to the top.
        if (requestCode == DETAIL_REQUEST && resultCode == 1) {
            // 刷新数据
            smartRefreshLayout.autoRefresh();
            sceneListView.smoothScrollToPositionFromTop(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in viewDidLoad, so no events arrive after the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any pending recommended-user request, whose callback would otherwise touch views
        // from the destroyed layout.
        if (recommendUserManager != null) {
            recommendUserManager.cancelRequest();
        }
    }

    /**
     * Subscribing to Object means every event posted to the default bus reaches this method on the
     * main thread, and instanceof checks pick the cases to handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Object obj) {
        if (obj instanceof FavoriteEvent || obj instanceof CommentEvent || (obj instanceof String && obj.equals("recommend_detail_success"))) {
            // The event is applied to the row at currentPosition, so it updates whichever row was
            // last opened or favorited.
            SceneResponse.SceneItem item = dataSource.get(currentPosition);
            if (obj instanceof FavoriteEvent) {
                int id = ((FavoriteEvent) obj).getFavoriteId();
                item.setHasCollected("" + id);
                // A favorite id of -1 means the item is not collected.
                item.setCollect(id != -1);
            }
            if (obj instanceof CommentEvent) {
                CommentEvent event = (CommentEvent) obj;
                item.setComment(event.isComment());
                item.setCommentCount(event.getCommentCount());
            }
            // 成功类型的点击
            if (obj instanceof String && obj.equals("recommend_detail_success")) {
                item.setMember(true);
                // The join count is parsed, incremented and stored as a string; for example, "4"
                // becomes "5".
                item.setHasJoinCount("" + (StringUtil.stringToInt(item.getHasJoinCount()) + 1));
            }
            sceneAdapter.notifyDataSetChanged();
        }
        if (obj instanceof String && obj.equals("update_asset")) {
            // A fresh list built from the current cid is used here, so the users field is left
            // untouched.
            List<String> l = new ArrayList<>();
            l.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
            chainAssetManager.sendRequest(l);
        }
        // State 1 refreshes whichever layout is visible: the feed when it is shown, and otherwise
        // the recommended-user list, whose refresh re-requests the feed.
        if (obj instanceof UGCStateChangeEvent && ((UGCStateChangeEvent) obj).getState() == 1) {
            if (smartRefreshLayout.getVisibility() == View.VISIBLE) {
                smartRefreshLayout.autoRefresh();
            } else {
                recommendUserRefresh.autoRefresh();
            }
        }
    }
}
