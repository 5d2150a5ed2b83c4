/*
 * Specialises the shared search screen for destinations: hot tags are shown, history is kept under
 * key 1, the box gets a destination hint, and each query either opens the travel list or is
 * returned to the caller.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

public class SearchDestinationActivity extends SearchBaseActivity implements AppConst {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_destination;
    }

    @Override
    protected boolean isHasHot() {
        return true;
    }

    @Override
    protected int getSearchModel() {
        return 1;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Runs after super.doCreateEvent, because that call is what assigns the search box.
        getmSearchET().setHint(getString(R.string.destination_search_hint));
    }

    @Override
    public void doSearch(String searchText) {
        closeSoftKeyBorad();
        ParameterDto dto = (ParameterDto) getParameterDto();
        // When opened from the tour-travel fragment, the query opens the travel list. From any
        // other screen, it is returned to the caller under "search_text" with RESULT_OK. This
        // screen finishes in both cases.
        if (dto.getPrevScreenId() == R.layout.fragment_tour_travel) {
            gotoTravelList(searchText);
        } else {
            Intent intent = new Intent();
            intent.putExtra("search_text", searchText);
            setResult(Activity.RESULT_OK, intent);
        }
        ApplicationKit.finish(this);
    }

    protected void gotoTravelList(String searchText) {
        Intent i = new Intent(this, TourTravelListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("param_tour_travel_word",searchText);
        bundle.putString("param_title","1");
        i.putExtras(bundle);
        startActivityForResult(i,REQ_TRAVEL_SEARCH);
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Reloads the history when the travel list started by gotoTravelList reports back.
        if(requestCode == REQ_TRAVEL_SEARCH){
            //更新搜索记录
            getSearchHistory();
        }
    }
}
