/*
 * Lets the user pick a location from a ViewPager with two pages: a list page at index 0 and a
 * search page at index 1. Both pages get the poiid from the incoming intent. Focusing the search
 * box shows a cancel button. Tapping the box moves to the search page, and cancel moves back to
 * the list. Enter runs a search on page 1. When pickComplete gets a chosen location's map, it
 * returns poiid, lat, lng and a title-plus-address string to the caller with RESULT_OK.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.fragments.LocationListFragment;
import com.zaltaria.tourism.components.fragments.LocationSearchFragment;
import com.zaltaria.tourism.managers.SoftKeyBoardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationSelectorActivity extends BackNavigationActivity implements View.OnKeyListener {

    /**
     * Keys for the result extras. PARAMS_POI_ID is also the key read from the incoming intent.
     */
    public static final String PARAMS_LNG     = "lng";
    public static final String PARAMS_ADDRESS = "address";
    public static final String PARAMS_LAT     = "lat";
    public static final String PARAMS_POI_ID  = "poiid";

    private ViewPager                    viewPager;
    /**
     * Order matters: index 0 is the list and index 1 is the search page. onClick and onKey rely on
     * these indices.
     */
    private List<Fragment>               fragments        = new ArrayList<>();
    private LocationSearchFragment       locationSearchFragment;
    private Button                       cancelButton;
    private RelativeLayout               searchLayout;
    private EditText                     searchEditText;
    private SoftKeyBoardManager          keyBoardManager;
    /**
     * position is the leftmost visible page. During a swipe from 0 toward 1 it stays 0 until page
     * 1 fully settles, so the keyboard is hidden until then and raised only once the search page
     * is reached.
     */
    private ViewPager.OnPageChangeListener pageChangeListener= new ViewPager.OnPageChangeListener() {
                                                                @Override
                                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                                    if (position == 0) {
                                                                        keyBoardManager.resignFirstResponder(searchEditText);
                                                                    } else {
                                                                        keyBoardManager.becomeFirstResponder(searchEditText);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onPageSelected(int position) {
                                                                }

                                                                @Override
                                                                public void onPageScrollStateChanged(int state) {
                                                                }
                                                            };
    /**
     * The cancel button follows the search box's focus: shown while focused, hidden otherwise.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
                                                                    @Override
                                                                    public void onFocusChange(View v, boolean hasFocus) {
                                                                        if (hasFocus) {
                                                                            showCancelButton();
                                                                        } else {
                                                                            hideCancelButton();
                                                                        }
                                                                    }
                                                                };



    @Override
    public String title() {
        return getString(R.string.pick_location);
    }

    @Override
    public int contentView() {
        return R.layout.activity_location_selector;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        LocationListFragment locationListFragment = new LocationListFragment();
        locationListFragment.poiid = getIntent().getStringExtra(PARAMS_POI_ID);
        fragments.add(locationListFragment);


        locationSearchFragment = new LocationSearchFragment();
        locationSearchFragment.poiid = getIntent().getStringExtra(PARAMS_POI_ID);
        fragments.add(locationSearchFragment);

        viewPager = (ViewPager) findViewById(R.id.vp_location);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new LocationPagerAdapter(getSupportFragmentManager()));

        searchEditText = (EditText) findViewById(R.id.et_location_search);
        searchEditText.setOnFocusChangeListener(onFocusChangeListener);
        searchEditText.setOnKeyListener(this);
        cancelButton = (Button) findViewById(R.id.btn_search_cancel);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        // The keyboard manager is used by the page listener and by onKey.
        keyBoardManager = new SoftKeyBoardManager(this);
        // Tapping the search box moves to the search page, and tapping cancel returns to the list.
        bindOnClickListener(this, cancelButton.getId(), searchEditText.getId());
    }

    /**
     * poiid, lat and lon are each copied only when they are Strings. The map's "lon" is returned
     * under PARAMS_LNG ("lng"), and lat and lng are also stored on the search fragment. A missing
     * title or address becomes "", so a title "A" with no address yields "A\n".
     */
    public void pickComplete(Map<String, Object> res) {
        Intent intent = new Intent();
        if (res.get("poiid") instanceof String) {
            String poiId = (String) res.get("poiid");
            intent.putExtra(PARAMS_POI_ID, poiId);
        }
        if (res.get("lat") instanceof String) {
            String v = (String) res.get("lat");
            locationSearchFragment.lat = v;
            intent.putExtra(PARAMS_LAT, v);
        }
        if (res.get("lon") instanceof String) {
            String v = (String) res.get("lon");
            locationSearchFragment.lng = v;
            intent.putExtra(PARAMS_LNG, v);
        }
        intent.putExtra(PARAMS_ADDRESS, (res.get("title") instanceof String ? (String) res.get("title") : "") + "\n" + (res.get("address") instanceof String ? (String) res.get("address") : ""));
        pop(intent, RESULT_OK);
    }

    private void showCancelButton() {
        // The search box gets the screen width minus 30 scaled-density units minus the cancel
        // button's width. For example, with a 1080 px screen, scaledDensity 3 and a 150 px button,
        // the box is 1080 - 90 - 150 = 840 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        int constant = 30;
        int width = getWindowManager().getDefaultDisplay().getWidth() - ((int) (constant * density));
        // measure(0, 0) asks for the natural unconstrained size, so a width is available even
        // while the button is still GONE.
        cancelButton.measure(0, 0);
        int cancelButtonWidth = cancelButton.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - cancelButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayout.setLayoutParams(layoutParams);
        cancelButton.setVisibility(View.VISIBLE);
    }

    private void hideCancelButton() {
        // The search box goes back to full width once the cancel button is hidden.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayout.setLayoutParams(layoutParams);
        cancelButton.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_location_search:
                viewPager.setCurrentItem(1);
                break;

            case R.id.btn_search_cancel:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed on both key down and key up, so the box never handles it itself. The
        // search runs only on ACTION_DOWN, so it fires once per press.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Index 1 is the search page added second in viewDidLoad.
                LocationSearchFragment controller = (LocationSearchFragment) fragments.get(1);     //按下回车键时执行搜索
                controller.searchLocation(searchEditText.getText().toString());
                keyBoardManager.hideKeyboard(searchEditText);
            }
            return true;
        }
        return false;
    }

    private class LocationPagerAdapter extends FragmentPagerAdapter {

        public LocationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty override skips FragmentPagerAdapter's usual detaching of a page that leaves
         * the screen, so both fragments keep their views while the user switches pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // resultCode is passed through unchanged, with no result intent.
        pop(null, resultCode);
    }
}
