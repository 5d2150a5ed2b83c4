/*
 * Collects a four-character invite code typed one character per field, and shows a reward line
 * computed from a stored coefficient. Watchers on the fields move focus to the next field when one
 * gets text and back to the previous one when it is emptied. Whenever the fourth field changes and
 * all four hold exactly one character, the joined code goes to the listener and the keyboard is
 * hidden. onPaste fills all four fields from a clipboard clip with exactly four items, and those
 * setText calls run the same watchers.
 */
package com.zaltaria.tourism.components.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.SPUtils;

public class ThirdInviteView extends LinearLayout implements IClipCallback {

    private TextFiled etFirst;
    private TextFiled etSecond;
    private TextFiled etThird;
    private TextFiled etFourth;
    private InputFinishListener inputFinishListener;
    /**
     * Assigned only by the two-argument constructor after it delegates. The one-argument
     * constructor passes through it, but calling the three-argument one directly leaves this null,
     * and onPaste depends on it.
     */
    private Context context;

    public interface InputFinishListener {
        void inputFinish(String code);
    }

    public ThirdInviteView(Context context) {
        this(context, null);
    }

    public ThirdInviteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ThirdInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_third_login_invite, this);
        etFirst = (TextFiled) findViewById(R.id.et_third_invite_code_first);
        etSecond = (TextFiled) findViewById(R.id.et_third_invite_code_second);
        etThird = (TextFiled) findViewById(R.id.et_third_invite_code_third);
        etFourth = (TextFiled) findViewById(R.id.et_third_invite_code_fourth);
        TextView tv_available_invite_reward = (TextView) findViewById(R.id.tv_available_invite_reward);
        // The reward text is the stored coefficient times 60, defaulting to 1. For example, a
        // coefficient of 1.5 shows 90.0. The format argument stays a float.
        float coefficient = SPUtils.getFloatSP("mine_coefficient", 1);
        tv_available_invite_reward.setText(String.format(ResourcesUtils.getString(R.string.input_invite_code_get_reward), coefficient * 60));
        setTextChange();
    }

    private void setTextChange() {
        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged also fires for setText from code, so filling the fields in onPaste
                // advances focus the same way typing does.
                if (s.length() >= 1) {
                    etSecond.becomeFirstResponder();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of zero means the field was just emptied, so focus goes back to the
                // previous field, letting repeated deletes walk back through the code.
                if (s.length() >= 1) {
                    etThird.becomeFirstResponder();
                }else if (s.length() == 0) {
                    etFirst.becomeFirstResponder();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1) {
                    etFourth.becomeFirstResponder();
                }else if (s.length() == 0) {
                    etSecond.becomeFirstResponder();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fourth field has no next field, so it only steps back when emptied and
                // otherwise checks whether the code is complete.
                if (s.length() == 0) {
                    etThird.becomeFirstResponder();
                }
                // Every field must hold exactly one character; for example "A", "B", "C", "D"
                // delivers "ABCD". The listener has to be set before this point, because it is
                // called without a null check.
                if (etFirst.getText().length() == 1 && etSecond.getText().length() == 1 && etThird.getText().length() == 1 && etFourth.getText().length() == 1) {
                    inputFinishListener.inputFinish(etFirst.getText().toString() + etSecond.getText().toString() + etThird.getText().toString() + etFourth.getText().toString());
                    // Releasing the fourth field clears its focusability and hides the keyboard;
                    // becomeFirstResponder makes it focusable again when one of the watchers moves
                    // focus back to it.
                    etFourth.resignFirstResponder();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setOnInputFinishListener(InputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    @Override
    public void onCut(Object text) {

    }

    @Override
    public void onCopy(Object text) {

    }

    @Override
    public void onPaste(Object text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null)
            return;
        if (!manager.hasPrimaryClip()) {
            MessageUtil.showToast(ResourcesUtils.getString(R.string.clipborad_is_empty));
        }
        else {
            // The check counts clip items, not characters, so a single copied item such as "ABCD"
            // has a count of 1 and shows the not-an-invite-code message.
            if (manager.getPrimaryClip().getItemCount() == 4) {
                ClipData clipData = manager.getPrimaryClip();
                // The fields are filled in order, so each setText triggers its watcher, and
                // filling the fourth field completes the code and calls the listener.
                etFirst.setText(clipData.getItemAt(0).coerceToText(context));
                etSecond.setText(clipData.getItemAt(1).coerceToText(context));
                etThird.setText(clipData.getItemAt(2).coerceToText(context));
                etFourth.setText(clipData.getItemAt(3).coerceToText(context));
            }
            else {
                MessageUtil.showToast(ResourcesUtils.getString(R.string.copy_content_is_not_invite_code));
            }
        }
    }
}
