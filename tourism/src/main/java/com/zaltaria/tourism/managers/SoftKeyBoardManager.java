/*
 * Tracks the window's visible height through global layout callbacks to infer when the soft
 * keyboard opens or closes, and offers helpers to focus an EditText with the keyboard shown or to
 * hide it. The first layout only records the baseline height, and later changes larger than 200
 * pixels are reported with their size.
 */
package com.zaltaria.tourism.managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyBoardManager {

    private InputMethodManager inputMethodManager;
    private View rootView;
    int rootViewVisibleHeight;//纪录根视图的显示高度

    public SoftKeyBoardManager(Activity activity) {
        this(activity, null);
    }

    public SoftKeyBoardManager(Activity activity, final OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListen) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout pass only stores the baseline, so no show or hide event is
                // reported for it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以不看此次窗口变化
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小一定幅度，说明可能有软键盘弹起
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListen != null) {
                        onSoftKeyBoardChangeListen.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度变大了一点，说明有软件盘隐藏
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListen != null) {
                        onSoftKeyBoardChangeListen.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void becomeFirstResponder(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        // SHOW_FORCED asks the input method to show the keyboard even though focus was only
        // requested in code.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void resignFirstResponder(EditText editText) {
        // Making the field unfocusable releases focus before the keyboard is hidden.
        editText.setFocusable(false);
        hideKeyboard(editText);
    }

    public void hideKeyboard(EditText editText){
        // Hides only when the input method reports being active, using the window token of the
        // given field.
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }
}
