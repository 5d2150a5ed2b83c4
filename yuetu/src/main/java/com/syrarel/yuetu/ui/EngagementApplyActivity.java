/*
 * Lets the user sign up for an appointment whose data comes in as the parameter DTO. The user
 * picks a party size within the remaining seats and gives a contact name and phone number.
 * onCreateDone fills the header and sets the seat limit, the plus and minus buttons change
 * mApplyCount, and durationBtnState keeps their enabled state in step. doConfirm sends a JSON join
 * request, and on success it joins the appointment's tribe if there is one, opens the success
 * screen, sets a refresh result and closes.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.requestdto.AppointmentJoinReqDto;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.utils.OSSUtil;

import org.json.JSONObject;

/**
 * 报名约会页面
 *
 */
public class EngagementApplyActivity extends BaseCanBackActivity implements AppConst {

    // ---------------------------------CONTROL--START--------------------------//

    /**
     * 申请人数文本框
     */
    private TextView tvApplyCount;

    /**
     * 减
     */
    private Button btnReduce;

    /**
     * 加
     */
    private Button btnIncrease;

    /**
     * 联系人名字文本框
     */
    private EditText edName;

    /**
     * 手机号文本框
     */
    private EditText edMobileNo;

    // ---------------------------------CONTROL--FINISH-------------------------//

    // ---------------------------------PARAMETER--START--------------------------//

    /**
     * 请求参数POJO类
     */
    AppointmentJoinReqDto mRequestDto = new AppointmentJoinReqDto();

    /**
     * 约会信息
     */
    AppointmentInfoData mParameterDto;
    /**
     * 活动申请（报名和活动多个人数）
     */
    private int mApplyCount = 1;

    /**
     * 最大申请人数
     */
    private int mMaxCount;

    /**
     * 最小申请人数
     */
    private int mMinCount = 1;
    // ---------------------------------PARAMETER--END--------------------------//

    // -----------------------------------------------------------------------------------------------------------//

    // ---------------------------------ACTIVITY--START-------------------------//

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // 获取约会信息对象
        mParameterDto = (AppointmentInfoData) this.getParameterDto();
        // 约会图片
        ImageView ivImg = (ImageView) findViewById(R.id.iv_tour_image);
        // 判断有没有图片
        if (mParameterDto.getPictures() != null && mParameterDto.getPictures().size() > 0) {
            // 显示图片
            CommonKit.showImage(ivImg, OSSUtil.getImageUrl(mParameterDto.getPictures().get(0)));
        }
        // 约会标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Only the first picture is shown, and the image view is left untouched when there are no
        // pictures.
        tvTitle.setText(mParameterDto.getTitle());
        // 约会时间
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText(mParameterDto.getDateTime());
        // 约会地址
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText(mParameterDto.getAddress());

        // 申请人数
        tvApplyCount = (TextView) findViewById(R.id.tv_buy_count);

        // 减
        btnReduce = (Button) findViewById(R.id.btn_reduce);
        btnReduce.setOnClickListener(this);

        // 加
        btnIncrease = (Button) findViewById(R.id.btn_increase);
        btnIncrease.setOnClickListener(this);

        // 确定
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        // 联系人名字
        edName = (EditText) findViewById(R.id.ed_name);
        // The contact name saved by the last confirmed sign-up is filled in, and the cursor is
        // placed after it.
        String mDefaultName = ApplicationPreferences.i().getString("save_contact_name");
        edName.setText(mDefaultName);
        edName.setSelection(mDefaultName.length());

        edMobileNo = (EditText) findViewById(R.id.ed_mobile_no);

