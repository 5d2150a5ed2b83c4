/*
 * Callbacks for copy, cut and paste, each taking an untyped object.
 */
package com.zaltaria.tourism.components.views;

public interface IClipCallback {
    void onCopy(Object data);

    void onCut(Object data);

    void onPaste(Object target);
}
