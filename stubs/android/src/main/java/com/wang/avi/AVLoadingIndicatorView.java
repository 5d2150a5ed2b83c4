// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by any registry): three pulsing dots,
// the library's default indicator; show() makes it visible and animates it, hide() removes it.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPhase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 10f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            float scale = i == mPhase % 3 ? 1f : 0.6f;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius * scale, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            mPhase++;
            postInvalidateDelayed(120);
        }
    }
}
