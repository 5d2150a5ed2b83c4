/*
 * Collects a feedback message and a contact phone number and sends them to the server along with
 * the logged-in user's session id. Tapping save builds the request, adds its fields to the
 * endpoint URL and sends it. On success a toast is shown and the screen closes; on failure only a
 * toast is shown, so the typed input stays for another try.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.AddFbReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;

/**
 * 
 * 用户留言界面
 * 
 */
public class FeedbackActivity extends BaseCanBackActivity {
    private EditText etFeedbackContent = null;
    private EditText etMobile = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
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

        etFeedbackContent = (EditText) findViewById(R.id.et_feedback_input);
        etMobile = (EditText) findViewById(R.id.et_mobile);

        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void doClickEvent(int viewId) {

        switch (viewId) {
            case R.id.tv_save:
                sendFeedback();
                break;
            default:
                break;
        }

    }

    /**
     * 发送反馈内容
     */
    private void sendFeedback() {
        AddFbReqDto reqDto = new AddFbReqDto();
        // Both fields are sent exactly as typed, including empty text, because nothing is checked
        // before sending.
        reqDto.setTel(etMobile.getText().toString());
        reqDto.setContent(etFeedbackContent.getText().toString());
        // This screen expects a logged-in user, since the session id is read from getLoginUser()
        // with no null check.
        reqDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
        // buildParameterToUri combines the feedback endpoint with the DTO's fields, and
        // sendRequest receives that URL together with the same DTO.
        String url = RequestKit.buildParameterToUri(AppUrls.USER_ADDFB, reqDto);

        sendRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto resultDto) {
                MessageKit.showToast(FeedbackActivity.this.getString(R.string.msg_feedback_success));
                FeedbackActivity.this.finish();
            }

            @Override
            protected void processFailure(BaseRespDto responseDto) {
                MessageKit.showToast(FeedbackActivity.this.getString(R.string.msg_feedback_failure));
            }
        });
    }

}
