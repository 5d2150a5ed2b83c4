/*
 * Shows one point of interest, first from a local cache and then from a remote place service. The
 * title, POI id and an optional "lat,lng" string come from the launching intent. A cached record
 * is shown at once, and a valid server reply is saved to the cache and shown in its place. The
 * coordinates end with whichever source wrote last, and tapping the icon opens MapActivity with
 * them.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.PoiInfoDao;
import com.syrarel.yuetu.model.PoiInfoModel;
import com.syrarel.yuetu.requestdto.SinaPoiShowReqDto;
import com.syrarel.yuetu.responsedto.SinaPoiRespDto;
import com.syrarel.yuetu.utils.StringUtils;

public class AddressPoiActivity extends BaseCanBackActivity {
    private ImageView ivMapIcon;

    private TextView tvTitle;

    private TextView tvDetail;

    /**
     * 纬度。
     */
    private double lat;

    /**
     * 经度。
     */
    private double lng;

    public AddressPoiActivity() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_poi;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        this.tvTitle = (TextView) findViewById(R.id.tv_poi_title);
        this.tvDetail = (TextView) findViewById(R.id.tv_poi_detail);
        this.ivMapIcon = (ImageView) findViewById(R.id.iv_poi_icon);

        // The activity itself listens for clicks, and the icon's click is matched by id in
        // doClickEvent.
        this.ivMapIcon.setOnClickListener(this);

        if (getIntent() != null) {
            String poiid = getIntent().getStringExtra("param_poiid");
            this.tvTitle.setText(getIntent().getStringExtra("param_addr_title"));
            // The POI id is stored as the title's tag so openMap can read it back later.
            this.tvTitle.setTag(poiid);
            String gps = getIntent().getStringExtra("param_lat_lng");
            tryParseGps(gps);
            loadPoiInfo(poiid);
        }
    }

    /**
     * Fills lat and lng from a "lat,lng" string, for example " 39.9 , 116.4 " gives lat 39.9 and
     * lng 116.4 after trimming.
     */
    private void tryParseGps(String gps) {
        // The comma must be present and not first, and a string such as "1,2,3" is rejected by the
        // length check below.
        if (StringUtils.isNotBlank(gps) && gps.indexOf(",") > 0) {
            String[] data = gps.split(",");
            if (data.length == 2
                    && StringUtils.isNotBlank(data[0])
                    && StringUtils.isNotBlank(data[1])) {
                try {
                    this.lat = Double.parseDouble(data[0].trim());
                    // If lat parses but lng throws, lat keeps its new value and lng keeps its old
                    // one.
                    this.lng = Double.parseDouble(data[1].trim());
                } catch (Exception ex) {
                    Log.e("yuetu.app", "经纬度字符串解析异常", ex);
                }
            }
        }
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            case R.id.iv_poi_icon:
                openMap();
                break;
        }
    }

    private void loadPoiInfo(String poiid) {
        final PoiInfoDao dao = PoiInfoDao.getInstance();

        // Can be null when nothing is cached, and updateUI then leaves the intent values in place.
        final PoiInfoModel poiData = dao.getPoiInfo(poiid);
        updateUI(poiData);

        SinaPoiShowReqDto reqDto = new SinaPoiShowReqDto();
        // The host can be overridden by a system property.
        String url = System.getProperty("yuetu.poishowhost", "http://111.13.87.244") + "/place/pois/show.json";
        reqDto.setPoiid(poiid);
        RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<SinaPoiRespDto>(this) {
            @Override
            protected void processSuccess(SinaPoiRespDto responseDto) {
                // A reply with a blank poiid changes nothing, so the cached view stays.
                if (StringUtils.isNotBlank(responseDto.getPoiid())) {
                    PoiInfoModel poi = new PoiInfoModel();
                    poi.setPoiid(responseDto.getPoiid());
                    poi.setTitle(responseDto.getTitle());
                    poi.setDetail(responseDto.getAddress());
                    // If the coordinates fail to parse, the POI is still saved and shown, but it
                    // keeps the coordinates this screen already holds.
                    try {
                        poi.setLat(Double.parseDouble(responseDto.getLat()));
                        poi.setLng(Double.parseDouble(responseDto.getLon()));
                    } catch(Exception ex) {
                        Log.e("yuetu.app", "经纬度发生异常。", ex);
                        poi.setLat(AddressPoiActivity.this.lat);
                        poi.setLng(AddressPoiActivity.this.lng);
                    }

                    dao.addNewPoiInfo(poi);

                    updateUI(poi);
                }
            }
        });
    }

    private void updateUI(PoiInfoModel poiData) {
        if (poiData != null) {
            this.tvTitle.setText(poiData.getTitle());
            this.tvDetail.setText(poiData.getDetail());

            // Cached or server coordinates replace the ones parsed from the intent.
            this.lat = poiData.getLat();
            this.lng = poiData.getLng();
        }
    }

    private void openMap() {
        Intent mapIntent = new Intent(this, MapActivity.class);
        mapIntent.putExtra("param_lat", this.lat);
        mapIntent.putExtra("param_lng", this.lng);
        mapIntent.putExtra("param_marker_name", this.tvTitle.getText());
        mapIntent.putExtra("param_poiid", this.tvTitle.getTag().toString());

        startActivity(mapIntent);
    }
}
