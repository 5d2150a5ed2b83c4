/*
 * Draws a white, anti-aliased, filled triangle with its apex at the top centre of the view and its
 * base along the bottom edge, so its shape follows whatever size the layout gives it.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 弹出菜单顶部指向按钮的白色尖角（向上的三角形）
 */
public class SharpCornerView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public SharpCornerView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset on every draw so that after a size change no outline from an earlier
        // size remains.
        path.reset();
        path.moveTo(getWidth() / 2f, 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
