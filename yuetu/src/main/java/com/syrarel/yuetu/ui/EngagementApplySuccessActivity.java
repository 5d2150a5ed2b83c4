/*
 * Shows the confirmation screen after signing up for an engagement. It reads the appointment
 * passed in as the parameter DTO, shows its title, and offers three exits. The chat button opens
 * the engagement's group chat, the back text returns to the main screen, and goBack returns to the
 * detail screen; each exit finishes this screen.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;

/**
 * 
 * 约报名成功
 * 
 */
public class EngagementApplySuccessActivity extends BaseCanBackActivity implements AppConst {
    AppointmentInfoData mParameterDto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_date_apply_success;
    }
    
    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mParameterDto = (AppointmentInfoData) getParameterDto();
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(mParameterDto.getTitle());
        setOnClickListener(R.id.btn_gotoChat);
        setOnClickListener(R.id.tv_back);
        // The refresh code is set before any click, so whichever exit the user takes, the activity
        // that started this one receives it.
        setResult(RLT_CODE_REFRESH_ENGAGEMENT);
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            case R.id.tv_back:
                goBackHome();
                break;
            case R.id.btn_gotoChat:
                gotoChat();
                break;
            default:
                break;
        }
    }
    
    private void gotoChat(){
        OpenIMManager.getInstance().openTribeChatActivity(this, Long.valueOf(mParameterDto.getTribeId()), false);
        finish();
    }
    
    private void goBackHome(){
        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity lower in the task and
        // removes the screens above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void goBack() {
        Intent intent = new Intent(this, EngagementDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
