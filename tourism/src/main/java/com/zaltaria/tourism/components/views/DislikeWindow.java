/*
 * Shows the dislike_label bitmap in a popup just to the left of an anchor view and dims the host
 * activity's window while the popup is open. show lowers the window alpha to 0.5 and places the
 * popup. Any dismissal, whether by tapping the image or touching outside, restores alpha 1.0
 * through the dismiss listener. Tapping the image also calls the optional DislikeWidowListener
 * after dismissing.
 */
package com.zaltaria.tourism.components.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.MetricsUtil;

/**
 * 下沉标签
 */
public class DislikeWindow extends PopupWindow {
    private Window window;
    private DislikeWidowListener dislikeWidowListener;
    private Bitmap dislikeBitMap;
    /**
     * Reused buffer for the anchor's position on screen.
     */
    private int[] point = new int[2];

    public DislikeWindow(Activity context) {
        window = context.getWindow();

        ImageView contentView = new ImageView(context);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dislikeWidowListener != null) {
                    dislikeWidowListener.onClick();
                }
            }
        });
        // Decoded once and kept, because show needs its width and height to place the popup.
        dislikeBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dislike_label);
        contentView.setImageBitmap(dislikeBitMap);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    public DislikeWindow setDislikeWidowListener(DislikeWidowListener dislikeWidowListener) {
        this.dislikeWidowListener = dislikeWidowListener;
        return this;
    }

    /**
     * Changes the alpha of the whole activity window, not only the area behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    /**
     * Example: for an anchor at (300, 800) sized 100 by 40 and a 120 by 60 bitmap, x = 300 − 120 +
     * dip(5), so the image reaches dip(5) past the anchor's left edge. y = 840 − 20 − 30 = 790,
     * which centers the 60-pixel image on the anchor's middle at 820.
     */
    public void show(View view) {
        backgroundAlpha(0.5f);
        view.getLocationOnScreen(point);
        Rect r = new Rect(point[0], point[1], point[0] + view.getWidth(), point[1] + view.getHeight());

        this.showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    r.left - dislikeBitMap.getWidth() + MetricsUtil.dip(5),
                    r.bottom - r.height() / 2 - dislikeBitMap.getHeight() / 2);
    }

    public interface DislikeWidowListener {
        void onClick();
    }
}
