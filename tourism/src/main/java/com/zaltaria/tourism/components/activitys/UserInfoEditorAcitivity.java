/*
 * Edits either a nickname (type_edit "nickName") or a summary (any other type), prefilled from
 * key_content, and returns the trimmed text under key_result with RESULT_OK when the save item is
 * tapped. isNickName reads the intent again on each call, so the title, the single-line mode and
 * the empty check all follow the same extra.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.utils.MessageUtil;

/**
 * 编辑昵称（type_edit 为 "nickName"）或个人简介（"summary"），原内容在 key_content，
 * 保存后把新内容放在 key_result 返回
 */
public class UserInfoEditorAcitivity extends BackNavigationActivity {

    public static final String PARAM_TYPE = "type_edit";
    public static final String PARAM_CONTENT = "key_content";
    public static final String RESULT_KEY = "key_result";

    private EditText editText;

    private boolean isNickName() {
        return "nickName".equals(getIntent().getStringExtra(PARAM_TYPE));
    }

    @Override
    public String title() {
        return getString(isNickName() ? R.string.edit_nick_name : R.string.edit_summary);
    }

    @Override
    public int contentView() {
        return R.layout.activity_user_info_editor;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        editText = (EditText) findViewById(R.id.et_user_info_editor);
        if (isNickName()) {
            // Only the nickname is single-line; the summary field keeps multi-line input.
            editText.setSingleLine();
        }
        CharSequence content = getIntent().getCharSequenceExtra(PARAM_CONTENT);
        editText.setText(content == null ? "" : content);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.length());

        addRightItems(new NavigationItem(getString(R.string.save), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                save();
            }
        }));
    }

    private void save() {
        // Trimmed, so "  Tom " is returned as "Tom". Only a nickname may not be empty; a blank
        // summary is returned as "".
        String result = editText.getText().toString().trim();
        if (isNickName() && result.length() == 0) {
            MessageUtil.showToast(getString(R.string.nick_name_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, result);
        pop(data, RESULT_OK);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }
}
