/*
 * Shows the travel schedules of one tour travel item in a ListView. onCreateDone first takes the
 * item out of the parameter DTO under the key tour_travel_detail_dto, then doSearch builds a
 * TravelListAdapter from its schedule list. No network request is made here.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TravelListAdapter;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;

import java.util.List;

public class TravelDetailActivity extends BaseCanBackActivity {
	protected final String TAG = getClass().getSimpleName();

    private ListView mLvTravel;
    private TravelListAdapter mAdapter;
    private GetTourTravelRespDto.GetTourTravelData mTourTravel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        mLvTravel = (ListView) findViewById(R.id.lv_travel);

        // 接前一画面传过来的参数
        try {
            ParameterDto parameterDto = (ParameterDto) getParameterDto();
            // The flag comes from the acommon module's BuildConfig, and the whole DTO is
            // serialized to JSON only when it is set.
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }
            mTourTravel = (GetTourTravelRespDto.GetTourTravelData) parameterDto.getExtra("tour_travel_detail_dto");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 查询数据表示
        doSearch();

        setBackButton(findViewById(R.id.btn_close));
    }

    /**
     * Requires mTourTravel to be non-null, since its schedules are read directly.
     */
    private void doSearch() {
        List<GetTourTravelRespDto.TravelSchedulesData> travelSchedules = mTourTravel.getTravelSchedules();

        mAdapter = new TravelListAdapter(TravelDetailActivity.this, travelSchedules);
        mLvTravel.setAdapter(mAdapter);
    }

}
