/*
 * Image view that serves the default loading image from one decoded bitmap shared by all
 * instances, releases its drawable when detached, and catches and discards any exception thrown
 * while drawing.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageKit;

public class YuetuImageView extends AppCompatImageView {

    /**
     * Static, so it is decoded once on first demand and kept for every instance afterwards.
     */
    private static Bitmap loadingBitmap;

    public YuetuImageView(Context context) {
        super(context);
    }

    public YuetuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuetuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void cacheLoadingImg() {
        if (loadingBitmap == null) {
            loadingBitmap = ImageKit.readBitMap(getContext(), R.drawable.image_load_default);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable before detaching means the view no longer references its image
        // once it leaves the window.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageResource(int resId) {
        // Only image_load_default takes the cached bitmap; every other resource id goes through
        // the normal path.
        if(resId == R.drawable.image_load_default) {
            cacheLoadingImg();
            setImageBitmap(loadingBitmap);
        }
        else {
            super.setImageResource(resId);
        }
    }
}
