/*
 * Country picker list. Each row shows a country name, with a letter header taken from the item's
 * index value. Binding writes the name and keeps the country code as the name view's tag. A tap
 * reads both back from the clicked row, returns them to the caller with setResult(1, intent), and
 * finishes the activity.
 */
package com.syrarel.yuetu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.model.CountryInfoModel;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * 国家列表
 */
public class CountryListAdapter extends BaseAlphaIndexListAdapter<CountryInfoModel, CountryListAdapter.ViewHolder> {

    /**
     * Kept as an Activity, since the row click needs setResult and finish.
     */
    private Activity mainActivity = null;

    public CountryListAdapter(Activity context, List<CountryInfoModel> dataList, QuickAlphabeticBar alpha) {
        super(context, dataList, alpha);
        mainActivity = context;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_country_info;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.countryName = (TextView) convertView.findViewById(R.id.tv_country_name);
        holder.alpha = (TextView) convertView.findViewById(R.id.tv_alpha);

        // Attached once per holder rather than per bind. The handler reads name and code from the
        // clicked view's children at tap time, so it stays right after the row is bound to another
        // country.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("country_name", ((TextView) v.findViewById(R.id.tv_country_name)).getText().toString());
                // getTag().toString() needs the tag set in setDataToViewHolder to be non-null, so
                // each country code must be non-null.
                resultIntent.putExtra("country_code", v.findViewById(R.id.tv_country_name).getTag().toString());
                // The caller receives result code 1 with the extras "country_name" and
                // "country_code".
                mainActivity.setResult(1, resultIntent);
                mainActivity.finish();
            }
        });
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        CountryInfoModel ci = getItem(position);
        String name = ci.getCountryName();
        viewHolder.countryName.setText(name);
        viewHolder.countryName.setTag(ci.getCountryCode());

        String currentStr = StringUtils.getAlpha(ci.getIndexValue());
        // Position 0 compares against " ", so the first row normally shows a header. Later rows
        // show one only when their letter changes from the row above.
        String previewStr = (position - 1) >= 0 ? StringUtils.getAlpha(getDataList().get(position - 1).getIndexValue()) : " ";
        if (!previewStr.equals(currentStr)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentStr);
        } else {
            // INVISIBLE keeps the header's space, so every row keeps the same height, unlike the
            // contact list, which uses GONE.
            viewHolder.alpha.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder {
        protected TextView alpha;
        protected TextView countryName;
    }
}
