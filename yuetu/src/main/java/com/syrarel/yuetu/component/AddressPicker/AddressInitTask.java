/*
 * Loads the province, city and county tree from the city_list.xml asset off the UI thread, then
 * opens an AddressPicker over it and reports the chosen names and area ids to a registered
 * listener. Constructing the task shows a cancelable progress dialog at once, so the task belongs
 * on the UI thread. Optional execute arguments preselect the levels. onPostExecute dismisses the
 * dialog, then shows either the picker or a failure toast.
 */
package com.syrarel.yuetu.component.AddressPicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrarel.yuetu.R;

import java.io.InputStream;
import java.util.ArrayList;

public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
    private Activity activity;
    private ProgressDialog dialog;
    /**
     * Preselection names, filled from the execute arguments in doInBackground and read in
     * onPostExecute; an empty value means nothing is preselected at that level.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideCounty = false;
    private PickClickListener pickClickListener;

    public AddressInitTask(Activity activity) {
        this.activity = activity;
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    public AddressInitTask(Activity activity, boolean hideCounty) {
        this.activity = activity;
        this.hideCounty = hideCounty;
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
        if (params != null) {
            // Only one to three arguments are read, filling province, city and county in that
            // order; no arguments or more than three leave every selection empty.
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
            }
        }
        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        try (InputStream inputStream = activity.getAssets().open("city_list.xml")) {
            PullCityParser pullCityParser = new PullCityParser();
            data = pullCityParser.parse(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(final ArrayList<AddressPicker.Province> result) {
        dialog.dismiss();
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideCounty(hideCounty);
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setTitleText(R.string.lbl_share_sel_place);
            picker.setTitleTextSize(14);
            picker.setTitleTextColor(activity.getResources().getColor(R.color.text_gray));
            picker.setTextSize(15);
            picker.setCancelText(R.string.cancel);
            picker.setCancelTextSize(15);
            picker.setCancelTextColor(activity.getResources().getColor(R.color.text_gray90));
            picker.setSubmitText(R.string.confirm);
            picker.setSubmitTextSize(15);
            picker.setSubmitTextColor(activity.getResources().getColor(R.color.text_gray90));
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(String province, String city, String county,
                                            Integer provincePosition, Integer cityPosition, Integer countyPosition) {
                    // A null county only toasts province plus city. Otherwise the three positions
                    // index back into result: positions 0, 2 and 1 give the ids of the first
                    // province, its third city and that city's second county.
                    if (county == null) {
                        Toast.makeText(activity, province + city, Toast.LENGTH_LONG).show();
                    } else {
                        pickClickListener.onLinkClick(province, city, county,
                                result.get(provincePosition).getAreaId(),
                                result.get(provincePosition).getCities().get(cityPosition).getAreaId(),
                                result.get(provincePosition).getCities().get(cityPosition).getCounties().get(countyPosition).getAreaId());
                    }
                }
            });
            picker.show();
        } else {
            Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    public interface PickClickListener {
        void onLinkClick(String val1, String val2, String val3, String id1, String id2, String id3);
    }

    /**
     * Must be set before the user confirms a full selection, because the pick callback calls it
     * directly.
     */
    public void setPickClickListener(PickClickListener clickListener) {
        pickClickListener = clickListener;
    }

}
