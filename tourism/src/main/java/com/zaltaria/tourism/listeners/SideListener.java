/*
 * Callback for a click on the side index, given the clicked position.
 */
package com.zaltaria.tourism.listeners;

/**
 * 侧边字母索引点击
 */
public interface SideListener {

    void onClick(int position);
}
