/*
 * Drives a four-tab footer bar inside an activity's existing layout, tracking the selected tab and
 * drawing count badges on tabs. Position i in the two id arrays names the same tab: its clickable
 * layout and its title. A click is mapped back to i and passed to the FooterBarViewClickListener.
 * Only when the listener returns true does setSelectedIndex move the highlight, clearing the old
 * tab first.
 */
package com.syrarel.yuetu.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.BadgeView;
import com.syrarel.yuetu.R;

public class FooterBarView {

    /**
     * Must keep the same length and order as sRelativeLayoutIds, since the constructor indexes
     * both with the same i.
     */
    private static final int[] sTitleIds = new int[]{
            R.id.tab_home,
            R.id.tab_message,
            R.id.tab_tour,
            R.id.tab_me};

    private static final int[] sRelativeLayoutIds = new int[]{
            R.id.rl_footer_bar_item1,
            R.id.rl_footer_bar_item2,
            R.id.rl_footer_bar_item4,
            R.id.rl_footer_bar_item5};

    private Activity parentActivity = null;

    private View[] mTabBarLayouts;

    private TextView[] mTitles;

    private int mSelectedIndex;

    private int mSelectedTextColor;

    private int mBlackTextColor;

    private BadgeView[] badgeViews;

    private FooterBarViewClickListener mCallback = null;

    private View.OnClickListener mListener = new View.OnClickListener() {

        public final void onClick(View view) {
            if (mCallback != null) {
                for (int i = 0; i < sRelativeLayoutIds.length; i++) {
                    if (sRelativeLayoutIds[i] == view.getId()) {
                        // Returning false leaves the current highlight in place; with no callback
                        // set, clicks do nothing.
                        if (mCallback.onTabBarClicked(i)) {
                            setSelectedIndex(i);
                        }
                    }
                }
            }
        }
    };

    public FooterBarView(Activity activity, FooterBarViewClickListener callBack, int defaultTab) {
        this.mSelectedIndex = -1;
        this.badgeViews = new BadgeView[]{null, null, null, null};

        this.parentActivity = activity;
        mCallback = callBack;
        mSelectedTextColor = activity.getResources().getColor(R.color.footer_text_pressed);
        mBlackTextColor = activity.getResources().getColor(R.color.footer_text_normal);
        this.mTitles = new TextView[sRelativeLayoutIds.length];
        this.mTabBarLayouts = new View[sRelativeLayoutIds.length];

        // The activity must already contain ll_footer_bar with all four tabs, since each view
        // found there is used without a null check.
        View tabBarView = activity.findViewById(R.id.ll_footer_bar);

        for (int i = 0; i < sRelativeLayoutIds.length; i++) {
            mTitles[i] = (TextView) tabBarView.findViewById(sTitleIds[i]);
            mTabBarLayouts[i] = tabBarView.findViewById(sRelativeLayoutIds[i]);
            mTabBarLayouts[i].setOnClickListener(mListener);
        }

        // Because mSelectedIndex is -1 here, a defaultTab in 0..3 is always applied, and an
        // out-of-range value leaves no tab selected.
        setSelectedIndex(defaultTab);
    }

    public final int getCurrentIndex() {
        return mSelectedIndex;
    }

    public final void setBadge(int index, int number) {
        // Counts above 99 are capped in the text: 150 shows "99+" while 7 shows "7". An index
        // outside the badge array is ignored.
        String text = String.valueOf(number);
        if (number > 99) {
            text = "99+";
        }
        if (this.badgeViews.length > index && index >= 0) {
            if (this.badgeViews[index] == null) {
                // The badge is anchored to the tab's clickable layout and reused later, when only
                // its text changes.
                this.badgeViews[index] = new BadgeView(this.parentActivity, this.mTabBarLayouts[index]);
                this.badgeViews[index].setBadgeMargin(5);
                this.badgeViews[index].setText(text);
                this.badgeViews[index].show();
            } else {
                this.badgeViews[index].setText(text);
                this.badgeViews[index].show();
            }
        }
    }

    public final void setBadgeVisible(int index, boolean visible) {
        if (this.badgeViews.length > index && index >= 0) {
            // Has no effect on a tab whose badge setBadge has never created.
            if (this.badgeViews[index] != null) {
                if (visible) {
                    this.badgeViews[index].show();
                } else {
                    this.badgeViews[index].hide();
                }
            }
        }

    }

    public final void setSelectedIndex(int selectedIndex) {
        // Selecting the tab already selected, or an index outside the tab range, does nothing.
        if (mSelectedIndex != selectedIndex && selectedIndex >= 0 && selectedIndex < mTitles.length) {
            if (mSelectedIndex >= 0) {
                mTabBarLayouts[mSelectedIndex].setSelected(false);
                mTitles[mSelectedIndex].setTextColor(mBlackTextColor);
                mTitles[mSelectedIndex].setSelected(false);
            }
            mTabBarLayouts[selectedIndex].setSelected(true);
            mTitles[selectedIndex].setTextColor(mSelectedTextColor);
            mTitles[selectedIndex].setSelected(true);
            mSelectedIndex = selectedIndex;
        }
    }
}
