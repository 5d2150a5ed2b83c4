/*
 * Vertical list of schedule names. setDataSource appends one single-line grey TextView for each
 * map entry whose ScheduleName is a String and skips every other entry. It never removes existing
 * children, so calling it again adds the names a second time.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.ArrayList;
import java.util.Map;

public class ReferenceSummaryView extends LinearLayout {
    private Context context;

    public ReferenceSummaryView(Context context) {
        this(context,null);
    }

    public ReferenceSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * schedules must be non-null, because the for-each loop dereferences it; an empty list adds
     * nothing.
     */
    public void setDataSource(ArrayList schedules) {

        for (Object scheduleObject :
                schedules) {
            if (scheduleObject instanceof Map) {
                Map schedule = (Map) scheduleObject;
                if (schedule.get("ScheduleName") instanceof String) {
                    String scheduleName = (String) schedule.get("ScheduleName");
                    addTravelTextView(scheduleName);
                }
            }
        }
    }

    private void addTravelTextView(String scheduleName) {
        TextView textView = new TextView(context);
        // Text size 13 is in sp, the default unit of setTextSize, and the 15dp bottom padding
        // spaces the entries apart.
        textView.setTextSize(13);
        textView.setPadding(0,0,0, MetricsUtil.dip(15));
        textView.setTextColor(getResources().getColor(R.color.text_gray));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);

        textView.setSingleLine(true);
        textView.setText(scheduleName);
        addView(textView);
    }
}
