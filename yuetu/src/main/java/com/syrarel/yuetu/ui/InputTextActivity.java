/*
 * Generic text editing screen, configured entirely through Intent extras, that returns the edited
 * text. onCreateDone picks a single-line or multi-line field and fills in the title, initial value
 * and hint. When a positive maximum length is given, it also shows a remaining-characters counter
 * that a TextWatcher keeps up to date. Saving checks the empty rule, then finishes with the text
 * in param_result under RLT_CODE_NORMAL.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.StringUtils;

public class InputTextActivity extends BaseCanBackActivity {

    private TextView tvTitle = null;
    private EditText etInput = null;
    private EditText etMultiInput = null;

    private TextView tvMaxLen = null;
    /**
     * Values of 0 or less mean no limit and no counter; the extra defaults to -1.
     */
    private int maxLen = 0;
    /**
     * When false, saving blank or whitespace-only text is refused with a toast.
     */
    private boolean allowEmpty = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_text;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        etInput = (EditText) findViewById(R.id.et_input);
        etMultiInput = (EditText) findViewById(R.id.et_multi_input);
        tvMaxLen = (TextView) findViewById(R.id.tv_max_length);

        boolean multiRowFlag = getIntent().getBooleanExtra("param_multi_row_flag", false);
        if (multiRowFlag) {
            etMultiInput.setVisibility(View.VISIBLE);
            etInput.setVisibility(View.GONE);
            etMultiInput.setMinLines(3);
            // From here on etInput refers to the visible multi-line field, so the rest of the
            // setup and doClickEvent act on whichever field is shown.
            etInput = etMultiInput;
        } else {
            etInput.setVisibility(View.VISIBLE);
            etMultiInput.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_save).setOnClickListener(this);

        String title = getIntent().getStringExtra("param_title");
        tvTitle.setText(title);

        String txtValue = getIntent().getStringExtra("param_value");
        String txtHint = getIntent().getStringExtra("param_hit");

        maxLen = getIntent().getIntExtra("param_max_length", -1);

        allowEmpty = getIntent().getBooleanExtra("param_allow_empty", true);
        etInput.setText(txtValue);

        if (StringUtils.isNotBlank(txtHint)) {
            etInput.setHint(txtHint);
        } else {
            // Without an explicit hint, the hint is a default prefix followed by the screen title.
            etInput.setHint(getString(R.string.default_hint_prefix) + title);
        }

        if (maxLen > 0) {
            tvMaxLen.setVisibility(View.VISIBLE);
            // The remaining count is clamped at zero: maxLen 20 with a 25-character initial value
            // shows 0/20, not -5/20.
            int number = maxLen - etInput.getText().length();
            tvMaxLen.setText((number <= 0 ? 0 : number) + "/" + maxLen);
            etInput.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int selectionStart;
                private int selectionEnd;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Keeps the current text so afterTextChanged can compare its length with
                    // maxLen.
                    temp = charSequence;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int number = maxLen - editable.length();
                    tvMaxLen.setText((number <= 0 ? 0 : number) + "/" + maxLen);
                    selectionStart = etInput.getSelectionStart();
                    selectionEnd = etInput.getSelectionEnd();
                    // When the text is longer than maxLen, the character before the selection
                    // start is deleted through the selection end. The edited text is then set back
                    // into the field, and the cursor is placed at the selection end captured
                    // before the delete.
                    if (temp.length() > maxLen) {
                        editable.delete(selectionStart-1, selectionEnd);
                        int tempSelection = selectionEnd;
                        etInput.setText(editable);
                        etInput.setSelection(tempSelection);
                    }
                }
            });
        } else {
            tvMaxLen.setVisibility(View.GONE);
        }

    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.tv_save:

                // The empty check applies only when allowEmpty is false; otherwise any text,
                // including none, is returned.
                if (!allowEmpty && StringUtils.isBlank(etInput.getText().toString())) {
                    MessageKit.showToast(getString(R.string.msg_not_allow_empty));
                    return;
                }

                Intent retIntent = new Intent();
                retIntent.putExtra("param_result", etInput.getText().toString());
                setResult(RLT_CODE_NORMAL, retIntent);
                finish();
                break;

        }
    }

}
