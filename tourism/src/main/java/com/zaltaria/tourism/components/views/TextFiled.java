/*
 * An edit field that takes focus and forces the soft keyboard open whenever it is touched, with
 * public methods to focus it or release it from code. Every constructor runs through the
 * three-argument one, which stores the context and the input method manager that the other methods
 * rely on. Cut, copy and paste from the text context menu are first reported to the stored context
 * if it implements IClipCallback. The platform's own handling of the action still runs afterwards.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TextFiled extends AppCompatEditText {

    private InputMethodManager inputMethodManager;
    private Context mContext;

    public TextFiled(Context context) {
        this(context, null);
        mContext = context;
    }

    public TextFiled(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFiled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                becomeFirstResponder();
                // Returning false leaves the touch unconsumed, so the edit text's normal handling,
                // such as placing the cursor, still happens after focus is taken.
                return false;
            }
        });

    }

    public void becomeFirstResponder() {
        // Focusability is turned back on here because resignFirstResponder clears it, and a view
        // that is not focusable cannot take focus from requestFocus.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.findFocus();
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    public void resignFirstResponder() {
        this.setFocusable(false);
        hideKeyboard(this);
    }

    /**隐藏键盘*/
    public void hideKeyboard(EditText edittxt) {
        // The keyboard is hidden only when the input method manager reports itself active. The
        // edit text's window token identifies which window's keyboard to close.
        if (inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(edittxt.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Each callback receives null rather than the text, and the call to the parent method
        // after the switch carries out the actual cut, copy or paste.
        switch (id) {
            case android.R.id.cut:
                if (mContext instanceof IClipCallback) {
                    ((IClipCallback) mContext).onCut(null);
                }
                break;
            case android.R.id.copy:
                if (mContext instanceof IClipCallback) {
                    ((IClipCallback) mContext).onCopy(null);
                }
                break;
            case android.R.id.paste:
                if (mContext instanceof IClipCallback) {
                    ((IClipCallback) mContext).onPaste(null);
                }
                break;
            default:
                break;

        }
        return super.onTextContextMenuItem(id);
    }
}
