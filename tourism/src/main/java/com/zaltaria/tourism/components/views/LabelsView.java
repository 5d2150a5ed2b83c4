/*
 * Flow layout that turns a list of maps into small coloured tag labels, taking each label's text
 * from the "TabContent" key. Labels wrap onto new lines as FlowLayout places them. They cycle
 * through four background and text colour pairs by their position in the input list.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltaria.tourism.R;

import java.util.ArrayList;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class LabelsView extends FlowLayout {
    private Context context;
    /**
     * Paired by index with textColors; both hold four entries, matching the index % 4 in addLabel.
     */
    private int[] backgroundDrawables = {
            R.drawable.label_yellow,
            R.drawable.label_blue,
            R.drawable.label_red,
            R.drawable.label_green
    };
    private String[] textColors = {
            "#eb9712",
            "#039be5",
            "#e95c5c",
            "#4aa538",
    };
    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Top padding of 8dp, converted to pixels by dip for the screen density.
        int padding_tb = dip(8);
        setPadding(0,padding_tb,0,0);
    }

    /**
     * Labels are appended to any already present. The colour index is the position in the input,
     * counting skipped entries, so [A, not-a-map, B] colours A yellow and B red.
     */
    public void setLabels(ArrayList labels){
        for (int i = 0; i < labels.size(); i++) {
            Object obj = labels.get(i);
            if (obj instanceof Map){
                Map map = (Map) obj;
                if (map.get("TabContent") instanceof String){
                    addLabel((String) map.get("TabContent"),i);
                }
            }
        }
    }
    /**
     * Each label is 20dp high with 10sp text and 5dp padding, is at least 40dp wide, and is spaced
     * 8dp to the left and below.
     */
    private void addLabel(String name,int index){
        TextView label = new TextView(context);
        label.setTextSize(10);
        label.setBackgroundResource(backgroundDrawables[index % 4]);
        label.setTextColor(Color.parseColor(textColors[index % 4]));
        int padding = dip(5);
        label.setPadding(padding,padding,padding,padding);
        label.setMinWidth(dip(40));
        label.setText(name);
        label.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,dip(20));
        lp.setMargins(dip(8),0,0,dip(8));
        label.setLayoutParams(lp);
        addView(label);
    }
    private int dip(int value){
        float density = context.getResources().getDisplayMetrics().density;
        // Scales by density, then rounds to the nearest pixel. At density 2.0, dip(8) is 8 * 2.0 = 16.
        return ((int)(value * density + 0.5f));
    }
}
