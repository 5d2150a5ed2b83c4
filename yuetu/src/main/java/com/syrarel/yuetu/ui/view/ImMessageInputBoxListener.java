/*
 * Receives the text the input box sends and the view id of a tapped tool.
 */
package com.syrarel.yuetu.ui.view;

public interface ImMessageInputBoxListener {
    void onSendText(String contents);

    void onToolItemClick(long viewId);
}
