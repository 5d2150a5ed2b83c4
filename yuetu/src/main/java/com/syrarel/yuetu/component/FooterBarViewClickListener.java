/*
 * Callback deciding whether a footer tab click may change the selected tab.
 */
package com.syrarel.yuetu.component;

public interface FooterBarViewClickListener {
    public boolean onTabBarClicked(int index);
}
