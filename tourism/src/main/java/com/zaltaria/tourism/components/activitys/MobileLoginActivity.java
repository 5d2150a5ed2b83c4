/*
 * Phone-number login screen. The user can pick a country, whose code is kept as the tag of the
 * address view. They can then ask for a verification code, with repeat requests blocked while the
 * SendCodeTimer countdown runs. Logging in hands the phone number, code and invite code to
 * LoginManager; success closes the screen with RESULT_OK. Entering exactly 11 characters asks
 * CheckOldUserManager about the number, and its reply shows or hides the invite code field and
 * reward text; any other length shows them.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.managers.LoginManager;
import com.zaltaria.tourism.managers.SendCodeTimer;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.CheckOldUserManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

public class MobileLoginActivity extends NavigationActivity implements View.OnClickListener {

    private TextView sendCodeView;
    private TextView addressView;

    private TextFiled phoneTextField;
    private TextFiled verifyCodeTextField;
    private TextFiled inviteCode;
    private ProgressIndicator progressIndicator;
    private TextView inviteReward;

    /**
     * Both outcomes dismiss progressIndicator, which onClick creates only when loginMobile accepts
     * the input.
     */
    private LoginManager loginManager = new LoginManager(this, new LoginManager.LoginManagerCallBack() {
        @Override
        public void loginComplete(LoginTable user) {
            progressIndicator.dismiss();
            dismiss(null, Activity.RESULT_OK);
        }

        @Override
        public void logoutComplete() {

        }

        @Override
        public void loginError() {
            progressIndicator.dismiss();
        }

        @Override
        public void logoutError() {

        }
    });

    private SendCodeTimer sendCodeTimer = new SendCodeTimer(new SendCodeTimer.SendCodeTimerListener() {
        @Override
        public void onUpdateTime(int second) {
            // The resend string is formatted with the number of seconds left.
            sendCodeView.setText(String.format(getString(R.string.resend), second));
        }

        @Override
        public void onTimerComplete() {
            sendCodeView.setText(getString(R.string.send_verify_code));
        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        // The translucent status bar needs KitKat or later; the title bar is then set to immersive
        // and recolored black on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mTitleBar.setTitleColor(ContextCompat.getColor(this, R.color.black));
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTitleBar.setImmersive(true);
        renderBack();
        addressView = (TextView) findViewById(R.id.tv_address);
        // The view starts with no tag, so sendCode receives a null country code until a country is
        // picked in CountryListActivity.
        addressView.setText(getString(R.string.china));
        sendCodeView = (TextView) findViewById(R.id.tv_send_verify_code);
        phoneTextField = (TextFiled) findViewById(R.id.tf_phone_number);
        verifyCodeTextField = (TextFiled) findViewById(R.id.tv_verify_code);
        inviteCode = (TextFiled) findViewById(R.id.tf_invite_code);
        inviteReward = (TextView) findViewById(R.id.tv_invite_reward);
        bindOnClickListener(this, R.id.rl_phone_number_address, R.id.tv_login, R.id.tv_send_verify_code);
        phoneTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A complete 11-digit number is checked against the server
                if (s.length() == 11) {
                    // The number must be set on the manager before loadData starts the request.
                    checkOldUserManager.phoneNumber = s.toString();
                    checkOldUserManager.loadData();
                    return;
                }
                // Invite fields are shown again as soon as the length is not 11; for a full
                // number, the server reply decides.
                inviteCode.setVisibility(View.VISIBLE);
                inviteReward.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void renderBack() {
        addLeftItem(new NavigationItem(R.drawable.bbi_arrow_back, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                onBackPressed();
            }
        }));
    }

    /**
     * Request code used for the country picker and checked in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone_number_address: {
                push(new Intent(this, CountryListActivity.class), REQUEST_COUNTRY);
                break;
            }
            case R.id.tv_login: {
                // Both fields give up focus before their text is read for login.
                phoneTextField.resignFirstResponder();
                verifyCodeTextField.resignFirstResponder();
                // loginMobile returns false when it does not start a login, and then no indicator
                // is shown.
                if (loginManager.loginMobile(phoneTextField.getText().toString(), verifyCodeTextField.getText().toString(), inviteCode.getText().toString())) {
                    progressIndicator = new ProgressIndicator(this);
                    progressIndicator.show();
                }
                break;
            }
            case R.id.tv_send_verify_code: {
                // Taps are ignored while the countdown runs; the timer starts before the code
                // request is sent.
                if (!sendCodeTimer.isStart()) {
                    sendCodeTimer.startTimer();
                    loginManager.sendCode(phoneTextField.getText().toString(), (String) addressView.getTag());
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CountryListActivity's own RESULT_CODE with non-null data is accepted, not
        // RESULT_OK.
        if (requestCode == REQUEST_COUNTRY && resultCode == CountryListActivity.RESULT_CODE && data != null) {
            String country = data.getStringExtra("country_name");
            String code = data.getStringExtra("country_code");
            // The label joins name and code; for example, name "X" and code "86" give "X +86",
            // while the tag keeps only "86".
            country += " +" + code;
            addressView.setText(country);
            addressView.setTag(code);
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_login_mobile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes with RESULT_CANCELED after the default back handling.
        pop(null, Activity.RESULT_CANCELED);
    }

    @Override
    public String title() {
        return getString(R.string.login_by_mobile);
    }

    private CheckOldUserManager checkOldUserManager = new CheckOldUserManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The response's Message is cast to String. When it equals the fixed text compared
            // here, the invite fields are shown; any other value hides them. A failed call leaves
            // them unchanged.
            String state = (String) manager.getRespDto().get("Message");
            if (state.equals("新用户")) {
                inviteCode.setVisibility(View.VISIBLE);
                inviteReward.setVisibility(View.VISIBLE);
            } else {
                inviteCode.setVisibility(View.GONE);
                inviteReward.setVisibility(View.GONE);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });
}
