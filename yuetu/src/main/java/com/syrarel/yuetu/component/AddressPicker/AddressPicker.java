/*
 * Bottom-sheet dialog for picking a province, a city and an optional county from a three-level
 * tree of Area objects. The current choice lives in three indices shared by the wheel listeners.
 * Scrolling a higher wheel resets the lower indices to 0 and reloads the lower wheels through
 * showCities and showCounties. Text, color and selection setters should run before show(), which
 * builds a new layout on each call but reuses the same three TextViews. Submit turns the indices
 * back into names and positions for the listener.
 */
package com.syrarel.yuetu.component.AddressPicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.component.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动选择: 从屏幕底部弹出, 三个滚轮分别选择省、市、区县(可隐藏区县)
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        /**
         * 隐藏区县时county为null, 位置为各级列表中的位置
         */
        void onAddressPicked(String province, String city, String county,
                             Integer provincePosition, Integer cityPosition, Integer countyPosition);
    }

    public abstract static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        private ArrayList<City> cities = new ArrayList<City>();

        public ArrayList<City> getCities() {
            return cities;
        }

        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<County>();

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideCounty = false;
    /**
     * These indices persist between shows, so a later show starts where the wheels were last left,
     * even after a cancel.
     */
    private int provinceIndex, cityIndex, countyIndex;

    private final TextView titleView, cancelView, submitView;
    private int textSize = 16;

    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
        titleView = createTextView();
        cancelView = createTextView();
        submitView = createTextView();
    }

    private TextView createTextView() {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels; for example, density 2.0 gives 24px on every side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * 按名称预先选中(找不到时选第一项)
     */
    public void setSelectedItem(String province, String city, String county) {
        // Each lookup searches only the list chosen one level up, so a city name is matched only
        // within the selected province. The province list and the chosen province's city list must
        // be non-empty because get is called on the result.
        provinceIndex = indexOf(provinces, province);
        List<City> cities = provinces.get(provinceIndex).getCities();
        cityIndex = indexOf(cities, city);
        countyIndex = indexOf(cities.get(cityIndex).getCounties(), county);
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        // An unknown name falls back to the first entry. On an empty list this 0 is not a valid
        // index for a later get.
        return 0;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 滚轮的文字大小(sp)
     */
    public void setTextSize(int sp) {
        // Read only when addWheel creates the wheels, so a change made after show takes effect on
        // the next show.
        textSize = sp;
    }

    public void setCancelText(int resId) {
        cancelView.setText(resId);
    }

    public void setCancelTextSize(int sp) {
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSubmitText(int resId) {
        submitView.setText(resId);
    }

    public void setSubmitTextSize(int sp) {
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setSubmitTextColor(int color) {
        submitView.setTextColor(color);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout topBar = new LinearLayout(activity);
        // The three TextViews are created once and reused, and after an earlier show they still
        // sit in that show's top bar. Adding a view that already has a parent throws, so the old
        // bar is emptied first. All three shared that bar, so clearing it also frees titleView and
        // submitView.
        if (cancelView.getParent() != null) {
            ((ViewGroup) cancelView.getParent()).removeAllViews();
        }
        topBar.addView(cancelView);
        // Zero width with weight 1 lets the title fill the space between cancel and submit.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submitView);
        root.addView(topBar);
        LinearLayout wheels = new LinearLayout(activity);
        root.addView(wheels);

        final WheelView provinceWheel = addWheel(wheels);
        final WheelView cityWheel = addWheel(wheels);
        // With hideCounty set, the county wheel is never created. The null passed on makes
        // showCounties skip it.
        final WheelView countyWheel = hideCounty ? null : addWheel(wheels);
        provinceWheel.setItems(names(provinces));
        // The initial selection comes from setSelectedItem or from the previous show.
        provinceWheel.setSeletion(provinceIndex);
        showCities(cityWheel, countyWheel);

        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                provinceIndex = selectedIndex;
                // The lower levels reset to their first entry because the old indices may not
                // exist in the new province's lists.
                cityIndex = 0;
                countyIndex = 0;
                showCities(cityWheel, countyWheel);
            }
        });
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                cityIndex = selectedIndex;
                // Only the county level resets here; the province stays as chosen.
                countyIndex = 0;
                showCounties(countyWheel);
            }
        });
        if (countyWheel != null) {
            countyWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    countyIndex = selectedIndex;
                }
            });
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs while the
                // dialog is already closing.
                dialog.dismiss();
                if (onAddressPickListener != null) {
                    Province province = provinces.get(provinceIndex);
                    City city = province.getCities().get(cityIndex);
                    // When counties are shown, the chosen city needs at least one county, or
                    // get(countyIndex) throws here.
                    String county = hideCounty ? null : city.getCounties().get(countyIndex).getAreaName();
                    onAddressPickListener.onAddressPicked(province.getAreaName(), city.getAreaName(), county,
                            provinceIndex, cityIndex, hideCounty ? null : countyIndex);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrap-content height makes the dialog a sheet along
        // the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(activity);
        wheel.setOffset(1);
        wheel.setAfterOffset(1);
        wheel.setTextSize(textSize);
        // Zero width with weight 1 gives each wheel an equal share of the row: two or three
        // columns, depending on hideCounty.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void showCities(WheelView cityWheel, WheelView countyWheel) {
        // Reloads the current province's cities and selects cityIndex, then cascades to the
        // counties so both lower wheels match the indices.
        cityWheel.setItems(names(provinces.get(provinceIndex).getCities()));
        cityWheel.setSeletion(cityIndex);
        showCounties(countyWheel);
    }

    private void showCounties(WheelView countyWheel) {
        if (countyWheel != null) {
            countyWheel.setItems(names(provinces.get(provinceIndex).getCities().get(cityIndex).getCounties()));
            countyWheel.setSeletion(countyIndex);
        }
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<String>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }
}
