/*
 * Builds a new engagement from a form: cover image, title, date and time, place, headcount, fee,
 * public or private type, and a description that mixes text and images. Each picked image starts
 * uploading at once, and mLoadImages maps its local path to the object key the upload returns.
 * Saving runs checkSave, turns the form into a CreateEngagementReqDto that uses object keys
 * instead of paths, and posts it as JSON. On success the new id is stored, and a chat tribe is
 * either created through OpenIMManager or taken from the intent, then bound to the engagement;
 * only a successful bind opens the success dialog. That dialog sets isSaved, so
 * onWindowFocusChanged finishes the activity when focus returns, unless sharing was chosen.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.PictureAndTextEditorView;
import com.syrarel.yuetu.component.SelectPicWithCropActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.requestdto.BindTribeReqDto;
import com.syrarel.yuetu.requestdto.CreateEngagementReqDto;
import com.syrarel.yuetu.requestdto.UploadContactReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.PostESRespDto;
import com.syrarel.yuetu.responsedto.SinaPoiRespDto;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.fragment.CostInputFragment;
import com.syrarel.yuetu.ui.fragment.DateTimeSelFragment;
import com.syrarel.yuetu.ui.fragment.PeopleSelFragment;
import com.syrarel.yuetu.ui.fragment.SuccessDialogFragment;
import com.syrarel.yuetu.ui.fragment.TypeSelFragment;
import com.syrarel.yuetu.utils.DensityUtil;
import com.syrarel.yuetu.utils.ImageViewUtil;
import com.syrarel.yuetu.utils.LogUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.ScreenUtil;
import com.syrarel.yuetu.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起约会
 */
public class LaunchEngagementActivity extends BaseCanBackActivity implements AppConst {

    /**
     * Tag passed to the Log calls in this class.
     */
    private static final String TAG = LaunchEngagementActivity.class.getSimpleName();

    /**
     * Filled asynchronously by the upload callbacks in doActivityResultEvent. checkSave blocks
     * saving until every image on screen has a key here, and saveEngagement swaps each path for
     * its key.
     */
    private Map<String, String> mLoadImages = new HashMap<>();//本次编辑上传的图片

    /**
     * Read from MainActivity in onCreateDone and only passed to the location selector as its
     * starting point; the saved coordinates come from poi instead.
     */
    private double lat = 0d, lng = 0d;

    /**
     * Place returned by the location selector; it is null until one is picked, and checkSave
     * refuses to save while it is null.
     */
    private SinaPoiRespDto poi = null;

    private AMapLocationClient locationClient = null;

    private ImageView mAddImage;
    private TextView mCharacterCount;

    /**
     * Disabled while the create request is pending and re-enabled only in processFailure, so a
     * second tap cannot post the same engagement twice.
     */
    private TextView mSaveBtn = null;
    private LinearLayout mSelImgEmpty;//图片（空）
    private RelativeLayout mHeadImgHave;//图片（有）
    /**
     * Its drawable is null until a cover is picked; its tag then holds the local path that is used
     * as the mLoadImages key.
     */
    private ImageView mHeaderImg;//头像

    private EditText mEditTitle = null;
    private TextView mDatetime;//日期时间
    private TextView mAddressTitle;//约会地点（主题）
    private TextView mAddress;//约会地点（详细）
    private TextView mPeople;//约会人数
    private TextView mCost;//费用描述
    private TextView mType;//约会类型
    private PictureAndTextEditorView mEditText;//约会详情

    /**
     * Kept as a field because showShareDialog reads its title, date and address after the save has
     * succeeded.
     */
    private CreateEngagementReqDto createEngagementReqDto = new CreateEngagementReqDto();

    /**
     * Set only by the date picker's confirm button, together with mDatetime's text, so non-empty
     * text means this is non-null.
     */
    private Date mYuehuiTime = null;//约会时间
    /**
     * Optional intent extra; sent to the server only when non-empty, and the same applies to
     * mStrategyId.
     */
    private String mTourAddressID;//行程地点ID
    private String mStrategyId;//攻略ID
    /**
     * Id the server assigns in the create response; both the tribe binding and the share card need
     * it.
     */
    private Integer mEngagementID = null;

