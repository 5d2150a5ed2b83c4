/*
 * Callbacks for a sectioned list. By default there is no section title and an item click does
 * nothing, so subclasses override only what they need.
 */
package com.zaltaria.tourism.listeners;

/**
 * 分组列表的回调：分组标题（默认无标题）和条目点击
 */
public abstract class SectionAdapterListener {

    public String sectionTitle(int section) {
        return null;
    }

    public void onClickItem(int section, int row) {
    }
}
