/*
 * Title row with detail text above a horizontal list. Colors and texts come from XML attributes at
 * construction and can be changed later through the setters. The adapter and item clicks go
 * straight to the inner HorizontalListView, while a tap on the title row goes to the
 * HorizontalListLayoutListener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;

public class HorizontalListLayout extends LinearLayout implements View.OnClickListener{
    private int titleColor;
    private int detailColor;
    private String titleText;
    private String detailText;
    private TextView titleView;
    private TextView detailView;
    private HorizontalListView horizontalListView;
    private HorizontalListLayoutListener horizontalListLayoutListener;
    public HorizontalListLayout(Context context) {
        this(context, null);
    }

    public HorizontalListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first because init looks the children up by id.
        LayoutInflater.from(context).inflate(R.layout.layout_horizontal_list, this);
        // Attributes are read by index 0 to 3, which relies on the HorizontalListLayout styleable
        // listing title color, detail color, title text and detail text in that order. Missing
        // colors fall back to orange. Missing texts are null, which a TextView shows as empty.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListLayout);
        titleColor = attributes.getColor(0, getResources().getColor(R.color.orange));
        detailColor = attributes.getColor(1, getResources().getColor(R.color.orange));
        titleText = attributes.getString(2);
        detailText = attributes.getString(3);
        // The TypedArray is recycled once all four values have been read.
        attributes.recycle();
        init();
    }

    private void init() {
        titleView = (TextView) findViewById(R.id.tv_horizontal_title);
        titleView.setTextColor(titleColor);
        titleView.setText(titleText);
        detailView = (TextView) findViewById(R.id.tv_horizontal_detail);
        detailView.setTextColor(detailColor);
        detailView.setText(detailText);
        horizontalListView = (HorizontalListView) findViewById(R.id.lv_horizontal);
        findViewById(R.id.rl_title).setOnClickListener(this);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
    public void setDetailColor(int color) {
        detailView.setTextColor(color);
    }
    public void setTitleText(String title) {
        titleView.setText(title);
    }
    public void setDetailText(String detail) {
        detailView.setText(detail);
    }
    public void setListAdapter(BaseListViewAdapter adapter) {
        horizontalListView.setAdapter(adapter);
    }

    public void setHorizontalListLayoutListener(HorizontalListLayoutListener horizontalListLayoutListener) {
        this.horizontalListLayoutListener = horizontalListLayoutListener;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        horizontalListView.setOnItemClickListener(onItemClickListener);
    }
    /**
     * Reports this whole layout as the clicked view, not the title row, and does nothing while no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title:
                if (horizontalListLayoutListener != null){
                    horizontalListLayoutListener.onTitleClick(this);
                }
                break;
        }
    }

    public interface HorizontalListLayoutListener{
        void onTitleClick(View v);
    }
}
