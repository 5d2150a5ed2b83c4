// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served by any registry).
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

/** 三个依次跳动的圆点。 */
public class BallPulseView extends View implements IBottomView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;
    private int phase;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#EE454545"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            // Only the dot at index phase % 3 is drawn 1.5 times larger, and the view redraws
            // every 150 ms until reset. The library's BallPulseView instead animates each ball's
            // scale smoothly.
            float scale = animating && i == phase % 3 ? 1.5f : 1f;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 4, getHeight() / 2f, radius * scale, paint);
        }
        if (animating) {
            phase++;
            postInvalidateDelayed(150);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        animating = true;
        invalidate();
    }

    @Override
    public void reset() {
        animating = false;
        invalidate();
    }
}
