/*
 * Shows a comment popup at the bottom of the screen with a text field and a send button, and
 * passes the trimmed text to a listener. The popup, its views and the listener live in static
 * fields, so they are shared across calls. liveCommentEdit reuses them when they belong to the
 * same activity, and the dismiss listener clears them all, so the next call builds them anew.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class CommonUtil {
    public static PopupWindow commentPopup;
    public static View commentView;
    public static EditText popup_live_comment_edit;
    public static TextView popup_live_comment_send;


    public static  liveCommentResult liveCommentResult;
    public interface liveCommentResult {
        void onResult(boolean is, String text, EditText live_comment_edit);
    }

    /**
     * Holds the last text taken from the field on a send tap, trimmed.
     */
    static public String result = "";

    public static void liveCommentEdit(Activity activity, View live_comment_edit,final liveCommentResult listener) {
        liveCommentResult=listener;
        // The view is reused only if it was inflated with this same activity; otherwise a new one
        // is inflated.
        if (commentView == null || commentView.getContext() != activity) {
            commentView = activity.getLayoutInflater().inflate(R.layout.popup_live_comment, null);
        }

        // A new popup is created whenever the content view has changed, so the popup wraps the
        // current view.
        if (commentPopup == null || commentPopup.getContentView() != commentView) {
            commentPopup = new PopupWindow(commentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(live_comment_edit, Gravity.BOTTOM, 0, 0);

        popup_live_comment_edit = (EditText) commentView.findViewById(R.id.popup_live_comment_edit);
        popup_live_comment_send = (TextView) commentView.findViewById(R.id.popup_live_comment_send);

        popup_live_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = popup_live_comment_edit.getText().toString().trim();
                // Blank or whitespace-only text does nothing and leaves the popup open. Otherwise
                // the listener receives true, the text and the field, and then the popup is
                // dismissed.
                if (liveCommentResult != null && result.length() != 0) {
                    liveCommentResult.onResult(true, result, popup_live_comment_edit);
                    commentPopup.dismiss();
                }
            }
        });

        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Clearing every static field here is what lets the next liveCommentEdit call
                // start with fresh views and a new listener.
                YuetuUtil.hideSoftInput(popup_live_comment_edit);
                popup_live_comment_edit.setText("");
                commentPopup = null;
                commentView = null;
                popup_live_comment_edit = null;
                popup_live_comment_send = null;
                liveCommentResult = null;
            }
        });

        YuetuUtil.showSoftInput(popup_live_comment_edit);
    }
}
