/*
 * Country picker. It loads a sorted country plist through PlistLoadTask, builds one titled section
 * per top-level key and shows them in a sectioned list with a side index. Tapping the side index
 * scrolls to that section. Tapping a country returns its code and name as extras with RESULT_CODE
 * and finishes. handleData fills dataSource and sectionTitles in a single pass, and the adapter,
 * side view and scroll math all address sections by position in those lists.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.SectionAdapter;
import com.zaltaria.tourism.components.views.SideView;
import com.zaltaria.tourism.dataInfo.SectionItemInfo;
import com.zaltaria.tourism.listeners.SectionAdapterListener;
import com.zaltaria.tourism.listeners.SideListener;
import com.zaltaria.tourism.tasks.PlistLoadTask;

import java.util.ArrayList;
import java.util.List;

public class CountryListActivity extends BackNavigationActivity {

    private SideView mSideView;
    private ListView mCountryListView;
    private SectionAdapter sectionAdapter;

    /**
     * The outer list holds one group per section and each inner list holds that section's
     * countries. This same list instance is given to the adapter.
     */
    private List<List<SectionItemInfo>> dataSource = new ArrayList<>();
    private List<String> sectionTitles = new ArrayList<>();

    public final static String RESULT_KEY_COUNTRY = "country_name";
    public final static String RESULT_KEY_CODE = "country_code";

    public static final int RESULT_CODE = 1;

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        mCountryListView = (ListView) findViewById(R.id.lv_country);
        // The adapter starts out empty. Rows appear only after the plist has loaded and reloadData
        // has been called.
        sectionAdapter = new SectionAdapter(this, dataSource);
        sectionAdapter.setAdapterListener(adapterListener);
        mCountryListView.setAdapter(sectionAdapter);

        mSideView = (SideView) findViewById(R.id.sv_country);
        mSideView.setmListener(mListener);

        loadDataSource();
    }

    private void loadDataSource() {
        // PlistLoadTask reads the named plist and passes its root dictionary to complete(), which
        // builds the sections.
        new PlistLoadTask(this, new PlistLoadTask.PlistLoadCallBack() {
            @Override
            public void complete(NSDictionary result) {
                handleData(result);
            }
        }).execute("countryCodeSorted.plist");
    }

    private void handleData(NSDictionary result) {
        // Each key becomes a section title and its array becomes that section's rows. Section
        // order follows allKeys().
        for (String key : result.allKeys()) {
            sectionTitles.add(key);
            NSObject nsObject = result.get(key);
            if (nsObject instanceof NSArray) {
                List<SectionItemInfo> items = new ArrayList<>();
                for (int index = 0; index < ((NSArray) nsObject).count(); index++) {
                    NSObject nsObject1 = ((NSArray) nsObject).objectAtIndex(index);
                    if (nsObject1 instanceof NSDictionary) {
                        NSDictionary countryObject = (NSDictionary)nsObject1;
                        NSString code = (NSString) countryObject.objectForKey("code");
                        NSString name = (NSString) countryObject.objectForKey("name");
                        // The row shows the country name. The code is kept in tag so that
                        // onClickItem can return it.
                        SectionItemInfo info = new SectionItemInfo(0, name.toString());
                        info.tag = code.toString();
                        items.add(info);
                    }
                }
                dataSource.add(items);
            }
        }

        // The adapter and side view are refreshed once, after every section has been built.
        sectionAdapter.reloadData(dataSource);
        mSideView.setDataSource(sectionTitles);
    }

    private SideListener mListener = new SideListener() {
        @Override
        public void onClick(int position) {
            // The side index position is converted to a flat list position, and the list scrolls
            // so that section's header sits at the top.
            mCountryListView.smoothScrollToPositionFromTop(getpPosition(position), 0);
        }
    };

    private SectionAdapterListener adapterListener = new SectionAdapterListener() {
        @Override
        public String sectionTitle(int section) {
            return sectionTitles.get(section);
        }

        @Override
        public void onClickItem(int groupPosition, int childPosition) {
            SectionItemInfo info = dataSource.get(groupPosition).get(childPosition);
            Intent intent = new Intent();
            // handleData stored the code string in tag, so this cast matches what was put there.
            intent.putExtra(RESULT_KEY_CODE, (String) info.tag);
            intent.putExtra(RESULT_KEY_COUNTRY, info.itemText);
            // RESULT_CODE is 1, not Activity.RESULT_OK, so callers have to compare against this
            // constant.
            setResult(RESULT_CODE, intent);
            finish();
        }
    };

    /**
     * Computes the flat list position of a section header, where each earlier section takes its
     * row count plus one header row. Example: with sections of 3 and 5 countries, section index 2
     * starts at (3+1)+(5+1)=10. An index past the last section yields the total row count.
     */
    private int getpPosition(int groupPosition) {
        int pPosition = 0;
        int index = 0;
        for (List<SectionItemInfo> items : dataSource) {
            if (index == groupPosition) {
                break;
            }
            pPosition += (items.size() + 1);
            index++;
        }
        return pPosition;
    }

    @Override
    public int contentView() { return R.layout.activity_coutnry_list; }

    @Override
    public String title() {
        return getString(R.string.pick_country);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null,requestCode);
    }
}
