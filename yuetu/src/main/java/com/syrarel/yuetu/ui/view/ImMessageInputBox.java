/*
 * Provides a chat input bar: a text field, a send button, and a hidden panel holding a grid of
 * tool buttons. Every constructor runs init, which inflates the layout into this view, looks up
 * the children and wires their listeners. Pressing send passes the non-empty text to the
 * registered listener and clears the field. Tapping a tool first calls reset, which hides the
 * panel and the keyboard, then reports the tool's view id. Tools are appended through
 * setToolButtons, and the grid's column count follows the number of tools, up to a cap.
 */
package com.syrarel.yuetu.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.ImMessageInputToolDto;
import com.syrarel.yuetu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息输入盒子
 */
public class ImMessageInputBox extends LinearLayout implements View.OnClickListener {
    /**
     * Upper bound for grid columns; extra tools wrap onto further rows.
     */
    private static final int INPUT_TOOL_MAX_NUM_COLUMNS = 4;

    // 发送按钮显示状态
    private static final int RIGHT_VIEW_MORE = 0;//更多
    private static final int RIGHT_VIEW_TEXT = 1;//文本

    private ImMessageInputBoxListener mMessageInputBoxListener = null;
    private Context mContext = null;
    private Handler mHandler = new Handler();
    private InputMethodManager mInputManager = null;

    private EditText et_input;
    private Button btn_send;
    private GridView gv_more_tools;
    private LinearLayout v_more_tools;

    private int mDelayTime = 0;
    /**
     * Holds one of the two constants above, set by the text watcher according to whether the field
     * is empty.
     */
    private int mRightView = RIGHT_VIEW_MORE;

    /**
     * The list handed to the adapter in init; setToolButtons appends to it and then asks the
     * adapter to refresh.
     */
    private List<ImMessageInputToolDto> mInputToolList = new ArrayList<ImMessageInputToolDto>();
    private BaseListViewAdapter mInputToolAdapter;

    public ImMessageInputBox(Context context) {
        super(context);

        init(context);
    }

    public ImMessageInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ImMessageInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mDelayTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Inflating has to come before the findViewById calls below, which would otherwise return
        // null.
        LayoutInflater.from(mContext).inflate(R.layout.im_message_input_box, this);
        // 获取输入框
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (Button) findViewById(R.id.btn_send);

        // 添加工具部分
        v_more_tools = (LinearLayout) findViewById(R.id.v_more_tools);
        gv_more_tools = (GridView) findViewById(R.id.gv_more_tools);

        btn_send.setOnClickListener(this);
        et_input.setOnClickListener(this);
        // 触摸输入框时隐藏工具部分
        et_input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                et_input.requestFocus();
                v_more_tools.setVisibility(GONE);
                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                return false;
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int counts) {
                // Example: deleting the last character gives length 0 and RIGHT_VIEW_MORE; typing
                // one character gives RIGHT_VIEW_TEXT.
                if (s.length() <= 0) {
                    mRightView = RIGHT_VIEW_MORE;
                } else {
                    mRightView = RIGHT_VIEW_TEXT;
                }
                if (mRightView == RIGHT_VIEW_MORE) {
                    btn_send.setVisibility(VISIBLE);
                } else {
                    btn_send.setVisibility(VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int sum, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputToolAdapter = new InputToolAdapter(mContext, mInputToolList);
        gv_more_tools.setAdapter(mInputToolAdapter);
        gv_more_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reset runs before the callback, so the listener sees the panel and keyboard
                // already hidden; id comes from InputToolAdapter.getItemId, that is, the tool's
                // view id.
                reset();

                if (mMessageInputBoxListener != null) mMessageInputBoxListener.onToolItemClick(id);
            }
        });
    }

    public EditText getEditText() {
        return et_input;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, any click only makes the input field visible; with one set, only
        // the send button does anything.
        if (mMessageInputBoxListener == null) {
            showRecordView(false);
        } else {
            if (view.getId() == R.id.btn_send) {
                String message = et_input.getText().toString();
                if (StringKit.isNotEmpty(message)) {
                    mMessageInputBoxListener.onSendText(message);
                    // Clearing the field fires the text watcher, which sets the state back to
                    // RIGHT_VIEW_MORE.
                    et_input.setText("");
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The field can take focus only while the window has focus.
        et_input.setFocusable(hasWindowFocus);
        et_input.setFocusableInTouchMode(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void reset() {
        showRecordView(false);
        showMoreToolsView(false);
        // Hides the keyboard for the window that holds the input field.
        mInputManager.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
    }

    public void showSoftInput() {
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_input, 2);
    }

    private void showRecordView(boolean showRecord) {
        if (showRecord) {
            et_input.setVisibility(GONE);
        } else {
            et_input.setVisibility(VISIBLE);
        }
    }

    private void showMoreToolsView(boolean show) {
        if (show) {
            v_more_tools.setVisibility(VISIBLE);
        } else {
            v_more_tools.setVisibility(GONE);
        }
    }

    public void setToolButtons(List<ImMessageInputToolDto> inputToolDtoList) {
        // Appends rather than replaces, so repeated calls keep earlier tools and duplicates; a
        // null or empty list changes nothing.
        if (inputToolDtoList != null && inputToolDtoList.size() != 0) {
            mInputToolList.addAll(inputToolDtoList);
            notifyInputToolChanged();
        }
    }

    private void notifyInputToolChanged() {
        // Columns become the smaller of the tool count and 4: 3 tools give 3 columns, and 6 tools
        // give 4 columns over two rows.
        if (gv_more_tools.getNumColumns() != mInputToolList.size()) {
            if (mInputToolList.size() < INPUT_TOOL_MAX_NUM_COLUMNS) {
                gv_more_tools.setNumColumns(mInputToolList.size());
            } else {
                gv_more_tools.setNumColumns(INPUT_TOOL_MAX_NUM_COLUMNS);
            }
        }
        mInputToolAdapter.notifyDataSetInvalidated();
    }

    class ToolViewHolder {
        ImageView iv_tool_image;
        TextView tv_tool_text;

        ToolViewHolder(View convertView) {
            iv_tool_image = (ImageView) convertView.findViewById(R.id.iv_tool_image);
            tv_tool_text = (TextView) convertView.findViewById(R.id.tv_tool_text);
        }
    }

    class InputToolAdapter extends BaseListViewAdapter<ImMessageInputToolDto, ToolViewHolder> {
        InputToolAdapter(Context context, List<ImMessageInputToolDto> dataList) {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position) {
            ImMessageInputToolDto m_ImMessageInputToolDto = super.getItem(position);
            // Returning the DTO's view id here is what makes it the id passed to onItemClick.
            return m_ImMessageInputToolDto.getViewId();
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.im_message_input_box_tool_item;
        }

        @Override
        protected ToolViewHolder newViewHolder(View convertView) {
            return new ToolViewHolder(convertView);
        }

        @Override
        protected void setDataToViewHolder(int position, ToolViewHolder tag) {
            ImMessageInputToolDto m_ImMessageInputToolDto = getItem(position);
            ToolViewHolder m_tgvTemp = tag;

            m_tgvTemp.iv_tool_image.setImageResource(m_ImMessageInputToolDto.getImageResourceId());
            m_tgvTemp.tv_tool_text.setText(m_ImMessageInputToolDto.getText());
        }
    }

    public void setMessageInputBoxListener(ImMessageInputBoxListener messageInputBoxListener) {
        this.mMessageInputBoxListener = messageInputBoxListener;
    }
}
