/*
 * Builds a titled vertical list of place rows from one schedule map. setDataSource sets the title
 * from "ScheduleName", removes any existing rows, then adds one TravelTagView per map found in the
 * "ScheduleAddresses" list and marks the final entry so its row draws differently. Each row keeps
 * its own source map, and a tap on it sends that map's "TourAddressID" to the listener registered
 * through setTagGroupListener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class TagGroup extends LinearLayout{

    private TextView titleView;
    private LinearLayout contetnView;
    private TagGroupListener tagGroupListener;
    private Context context;

    public interface TagGroupListener {
        void onClick(String addressID);
    }

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_tag_group, this);
        titleView = (TextView) findViewById(R.id.tv_group_title);
        contetnView = (LinearLayout) findViewById(R.id.tag_group);
    }

    /**
     * Each key is checked with instanceof, so a missing or differently typed value is skipped; if
     * "ScheduleName" is absent, the title from an earlier call stays on screen.
     */
    public void setDataSource(Map data) {
        if (data.get("ScheduleName") instanceof String) {
            titleView.setText((String) data.get("ScheduleName"));
        }
        // Rows are cleared before any are added, so calling setDataSource again replaces the list
        // rather than appending to it.
        clearTags();
        if (data.get("ScheduleAddresses") instanceof ArrayList) {
            for (int i = 0; i < ((ArrayList) data.get("ScheduleAddresses")).size(); i++) {
                Object object = ((ArrayList) data.get("ScheduleAddresses")).get(i);
                if (object instanceof Map) {
                    // The last-row flag compares the index with size - 1, counting non-map entries
                    // too. For example, with [map, map, "x"] the size is 3, so the map at index 1
                    // gets false and no row is marked last.
                    addTag((Map)object, ((ArrayList) data.get("ScheduleAddresses")).size() - 1 == i);
                }
            }
        }
    }

    public void setTagGroupListener(TagGroupListener tagGroupListener) {
        this.tagGroupListener = tagGroupListener;
    }

    private void clearTags() {
        contetnView.removeAllViews();
        contetnView.postInvalidate();
    }

    private void addTag(final Map data, boolean isLast) {
        TravelTagView travelTagView = new TravelTagView(context);
        travelTagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (data.get("MainTitle") instanceof String) {
            travelTagView.setTitle((String) data.get("MainTitle"));
        }
        if (data.get("SubTitle") instanceof String) {
            travelTagView.setSubTitle((String) data.get("SubTitle"));
        }
        if (data.get("HeadMap") instanceof String) {
            travelTagView.setImageURL((String) data.get("HeadMap"));
        }
        // Unlike the other keys, "Star" is not type-checked: a map without it throws
        // NullPointerException here, and any present value is passed to StringUtil.stringToInt as
        // its toString form.
        travelTagView.setStarCount(StringUtil.stringToInt(data.get("Star").toString()));
        if (isLast) {
            travelTagView.setLast();
        }
        travelTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID and the listener are read when the tap happens, so a listener set after
                // setDataSource still receives clicks on rows that already exist.
                if (data.get("TourAddressID") instanceof String && tagGroupListener != null) {
                    tagGroupListener.onClick((String) data.get("TourAddressID"));
                }
            }
        });
        contetnView.addView(travelTagView);
    }
}
