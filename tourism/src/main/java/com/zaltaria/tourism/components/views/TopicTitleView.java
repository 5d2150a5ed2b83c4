/*
 * A title row with an arrow indicator. Tapping the title text toggles the indicator's selected
 * state and then notifies the listener set through setOnTitleClickListener; setArrowBack clears
 * the selected state from code without notifying it. The layout is inflated and the views are
 * bound by init, which the two-argument constructor calls, so every setter needs that to have run.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class TopicTitleView extends LinearLayout implements View.OnClickListener{

    public TopicTitleView(Context context) {
        this(context, null);
    }

    public TopicTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView title;
    private ImageView indicator;
    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;
    private OnTitleClickListener listener;

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_topic_title, this);
        title = (TextView) findViewById(R.id.tv_topic_title);
        indicator = (ImageView) findViewById(R.id.iv_topic_title_indicator);
        title.setOnClickListener(this);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_topic_title) {
            indicator.setSelected(!indicator.isSelected());
            // The selected state flips before the callback, and the listener must be set before
            // the first tap because it is called without a null check.
            listener.onTitleClick();
        }
    }

    public void setArrowBack() {
        indicator.setSelected(false);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }
}
