/*
 * Image view that clips its own drawing to a rounded rectangle covering the whole view, with a
 * corner radius of 6dp recomputed in pixels on every draw.
 */
package com.syrarel.yuetu.component.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角显示的图片: 按圆角矩形(半径6dp)裁剪
 */
public class RoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 6f;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a density of 3 gives a radius of 18px.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
