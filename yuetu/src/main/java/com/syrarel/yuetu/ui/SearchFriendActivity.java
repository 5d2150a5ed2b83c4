/*
 * Specialises the shared search screen for finding friends by nickname: no hot tags are shown,
 * history is kept under key 2, and queries from the add-friends screen open
 * SearchFriendListActivity.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

public class SearchFriendActivity extends SearchBaseActivity implements AppConst {

    @Override
    protected boolean isHasHot() {
        return false;
    }

    @Override
    protected int getSearchModel() {
        return 2;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        getmSearchET().setHint(getString(R.string.nick_name_hint));
    }

    @Override
    public void doSearch(String searchText) {
        closeSoftKeyBorad();
        ParameterDto dto = (ParameterDto) getParameterDto();
        // From the add-friends screen, the query opens the friend result list. Otherwise it goes
        // back to the caller as "search_text" with RESULT_OK. Both paths finish this screen.
        if (dto.getPrevScreenId() == R.layout.activity_friends_add) {
            gotoFriendsList(searchText);
        } else {
            Intent intent = new Intent();
            intent.putExtra("search_text", searchText);
            setResult(Activity.RESULT_OK, intent);
        }
        ApplicationKit.finish(this);
    }

    protected void gotoFriendsList(String searchText) {
        Intent i = new Intent(this, SearchFriendListActivity.class);
        Bundle bundle = new Bundle();
        // SearchFriendListActivity reads the keyword under this same key, which is also the one
        // the travel search uses.
        bundle.putString("param_tour_travel_word",searchText);
        i.putExtras(bundle);
        // 201 must match the request code checked in doActivityResultEvent below.
        startActivityForResult(i,201);
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Refreshes the history once the friend list started with code 201 reports back.
        if(requestCode == 201){
            //更新搜索记录
            getSearchHistory();
        }
    }

}
