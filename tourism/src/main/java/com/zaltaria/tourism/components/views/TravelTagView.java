/*
 * One row of a place list showing a rounded image, a title, a subtitle, a star rating and a line
 * view, all inflated from one layout. Each setter passes its value straight to the matching child
 * view, and setLast changes only the line. TagGroup fills one row this way per address and calls
 * setLast on the final one.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MetricsUtil;

public class TravelTagView extends LinearLayout{

    private RoundImageView roundImageView;
    private TextView subTitleView, titleView;
    private StarView starView;
    private View line;

    public TravelTagView(Context context) {
        this(context, null);
    }

    public TravelTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_travel_tag, this);
        roundImageView = (RoundImageView) findViewById(R.id.tag_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        starView = (StarView) findViewById(R.id.view_star);
        line = findViewById(R.id.line);
    }

    public void setImageURL(String url) {
        // Loading is handed to ImageLoaderManger's loadImageOriginal, with the rounded image view
        // as the target.
        ImageLoaderManger.getInstance().loadImageOriginal(url, roundImageView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setStarCount(int count) {
        starView.setStarCount(count);
    }

    public void setLast() {
        // The cast requires the line's parent in the inflated layout to be a RelativeLayout; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        // Only the height changes, set to 40dp as converted by MetricsUtil.dip, and the params are
        // assigned again so the new height is laid out.
        layoutParams.height = MetricsUtil.dip(40);
        line.setLayoutParams(layoutParams);
    }
}
