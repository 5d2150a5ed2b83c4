/*
 * Extends the IM kit's chat activity. It tints the status bar orange and handles results from
 * screens started inside the chat. Results are routed by request code. A created appointment posts
 * a local system message into the tribe conversation. A chosen location is sent as a geo message.
 * Engagement results update the needLoadAppoinment flag, which is exposed through
 * isNeedLoadAppoinment. mTribeId comes from the "extraTribeId" extra, and a value of 0 or less
 * selects the single chat named by "extraUserId".
 */
package com.syrarel.yuetu.openim;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.SystemBarTintManager;

public class YuetuChattingActivity extends WxChattingActvity {

    private boolean needLoadAppoinment;
    private long mTribeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which later makes the location branch pick the
        // single-chat conversation.
        mTribeId = getIntent().getLongExtra("extraTribeId", 0);
        needLoadAppoinment = true;

        //设置状态栏背景色
        Window window = getWindow();
        // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent status flag set just above lets the tint manager draw its colored view
        // behind the status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        int color = getResources().getColor(R.color.orange);
        tintManager.setTintColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppConst.REQ_CREATE_APPOINTMENT) {
            switch (resultCode) {
                case AppConst.RLT_CODE_REFRESH_ENGAGEMENT:
                    // This branch always looks up the tribe conversation by mTribeId, so it
                    // expects the chat to have been opened for a tribe.
                    YWConversation conversation = OpenIMManager.getInstance().getIMCore().getConversationService().getTribeConversation(mTribeId);
                    YWMessage drawInviteBillMessage = YWMessageChannel.createLocalSystemMessage("在群中添加了约会");
                    conversation.getMessageSender().sendMessage(drawInviteBillMessage, 60, null);
                    setNeedLoadAppoinment(true);
                    break;
                default:
                    // Any other result from the create screen clears the flag.
                    setNeedLoadAppoinment(false);
                    break;
            }
        } else if (requestCode == AppConst.REQ_MANAGER_TRIBE_MEMBERS ||
                requestCode == AppConst.REQ_VIEW_TRIBE_MEMBERS) {
            // 这两个请求的结果不做处理
        } else if (resultCode == AppConst.RLT_CODE_SET_LOCATION) {
            // 位置发到选择它的会话：群聊或单聊
            YWConversation conversation = mTribeId > 0
                    ? OpenIMManager.getInstance().getIMCore().getConversationService().getTribeConversation(mTribeId)
                    : OpenIMManager.getInstance().getIMCore().getConversationService().getConversationByUserId(getIntent().getStringExtra("extraUserId"));
            // This branch is chosen by result code alone, so any unmatched request that returns
            // RLT_CODE_SET_LOCATION ends here; the reply bar's map picker uses request code 1.
            // Latitude and longitude default to 0 when the extras are missing.
            YWMessage drawInviteBillMessage = YWMessageChannel.createGeoMessage(
                    data.getDoubleExtra("param_lat", 0),
                    data.getDoubleExtra("param_lng", 0),
                    data.getStringExtra("param_title"));
            conversation.getMessageSender().sendMessage(drawInviteBillMessage, 60, null);
        } else if (requestCode == AppConst.REQ_TRIBE_JONE_ENGAGEMENT) {
            // Only the refresh result sets the flag here; other results leave it as it was, unlike
            // the create branch, which clears it.
            if (resultCode == AppConst.RLT_CODE_REFRESH_ENGAGEMENT) {
                setNeedLoadAppoinment(true);
            }
        } else {
            // Request codes not handled above go to the kit's own handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 是否需要加载确定信息
     */
    public boolean isNeedLoadAppoinment() {
        return needLoadAppoinment;
    }

    /**
     * 是否需要加载确定信息
     */
    public void setNeedLoadAppoinment(boolean needLoadAppoinment) {
        this.needLoadAppoinment = needLoadAppoinment;
    }
}
