/*
 * Draws a full-screen guide overlay: a translucent black layer with a transparent hole over the
 * target view, an arrow bitmap and a text label beside the hole, optional extra circles over sub
 * views, and a confirm button near the middle. Each onDraw recomputes clearRect, btnRect and
 * subViewRects from the current view positions. onTouchEvent hit-tests taps against those
 * rectangles, so a tap is classified against the last drawn frame. Setters only store values, and
 * a later invalidate makes them visible.
 */
package com.zaltaria.tourism.components.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class VVGuideBlurView extends RelativeLayout
{
    public Activity activity;

    /**
     *  透明区域样式：
     *  1、矩形
     *  2、圆形
     */
    public static final int CLEAR_TYPE_RECT   = 1;
    public static final int CLEAR_TYPE_CIRCLE = 2;

    private static final int TEXT_SIZE = 16;

    /**
     * Display size in pixels, read once in the constructor; the arrow quadrant and the button
     * position are measured from its center.
     */
    private int screenW;
    private int screenH;

    /** 主图的透明区域 */
    private Rect clearRect;

    private View targetView;
    private View[] subCircleViews;

    // 额外视图的透明区域，绘制时计算
    public Rect[] subViewRects;

    private Paint clearPaint;
    private Paint mPaint;

    /** 文本内容 */
    private String content = "";
    private TextView tvContent;

    private int type = CLEAR_TYPE_CIRCLE;

    /** 按钮范围 */
    private Rect btnRect;
    /**
     * Pixel space between the hole and the arrow bitmap.
     */
    private int gap = 10;

    private OnViewPressListener viewPressListener;

    // down事件坐标
    private int dx = 0;
    private int dy = 0;

    /** 默认构造 */
    public VVGuideBlurView(Activity activity) {
        this(activity, null);
    }

    public VVGuideBlurView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // A ViewGroup skips onDraw by default; this turns it back on so the overlay gets painted.
        setWillNotDraw(false);
        this.activity = activity;

        screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenH = activity.getWindowManager().getDefaultDisplay().getHeight();

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR erases the pixels it covers, making the hole fully transparent instead of painting
        // a color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        tvContent = new TextView(activity);
        tvContent.setTextSize(TEXT_SIZE);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setGravity(Gravity.CENTER);
        // The only child; its layout params are set while drawing so the label follows the hole.
        addView(tvContent);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (targetView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The software layer lets the CLEAR paint erase the overlay itself down to transparent
            // pixels.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Alpha 150 of 255 darkens everything by about 59% before the holes are cut.
        canvas.drawARGB(150, 0, 0, 0);

        // Recomputed on each draw so the hole follows the target if it moved; onTouchEvent also
        // reads it.
        clearRect = BlurViewUtil.getClearRect(targetView, this);

        //draw Circle
        if (type == CLEAR_TYPE_CIRCLE)
        {
            canvas.drawCircle(clearRect.centerX(), clearRect.centerY(),
             BlurViewUtil.getCircleR(targetView) + 10, clearPaint);   // 10：扩大canvas圆的半径，切除圈边
            drawContentCircle(canvas);
        }
        //draw Square
        else if (type == CLEAR_TYPE_RECT)
        {
            canvas.drawRect(clearRect, clearPaint);
            drawContentRect(canvas);
        }
        // The button and the sub view circles are drawn for every type, after the main hole.
        drawConfirmBtn(canvas);
        drawSubView(canvas);
    }

    /**
     * 绘制矩形引导界面
     */
    private void drawContentRect(Canvas canvas)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiantou_u_r);

        // The arrow's right edge sits at the hole's horizontal center, gap below it; with bottom
        // 268, gap 10 and a 60 px tall arrow it starts at y 278 and the text at 388.
        int x = clearRect.centerX() - bitmap.getWidth();
        int y = clearRect.bottom + gap;

        canvas.drawBitmap(bitmap, x, y, mPaint);
        layoutParams.setMargins(10,
         clearRect.bottom + gap + bitmap.getHeight() + 50, 10, 0);
        tvContent.setLayoutParams(layoutParams);
        tvContent.setText(content);
    }

    /**
     * 绘制圆形引导界面
     */
    private void drawContentCircle(Canvas canvas)
    {
        // The screen center splits the screen into four quadrants, and the hole's center picks the
        // arrow bitmap; ties count as right or lower.
        int x = screenW / 2;
        int y = screenH / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Bitmap bitmap;
        // Right half puts the arrow left of the hole; on a 1080×1920 screen a hole centered at
        // (900, 1500) is right and lower, so the arrow's top-left is (left - 10 - w, top - 10 -
        // h).
        if (clearRect.centerX() >= x) {                                 // 右侧区域
            if (clearRect.centerY() >= y) {                             // 下侧区域
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiantou_d_r);
                x = clearRect.left - gap - bitmap.getWidth();
                y = clearRect.top - gap - bitmap.getHeight();

                // In the lower half the text's top margin lies 50 px plus one arrow height above
                // the arrow's top; in the upper half the arrow and text go below the hole.
                layoutParams.setMargins(10,
                 y - 50 - bitmap.getHeight(), 10, 0);
            } else {                                                    // 上侧区域
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiantou_u_r);
                x = clearRect.left - gap - bitmap.getWidth();
                y = clearRect.bottom + gap;

                layoutParams.setMargins(10,
                 y + 50 + bitmap.getHeight(), 10, 0);
            }
        } else {
            if (clearRect.centerY() >= y) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiantou_d_l);
                x = clearRect.right + gap;
                y = clearRect.top - gap - bitmap.getHeight();

                layoutParams.setMargins(10,
                 y - 50 - bitmap.getHeight(), 10, 0);
            } else {                                                    // 上侧区域
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiantou_u_l);
                x = clearRect.right + gap;
                y = clearRect.bottom + gap;

                layoutParams.setMargins(10,
                 y + 50 + bitmap.getHeight(), 10, 0);
            }
        }
        tvContent.setLayoutParams(layoutParams);
        tvContent.setText(content);
        canvas.drawBitmap(bitmap, x, y, mPaint);
    }

    /**
     * 绘制自定义视图区域
     */
    private void drawSubView(Canvas canvas)
    {
        if (!hasSubView())
            return;
        // Rebuilt on each draw in the same order as subCircleViews, so index i in both arrays
        // refers to the same view.
        subViewRects = new Rect[subCircleViews.length];
        for (int i = 0; i < subCircleViews.length; i++)
        {
            View subView = subCircleViews[i];
            Rect subClearRect = BlurViewUtil.getClearRect(subView, this);
            // Radius is 20 px beyond half the longer side, compared with 10 px for the main
            // circle.
            canvas.drawCircle(subClearRect.centerX(), subClearRect.centerY(),
             BlurViewUtil.getCircleR(subView) + 20, clearPaint);
            // Hit testing uses this bounding rectangle, not the circle.
            subViewRects[i] = subClearRect;
        }
    }

    private boolean hasSubView()
    {
        return subCircleViews != null && subCircleViews.length > 0;
    }

    private void drawConfirmBtn(Canvas canvas)
    {
        int x = screenW / 2;
        int y = screenH / 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_know);

        // Horizontally centered, with the top half a button height below screen center: a 100 px
        // tall button on a 1920 px screen spans 1010 to 1110.
        int left   = x - bitmap.getWidth() / 2;
        int top    = y + bitmap.getHeight() / 2;
        int bottom = top + bitmap.getHeight();
        int right  = left + bitmap.getWidth();

        canvas.drawBitmap(bitmap, left, top, mPaint);
        // 找到矩形范围
        btnRect = new Rect(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without a listener the view returns false and does not consume the event.
        if (viewPressListener == null) return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                dx = (int) event.getX();
                dy = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX(), y = (int) event.getY();
                // Counts as a tap only if the finger moved less than 10 px on both axes between
                // down and up.
                if (Math.abs(x - dx) < 10 && Math.abs(y - dy) < 10) {
                    // The button wins over the hole, and the hole over sub views; clearRect is the
                    // target's bounding rectangle for both hole shapes.
                    if (x >= btnRect.left && x <= btnRect.right && y >= btnRect.top && y <= btnRect.bottom) {
                        viewPressListener.onPressButton(this);
                    } else if (x >= clearRect.left && x <= clearRect.right && y >= clearRect.top && y <= clearRect.bottom) {
                        viewPressListener.onPressCircle(this);
                    } else if (hasSubView()) {
                        // The first sub view whose rectangle contains the point is reported, with
                        // that sub view as the argument.
                        for (int i = 0; i < subCircleViews.length; i++) {
                            Rect subRect = subViewRects[i];
                            View subView = subCircleViews[i];
                            if (x >= subRect.left && x <= subRect.right && y >= subRect.top && y <= subRect.bottom) {
                                viewPressListener.onPressCircle(subView);
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        // All other events are consumed, including drags and taps that hit nothing.
        return true;
    }

    /**
     * interface
     * 点击事件
     */
    public interface OnViewPressListener
    {
        /**
         * Receives this view for the main hole, or the matching sub view for an extra circle.
         */
        void onPressCircle(View targetView);

        void onPressButton(View targetView);
    }

//======SET============================================================================================================

    /**
     *  设置 类型
     *  CIRCLE
     *  RECT
     */
    public void setType(int type)
    {
        // Only CLEAR_TYPE_RECT and CLEAR_TYPE_CIRCLE cut a hole and draw text; takes effect on the
        // next draw.
        this.type = type;
    }

    /**
     *  设置额外的view
     */
    public void setSubCircleViews(View[] views)
    {
        this.subCircleViews = views;
    }

    /**
     *  设置内容
     */
    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     *  设置 OnViewPressListener
     */
    public void setViewPressListener(OnViewPressListener viewPressListener)
    {
        this.viewPressListener = viewPressListener;
    }

    /**
     *  设置目标视图
     */
    public void setTargetView(View targetView)
    {
        this.targetView = targetView;
    }
}
