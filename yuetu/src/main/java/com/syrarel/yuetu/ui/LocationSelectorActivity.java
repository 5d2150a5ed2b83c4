/*
 * Lets the user choose a place from a paged list of nearby points of interest, or from a keyword
 * search around the same coordinates, and returns the choice to the caller. The starting
 * coordinates, the preselected POI id and whether a default-location row is shown all come from
 * Intent extras. The initial load, every keyword edit and every pull-up all go through
 * loadSinaNearPois. There, poiListPage and the request sequence decide whether a response replaces
 * the list, extends it or is dropped. Picking a row finishes with that POI in param_result, and
 * picking the default-location header finishes with null.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.SinaPoiListAdapter;
import com.syrarel.yuetu.requestdto.SinaNearPoiReqDto;
import com.syrarel.yuetu.requestdto.SinaPoiSearchReqDto;
import com.syrarel.yuetu.responsedto.SinaPoiRespDto;
import com.syrarel.yuetu.responsedto.SinaPoisRespDto;
import com.syrarel.yuetu.utils.StringUtils;

import org.apache.http.util.TextUtils;

/**
 * 更改地址界面
 */
public class LocationSelectorActivity extends BaseCanBackActivity implements AMapLocationListener {
    private PullToRefreshListView poiList;
    private SinaPoiListAdapter poiListAdapter = null;
    /**
     * 1-based page number, reset to 1 on each keyword edit and incremented on each pull-up.
     */
    private int poiListPage = 1;
    /**
     * Sequence of the latest POI request. Responses from older requests are ignored.
     */
    private int poiRequestSeq = 0;
    /**
     * Coordinates sent with every request. They start from the Intent extras (0 when absent) and
     * may be replaced by onLocationChanged.
     */
    private double lat = 0d;
    private double lng = 0d;
    private EditText etKeyword;
    /**
     * Passed to the adapter along with the POIs; when empty, the default-location row starts
     * checked.
     */
    private String selectedPoiId = "";
    private RelativeLayout ll_default_location;
    private ImageView iconTextView;
    //标记是否显示默认定位项
    private boolean isShowLocation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_selector;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        if (getIntent() != null) {
            lat = getIntent().getDoubleExtra("param_lat", 0d);
            lng = getIntent().getDoubleExtra("param_lng", 0d);
            selectedPoiId = getIntent().getStringExtra("param_selected_poiid");
            isShowLocation = getIntent().getBooleanExtra("param_key_isshow_location", false);
        }
        poiList = (PullToRefreshListView) findViewById(R.id.lv_pois);
        if(isShowLocation){
            //显示默认定位这项
            poiList.getRefreshableView().addHeaderView(View.inflate(getBaseContext(), R.layout.item_location_selector_header, null), null, false);
            ll_default_location = (RelativeLayout) findViewById(R.id.ll_default_location);
            ll_default_location.setOnClickListener(this);
            iconTextView = (ImageView) findViewById(R.id.itv_selected);
            // With no preselected POI id, the default-location icon starts checked; with an id, it
            // starts unchecked.
            if (!StringUtils.isNotEmpty(selectedPoiId)) {
                iconTextView.setImageResource(R.drawable.icons_check_checked);
            } else {
                iconTextView.setImageResource(R.drawable.icons_check_nromal);
            }
        }
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a new request. poiListPage is reset here, so the query starts
                // from the first page.
                poiListPage = 1;
                loadSinaNearPois();
            }
        });
        // Only pulling from the end triggers a refresh, so pull-up is the paging gesture and
        // onPullDownToRefresh stays empty.
        poiList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        poiList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                poiListPage++;
                loadSinaNearPois();
            }
        });
        findViewById(R.id.tv_go_back).setOnClickListener(this);

        //加载poi列表
        loadSinaNearPois();
    }

    private void loadSinaNearPois() {
        SinaNearPoiReqDto reqDto = new SinaNearPoiReqDto();
        // The host comes from the yuetu.poihost system property when it is set, otherwise from the
        // default given here.
        String url = System.getProperty("yuetu.poihost", "http://203.0.113.10") + "/place/nearby/pois.json";
        // A blank or whitespace-only keyword uses the nearby endpoint. Otherwise the search
        // endpoint is used, with a search request carrying the trimmed keyword. Both requests
        // share the lat, lng and page fields set below.
        if (!TextUtils.isBlank(etKeyword.getText())) {
            url = System.getProperty("yuetu.poihost", "http://203.0.113.10") + "/place/pois/search.json";
            reqDto = new SinaPoiSearchReqDto();
            ((SinaPoiSearchReqDto) reqDto).setKeyword(etKeyword.getText().toString().trim());
        }
        reqDto.setLat(lat);
        reqDto.setLng(lng);
        reqDto.setPage(poiListPage);
        // Each request takes a new sequence number that its callback checks, so when the user
        // types quickly only the last request's result reaches the list.
        final int requestSeq = ++poiRequestSeq;
        RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<SinaPoisRespDto>(this) {
            @Override
            protected void processSuccess(SinaPoisRespDto respDto) {
                if (requestSeq != poiRequestSeq) {
                    return;
                }
                // A next page is appended to the list. The first page replaces the adapter.
                if (poiListPage > 1 && poiListAdapter != null) {
                    poiListAdapter.addDataItem(respDto.getPois());
                    return;
                }
                poiListAdapter = new SinaPoiListAdapter(LocationSelectorActivity.this, respDto.getPois(), selectedPoiId);
                poiList.setAdapter(poiListAdapter);
                poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // getItemAtPosition goes through the ListView's wrapped adapter, so the
                        // position already counts header rows.
                        SinaPoiRespDto poiDto = (SinaPoiRespDto) adapterView.getItemAtPosition(i);
                        selectPoi(poiDto);
                    }
                });
            }

            @Override
            public void onAfterResponse() {
                // This runs outside the sequence check, so the pull-up spinner stops even for a
                // dropped response.
                poiList.onRefreshComplete();
            }
        });
    }

    /**
     * A null poiDto finishes with a null POI in the result, which is how the default-location row
     * reports its choice.
     */
    private void selectPoi(SinaPoiRespDto poiDto) {
        Intent retIntent = new Intent();
        retIntent.putExtra("param_result", poiDto);
        setResult(RLT_CODE_NORMAL, retIntent);
        finish();
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.tv_go_back:
                defaultBackHandle();
                break;
            case R.id.ll_default_location:
                // The icon is checked as feedback just before the activity finishes with a null
                // POI.
                iconTextView.setImageResource(R.drawable.icons_check_checked);
                selectPoi(null);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only stores the new coordinates. The list is not reloaded, so they take effect on the
        // next load from a keyword edit or a pull-up.
        if (aMapLocation != null) {
            Log.d("yuetu.app","Location change="+aMapLocation.getLatitude()+", "+aMapLocation.getLongitude());
            this.lat = aMapLocation.getLatitude();
            this.lng = aMapLocation.getLongitude();
        }
    }
}
