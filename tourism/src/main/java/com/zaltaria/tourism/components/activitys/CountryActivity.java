/*
 * Country picker that renders CountryManager's countries at once and again after SelCountryManager
 * succeeds; on failure the first render stays. render puts the first HOT_COUNT countries in the
 * list header and the grouped countries in the adapter's SortMap. It also builds the side index as
 * a hot title followed by the section keys. Choosing a country in the header or the list calls
 * pick, which returns it with RESULT_OK.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.CountryListAdapter;
import com.zaltaria.tourism.components.views.CountryListHeaderView;
import com.zaltaria.tourism.components.views.SideView;
import com.zaltaria.tourism.listeners.SideListener;
import com.zaltaria.tourism.managers.CountryManager;
import com.zaltaria.tourism.managers.SortMap;
import com.zaltaria.tourism.models.CountryModel;
import com.zaltaria.tourism.network.apis.selalltop.SelCountryManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页选择国家：顶部是热门国家（服务器列表的前几个），下面按首字母分组，右边字母索引。
 * 当前国家在 param_current_country，选中的国家在 param_country_result 返回
 */
public class CountryActivity extends BackNavigationActivity {

    public static final String PARAM_CURRENT_COUNTRY = "param_current_country";
    public static final String PARAM_COUNTRY_RESULT = "param_country_result";
    private static final int HOT_COUNT = 6;

    private ListView listView;
    private SideView sideView;
    private CountryListHeaderView headerView;
    private CountryListAdapter adapter;
    /**
     * This is the same map the adapter reads, so render clears and refills it in place.
     */
    private SortMap<String, List<CountryModel>> dataSource = new SortMap<>();

    private SelCountryManager selCountryManager = new SelCountryManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Success ignores the response itself and renders again from CountryManager.
            render();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
        }
    });

    @Override
    public String title() {
        return getString(R.string.country_pick);
    }

    @Override
    public int contentView() {
        return R.layout.activity_simple_list;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        // The current country is optional; without it nothing is marked selected.
        CountryModel current = (CountryModel) getIntent().getSerializableExtra(PARAM_CURRENT_COUNTRY);

        listView = (ListView) findViewById(R.id.lv_simple_list);
        headerView = new CountryListHeaderView(this);
        headerView.setListHeaderListener(new CountryListHeaderView.CountryListHeaderListener() {
            @Override
            public void onItemClick(CountryModel item) {
                pick(item);
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        adapter = new CountryListAdapter(this, dataSource);
        adapter.setListAdapterListener(new CountryListAdapter.CountryListAdapterListener() {
            @Override
            public void onItemClick(CountryModel m) {
                pick(m);
            }
        });
        listView.setAdapter(adapter);
        if (current != null) {
            headerView.setSelectItem(current);
            adapter.setSelectItem(current);
        }

        sideView = (SideView) findViewById(R.id.sv_simple_list);
        sideView.setVisibility(View.VISIBLE);
        sideView.setmListener(new SideListener() {
            @Override
            public void onClick(int position) {
                // position indexes the titles built in render: 0 is the hot entry and 1 onward are
                // dataSource keys. The adapter turns that index into a list row.
                listView.setSelection(adapter.sectionInListPosition(position));
            }
        });

        // Rendering before the request shows the cached countries while it runs; with an empty
        // cache the header gets an empty list.
        render();
        selCountryManager.loadData();
    }

    private void render() {
        List<CountryModel> countries = CountryManager.getInstance().getCountries();
        // With 10 countries the header shows the first 6; with 4 it shows all 4.
        headerView.setDataSource(countries.subList(0, Math.min(HOT_COUNT, countries.size())));
        dataSource.clear();
        dataSource.putAll(CountryManager.getInstance().getSortedCountries());
        adapter.notifyDataSetChanged();

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.hot));
        // Titles follow allKeys order after the hot entry, so index i+1 is key i.
        titles.addAll(dataSource.allKeys());
        sideView.setDataSource(titles);
    }

    private void pick(CountryModel model) {
        Intent data = new Intent();
        data.putExtra(PARAM_COUNTRY_RESULT, model);
        // dismiss finishes with RESULT_OK and the slide-out dismiss animation.
        dismiss(data, RESULT_OK);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Back passes its code through as the result, with no data.
        dismiss(null, requestCode);
    }
}
