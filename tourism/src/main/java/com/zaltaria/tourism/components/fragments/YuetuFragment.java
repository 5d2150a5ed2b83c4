/*
 * Shows a paged list of recommendations with a "see nearby" header that exists twice: as the
 * list's first row and as a floating copy laid over the list. RecommendListManager fills the
 * shared dataSource list, which is handed to the RecommendsAdapter, and the refresh listener
 * drives its first-page reloads and next-page loads. Touch and scroll listeners decide when the
 * floating copy is shown and slid in or out. Row callbacks open profile, map and detail screens,
 * and a dislike sends a blacklist request whose success restarts the refresh. Every listener
 * relies on the views that viewDidLoad assigns.
 */
package com.zaltaria.tourism.components.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.RecommendsAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.NearbyFriendActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.PoiDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.guide.BlurFragment;
import com.zaltaria.tourism.components.guide.GuideUtil;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.components.views.DislikeWindow;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.components.views.SeeNearbyView;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.resource.RecommendListManager;
import com.zaltaria.tourism.network.apis.user.AddToBlackManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.PublishHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YuetuFragment extends NavigationFragment {
    /**
     * Request code for the detail screen; onActivityResult refreshes the list only when that
     * screen returns result code 1.
     */
    private static final int DETAIL_REQUEST = 0;
    private SeeNearbyView listHeaderView;
    private SeeNearbyView floatHeaderView;
    private RefreshListView refreshListView;
    /**
     * Data index of the last tapped row, set in onItemClick as list position minus one.
     */
    private int currentPosition;
    /**
     * Rows handed to the adapter in viewDidLoad; cleared on a first-page response and appended to
     * on later pages.
     */
    private List<Map> dataSource = new ArrayList<>();
    /**
     * Whether the floating header sits in its slid-down position; showHeader and hideHeader check
     * it so each starts one animation per change.
     */
    private boolean isShow = false;
    /**
     * Mirrors the floating header's visibility as set by the scroll listener.
     */
    private boolean isVisible = false;
    private ProgressIndicator progressIndicator;
    /**
     * Compares each move's Y with the previous one: a finger moving down (Y 200 to 210) shows the
     * header, moving up hides it. Returning false leaves the touch to the list so it still
     * scrolls.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        private float startY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getY() > startY) {
                    showHeader();
                }
                if (event.getY() < startY) {
                    hideHeader();
                }
                startY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Resets the baseline on a new gesture so the first move is measured from where
                // the finger landed, not where the last gesture ended.
                startY = event.getY();
            }
            return false;
        }
    };

    /**
     * Both header copies use this listener, so tapping either opens the nearby-friends screen.
     */
    private SeeNearbyView.ActionListener actionListener = new SeeNearbyView.ActionListener() {
        @Override
        public void action() {
            push(new Intent(getActivity(), NearbyFriendActivity.class));
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the header row itself is in view, the floating copy is hidden and slid back.
            // Once the list scrolls past it, the copy appears.
            if (isFirstItemVisible()) {
                floatHeaderView.setVisibility(View.GONE);
                isVisible = false;
                hideHeader();
            } else {
                floatHeaderView.setVisibility(View.VISIBLE);
                isVisible = true;
            }
        }

        // True for a null or empty adapter, or when position 0 (the header row) is first and its
        // top edge is not above the list. Before any child views exist it also reports visible.
        private boolean isFirstItemVisible() {
            final Adapter adapter = refreshListView.getAdapter();
            if (null == adapter || adapter.isEmpty()) {
                return true;
            } else {
                if (refreshListView.getListView().getFirstVisiblePosition() == 0) {
                    final View firstVisibleChild = refreshListView.getListView().getChildCount() > 0 ? refreshListView.getListView()
                            .getChildAt(0) : null;
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() >= 0;
                    }
                    return true;
                }
            }
            return false;
        }
    };
    private BlurFragment.BlurFragmentListener blurFragmentListener = new BlurFragment.BlurFragmentListener() {
        @Override
        public void onPressCircle(BlurFragment fragment) {
            // These identifiers match the guide keys checked in onStart. The invite is sent only
            // for a logged-in user, and "discover" switches to tab index 2.
            if ("open_contact".equals(fragment.getIdentifier())) {
                LoginTable user = YuetuApplication.getInstance().user;
                if (user != null) {
                    WXShareHelper.getInstance(getActivity()).sendInviteMessage(0, user.getName(), user.getCid(), user.getProfile());
                }
            }

            if ("discover".equals(fragment.getIdentifier())) {
                ((MainActivity) getActivity()).tabBarFragment.setCurrentItem(2);
            }
        }

        @Override
        public void onPressButton(BlurFragment fragment) {
            // Chains into the discover guide after a guide's button is pressed, if that guide is
            // still due.
            if (GuideUtil.shouldGuide("discover")) {
               GuideUtil.guideDiscover(((MainActivity) getActivity()).tabBarFragment.getItem(2).getContent(), blurFragmentListener).show(getChildFragmentManager());
            }
        }
    };
    private RecommendListManager recommendListManager =
            new RecommendListManager(new ManagerCallResult() {
                @Override
                public void managerCallSuccess(VVBaseAPIManager manager) {
                    Object data = manager.getRespDto().get("Data");
                    // Page 1 is a refresh, so old rows are dropped before the new ones are added
                    // and the refresh indicator is closed; other pages only close the load-more
                    // indicator.
                    if (recommendListManager.getPage() == 1) {
                        dataSource.clear();
                        refreshListView.endRefresh();
                    } else {
                        refreshListView.endLoadMore();
                    }

                    int count = handlResponse(data);
                    // Load-more stays enabled while the last page returned any entries. For
                    // example, if page 3 comes back empty, paging stops.
                    refreshListView.setLoadMore(count != 0,
                            recommendListManager.getPage() != 1);
                    // The empty view shows only when no rows remain after this response.
                    refreshListView.showEmptyView(dataSource.size() == 0);
                    refreshListView.reload();
                }

                @Override
                public void managerCallFailure(VVBaseAPIManager manager) {
                    // On failure the existing rows are kept; only the matching indicator is
                    // closed.
                    if (recommendListManager.getPage() == 1) {
                        refreshListView.endRefresh();
                    } else {
                        refreshListView.endLoadMore();
                    }
                }

                // Appends only Map entries but returns the whole array's size, so non-Map entries
                // still count toward keeping load-more on. A response that is not an ArrayList
                // yields 0.
                private int handlResponse(Object response) {
                    if (response instanceof ArrayList) {
                        for (Object object : (ArrayList) response) {
                            if (object instanceof Map) {
                                dataSource.add((Map) object);
                            }
                        }
                        return ((ArrayList) response).size();
                    }
                    return 0;
                }
            });
    private RecommendsAdapter.RecommendAdapterListener recommendAdapterListener = new RecommendsAdapter.RecommendAdapterListener() {

        @Override
        public void onClickAvatar(String userID) {
            PersonMomentActivity2.push(((BaseActivity) (getActivity())), userID, null, null);
        }

        @Override
        public void onClickAddress(int position) {
            // This position indexes dataSource directly, with no header offset, unlike
            // onItemClick.
            Map map = dataSource.get(position);
            // Prefers "Address" and falls back to "DetailAddress" when it is empty.
            String address = ObjectEmptyUtil.isEmptyObject(map.get("Address")) ? (String) map.get("DetailAddress") : (String) map.get("Address");
            PoiDetailActivity.push(((BaseActivity) (getActivity())), address,
                    (String) map.get("Latitude"), (String) map.get("Longitude"));
        }

        @Override
        public void onDislike(View v, String id) {
            DislikeWindow dislikeWindow = new DislikeWindow(getActivity());
            dislikeWindow.setDislikeWidowListener(new DislikeWindow.DislikeWidowListener() {
                @Override
                public void onClick() {
                    // A new indicator is shown per request; both addToBlackManager callbacks
                    // dismiss it.
                    progressIndicator = new ProgressIndicator(getActivity());
                    progressIndicator.show();
                    // The request uses the logged-in user's cid and session, with the disliked
                    // item's id as target.
                    addToBlackManager.cid = YuetuApplication.getInstance().user.getCid();
                    addToBlackManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    addToBlackManager.targetId = id;
                    addToBlackManager.loadData();
                }
            }).show(v);
        }
    };
    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // Loads only with a logged-in user; otherwise the refresh is closed at once so the
            // indicator does not keep spinning.
            if (YuetuApplication.getInstance().user != null) {
                recommendListManager.type = "all";
                recommendListManager.cid = YuetuApplication.getInstance().user.getCid();
                recommendListManager.reloadData();
            } else {
                refreshListView.endRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            // The manager's page counter tells the success callback to append rather than replace.
            recommendListManager.loadNextPage();
        }

        @Override
        public void onItemClick(int position) {
            // Position 0 is the list header view
            if (position == 0) {
                return;
            }
            // Shifts list positions past the header row: tapping position 3 opens dataSource index
            // 2.
            currentPosition = position - 1;
            // The detail screen is opened only when the row's "Id" is a String.
            if (dataSource.get(position - 1).get("Id") instanceof String) {
                Intent intent = new Intent(getActivity(), RecommendDetailActivity.class);
                intent.putExtra("resource_id", (String) dataSource.get(position - 1).get("Id"));
                push(intent, DETAIL_REQUEST);
            }
        }
    };
    private AddToBlackManager addToBlackManager = new AddToBlackManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // Restarting the refresh reloads the list after a successful blacklist.
            refreshListView.startRefresh();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    @Override
    public String title() {
        return getString(R.string.app_name);
    }

    @Override
    public int contentView() {
        return R.layout.fragment_yuetu;
    }

    @Override
    public void viewDidLoad(View view) {
        // The list's header row is built in code, while the floating copy comes from the layout.
        listHeaderView = new SeeNearbyView(getActivity());
        floatHeaderView = (SeeNearbyView) view.findViewById(R.id.float_header);
        listHeaderView.setActionListener(actionListener);
        floatHeaderView.setActionListener(actionListener);
        RecommendsAdapter adapter = new RecommendsAdapter(getActivity(), dataSource, true);
        adapter.setAdapterListener(recommendAdapterListener);
        refreshListView = (RefreshListView) view.findViewById(R.id.lv_recommend_list);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.setOnTouchListener(onTouchListener);
        // Adding the header makes it list position 0, which is why row callbacks subtract one.
        refreshListView.addHeaderView(listHeaderView);
        refreshListView.setOnScrollListener(onScrollListener);
        refreshListView.setListAdapter(adapter);
        // Starts the first load as soon as the views are wired.
        render();
        addRightItems(new NavigationItem(getString(R.string.publish),
                new NavigationItem.NavigationAction() {
                    @Override
                    public void OnClickItem(NavigationItem item) {
                        // Stops here when shouldLogin reports true, before the publish screen is
                        // opened.
                        if (YuetuApplication.getInstance().shouldLogin(true, (MainActivity) getActivity())) {
                            return;
                        }
                        PublishHelper.openRecommendPublish(((MainActivity) getActivity()), TabbarFragment.SOURCE_SELECTOR_REQUEST);
                    }
                })
        );
        // Skips a second registration if the view is created again; onDestroyView unregisters.
        if (EventBus.getDefault().isRegistered(this)) return;
        EventBus.getDefault().register(this);
    }

    public void render() {
        refreshListView.startRefresh();
    }

    private void showHeader() {
        if (this.isShow) {
            return;
        }
        this.isShow = true;
        // Slides the floating header from its top to one dp short of its height, e.g. a 48dp
        // header ends 47dp down.
        ObjectAnimator secondHeaderAnimator = ObjectAnimator.ofFloat(floatHeaderView, "translationY", floatHeaderView.getTop(), floatHeaderView.getHeight() - MetricsUtil.dip(1));
        secondHeaderAnimator.setDuration(300);
        secondHeaderAnimator.start();
    }

    private void hideHeader() {
        if (!this.isShow) {
            return;
        }
        this.isShow = false;
        ObjectAnimator secondHeaderAnimator = ObjectAnimator.ofFloat(floatHeaderView, "translationY",
                floatHeaderView.getHeight(), 0);
        secondHeaderAnimator.setDuration(300);
        secondHeaderAnimator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guides appear only while tab 0 is current. If the open-contact guide is due, it is shown
        // alone, and discover waits until the next start.
        if (((MainActivity) (getActivity())).tabBarFragment.getCurrentIndex() != 0) {
            return;
        }
        if (GuideUtil.shouldGuide("open_contact")) {
            GuideUtil.guideOpenContact(listHeaderView.getActionView(), blurFragmentListener)
                    .show(getChildFragmentManager());
            return;
        }
        if (GuideUtil.shouldGuide("discover")) {
            GuideUtil.guideDiscover(
                    ((MainActivity) (getActivity())).tabBarFragment
                            .getItem(2).getContent(),
                            blurFragmentListener)
                    .show(getChildFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for the detail request when it returns result code 1.
        if (requestCode == DETAIL_REQUEST && resultCode == 1) {
            refreshListView.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view so a recreated view can register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onMessage(Object message) {
    }
}
