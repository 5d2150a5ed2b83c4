/*
 * Inflates a header layout and turns clicks on its button view into a single action() call on the
 * current ActionListener; while no listener is set, clicks are ignored. getActionView returns that
 * same button so callers can change it.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class SeeNearbyView extends RelativeLayout {
    private TextView textView;
    private ActionListener actionListener;

    public SeeNearbyView(Context context) {
        this(context, null);
    }

    public SeeNearbyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeeNearbyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_scene_header, this);
        textView = (TextView) findViewById(R.id.scene_header_btn);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.action();
                }
            }
        });
    }

    /**
     * Returns only the view that fires action(), not the whole header.
     */
    public View getActionView() {
        return textView;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void action();
    }
}
