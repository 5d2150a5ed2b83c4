/*
 * Supplies an EditText body to BaseDialog. getInput reads the field that viewDidLoad assigns, so
 * call it only after the view exists, for example in the button callback.
 */
package com.zaltaria.tourism.components.dialogs;

import android.view.View;
import android.widget.EditText;

import com.zaltaria.tourism.R;

public class FeePickDialog extends BaseDialog {
    private EditText inputView;

    @Override
    public void viewDidLoad(View contentView) {
        inputView = (EditText) contentView.findViewById(R.id.et_fee_input);
    }

    public String getInput() {
        return inputView.getText().toString();
    }

    @Override
    public int contentView() {
        return R.layout.dialog_fee_pick;
    }
}
