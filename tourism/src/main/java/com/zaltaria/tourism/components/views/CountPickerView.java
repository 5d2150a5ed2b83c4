/*
 * A minus and plus counter. Taps on the reduce and increase labels move the count by one within a
 * fixed range of 0 to 99. Each tap then refreshes the displayed number and the enabled state of
 * both buttons, and notifies the listener if one is set. setCount writes the value and refreshes
 * the display but does not notify the listener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

/**
 * 数量选择器
 */
public class CountPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Set to 0 and 99 in the constructor; no method changes them.
     */
    private int minCount;
    private int maxCount;

    private TextView editText;
    private TextView reduceView;
    private TextView increaseView;

    private CountPickerViewListener countPickerViewListener;

    /**
     * Starts at 0, but the text is only written once setCount or a click calls update.
     */
    private int currentCount;

    public CountPickerView(Context context) {
        this(context, null);
    }

    public CountPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minCount = 0;
        maxCount = 99;
        LayoutInflater.from(context).inflate(R.layout.view_count_picker, this);

        editText = (TextView) findViewById(R.id.count_value);
        reduceView = (TextView) findViewById(R.id.reduce);
        reduceView.setOnClickListener(this);
        increaseView = (TextView) findViewById(R.id.increase);
        increaseView.setOnClickListener(this);
    }

    /**
     * Reduce is disabled only at the minimum and increase only at the maximum. Each is enabled
     * whenever the count is not at its bound.
     */
    private void update() {
        editText.setText(currentCount + "");
        reduceView.setEnabled(currentCount != minCount);
        increaseView.setEnabled(currentCount != maxCount);
    }

    public void setCountPickerViewListener(CountPickerViewListener countPickerViewListener) {
        this.countPickerViewListener = countPickerViewListener;
    }

    /**
     * The value is not clamped. setCount(120) shows 120 and leaves increase enabled because 120 !=
     * 99. A tap on increase then does nothing because 120 < 99 fails, while a tap on reduce steps
     * the count to 119.
     */
    public void setCount(int count) {
        currentCount = count;
        update();
    }

    public int getCount() {
        return currentCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce:
                // The guard runs before the change, so the listener is called only when the count
                // actually moves.
                if (currentCount > minCount) {
                    currentCount--;
                    update();
                    if (countPickerViewListener != null) {
                        countPickerViewListener.onCountChange(currentCount);
                    }
                }
                break;
            case R.id.increase:
                if (currentCount < maxCount) {
                    currentCount++;
                    update();
                    if (countPickerViewListener != null) {
                        countPickerViewListener.onCountChange(currentCount);
                    }
                }
                break;
        }
    }

    public interface CountPickerViewListener {
        void onCountChange(int count);
    }
}