        // 如果最大值大于0
        if (mParameterDto.getPersonLimit()>0) {
            // The limit becomes the remaining seats. For example, a limit of 10 with 7 members
            // gives 3, and a full appointment gives 0 or less.
            mMaxCount = mParameterDto.getPersonLimit() - mParameterDto.getHasMembers();

        }
        // 没有最大值
        else {
            // A limit of zero or below means no cap, so only mMinCount bounds the count.
            mMaxCount = Integer.MAX_VALUE;
        }
        // apply按钮初始控制
        durationBtnState();
    }

    @Override
    public int getLayoutId() {
        // 设置View
        return R.layout.activity_date_apply;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void doClickEvent(int id) {
        switch (id) {
            case R.id.btn_reduce:
                reduceNum();
                break;
            case R.id.btn_increase:
                increaseNum();
                break;
            case R.id.btn_confirm:
                doConfirm();
                break;
            default:
                break;
        }
    }

    // ---------------------------------ACTIVITY--END--------------------------//

    // ---------------------------------PRIVATE--START-------------------------//

    /**
     * 减参加人数
     */
    private void reduceNum() {
        // The count never drops below mMinCount. The buttons are refreshed even when nothing
        // changed.
        if (mApplyCount > mMinCount) {
            mApplyCount--;
            tvApplyCount.setText(String.valueOf(mApplyCount));
        }
        durationBtnState();
    }

    /**
     * 加参加人数
     */
    private void increaseNum() {
        // The count never goes above mMaxCount. With no cap this allows any value up to
        // Integer.MAX_VALUE.
        if (mApplyCount < mMaxCount) {
            mApplyCount++;
            tvApplyCount.setText(String.valueOf(mApplyCount));
        }
        durationBtnState();
    }

    /**
     * +-按钮的可用状态控制
     */
    public void durationBtnState() {
        // At the minimum, plus stays enabled only if there is room above. For example, with
        // mMaxCount 1, or with 0 for a full appointment, both buttons end up disabled.
        if (mApplyCount == mMinCount) {
            // 减号置灰
            btnReduce.setEnabled(false);
            btnIncrease.setEnabled(mApplyCount < mMaxCount);
        } else if (mApplyCount == mMaxCount) {
            // 加号置灰
            btnReduce.setEnabled(true);
            btnIncrease.setEnabled(false);
        } else {
            btnReduce.setEnabled(true);
            btnIncrease.setEnabled(true);
        }
    }

    /**
     * 确定送信
     */
    private void doConfirm() {
        // Rejects counts above the remaining seats. When there are no seats left, every count is rejected.
        if (mApplyCount > mMaxCount) {
            MessageKit.showToast(MessageKit.getMessage(R.string.msg_sign_up_too_many));
            return;
        }

        // 申请用户
        String name = edName.getText().toString();

        // A blank name is sent as it is but not saved, so it never overwrites the remembered name.
        if (StringKit.isNotBlank(name)) {
            ApplicationPreferences.i().setValue("save_contact_name", name);
        }

        // 约会ID
        mRequestDto.setId(mParameterDto.getId());
        // 人数
        mRequestDto.setPersonCount(String.valueOf(mApplyCount));
        // 参加者姓名
        mRequestDto.setName(name);
        // 参加者联系方式
        mRequestDto.setPhone(edMobileNo.getText().toString());
        // 参加者头像
        mRequestDto.setHeadImg(LoginUserDao.getLoginUser().getHeadImg());
        // 生成URI
        String url = RequestKit.buildParameterToUri(AppUrls.JOIN_ENGAGEMENT_INFO, LoginUserDao.getLoginUser()
                .getRequestParams());
        // 转换为JSON对象
        JSONObject reqJson = GsonKit.toJSONObject(mRequestDto);
        // 发送请求，并处理结果
        this.sendJsonRequest(url, reqJson, new BaseJsonResponseListener<HomepageEngagementRespDto>(this) {
            // Failures are left to the default handling of BaseJsonResponseListener.
            @Override
            protected void processSuccess(HomepageEngagementRespDto responseDto) {
                // 有群组时加入群组
                if (mParameterDto.getTribeId() != null) {
                    // The tribe join is started and its result ignored, because all three
                    // callbacks are empty. The success screen opens without waiting for it.
                    OpenIMManager.getInstance().getIMCore().getTribeService()
                            .joinTribe(new IWxCallback() {

                                @Override
                                public void onSuccess(Object... objects) {

                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onError(int code, String info) {

                                }
                            }, Long.valueOf(mParameterDto.getTribeId()));
                }

                Intent intent = new Intent(EngagementApplyActivity.this, EngagementApplySuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parameter_dto", mParameterDto);
                intent.putExtras(bundle);
                // This activity finishes right after it starts the success screen, passing the
                // same appointment DTO under "parameter_dto".
                startActivityForResult(intent, 1);
                // This tells the screen that opened the sign-up that its appointment data should
                // be refreshed.
                setResult(RLT_CODE_REFRESH_ENGAGEMENT);
                finish();
            }
        });
    }

    /**
     * 异步处理
     *
     * @param requestCode
     *            请求参数
     * @param resultCode
     *            返回参数
     * @param data
     *            传递数据
     */
    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Whatever result code a child screen returns is passed on as this activity's own result
        // code.
        this.setResultCode(resultCode);
    }
    // ---------------------------------PRIVATE--FINISH-------------------------//
}
