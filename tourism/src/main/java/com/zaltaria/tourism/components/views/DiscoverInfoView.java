/*
 * Builds a discover screen from one response map: an auto-turning image banner, three horizontal
 * recommendation rows (food, hotel, travel) and a raider block with a header image, a title and a
 * horizontal list. setDataSource reads each section's list and count from the map and refills the
 * matching field lists in place. It also decides, per section, whether the section is shown and
 * whether a load-more cell is offered. Taps on banner pages, row items, row titles, load-more
 * cells and the two raider header areas all become one of two DiscoverInfoListener callbacks, each
 * carrying an id or section code plus a viewType. The host is expected to forward its own pause
 * and resume to onPause and onResume so the banner stops and restarts turning.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.DiscoverRaiderAdapter;
import com.zaltaria.tourism.adapters.DiscoverRecommendAdapter;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverInfoView extends LinearLayout implements HorizontalListLayout.HorizontalListLayoutListener, View.OnClickListener {

    /**
     * Values passed as viewType to DiscoverInfoListener; the three recommendation rows report item
     * taps as TYPE_RECOMMEND, and the banner maps its own type strings onto several of these.
     */
    public static final int TYPE_COMMDITY = 1;
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_RAIDER_LIST = 2;
    public static final int TYPE_RAIDER_DETAIL = 3;
    public static final int TYPE_COMMISSION_LIST = 4;
    public static final int TYPE_COMMISSION_DETAIL = 5;
    public static final int TYPE_ACTION = 6;

    /**
     * Auto-turn interval handed to ConvenientBanner.startTurning in onResume.
     */
    private static final int BANNER_RUN_TIME = 3000;

    private ConvenientBanner convenientBanner;
    /**
     * Pages shown by the banner; handleBanner replaces this reference with the incoming list, and
     * bannerItemClickListener indexes into it by page position.
     */
    private List<Map<String, Object>> bannerSource = new ArrayList<>();

    private HorizontalListLayout foodListLayout;
    private DiscoverRecommendAdapter foodAdapter;
    /**
     * The three row lists are created once and handed to their adapters in init; afterwards they
     * are only cleared and refilled, never reassigned.
     */
    private List<Map<String, Object>> foodSource = new ArrayList<>();

    private HorizontalListLayout hotelListLayout;
    private DiscoverRecommendAdapter hotelAdapter;
    private List<Map<String, Object>> hotelSource = new ArrayList<>();

    private HorizontalListLayout travelListLayout;
    private DiscoverRecommendAdapter travelAdapter;
    private List<Map<String, Object>> travelSource = new ArrayList<>();

    private ImageView raiderImageView;
    private TextView raiderTitleView;
    private HorizontalListView raiderListView;
    private DiscoverRaiderAdapter raiderAdapter;
    /**
     * Items of the raider list; handleRaider clears and refills it, and raiderOnItemClick reads it
     * by position.
     */
    private List<Map<String, Object>> raiderSource = new ArrayList<>();

    /**
     * Stays null until setDiscoverInfoListener is called; every click path checks it and does
     * nothing while it is unset.
     */
    private DiscoverInfoListener discoverInfoListener;

    public DiscoverInfoView(Context context) {
        this(context, null);
    }

    public DiscoverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires each section. The banner gets its two indicator
     * drawables and its click listener. Each recommendation row gets an adapter over its field
     * list and uses this view as its title listener. The two raider header areas share onClick,
     * which tells them apart by view id.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_discover_info, this);

        convenientBanner = (ConvenientBanner) findViewById(R.id.cb_discover_info);
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_banner_normal, R.drawable.page_banner_focuesd});
        convenientBanner.setOnItemClickListener(bannerItemClickListener);

        foodAdapter = new DiscoverRecommendAdapter(context, foodSource);
        foodListLayout = (HorizontalListLayout) findViewById(R.id.hll_discover_info_food);
        foodListLayout.setListAdapter(foodAdapter);
        foodListLayout.setHorizontalListLayoutListener(this);
        foodListLayout.setOnItemClickListener(foodOnItemClick);

        hotelAdapter = new DiscoverRecommendAdapter(context, hotelSource);
        hotelListLayout = (HorizontalListLayout) findViewById(R.id.hll_discover_info_hotel);
        hotelListLayout.setListAdapter(hotelAdapter);
        hotelListLayout.setHorizontalListLayoutListener(this);
        hotelListLayout.setOnItemClickListener(hotelOnItemClick);

        travelAdapter = new DiscoverRecommendAdapter(context, travelSource);
        travelListLayout = (HorizontalListLayout) findViewById(R.id.hll_discover_info_travel);
        travelListLayout.setListAdapter(travelAdapter);
        travelListLayout.setHorizontalListLayoutListener(this);
        travelListLayout.setOnItemClickListener(travelOnItemClick);

        raiderImageView = (ImageView) findViewById(R.id.iv_discover_travel_image);
        raiderTitleView = (TextView) findViewById(R.id.tv_discover_travel_title);

        raiderAdapter = new DiscoverRaiderAdapter(context, this.raiderSource);
        raiderListView = (HorizontalListView) findViewById(R.id.lv_discover_raider);
        raiderListView.setAdapter(raiderAdapter);
        raiderListView.setOnItemClickListener(raiderOnItemClick);

        this.findViewById(R.id.rl_raider_title).setOnClickListener(this);
        this.findViewById(R.id.rl_raider_pro).setOnClickListener(this);
    }

    public void setDiscoverInfoListener(DiscoverInfoListener discoverInfoListener) {
        this.discoverInfoListener = discoverInfoListener;
    }

    /**
     * Each section is updated only when its key holds an ArrayList; a missing key or another type
     * leaves that section as it was, so a partial map refreshes only part of the screen. The
     * raider block needs both placepro and place to be lists. The count keys only decide whether
     * load-more is offered, not how many items are shown.
     */
    public void setDataSource(Map map, String type) {
        if (map == null) {
            return;
        }

        if (map.get("banner") instanceof ArrayList) {
            handleBanner((List<Map<String, Object>>) map.get("banner"));
        }

        if (map.get("resourceFood") instanceof ArrayList) {
            handleFood((List<Map<String, Object>>) map.get("resourceFood"), getCount(map.get("resourcenumFood")));
        }

        if (map.get("resourceRoom") instanceof ArrayList) {
            handleHotel((List<Map<String, Object>>) map.get("resourceRoom"), getCount(map.get("resourcenumRoom")));
        }

        if (map.get("allocation") instanceof ArrayList) {
            handleTravel((List<Map<String, Object>>) map.get("allocation"), getCount(map.get("allocationnum")));
        }

        if (map.get("placepro") instanceof ArrayList && map.get("place") instanceof ArrayList) {
            handleRaider((List<Map<String, Object>>) map.get("placepro"), (List<Map<String, Object>>) map.get("place"), getCount(map.get("placepronum")));
        }

        // When type equals "103", the travel row is titled with the raider string and the raider
        // block with reference_message. Any other value, including null, gives the travel and
        // raider titles. This runs even when the map held no section lists.
        if ("103".equals(type)) {
            travelListLayout.setTitleText(YuetuApplication.getInstance().getString(R.string.raider));
            TextView tv_raider_title = (TextView) this.findViewById(R.id.tv_raider_title);
            tv_raider_title.setText(YuetuApplication.getInstance().getString(R.string.reference_message));
        } else {
            travelListLayout.setTitleText(YuetuApplication.getInstance().getString(R.string.travel));
            TextView tv_raider_title = (TextView) this.findViewById(R.id.tv_raider_title);
            tv_raider_title.setText(YuetuApplication.getInstance().getString(R.string.raider));
        }
    }

    /**
     * Parses through Double so both integer and decimal text are accepted: "7" and 7.0 give 7, and
     * "6.9" truncates to 6. A null argument throws inside toString and, like unparsable text,
     * falls back to 0, which turns load-more off for that section.
     */
    private int getCount(Object object) {
        int count = 0;
        try {
            count = Double.valueOf(object.toString()).intValue();
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Stops banner auto-turning if it is running; handleBanner also calls this when there is at
     * most one page.
     */
    public void onPause() {
        if (convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Calls startTurning only when the banner is not already turning, so repeated calls do not
     * start it again.
     */
    public void onResume() {
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(BANNER_RUN_TIME);
        }
    }

    /**
     * The pages are set before looping is decided. With two or more pages the banner loops and
     * turns; with zero or one page it stops and looping is off, since a single page has nothing to
     * turn to.
     */
    private void handleBanner(List<Map<String, Object>> bannerSource) {
        this.bannerSource = bannerSource;

        convenientBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, this.bannerSource);

        if (this.bannerSource.size() > 1) {
            onResume();
            convenientBanner.setCanLoop(true);
        } else {
            onPause();
            convenientBanner.setCanLoop(false);
        }
    }

    private void handleFood(List<Map<String, Object>> source, int count) {
        // An empty list hides the whole row, but the list is still cleared and refilled so that no
        // stale items remain; the hotel and travel handlers follow the same steps.
        if (source.size() == 0) {
            foodListLayout.setVisibility(View.GONE);
        } else {
            foodListLayout.setVisibility(View.VISIBLE);
        }
        foodSource.clear();
        foodSource.addAll(source);
        // Load-more is offered only when the reported total is at least 6: a count of 5 gives
        // false, while 6 or 12 gives true. The hotel and travel rows use the same threshold.
        foodAdapter.setLoadMore(count < 6 ? false : true);
    }

    private void handleHotel(List<Map<String, Object>> source, int count) {
        if (source.size() == 0) {
            hotelListLayout.setVisibility(View.GONE);
        } else {
            hotelListLayout.setVisibility(View.VISIBLE);
        }
        hotelSource.clear();
        hotelSource.addAll(source);
        hotelAdapter.setLoadMore(count < 6 ? false : true);
    }

    private void handleTravel(List<Map<String, Object>> source, int count) {
        if (source.size() == 0) {
            travelListLayout.setVisibility(View.GONE);
        } else {
            travelListLayout.setVisibility(View.VISIBLE);
        }
        travelSource.clear();
        travelSource.addAll(source);
        travelAdapter.setLoadMore(count < 6 ? false : true);
    }

    /**
     * Visibility depends only on the place list. The first placepro entry supplies the header
     * image, the title and the Id stored as the tag of rl_raider_pro, which onClick later reads.
     * An Id that is not a String leaves any earlier tag in place.
     */
    private void handleRaider(List<Map<String, Object>> pro, List<Map<String, Object>> raider, int count) {
        if (raider.size() == 0) {
            findViewById(R.id.ll_raider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_raider).setVisibility(View.VISIBLE);
            if (pro.size() > 0 && pro.get(0) instanceof Map && ((Map) pro.get(0)).get("Id") instanceof String) {
                findViewById(R.id.rl_raider_pro).setTag(((Map) pro.get(0)).get("Id"));
            }
        }
        raiderSource.clear();
        if (pro.size() > 0 && pro.get(0) instanceof Map) {
            Map map = (Map) pro.get(0);
            if (map.get("Img") instanceof String) {
                ImageLoaderManger.getInstance().loadImage((String) map.get("Img"), raiderImageView);
            }
            if (map.get("Title") instanceof String) {
                raiderTitleView.setText((String) map.get("Title"));
            }
        }
        raiderSource.addAll(raider);
        // The raider list uses a threshold of 8: a placepronum of 7 hides the load-more cell, and
        // 8 shows it.
        raiderAdapter.setShowLoadMore(count < 8 ? false : true);
    }

    /**
     * Banner page holder: createView makes one center-cropped ImageView, and UpdateUI loads the
     * page's ImgUrl into it. The view is left unchanged when ImgUrl is missing or not a String.
     */
    private class BannerHolder implements Holder<Map<String, Object>> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Map<String, Object> object) {
            if (object.get("ImgUrl") instanceof String) {
                ImageLoaderManger.getInstance().loadImageOriginal((String) object.get("ImgUrl"), imageView);
            }
        }
    }

    /**
     * Maps the page's type string to a viewType. "1" gives TYPE_RECOMMEND, "2" TYPE_COMMDITY, "3"
     * TYPE_RAIDER_DETAIL and "4" TYPE_COMMISSION_DETAIL, each needing a String TourTravelID. "5"
     * reports TYPE_COMMISSION_LIST even with a null id, and "8" reports ImgName as the id with
     * TYPE_ACTION. The type must be a String equal to one of these; any other value does nothing.
     */
    private OnItemClickListener bannerItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (discoverInfoListener == null) {
                return;
            }

            String id = null;
            Map bannerMap = bannerSource.get(position);
            if (bannerMap.get("TourTravelID") instanceof String) {
                id = (String) bannerMap.get("TourTravelID");
            }

            if ("1".equals(bannerMap.get("type"))) {
                if (id == null) {
                    return;
                }
                discoverInfoListener.onItemClick(id, TYPE_RECOMMEND);
            } else if ("2".equals(bannerMap.get("type"))) {
                if (id == null) {
                    return;
                }
                discoverInfoListener.onItemClick(id, TYPE_COMMDITY);
            } else if ("3".equals(bannerMap.get("type"))) {
                if (id == null) {
                    return;
                }
                discoverInfoListener.onItemClick(id, TYPE_RAIDER_DETAIL);
            } else if ("4".equals(bannerMap.get("type"))) {
                if (id == null) {
                    return;
                }
                discoverInfoListener.onItemClick(id, TYPE_COMMISSION_DETAIL);
            } else if ("5".equals(bannerMap.get("type"))) {
                discoverInfoListener.onItemClick(id, TYPE_COMMISSION_LIST);
            } else if ("8".equals(bannerMap.get("type"))) {
                discoverInfoListener.onItemClick((String) bannerMap.get("ImgName"), TYPE_ACTION);
            }
        }
    };

    /**
     * When load-more is on, the adapter's last cell counts as the load-more cell and reports
     * section code "1" with viewType 0. Other cells report their String Id as TYPE_RECOMMEND. The
     * hotel and travel rows do the same with codes "2" and "3".
     */
    private AdapterView.OnItemClickListener foodOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> map = foodSource.get(position);
            if (foodAdapter.isLoadMore() && foodAdapter.getCount() - 1 == position) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onLoadMoreClick("1", 0);
                }
            } else if (map.get("Id") instanceof String) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onItemClick((String) map.get("Id"), TYPE_RECOMMEND);
                }
            }

        }
    };

    private AdapterView.OnItemClickListener hotelOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> map = hotelSource.get(position);
            if (hotelAdapter.isLoadMore() && hotelAdapter.getCount() - 1 == position) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onLoadMoreClick("2", 0);
                }
            } else if (map.get("Id") instanceof String) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onItemClick((String) map.get("Id"), TYPE_RECOMMEND);
                }
            }

        }
    };

    private AdapterView.OnItemClickListener travelOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> map = travelSource.get(position);
            if (travelAdapter.isLoadMore() && travelAdapter.getCount() - 1 == position) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onLoadMoreClick("3", 0);
                }
            } else if (map.get("Id") instanceof String) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onItemClick((String) map.get("Id"), TYPE_RECOMMEND);
                }
            }

        }
    };

    /**
     * When load-more is shown, the last cell opens the raider list with a null code; any other
     * cell opens a raider detail by its String Id.
     */
    private AdapterView.OnItemClickListener raiderOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (raiderAdapter.isShowLoadMore() && raiderAdapter.getCount() - 1 == position) {
                if (discoverInfoListener != null) {
                    discoverInfoListener.onLoadMoreClick(null, TYPE_RAIDER_LIST);
                }
            } else {
                Map<String, Object> mapData = raiderSource.get(position);
                if (discoverInfoListener != null && mapData.get("Id") instanceof String) {
                    discoverInfoListener.onItemClick((String) mapData.get("Id"), TYPE_RAIDER_DETAIL);
                }
            }
        }
    };

    /**
     * A title tap on one of the three rows sends the same section code as that row's load-more
     * cell ("1", "2" or "3"); the row is found by comparing the view reference.
     */
    @Override
    public void onTitleClick(View view) {
        if (discoverInfoListener == null) {
            return;
        }
        if (view == foodListLayout) {
            discoverInfoListener.onLoadMoreClick("1", 0);
        } else if (view == hotelListLayout) {
            discoverInfoListener.onLoadMoreClick("2", 0);
        } else if (view == travelListLayout) {
            discoverInfoListener.onLoadMoreClick("3", 0);
        }
    }

    /**
     * rl_raider_title opens the raider list with a null code. rl_raider_pro passes the Id tagged
     * in handleRaider and does nothing until a String tag has been set.
     */
    @Override
    public void onClick(View view) {
        if (discoverInfoListener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_raider_title:
                discoverInfoListener.onLoadMoreClick(null, TYPE_RAIDER_LIST);
                break;
            case R.id.rl_raider_pro:
                if (view.getTag() instanceof String) {
                    discoverInfoListener.onLoadMoreClick((String) view.getTag(), TYPE_RAIDER_LIST);
                }
                break;
        }
    }

    /**
     * onLoadMoreClick receives a section code or raider Id, with viewType 0 or TYPE_RAIDER_LIST;
     * onItemClick receives an item id with one of the TYPE_ constants.
     */
    public interface DiscoverInfoListener {
        void onLoadMoreClick(String type, int viewType);

        void onItemClick(String id, int viewType);
    }
}
