package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltaria.tourism.R;

/**
 * A coin image placed at raw coordinates given at construction. It has no XML constructor, so it
 * can only be created in code.
 */
public class CoinView extends AppCompatImageView {

    private Context context;
    private float rawX;
    private float rawY;

    public CoinView(Context context, float rawX, float rawY) {
        super(context);
        this.context = context;
        this.rawX = rawX;
        this.rawY = rawY;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The position comes from rawX and rawY, not from the bounds the parent passes in.
        // The size the parent gives is kept; layout is only called again when the position differs.
        int x = (int) rawX;
        int y = (int) rawY;
        if (left != x || top != y) {
            layout(x, y, x + (right - left), y + (bottom - top));
        }
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    /**
     * Loads the animation and starts it on each call.
     */
    public void show() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.xiao_shi_bing_anim_out);
        setAnimation(anim);
        startAnimation(anim);
    }
}
