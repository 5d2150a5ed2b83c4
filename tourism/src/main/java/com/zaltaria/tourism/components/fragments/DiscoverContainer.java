/*
 * Hosts the discover page: a top bar with the current country and a search entry, above one child
 * discover fragment per country type. Child fragments are created on demand, cached by type in
 * fragments, and swapped by hiding the old one and showing or adding the new one. A country picked
 * in CountryActivity comes back through onActivityResult, which switches the child, refreshes it
 * with the country id and updates the label. The starting country comes from stored preferences,
 * or from setCurrentCountry if called before the view is built.
 */
package com.zaltaria.tourism.components.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.CountryActivity;
import com.zaltaria.tourism.components.activitys.SearchActivity;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.models.CountryModel;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverContainer extends BaseFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the country picker's answer.
     */
    private static final int COUNTRY_PICK_REQUEST = 0;

    private TextView countryTextView;

    /**
     * Lint's SparseArray advice is suppressed; keys are boxed Integer country types.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, BaseDiscoverFragment> fragments = new HashMap<>();
    /**
     * -1 means no child shown yet, so the first switchContent call proceeds for any other type.
     */
    private Integer currentType = -1;
    /**
     * Falls back to id 0, a built-in default name and type 1 when nothing is stored.
     */
    private CountryModel currentCountry = new CountryModel(
            SPUtils.getStringSP("countryid", "0"),
            SPUtils.getStringSP("countryname", "\u9009\u62e9\u57ce\u5e02"), 1);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_parent, null);
        countryTextView = (TextView) view.findViewById(R.id.tv_discover_country);
        view.findViewById(R.id.ll_discover_country).setOnClickListener(this);
        view.findViewById(R.id.ll_discover_search).setOnClickListener(this);

        switchContent(currentCountry.getType());
        countryTextView.setText(currentCountry.getName());

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.discover_container_nav);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Pushes the nav row down by the status bar height.
        params.setMargins(0, TitleBar.getStatusBarHeight(), 0, 0);
        linearLayout.setLayoutParams(params);
        return view;
    }

    /**
     * Affects the view only if called before onCreateView; afterwards it changes the stored
     * country without touching the label or the child.
     */
    public void setCurrentCountry(CountryModel currentCountry) {
        this.currentCountry = currentCountry;
    }

    private void switchContent(Integer type) {
        // Selecting the type already shown does nothing here, refresh included.
        if (type.equals(currentType))
            return;

        BaseDiscoverFragment fragment = getFragment(type);
        // The child is refreshed with the country id before it is shown.
        fragment.doRefresh(currentCountry.getId());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (fragments.get(currentType) != null) {
            transaction.hide(fragments.get(currentType));
        }

        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.discover_container, fragment);
        }

        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost of losing the change if that state is restored.
        transaction.commitAllowingStateLoss();
        this.currentType = type;
    }

    private BaseDiscoverFragment getFragment(Integer i) {
        BaseDiscoverFragment fragment = fragments.get(i);
        if (fragment == null) {
            // 暂时统一用一个fragment
            fragment = new DiscoverCustomerFragment();
            // Every type currently gets its own DiscoverCustomerFragment instance.
            fragments.put(i, fragment);
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_discover_country:
                Bundle bundle = new Bundle();
                bundle.putSerializable("param_current_country", currentCountry);
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                intent.putExtras(bundle);
                present(intent, COUNTRY_PICK_REQUEST);
                break;
            case R.id.ll_discover_search:
                present(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // A null extras bundle or a value of the wrong type throws here and is only
                    // logged.
                    currentCountry = (CountryModel) data.getExtras().getSerializable("param_country_result");
                    if (currentCountry != null) {
                        switchContent(currentCountry.getType());
                        // Needed when the new type equals the shown one, since switchContent then
                        // returns early; type 1 to type 1 refreshes once here, while a type change
                        // refreshes twice.
                        getFragment(currentCountry.getType()).doRefresh(currentCountry.getId());
                        countryTextView.setText(currentCountry.getName());
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getLocalizedMessage());
                }
            }
        }
    }
}