    /**
     * Set when the add-image button is tapped, so the focus loss caused by opening the picker does
     * not clear the editor's focus; reset after each focus change that the else branch handles.
     */
    private boolean hasEditTextFocus = false;//是否正在编辑详情

    /**
     * Starts false, so before a successful save a focus change only resizes the editor and may
     * clear its focus.
     */
    private boolean isSaved = false;

    /**
     * 标识是否创建群
     */
    private long mTribeId = -1;

    /**
     * 是否是分享到动态的操作
     */
    private boolean isShareClick = false;

    /**
     * Layout that the base activity inflates.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_launch_engagement;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Pads the title bar so the layout can extend under the status bar.
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        // Reads the intent extras and binds the views; every clickable view registers this
        // activity, and doClickEvent dispatches on the view id.
        super.onCreateDone();

        // Last known position held by MainActivity, used as the starting point for the place
        // picker.
        lat = MainActivity.getLat();
        lng = MainActivity.getLng();

        Intent intent = getIntent();
        mTourAddressID = intent.getStringExtra("param_tour_address_id");
        mStrategyId = intent.getStringExtra("param_tour_travel_id");

        /**
         * 接收是否创建群的标记
         */
        mTribeId = intent.getLongExtra("param_key_tribe_id", -1);

        mSelImgEmpty = (LinearLayout) findViewById(R.id.ll_sel_img_empty);
        mSelImgEmpty.setOnClickListener(this);

        mHeadImgHave = (RelativeLayout) findViewById(R.id.ll_head_img_have);

        mHeaderImg = (ImageView) findViewById(R.id.iv_header_img);

        findViewById(R.id.iv_modify_header_img).setOnClickListener(this);

        mEditTitle = (EditText) findViewById(R.id.et_title);

        //限制最多输入两行
        setEditTextMaxLine();

        findViewById(R.id.tr_edit_datetime).setOnClickListener(this);
        mDatetime = (TextView) findViewById(R.id.tv_datetime);

        mAddressTitle = (TextView) findViewById(R.id.tv_address_title);

        mAddress = (TextView) findViewById(R.id.tv_address);

        findViewById(R.id.tr_edit_people).setOnClickListener(this);
        mPeople = (TextView) findViewById(R.id.tv_people);

        findViewById(R.id.tr_edit_address).setOnClickListener(this);

        findViewById(R.id.tr_edit_cost).setOnClickListener(this);
        mCost = (TextView) findViewById(R.id.tv_cost);

        findViewById(R.id.tr_edit_type).setOnClickListener(this);
        mType = (TextView) findViewById(R.id.tv_type);
        // Type defaults to public. The label shows the choice, and the tag holds the ESType name
        // that is sent; both are always set together, here and in the type dialog.
        mType.setText(getString(R.string.lbl_type_open));
        mType.setTag(ESType.Public.toString());

        mCharacterCount = (TextView) findViewById(R.id.tv_character_count);

        mAddImage = (ImageView) findViewById(R.id.iv_add_image);

        mEditText = (PictureAndTextEditorView) findViewById(R.id.edit_text);
        // The editor updates the character counter and the add-image button itself.
        mEditText.setCharacterCount(mCharacterCount);
        mEditText.setAddImage(mAddImage);

        // Darkens the view while pressed, as feedback for the touch.
        ImageViewUtil.addTouchDrak(mAddImage);
        mAddImage.setOnClickListener(this);

        mSaveBtn = (TextView) findViewById(R.id.iv_save);
        mSaveBtn.setOnClickListener(this);

