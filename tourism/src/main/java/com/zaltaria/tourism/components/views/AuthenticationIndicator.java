/*
 * A two-tab indicator for the ID card and passport labels. Tapping a label shows that label's
 * underline view, hides the other one, and reports the tapped tab to a listener. The constructor
 * inflates the layout and wires both labels to this view's onClick, so clicks are handled from
 * construction on. The listener is supplied afterwards through setOnIndicatorClickListener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class AuthenticationIndicator extends LinearLayout implements View.OnClickListener {

    private View viewIdCard;
    private View viewPassport;
    private OnIndicatorClickListener listener;

    public AuthenticationIndicator(Context context) {
        this(context, null);
    }

    public AuthenticationIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.indicator_authentication, this);
        viewIdCard = findViewById(R.id.view_id_card_authentication);
        viewPassport = findViewById(R.id.view_passport_authentication);
        TextView tvIdCard = (TextView) findViewById(R.id.tv_id_card_authentication);
        TextView tvPassport = (TextView) findViewById(R.id.tv_passport_authentication);
        tvIdCard.setOnClickListener(this);
        tvPassport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_id_card_authentication:
                viewIdCard.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden underline's space, so the layout
                // does not shift when the tab changes.
                viewPassport.setVisibility(INVISIBLE);
                // Position 0 stands for the ID card label and 1 for the passport label; no other
                // value is ever passed.
                listener.onIndicatorClick(0);
                break;
            case R.id.tv_passport_authentication:
                viewIdCard.setVisibility(INVISIBLE);
                viewPassport.setVisibility(VISIBLE);
                listener.onIndicatorClick(1);
                break;
        }
    }

    public interface OnIndicatorClickListener {
        void onIndicatorClick(int position);
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }


}
