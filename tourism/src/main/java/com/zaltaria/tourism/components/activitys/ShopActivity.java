/*
 * Shows a two-column staggered grid of items fetched page by page through ShopManager. It can add
 * an image banner as a header, and unless type is "2" it uses a tappable title that opens a topic
 * picker. onCreate reads type, topicId and topTitle from the intent and builds the title bar, then
 * initView starts the first refresh and loads the topic list in parallel. Each refresh copies type
 * and topicId into the manager and reloads page 1, and picking a topic stores its id and restarts
 * the refresh. Taps on the banner or a grid cell open a browser or a detail screen, chosen by
 * fields of the tapped map.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.ShopAdapter;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.views.ImageBanner;
import com.zaltaria.tourism.components.views.PopupTopic;
import com.zaltaria.tourism.components.views.TopicTitleView;
import com.zaltaria.tourism.network.apis.selalltop.RecommendTopicManager;
import com.zaltaria.tourism.network.apis.selalltop.ShopManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.RefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    public TitleBar mTitleBar;

    private RecyclerView recyclerView;

    private ShopAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;

    /**
     * Backing list shared with ShopAdapter by reference; the ShopManager callback clears it on
     * page 1 and appends to it on later pages, and onItemClick reads it by adapter position.
     */
    private List<Map> dataSource = new ArrayList<>();

    private ImageBanner imageBanner;

    /**
     * Replaced by the "banner" list of each page-1 response; the banner click handler indexes it
     * by the clicked URL's position, so it must stay parallel to the banner's URL list.
     */
    private ArrayList<Map> bannerSource = new ArrayList<>();

    /**
     * Sent as actid on every refresh; stays null when the intent has no topicId and is overwritten
     * when a topic is picked in the popup.
     */
    private String topicId;//话题id

    // type为"2"时显示普通标题，否则显示可选话题的标题
    private String type = "";

    Map<String, Object> map;

    Map<String, Object> data;

    private TopicTitleView titleView;

    /**
     * Null until RecommendTopicManager succeeds, so title taps before that (or after a failed
     * load) do nothing.
     */
    private PopupTopic popupTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // May be null when the extra is missing; TextUtils.equals treats null as unequal to "2",
        // so such screens get the topic title.
        type = getIntent().getStringExtra("type");
        if (getIntent().getStringExtra("topicId") != null) {
            topicId = getIntent().getStringExtra("topicId");// 这里才初始化this.topicId
        }
        String topTitle = getIntent().getStringExtra("topTitle");
        mTitleBar = (TitleBar) findViewById(R.id.navation_title_bar);
        mTitleBar.setImmersive(true);
        setTintColor(R.color.black);//修改文字颜色
        if (TextUtils.equals(type, "2")) {
            mTitleBar.setTitle(topTitle);
        } else {
            titleView = new TopicTitleView(this);
            titleView.setTitle(topTitle);
            titleView.setOnTitleClickListener(new TopicTitleView.OnTitleClickListener() {
                @Override
                public void onTitleClick() {
                    if (popupTopic != null) {
                        popupTopic.showPop(mTitleBar);
                    }
                }
            });
            // 将自定义好的titleView显示在navigation bar里
            mTitleBar.setCustomTitle(titleView);
        }
        mTitleBar.setLeftImageResource(R.drawable.bbi_arrow_back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        imageBanner = new ImageBanner(this);
        // Fixed 125 dp banner height converted to pixels; the banner is built here but only
        // attached as a header when a page-1 response carries banners.
        imageBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricsUtil.dip(125)));
        imageBanner.setType(0);
        imageBanner.setOnItemClickListener(imageBannerClickListener);

        adapter = new ShopAdapter(dataSource, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // 下拉刷新
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.discover_customer_refresh);
        RefreshUtil.config(this, refreshLayout, refreshListenerAdapter);
        // startRefresh fires the listener's onRefresh, which sends the page-1 request, so config
        // must run first to install that listener.
        refreshLayout.startRefresh();
        recommendTopicManager.loadData();
    }

    public void setTintColor(int resid) {
        int color = this.getResources().getColor(resid);
        mTitleBar.setTitleColor(color);
        mTitleBar.setLeftTextColor(color);
        mTitleBar.setActionTextColor(color);
    }


    /**
     * Maps the clicked URL back to its bannerSource entry through its index in urlList; with
     * duplicate URLs indexOf picks the first, so the first matching entry's data is used. Entries
     * with type "11" open Otherurl through ACTION_VIEW; otherwise a String TourTravelID opens the
     * web detail for SourceType "1" and the native detail for any other value.
     */
    private ImageBanner.OnItemClickListener imageBannerClickListener = new ImageBanner.OnItemClickListener() {
        @Override
        public void onItemClick(String url, ArrayList<String> urlList) {
            int index = urlList.indexOf(url);
            Map map = bannerSource.get(index);
            String sourceType = (String) map.get("SourceType");
            if (map.get("type").equals("11")) {
                String htmlUrl = (String) map.get("Otherurl");
                Uri uri = Uri.parse(htmlUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (map.get("TourTravelID") instanceof String) {
                if (TextUtils.equals(sourceType, "1")) {
                    RecommendDetailWebActivity.push(ShopActivity.this, (String) map.get("TourTravelID"), null);
                } else {
                    RecommendDetailActivity.push(ShopActivity.this, (String) map.get("TourTravelID"), null);
                }
            }
        }
    };

    /**
     * Only a String Id opens anything: SourceType "0" goes to the native detail, "1" to the web
     * detail, and any other value does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        Map map = dataSource.get(position);
        Object id = map.get("Id");
        String thumbImage = (String) map.get("Pictures");
        String sourceType = (String) map.get("SourceType");
        if (id instanceof String) {
            Intent intent = new Intent(this, RecommendDetailActivity.class);
            intent.putExtra("resource_id", (String) id);
            intent.putExtra("param_to_bottom", false);
            intent.putExtra(Constants.getSingleton().TransitionPicture, thumbImage);
            if (TextUtils.equals(sourceType, "0")) {
                RecommendDetailActivity.push(ShopActivity.this, (String) id, null);
            } else if (TextUtils.equals(sourceType, "1")) {
                RecommendDetailWebActivity.push(ShopActivity.this, (String) id, null);
            }
        }
    }

    /**
     * onRefresh copies the current type and topicId right before reloading, so a topic chosen in
     * the popup takes effect on the next request; onLoadMore reuses whatever parameters the
     * manager already holds.
     */
    private RefreshListenerAdapter refreshListenerAdapter = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            requestManager.type = type;
            requestManager.actid = topicId;
            requestManager.reloadData();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            requestManager.loadNextPage();
        }
    };

    /**
     * The manager's page number tells whether this answers a refresh (page 1) or a load-more; both
     * cases end their spinner, and page 1 also resets the list and the banner before the items are
     * appended.
     */
    private ShopManager requestManager = new ShopManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager api) {
            Object o = requestManager.getRespDto().get("Data");
            if (requestManager.getPage() == 1) {
                dataSource.clear();
                // Re-enabled on each refresh because an earlier empty page may have turned
                // load-more off.
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishRefreshing();
                if (o instanceof Map) {
                    Map map = (Map) o;
                    Object bannerArray = map.get("banner");
                    // When "banner" is missing or not an ArrayList, both the header and
                    // bannerSource are left as they were.
                    if (bannerArray instanceof ArrayList) {
                        bannerSource = (ArrayList<Map>) map.get("banner");
                        if (bannerSource != null && bannerSource.size() > 0) {
                            if (imageBanner.getParent() == null) {// 防止已经addHeaderView了，再add一次
                                adapter.addHeaderView(imageBanner);
                            }
                            imageBanner.setDataSource(bannerSource, "ImgUrl");
                        } else {
                            // An empty banner list removes the header, so a topic without banners
                            // shows no stale images.
                            adapter.removeHeaderView(imageBanner);
                        }
                    }
                }
            } else {
                refreshLayout.finishLoadmore();
            }
            if (o instanceof Map) {
                Map shopMap = (Map) o;
                Object array = shopMap.get("list");
                // Passes only a non-null, non-empty List; anything else counts as "no more data".
                if (validResp(array)) {
                    dataSource.addAll((List<Map>) array);
                    adapter.notifyDataSetChanged();
                    // Only a fresh first page jumps to the top; appended pages keep the user's
                    // scroll position.
                    if (requestManager.getPage() == 1)
                        recyclerView.scrollToPosition(0);
                    return;
                }
            }
            // Still notifies so a cleared page 1 redraws empty, then stops further load-more; the
            // toast appears only past page 1, so an empty first page shows no message.
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadmore(false);
            if (requestManager.getPage() != 1)
                MessageUtil.showToast(getString(R.string.no_more_data));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager api) {
            // Failure only stops the active spinner; the list and banner keep their previous
            // content.
            if (requestManager.getPage() == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }

        private boolean validResp(Object array) {
            return !(array == null || !(array instanceof List) || ((List) array).isEmpty());
        }
    });

    private RecommendTopicManager recommendTopicManager = new RecommendTopicManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object obj = recommendTopicManager.getRespDto().get("Data");
            // Data is cast to ArrayList<Map> without a check, and the popup is anchored to
            // mTitleBar.
            popupTopic = new PopupTopic(ShopActivity.this, (ArrayList<Map>) obj, mTitleBar);
            // 点击topic后的逻辑：重新刷cell数据
            popupTopic.setOnTopicClickListener(new PopupTopic.OnTopicClickListener() {
                @Override
                public void onTopicClick(String topic_id, String topic_value) {
                    popupTopic.dismiss();
                    // This popup is only opened from titleView's click handler, so titleView
                    // exists whenever a topic is picked.
                    titleView.setTitle(topic_value);
                    topicId = topic_id;
                    refreshLayout.startRefresh(); // 这会触发manager.actid = topicId;
                }
            });
            // 弹窗关闭后恢复titleView的箭头状态
            popupTopic.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The title's arrow state follows the popup's visibility, whether it closes by
                    // a topic pick or another dismiss.
                    titleView.setArrowBack();
                }
            });
        }

        // On failure popupTopic stays null, leaving the title click inert.
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

}
