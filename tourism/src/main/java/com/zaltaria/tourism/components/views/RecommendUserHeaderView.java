/*
 * Invite panel: it fetches the logged-in user's invite code and remaining invite count through
 * InviteCodeManager and shows both. The copy button puts templated invite text on the clipboard,
 * and the explanation link opens CoinDetailActivity. The request is started in the constructor,
 * after the views it fills have been looked up.
 */
package com.zaltaria.tourism.components.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.CoinDetailActivity;
import com.zaltaria.tourism.network.apis.user.InviteCodeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.Map;

public class RecommendUserHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView inviteCode;
    private InviteCodeManager inviteCodeManager;
    private TextView restInviteTimes;

    public RecommendUserHeaderView(Context context) {
        this(context,null);
    }

    public RecommendUserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The manager and its callback are created first, but loadData runs only after inflation and
     * the findViewById calls, so the callback finds inviteCode and restInviteTimes assigned.
     */
    public RecommendUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inviteCodeManager = new InviteCodeManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                // Nothing changes unless Data is a Map; its invitationcode and frequency values
                // are cast to String and put into the code and remaining-count views.
                if(manager.getRespDto().get("Data") instanceof Map){
                    Map data = (Map) manager.getRespDto().get("Data");
                    String code = (String) data.get("invitationcode");
                    setInviteCode(code);

                    String rest = (String) data.get("frequency");
                    restInviteTimes.setText(String.format(ResourcesUtils.getString(R.string.rest_invite_times), rest));
                }
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                // On a failed request the code view keeps its layout text and the user sees a
                // toast.
                MessageUtil.showToast("邀请码获取失败");
            }
        });
        LayoutInflater.from(context).inflate(R.layout.view_home_invite, this);
        this.context = context;
        inviteCode = (TextView) findViewById(R.id.tv_invite_code);
        Button copyButton = (Button) findViewById(R.id.btn_home_copy);
        restInviteTimes = (TextView) findViewById(R.id.tv_rest_invite_time);
        TextView xsbExpaineView = (TextView) findViewById(R.id.tv_xiao_shi_bing_explain);


        copyButton.setOnClickListener(this);
        xsbExpaineView.setOnClickListener(this);


        // Reads getCid from the application's user with no null check, so the view assumes a
        // logged-in user exists when it is built.
        inviteCodeManager.cid = YuetuApplication.getInstance().user.getCid();
        inviteCodeManager.loadData();

    }

    private void setInviteCode(String code) {
        inviteCode.setText(code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_copy: {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the invite_text_template filled with the code view's current trimmed
                // text, so a copy made before the request finishes uses whatever text the view
                // holds at that moment.
                ClipData clip = ClipData.newPlainText("Label",
                        String.format(context.getResources().getString(R.string.invite_text_template), inviteCode.getText().toString().trim()));
                clipboard.setPrimaryClip(clip);
                MessageUtil.showToast("已复制");
                break;
            }
            case R.id.tv_xiao_shi_bing_explain: {
                context.startActivity(CoinDetailActivity.createIntent(context));
            }
        }

    }
}
