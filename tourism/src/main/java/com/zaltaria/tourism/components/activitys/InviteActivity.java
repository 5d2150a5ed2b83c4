/*
 * Shows the user's invitation code and remaining invite count, fetched by InviteCodeManager with
 * the user's cid. It lets the user copy a templated invite message to the clipboard and links to
 * CoinDetailActivity. While the screen is set up it also subscribes to a screenshot detector and
 * shows ScreenShotDialog each time one is reported.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.ScreenShotDialog;
import com.zaltaria.tourism.network.apis.user.InviteCodeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.screenshot.RxScreenshotDetector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class InviteActivity extends BackNavigationActivity {
    /**
     * On success it reads "invitationcode" and "frequency" from the Data map. The views it writes
     * are bound in viewDidLoad before loadData is called.
     */
    private InviteCodeManager inviteCodeManager =new InviteCodeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object respObj = manager.getRespDto().get("Data");
            if (respObj instanceof Map) {
                Map<String,String> map = (Map) respObj;
                String invitationCode =  map.get("invitationcode");
                inviteCode.setText(invitationCode);
                String frequency = map.get("frequency");
                // The frequency string is put into the rest_invite_times template as it came,
                // without any parsing.
                restInviteTimes.setText(String.format(ResourcesUtils.getString(R.string.rest_invite_times), frequency));
            }

        }
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast("邀请码获取失败");
        }
    });


    /**
     * Builds the plain intent for opening this screen; it takes no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, InviteActivity.class);
    }


    private TextView inviteCode;
    private TextView restInviteTimes;

    @Override
    public String title() {
        return ResourcesUtils.getString(R.string.invite_page_title);
    }

    @Override
    public int contentView() {
        return R.layout.activity_invite;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        inviteCode = (TextView) findViewById(R.id.tv_invite_code);
        Button copy = (Button) findViewById(R.id.btn_home_copy);
        restInviteTimes = (TextView) findViewById(R.id.tv_rest_invite_time);
        TextView xiaoShiBingExplain = (TextView) findViewById(R.id.tv_xiao_shi_bing_explain);
        copy.setOnClickListener(this);
        xiaoShiBingExplain.setOnClickListener(this);
        // cid must be set before loadData, since the request is built from it.
        inviteCodeManager.cid = YuetuApplication.getInstance().user.getCid();
        inviteCodeManager.loadData();



        // Detection runs on the io scheduler and results arrive on the main thread, so the dialog
        // is shown on the UI thread. If showing the dialog throws IllegalStateException, for
        // example after the activity state has been saved, the error is logged instead of
        // crashing.
        RxScreenshotDetector.start(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                try {
                    ScreenShotDialog.newInstance().show(getSupportFragmentManager(), ScreenShotDialog.class.getSimpleName());
                } catch (IllegalStateException e) {
                    BuglyLog.e(TAG, e.toString());
                }

            }
        });
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The trimmed code text is put into the invite template. The toast below is shown
                // whether or not a clipboard service was returned.
                ClipData clip = ClipData.newPlainText("Label", String.format(getResources().getString(R.string.invite_text_template), inviteCode.getText().toString().trim()));
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
                MessageUtil.showToast("已复制");
                break;
            case R.id.tv_xiao_shi_bing_explain:
                Intent intent = CoinDetailActivity.createIntent(this);
                startActivity(intent);
                break;
        }
    }
}
