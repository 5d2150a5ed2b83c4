/*
 * Labelled row that shows either an editable field or a plain text view, chosen once at
 * construction by a styleable boolean. setText and getText use the isInput flag to reach whichever
 * view is visible, so callers read and write the value without knowing which mode is active.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class SplitEditText extends LinearLayout {
    private TextView mHintView;
    private EditText mInput;
    private TextView mTextView;
    private ImageView mRightIcon;
    private boolean isInput;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_split_edittext,this);
        mHintView = (TextView) findViewById(R.id.tv_left_hint);
        mInput = (EditText) findViewById(R.id.et_input);
        mTextView = (TextView) findViewById(R.id.tv_text);
        mRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        // Attributes are read by position in the SplitEditText styleable: 0 left label, 1 right
        // icon resource, 2 input mode (default false), 3 hint, which is read only in input mode.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplitEditText);
        isInput = typedArray.getBoolean(2, false);
        if(isInput){
            mInput.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
            mInput.setHint(typedArray.getString(3));
        }else{
            mInput.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        }
        mHintView.setText(typedArray.getString(0));
        mRightIcon.setImageResource(typedArray.getResourceId(1,0));
        typedArray.recycle();
    }

    /**
     * Writes to the editable field in input mode, otherwise to the plain text view.
     */
    public void setText(String text){
        if(isInput){
            mInput.setText(text);
        }else{
            mTextView.setText(text);
        }
    }

    public void setLeftHint(String text){
        mHintView.setText(text);
    }

    /**
     * Reads from the same view that setText writes to, so a value set in either mode comes back as
     * the same text.
     */
    public String getText(){
        if(isInput){
            return mInput.getText().toString();
        }else{
            return mTextView.getText().toString();
        }
    }
}