        ImageViewUtil.addTouchDrak(mSaveBtn);
    }

    /**
     * Checks in a fixed order: cover image, title, date, place, finished uploads, a future time,
     * and a description of at most 2000 characters. The first failure shows a toast and returns
     * false. For example, with a cover picked but its upload still running, the path is not yet in
     * mLoadImages, so the pending-upload toast appears and nothing is sent.
     */
    private boolean checkSave() {
        if (mHeaderImg.getDrawable() == null) {
            MessageKit.showToast(getString(R.string.msg_save_check_img) + getString(R.string.msg_image));
            return false;
        } else if (StringUtils.isEmpty(mEditTitle.getText())) {

            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.msg_title));
            return false;
        } else if (StringUtils.isEmpty(mDatetime.getText())) {

            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.lbl_datetime));
            return false;
        } else if (poi == null) {
            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.lbl_address));
            return false;
        } else {

            LogUtils.debug("Save-Description-check:", mHeaderImg.getTag().toString());

            // Picking an image sets the drawable and the tag at once, but the key arrives later
            // from the upload callback, so this blocks saving until that callback has stored it.
            if (!mLoadImages.containsKey(mHeaderImg.getTag().toString())) {
                MessageKit.showToast(getString(R.string.msg_save_check_img_upload));
                return false;
            }

            List<ContentInEditorTextDto> contents = mEditText.getContentList();
            for (int i = 0; i < contents.size(); i++) {
                LogUtils.debug("Save-Description-check:", contents.get(i).getContent());

                // Entries of type 2 are images whose content is a local path; text entries are not
                // checked.
                if (contents.get(i).getType() == 2
                        && !mLoadImages.containsKey(contents.get(i).getContent())) {

                    MessageKit.showToast(getString(R.string.msg_save_check_img_upload));
                    return false;
                }
            }

            // Rejects any time that is not strictly later than now. For example, a choice of 14:00
            // when it is 14:05 makes after() false, so isDateTimeAfter returns true and the toast
            // shows.
            if (isDateTimeAfter()) {
                MessageKit.showToast(getString(R.string.msg_err_datetime));
                return false;
            }

            //描述内容不能超过2000字。
            if (mEditText.getmTextCount() > 2000) {
                // MessageFormat puts 2000 into the string resource's placeholder.
                MessageKit.showToast(MessageFormat.format(getString(R.string.msg_save_check_text_max_size), 2000));
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns true when the chosen time is at or before the current moment. checkSave calls it
     * only after confirming mDatetime is non-empty, which guarantees mYuehuiTime is set.
     */
    private boolean isDateTimeAfter() {
        Calendar mCalendar = Calendar.getInstance();
        return !mYuehuiTime.after(mCalendar.getTime());
    }

    /**
     * 保存约会
     */
    private void saveEngagement() {
        // Nothing is built or sent unless every check passes.
        if (checkSave()) {

            mSaveBtn.setEnabled(false);

            // Only the user id and session id go into this object, and buildParameterToUri adds
            // them to the URL; the engagement itself travels as the JSON body.
            UploadContactReqDto reqDto = new UploadContactReqDto();
            LoginUserDto user = LoginUserDao.getLoginUser();
            reqDto.setCid(user.getUserId());
            reqDto.setSessionid(user.getSessionId());

            final Gson gson = new Gson();

            String url = RequestKit.buildParameterToUri(AppUrls.APPOINTMENT_CREATE, reqDto);

            ArrayList<String> pics = new ArrayList<>();
            // The one cover entry is the uploaded object key, not the local file path.
            pics.add(mHeaderImg.getTag() == null ? "" : mLoadImages.get(mHeaderImg.getTag().toString()));

            createEngagementReqDto.setPictures(pics);
            createEngagementReqDto.setTitle(mEditTitle.getText().toString());

            // The server gets yyyy-MM-dd HH:mm:ss, while the screen shows a different format.
            createEngagementReqDto.setDateTime(DateKit.formatDate(mYuehuiTime, "yyyy-MM-dd HH:mm:ss"));
            if (StringUtils.isNotEmpty(mTourAddressID)) {
                createEngagementReqDto.setTourAddressID(mTourAddressID);
            }

            if (StringUtils.isNotEmpty(mStrategyId)) {
                createEngagementReqDto.setStrategyId(mStrategyId);
            }

            // checkSave has already ensured poi is non-null; the coordinates saved are the place's
            // own, not the user's position.
            if (poi != null) {
                createEngagementReqDto.setPoiid(poi.getPoiid());
                createEngagementReqDto.setLatitude(poi.getLat());
                createEngagementReqDto.setLongitude(poi.getLon());
                createEngagementReqDto.setAddress(poi.getTitle());
            }

            // The placeholder label means no fee was entered and is sent as "0"; otherwise the
            // text is sent as shown, so an entry of 50 is sent as "50".
            createEngagementReqDto.setSingleFee(
                    getString(R.string.lbl_edit_cost_note).equals(mCost.getText().toString()) ?
                            "0" : mCost.getText().toString());

            // Sent exactly as displayed, including the no-limit label when the picker returned
            // nothing.
            createEngagementReqDto.setPersonLimit(mPeople.getText().toString());
            // Falls back to "Public" when the type view has no tag.
            createEngagementReqDto.setType(mType.getTag() != null ? mType.getTag().toString() : "Public");

            // Copies the editor content and replaces each image entry's local path with its object
            // key, keeping text entries as they are; the list is then stored as a JSON string in
            // the description field.
            List<ContentInEditorTextDto> contents = new ArrayList<>();
            for (ContentInEditorTextDto dto : mEditText.getContentList()) {
                if (dto.getType() == 2) {
                    contents.add(new ContentInEditorTextDto(mLoadImages.get(dto.getContent()), dto.getType()));
                } else {
                    contents.add(new ContentInEditorTextDto(dto.getContent(), dto.getType()));
                }
            }

            String contentStr = gson.toJson(contents);

            createEngagementReqDto.setDescription(contentStr);

            LogUtils.debug("Save-Description:", createEngagementReqDto.getDescription());

            // Gson serialises the DTO, and the string is parsed again into a JSONObject because
            // sendJsonRequest takes that type.
            String obj = gson.toJson(createEngagementReqDto);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(obj);
            } catch (JSONException e) {
                LogUtils.error(e);
                e.printStackTrace();
            }

            RequestKit.sendJsonRequest(url, jsonObject, new BaseJsonResponseListener<PostESRespDto>(this) {
                @Override
                protected void processSuccess(PostESRespDto responseDto) {
                    super.processSuccess(responseDto);

                    // Stored first because both tribe binding and sharing use the id.
                    mEngagementID = responseDto.getData().getiD();

                    // Set right away so the caller refreshes its list even if the tribe step does
                    // not finish.
                    setResultCode(RLT_CODE_REFRESH_ENGAGEMENT);

                    // -1 means the intent carried no tribe id, so a new tribe is created and bound
                    // in its callback; otherwise the given tribe is bound directly. Both paths end
                    // in savedBindTribe.
                    if (mTribeId == -1) {
                        createTribe();
                        return;
                    }

                    savedBindTribe(mTribeId);
                }

                @Override
                protected void processFailure(PostESRespDto responseDto) {
                    super.processFailure(responseDto);

                    // Re-enabled so the user can retry; the server's message is shown and logged.
                    mSaveBtn.setEnabled(true);

                    MessageKit.showToast(responseDto.getMessage());
                    Log.e(TAG, responseDto.getErrCode() + ":" + responseDto.getMessage());
                }
            });
        }
    }

    private void showShareDialog() {
        SuccessDialogFragment successDialogFragment = new SuccessDialogFragment();
        // The tag holds an ESType name, and any value other than Public gets the private message.
        if (ESType.Public.toString().equals(mType.getTag().toString())) {
            successDialogFragment.setmContentMsg(getString(R.string.lbl_success_message_tip));
        } else {
            successDialogFragment.setmContentMsg(getString(R.string.lbl_success_message_private_tip));
        }

        successDialogFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogIf, int which) {
                // which is the id of the button that was tapped.
                switch (which) {
                    case R.id.btn_confirm:
                        // Set before the share flow opens, so the focus regained afterwards does
                        // not finish the activity.
                        isShareClick = true;
                        // The share card uses the saved id, the cover's object key and fields read
                        // back from the request; the other constructor arguments are fixed values.
                        ShareToFriendDto shareToFriendDto = new ShareToFriendDto(
                                1, mEngagementID, "engagement",
                                mLoadImages.get(mHeaderImg.getTag().toString()), createEngagementReqDto.getTitle(), createEngagementReqDto.getDateTime(),
                                0, 0d, createEngagementReqDto.getAddress());
                        // Passes the card to the overload that takes a ShareToFriendDto.
                        showShareDialog(shareToFriendDto);
                        break;
                    case R.id.btn_cancel:
                        // Cancel closes with the refresh result, so the caller reloads.
                        savedClose();
                        break;
                    default:
                        break;
                }
            }
        });
        // isSaved is set only once the engagement is saved and bound and this dialog opens. From
        // then on, onWindowFocusChanged finishes the activity when the window regains focus,
        // unless sharing was chosen.
        isSaved = true;
        successDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * 创建群
     */
    public void createTribe() {

        // Binding happens only when the first result is a YWTribe. Errors and other results are
        // only logged, so the success dialog never opens, although the engagement already exists
        // and the refresh result is already set.
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Log.d(TAG, "创建群的成功结果：" + GsonKit.toJson(result));

                if (result[0] instanceof YWTribe) {
                    savedBindTribe(((YWTribe) result[0]).getTribeId());
                }

            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "创建群的进度：" + progress);
            }

            @Override
            public void onError(int code, String info) {
                Log.d(TAG, "创建群的错误：code = " + code + ", info = " + info);
            }
        };

        // The tribe starts with only the current user as a member and is named after the
        // engagement title.
        List<String> users = new ArrayList<>();
        users.add(LoginUserDao.getLoginCustomerId());

        OpenIMManager.getInstance().createTribe(this,
                mEditTitle.getText().toString(), users, callback);
    }

    /**
     * 绑定群
     *
     * @param tribeId 群id
     */
    private void savedBindTribe(long tribeId) {
        // The user credentials and the engagement and tribe ids all go into the query string. Any
        // failure is left to the base listener, so the success dialog opens only when binding
        // succeeds.
        BindTribeReqDto reqDto = new BindTribeReqDto();

        LoginUserDto user = LoginUserDao.getLoginUser();
        reqDto.setCid(user.getUserId());
        reqDto.setSessionId(user.getSessionId());

        reqDto.setAppointmentId(mEngagementID);
        reqDto.setTribeId(tribeId);

        String url = RequestKit.buildParameterToUri(AppUrls.BIND_ENGAGEMENT_INFO, reqDto);

        RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto resultDto) {
                LogUtils.debug(resultDto.getMessage());
                // This is the only place the success dialog opens, so isSaved becomes true only
                // after both the create and bind requests succeed.
                showShareDialog();
            }
        });
    }

    /**
     * Sets the refresh result without data and closes; the success dialog's cancel button calls
     * it.
     */
    private void savedClose() {
        setResult(RLT_CODE_REFRESH_ENGAGEMENT, null);
        finish();
    }

    @Override
    protected void doClickEvent(int viewId) {
        //关闭软键盘
        findViewById(R.id.tv_hide_input).requestFocus();

        switch (viewId) {
            case R.id.iv_save://保存
                saveEngagement();
                break;
            case R.id.ll_sel_img_empty:
            case R.id.iv_modify_header_img:

                // The empty placeholder and the modify button open the same picker, without
                // cropping.
                Intent intent = new Intent(this, SelectPicWithCropActivity.class);
                intent.putExtra("with_crop", false);
                startActivityForResult(intent, REQ_CODE_SELECT_HEAD_IMG);

                break;
            case R.id.tr_edit_datetime:
                final DateTimeSelFragment dateTimeSelFragment = new DateTimeSelFragment();
                // The picker starts at the time chosen before, or at the current time if none has
                // been chosen.
                Calendar c = Calendar.getInstance();
                if (mYuehuiTime != null) {
                    c.setTime(mYuehuiTime);
                }
                dateTimeSelFragment.setDateTime(c);
                dateTimeSelFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                // Display text and mYuehuiTime are updated together, which
                                // checkSave relies on when it tests only the text.
                                if (dialogIf != null) {
                                    mDatetime.setText(DateKit.formatDate(dateTimeSelFragment.getDateTime(), "yyyy年MM月dd日 HH:mm"));
                                    mYuehuiTime = dateTimeSelFragment.getDateTime();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                dateTimeSelFragment.show(getFragmentManager(), "");
                break;
            case R.id.tr_edit_address://地址
                openLocationSelector();
                break;
            case R.id.tr_edit_cost:

                final CostInputFragment costInputDialog = new CostInputFragment();
                costInputDialog.setmUnit(getResources().getString(R.string.lbl_cost_unit));

                // The dialog is prefilled only when the current text is numeric, so the
                // placeholder label is never passed in as a value.
                if (StringUtils.isNumeric(mCost.getText().toString())) {
                    costInputDialog.setValue(mCost.getText().toString());
                }

                costInputDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                LogUtils.debug(TAG, "[Dialog]return: " + costInputDialog.getValue());

                                // An empty value restores the grey placeholder, which
                                // saveEngagement later sends as "0".
                                if (StringUtils.isNotEmpty(costInputDialog.getValue())) {
                                    mCost.setText(costInputDialog.getValue());
                                    mCost.setTextColor(getResources().getColor(R.color.text_gray90));
                                } else {
                                    mCost.setText(getString(R.string.lbl_edit_cost_note));
                                    mCost.setTextColor(getResources().getColor(R.color.text_gray60));
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });

                costInputDialog.show(getFragmentManager(), "");

                break;
            case R.id.tr_edit_people:

                final PeopleSelFragment peopleSelDialog = new PeopleSelFragment();

                // Prefills the picker with the current number when the text is numeric; the
                // no-limit label leaves it unselected.
                if (StringUtils.isNumeric(mPeople.getText().toString())) {
                    peopleSelDialog.setSelItem(Integer.parseInt(mPeople.getText().toString()));
                }

                peopleSelDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                LogUtils.debug(TAG, "[Dialog]return: " + peopleSelDialog.getSelItem());

                                // An empty selection shows the no-limit label, and that label is
                                // what gets sent.
                                if (StringUtils.isNotEmpty(peopleSelDialog.getSelItem())) {
                                    mPeople.setText(peopleSelDialog.getSelItem());
                                } else {
                                    mPeople.setText(getString(R.string.lbl_people_no));
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });

                peopleSelDialog.show(getFragmentManager(), "");
                break;
            case R.id.tr_edit_type:

                final TypeSelFragment typeSelFragment = new TypeSelFragment();
                typeSelFragment.setmTitle(getString(R.string.lbl_type_title));
                typeSelFragment.setmType1(getString(R.string.lbl_type_open));
                typeSelFragment.setmType2(getString(R.string.lbl_type_assign));

                typeSelFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            // Only the two item ids change the type; any other id leaves the label
                            // and tag as they were.
                            case R.id.tv_item_open:
                                mType.setText(getString(R.string.lbl_type_open));
                                mType.setTag(ESType.Public.toString());
                                break;
                            case R.id.tv_item_assign:
                                mType.setText(getString(R.string.lbl_type_assign));
                                mType.setTag(ESType.Private.toString());
                                break;
                            default:
                                break;
                        }
                    }
                });

                typeSelFragment.show(getFragmentManager(), "");
                break;
            case R.id.iv_add_image:
                // Set before the limit check and the picker launch, so the focus loss that follows
                // keeps the editor focused.
                hasEditTextFocus = true;

                // At 10 images the toast shows and the picker is not opened.
                if (mEditText.getImageCount() >= 10) {
                    MessageKit.showToast(MessageFormat.format(getString(R.string.msg_save_check_img_max_size), 10));
                    return;
                }

                Intent i = new Intent(this, SelectPicWithCropActivity.class);
                //设置不需要裁切
                i.putExtra("with_crop", false);
                startActivityForResult(i, REQ_CODE_SELECT_DETAIL_IMG);
                break;
            default:
                break;
        }
    }

    private void openLocationSelector() {
        // Passes the current position and the chosen place id (empty when none is picked) so the
        // selector can start from them.
        Intent intent = new Intent(LaunchEngagementActivity.this, LocationSelectorActivity.class);
        intent.putExtra("param_lat", lat);
        intent.putExtra("param_lng", lng);
        intent.putExtra("param_selected_poiid", poi == null ? "" : poi.getPoiid());
        intent.putExtra("param_key_isshow_location", false);
        startActivityForResult(intent, REQ_CODE_LOCATION);
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // Stops location updates only when a client exists and is running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Picker results count only with RLT_CODE_NORMAL, but the friend-share result uses
        // RESULT_OK.
        if (resultCode == RLT_CODE_NORMAL) {
            switch (requestCode) {
                case REQ_CODE_LOCATION:
                    poi = (SinaPoiRespDto) data.getSerializableExtra("param_result");
                    if (poi != null) {

                        // Title and address are each shown only when non-empty, and hidden
                        // otherwise.
                        if (StringUtils.isNotEmpty(poi.getTitle())) {
                            mAddressTitle.setText(poi.getTitle());
                            mAddressTitle.setVisibility(View.VISIBLE);
                        } else {
                            mAddressTitle.setText("");
                            mAddressTitle.setVisibility(View.GONE);
                        }

                        if (StringUtils.isNotEmpty(poi.getAddress())) {
                            mAddress.setText(poi.getAddress());
                            mAddress.setVisibility(View.VISIBLE);
                        } else {
                            mAddress.setText("");
                            mAddress.setVisibility(View.GONE);
                        }
                        LogUtils.debug("yuetu.app", "你选择的位置：" + poi.getAddress());
                    }
                    break;
                case REQ_CODE_SELECT_HEAD_IMG:
                    String photoPath = data.getStringExtra("photo_path");
                    Log.d("yuetu.app", "当前选择的图片：" + photoPath);
                    if (!StringKit.isEmpty(photoPath)) {

                        // Uploads only paths that have no key yet. The preview below is shown at
                        // once, while the key arrives asynchronously.
                        if (!mLoadImages.containsKey(photoPath)) {
                            OSSUtil ossUtil = OSSUtil.getInstance();
                            ossUtil.uploadImage(photoPath, LoginUserDao.getLoginCustomerId(), OSSUtil.OSSTarget.Appointment, new OSSUtil.TransferCompletedCallback() {
                                @Override
                                public void success(Map<String, String> param) {
                                    LogUtils.debug("yuetu.app", "返回的objKey:" + param.get("oss_callback_param_obj_id"));
                                    // Keyed by the source path the callback reports, which is the
                                    // same path checkSave looks up through the cover tag.
                                    mLoadImages.put(param.get("oss_callback_param_src_file_path"), param.get("oss_callback_param_obj_id"));
                                }

                                @Override
                                public void failure(Map<String, String> param) {
                                    // Nothing is stored on failure, so saving stays blocked;
                                    // picking the same file again starts a new upload because it
                                    // still has no key.
                                    Log.d("yuetu.app", "上传失败。");
                                }
                            });
                        }

                        mSelImgEmpty.setVisibility(View.GONE);
                        mHeadImgHave.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage("file://" + photoPath, mHeaderImg);
                        mHeaderImg.setTag(photoPath);
                    }
                    break;
                case REQ_CODE_SELECT_DETAIL_IMG:
                    if (data != null) {

                        String selectedImage = data.getStringExtra("photo_path");

                        if (!StringKit.isEmpty(selectedImage)) {


                            if (!mLoadImages.containsKey(selectedImage)) {

                                OSSUtil ossUtil = OSSUtil.getInstance();
                                ossUtil.uploadImage(selectedImage, LoginUserDao.getLoginCustomerId(), OSSUtil.OSSTarget.Appointment, new OSSUtil.TransferCompletedCallback() {
                                    @Override
                                    public void success(Map<String, String> param) {
                                        LogUtils.debug("yuetu.app", "返回的objKey:" + param.get("oss_callback_param_obj_id"));
                                        mLoadImages.put(param.get("oss_callback_param_src_file_path"), param.get("oss_callback_param_obj_id"));
                                    }

                                    @Override
                                    public void failure(Map<String, String> param) {
                                        Log.d("yuetu.app", "上传失败。");
                                    }
                                });
                            }

                            // The editor stores the local path as the image entry's content, and
                            // saveEngagement replaces it with the key.
                            mEditText.insertBitmap(selectedImage);
                        }
                    }
                    // Gives focus back to the editor after any normal result, including one
                    // without an image.
                    mEditText.requestFocus();
                    break;
            }
        } else if (requestCode == REQ_SHARE_SELECT_FRIEND && resultCode == RESULT_OK) {
            // Passes the selected-friends result on to the share sender.
            sendToFriend(data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The else branch runs before a successful save and whenever focus is lost.
        super.onWindowFocusChanged(hasFocus);

        // Once the success dialog has opened, any later gain of focus (for example that dialog
        // closing) finishes the activity. isShareClick, set by the share dialog's confirm button,
        // keeps it open while the share flow runs.
        if (hasFocus && isSaved) {
            if (!isShareClick) {
                finish();
            }
        } else {

            // A focus loss that the add-image button did not cause clears the editor's focus.
            if (!hasFocus && !hasEditTextFocus) {
                mEditText.clearFocus();
            }

            // Caps the editor at the drawable area's height minus 125dp; for example, a 1920px
            // area at density 3 loses 375px, leaving 1545px.
            ScreenUtil.Dimension dimension = ScreenUtil.getDrawAreaDimension(this);
            mEditText.setMaxHeight(dimension.mHeight - DensityUtil.dip2px(this, 125));

            // Reset so the next unrelated focus loss clears the editor's focus again.
            hasEditTextFocus = false;
        }
    }

    @Override
    public void defaultBackHandle() {

        if (mHeaderImg.getDrawable() == null
                && !StringKit.isNotBlank(mEditTitle.getText().toString())
                && !StringKit.isNotBlank(mDatetime.getText().toString())
                && poi == null
                && !StringKit.isNotBlank(mEditText.getText().toString())) {
            super.defaultBackHandle();

        } else {

            ConfirmDialogFragment dialog = new ConfirmDialogFragment("", getString(R.string.msg_revoke_engagement));

            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.btn_confirm) {
                        // A qualified super call, because inside the anonymous listener a plain
                        // super would refer to the listener.
                        LaunchEngagementActivity.super.defaultBackHandle();
                    }
                }
            });
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * editText 限制最多2行
     */
    private void setEditTextMaxLine() {

        // When the title wraps past two lines, a character is removed and the text is cut to at
        // most 80 characters.
        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditTitle.getLineCount() > 2) {
                    String str = s.toString();
                    int cursorStart = mEditTitle.getSelectionStart();
                    int cursorEnd = mEditTitle.getSelectionEnd();
                    // With a plain caret inside the text and not at its start, the character just
                    // before the caret is removed; otherwise the last character is dropped. For
                    // example, "abcd" with the caret at 3 becomes "ab" + "d" = "abd".
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }

                    // If the trimmed text is still over 80 characters, the first 80 characters of
                    // the text as typed are kept.
                    if (str.toString().length() > 80) {
                        str = s.toString().substring(0, 80);
                    }

                    mEditTitle.setText(str);
                    // Moves the caret to the end, because setText resets the selection.
                    mEditTitle.setSelection(mEditTitle.getText().length()); //设置光标置最后
                }
            }
        });
    }

}
