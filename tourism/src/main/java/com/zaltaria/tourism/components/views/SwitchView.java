package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jauker.widget.BadgeView;
import com.zaltaria.tourism.R;

/**
 * Tab bar inflated from view_switch, with one badge for reminders and one for chat. Listeners
 * receive the tab position together with the TabLayout itself.
 */
public class SwitchView extends LinearLayout implements View.OnClickListener{

    private  BadgeView remindBadgeView;
    private  BadgeView chatBadgeView;
    public TabLayout tab_remind;
    private SwitchViewListener switchViewListener;

    public interface SwitchViewListener {
        void onChange(int position, TabLayout tabLayout);
    }

    public SwitchView(Context context) {
        this(context, null);
    }
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_switch, this);
        tab_remind = (TabLayout) findViewById(R.id.tab_remind);
        remindBadgeView = new BadgeView(context);
        // Both badges are given the same top-right gravity and background colour, so a change to
        // one usually applies to both. Both sit over the tab strip: the remind badge at the top of
        // its middle (the end of the first tab), the chat badge at its top right.
        remindBadgeView.setGravity(Gravity.RIGHT | Gravity.TOP);
        remindBadgeView.setBackground(9, Color.parseColor("#FF5500"));
        remindBadgeView.setTargetView(tab_remind);
        remindBadgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        chatBadgeView = new BadgeView(context);
        chatBadgeView.setGravity(Gravity.RIGHT | Gravity.TOP);
        chatBadgeView.setBackground(9, Color.parseColor("#FF5500"));
        chatBadgeView.setTargetView(tab_remind);
    }

    public void setSwitchViewListener(SwitchViewListener switchViewListener) {
        this.switchViewListener = switchViewListener;
    }

    @Override
    public void onClick(View v) {
        if (switchViewListener == null) {
            return;
        }
    }


    public void setChecked(int postion) {
    }

    /**
     * The count is passed straight to the badge without clamping or a zero check.
     */
    public void setRemindCount(int count) {
        remindBadgeView.setBadgeCount(count);
    }
    public void setChatCount(int count) {
        chatBadgeView.setBadgeCount(count);
    }
}
