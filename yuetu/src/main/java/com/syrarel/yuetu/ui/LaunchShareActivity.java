/*
 * Lets the user compose and publish a shared resource. The resource has a header photo, a title, a
 * region from a province-city-county picker, a detail address, a person limit, a fee, a public or
 * private type, and a body of text and inline pictures. Each picked photo starts an asynchronous
 * upload, and mLoadImages maps its local path to the object id returned once the upload succeeds.
 * Saving validates the form and requires every photo to have such an id. It then swaps local paths
 * for ids, serialises the request with Gson and posts it as JSON. After a successful save, a
 * dialog opens, and the isSaved and isShareClick flags decide in onWindowFocusChanged whether the
 * activity finishes or stays open for sharing.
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

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.AddressPicker.AddressInitTask;
import com.syrarel.yuetu.component.PictureAndTextEditorView;
import com.syrarel.yuetu.component.SelectPicWithCropActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.requestdto.CreateShareReqDto;
import com.syrarel.yuetu.requestdto.MdUserReqDto;
import com.syrarel.yuetu.requestdto.UploadContactReqDto;
import com.syrarel.yuetu.responsedto.PostESRespDto;
import com.syrarel.yuetu.ui.fragment.AddressInputFragment;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.fragment.CostInputFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the views registered in onCreateDone are handled by view id in doClickEvent, and
 * picker results come back through doActivityResultEvent.
 */
public class LaunchShareActivity extends BaseCanBackActivity implements AppConst {
    private static final String TAG = LaunchShareActivity.class.getSimpleName();

    /**
     * Maps a local photo path to the object id its upload callback reports. Only successful
     * uploads add entries, so a missing path means its upload is still running or has failed.
     * checkSave refuses to save until every photo in the form has an entry, and the result
     * handlers use the map to avoid uploading the same path twice.
     */
    private Map<String, String> mLoadImages = new HashMap<>();

    // 照片，标题，省，市，区，地址，可分享给，费用
    private PictureAndTextEditorView mEditText;
    /**
     * Add-image button for the body; it is also handed to the editor view in onCreateDone.
     */
    private ImageView mAddImage;

    /**
     * Counter view handed to the editor, which keeps it in step with the body text.
     */
    private TextView mCharacterCount;

    /**
     * Shows the picked header photo. Its drawable tells whether a photo was picked, and its tag
     * holds the local path used as the key into mLoadImages.
     */
    private ImageView mHeaderImg;
    /**
     * Province, city and county texts are written by the address picker's listener, which also
     * stores each region code in the view's tag; saveEngagement sends the city and county tags as
     * codes.
     */
    private TextView mProvince;
    private TextView mCity;
    private TextView mCounty;
    /**
     * Detail address, set from AddressInputFragment on confirm.
     */
    private TextView mAddress;
    /**
     * Shows either a chosen number or the lbl_people_no text, which saveEngagement sends as a
     * person limit of "0".
     */
    private TextView mPeople;
    /**
     * Shows either an entered fee or the lbl_edit_cost_note placeholder, which saveEngagement
     * sends as a fee of "0".
     */
    private TextView mCost;
    /**
     * Placeholder shown until a header photo is picked; it is then hidden and mHeadImgHave is
     * shown in its place.
     */
    private LinearLayout mSelImgEmpty;
    private ImageView mModifyHeaderImg;
    private RelativeLayout mHeadImgHave;
    //动态定位
    private AMapLocationClient locationClient = null;

    /**
     * Disabled while a save request is in flight and enabled again only when the request fails.
     */
    private TextView mSaveBtn = null;

    /**
     * Title field, held to at most two lines and 80 characters by setEditTextMaxLine.
     */
    private EditText mEditTitle = null;

    /**
     * Its text is the visible type label, while its tag holds the ESType name that is actually
     * sent as the share type.
     */
    private TextView mType;
    /**
     * Set just before the body image picker opens, so the focus loss this causes does not clear
     * the editor's focus; onWindowFocusChanged resets it each time it handles a focus loss.
     */
    private boolean hasEditTextFocus = false;
    /**
     * Stays false until a save succeeds.
     */
    private boolean isSaved = false;
    /**
     * Listener that receives the region chosen in the address picker task.
     */
    private AddressInitTask.PickClickListener mPickClickListener;
    /**
     * Kept as a field so the success callback can read back the saved title, fee and address when
     * it builds the share card.
     */
    CreateShareReqDto mCreateShareReqDto = new CreateShareReqDto();
    /**
     * Id of the created resource, taken from the save response.
     */
    private Integer mShareID = null;
    /*是否点击了分享按钮*/
    private boolean isShareClick = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch_share;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mSelImgEmpty = (LinearLayout) findViewById(R.id.ll_sel_img_empty);
        mSelImgEmpty.setOnClickListener(this);
        mHeadImgHave = (RelativeLayout) findViewById(R.id.ll_head_img_have);
        mHeaderImg = (ImageView) findViewById(R.id.iv_header_img);
        findViewById(R.id.iv_modify_header_img).setOnClickListener(this);
        mEditTitle = (EditText) findViewById(R.id.et_title);
        setEditTextMaxLine();
        //地址选择
        findViewById(R.id.tr_edit_city).setOnClickListener(this);
        mProvince = (TextView) findViewById(R.id.tv_province);
        mCity = (TextView) findViewById(R.id.tv_city);
        mCounty = (TextView) findViewById(R.id.tv_county);
        mAddress = (TextView) findViewById(R.id.tv_address);

        findViewById(R.id.tr_edit_people).setOnClickListener(this);
        mPeople = (TextView) findViewById(R.id.tv_people);
        findViewById(R.id.tr_edit_address).setOnClickListener(this);
        findViewById(R.id.tr_edit_cost).setOnClickListener(this);
        mCost = (TextView) findViewById(R.id.tv_cost);

        findViewById(R.id.tr_edit_type).setOnClickListener(this);
        mType = (TextView) findViewById(R.id.tv_type);
        mType.setText(getString(R.string.lbl_type_share_open));
        mType.setTag(AppConst.ESType.Public.toString());


        mEditText = (PictureAndTextEditorView) findViewById(R.id.edit_text);
        mCharacterCount = (TextView) findViewById(R.id.tv_character_count);

        mAddImage = (ImageView) findViewById(R.id.iv_add_image);
        // The editor receives the counter and add-image views so it can update them itself.
        mEditText.setCharacterCount(mCharacterCount);
        mEditText.setAddImage(mAddImage);

        ImageViewUtil.addTouchDrak(mAddImage);
        mAddImage.setOnClickListener(this);
        // 保存
        mSaveBtn = (TextView) findViewById(R.id.iv_save);
        mSaveBtn.setOnClickListener(this);


    }

    /**
     * 保存前一些必要条件校验

     */
    private boolean checkSave() {

        //是否上传图片
        if (mHeaderImg.getDrawable() == null) {
            // Checks run in a fixed order, and the first failure shows its toast and returns
            // false. The order is header photo, title, region (only the city text is tested),
            // detail address, header upload, body uploads, then body length.
            MessageKit.showToast(getString(R.string.msg_save_check_img) + getString(R.string.msg_image));
            return false;
        }

        //是否录入标题
        if (StringUtils.isEmpty(mEditTitle.getText())) {
            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.msg_title));
            return false;
        }
        //是否录入地址
        if (StringUtils.isEmpty(mCity.getText())) {
            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.lbl_share_place));
            return false;
        }
        //是否录入地址
        if (StringUtils.isEmpty(mAddress.getText())) {
            MessageKit.showToast(getString(R.string.msg_save_check) + getString(R.string.lbl_share_detail_address));
            return false;
        }

        //上传图片是否上传成功
        LogUtils.debug("Save-Description-check:", mHeaderImg.getTag().toString());
        // A photo is picked here, so its tag holds the path. An upload still in flight or failed
        // leaves that path out of mLoadImages, and the user must wait or pick the photo again.
        if (!mLoadImages.containsKey(mHeaderImg.getTag().toString())) {
            MessageKit.showToast(getString(R.string.msg_save_check_img_upload));
            return false;
        }
        //上传内容是否上传成功
        List<ContentInEditorTextDto> contents = mEditText.getContentList();
        for (int i = 0; i < contents.size(); i++) {
            LogUtils.debug("Save-Description-check:", contents.get(i).getContent());
            // Type 2 entries carry a local image path as their content, and each must already have
            // an uploaded id; text entries pass without a check.
            if (contents.get(i).getType() == 2 && !mLoadImages.containsKey(contents.get(i).getContent())) {
                MessageKit.showToast(getString(R.string.msg_save_check_img_upload));
                return false;
            }

        }
        // The limit is 2000 counted characters, so 2000 passes and 2001 fails with the formatted
        // limit message.
        if (mEditText.getmTextCount() > 2000) {
            MessageKit.showToast(MessageFormat.format(getString(R.string.msg_save_check_text_max_size), 2000));
            return false;
        }



        return true;
    }


    /**
     * 保存分享
     */
    private void saveEngagement() {
        // Runs only when checkSave passes. The button is disabled first so a second tap cannot
        // post a duplicate request; only processFailure enables it again.
        if (checkSave()) {
            mSaveBtn.setEnabled(false);
            UploadContactReqDto reqDto = new UploadContactReqDto();
            LoginUserDto user = LoginUserDao.getLoginUser();
            // The query parameters carry the login user's id and session id, and the request body
            // is the share built below.
            reqDto.setCid(user.getUserId());
            reqDto.setSessionid(user.getSessionId());
            Gson gson = new Gson();
            String url = RequestKit.buildParameterToUri(AppUrls.RESOURCE_CREATE, reqDto);
            ArrayList<String> pics = new ArrayList<String>();
            // The server receives the uploaded object id, not the local path; checkSave has
            // already made sure the map holds it.
            pics.add(mHeaderImg.getTag() == null ? "" : mLoadImages.get(mHeaderImg.getTag().toString()));
            mCreateShareReqDto.setPictures(pics);
            mCreateShareReqDto.setTitle(mEditTitle.getText().toString());
            // Falls back to "Public" when the type view has no tag.
            mCreateShareReqDto.setType(mType.getTag() != null ? mType.getTag().toString() : "Public");
            // The no-limit label is sent as "0", and otherwise the shown number is sent as text,
            // e.g. "5".
            mCreateShareReqDto.setPersonLimit(getString(R.string.lbl_people_no).equals(mPeople.getText().toString()) ? "0" : mPeople.getText().toString());
            // The county text and code go into the county fields, and the city text and code
            // into the city fields. The codes come from the tags set by the address picker.
            mCreateShareReqDto.setCountyCode(mCounty.getTag().toString());
            mCreateShareReqDto.setCountyName(mCounty.getText().toString());
            mCreateShareReqDto.setCityCode(mCity.getTag().toString());
            mCreateShareReqDto.setCityName(mCity.getText().toString());
            mCreateShareReqDto.setDetailAddress(mAddress.getText().toString());
            // The placeholder is sent as "0", and an entered value such as "25" is sent as is. The
            // success dialog later parses this string with Double.valueOf.
            mCreateShareReqDto.setFee(getString(R.string.lbl_edit_cost_note).equals(mCost.getText().toString()) ? "0" : mCost.getText().toString());
            mCreateShareReqDto.setUnit(getResources().getString(R.string.lbl_fee_unit));

            // Builds a copy of the editor contents with each type 2 path replaced by its uploaded
            // id, leaving the editor's own list with local paths. The copy is turned into JSON and
            // stored as the description string.
            List<ContentInEditorTextDto> contents = new ArrayList<>();
            for (ContentInEditorTextDto dto : mEditText.getContentList()) {
                if (dto.getType() == 2)
                    contents.add(new ContentInEditorTextDto(mLoadImages.get(dto.getContent()), dto.getType()));
                else
                    contents.add(new ContentInEditorTextDto(dto.getContent(), dto.getType()));
            }
            LogUtils.debug("Save-Description:", mCreateShareReqDto.getDescription());
            String contentStr = gson.toJson(contents);
            LogUtils.debug("Save-Description:", contentStr);

            mCreateShareReqDto.setDescription(contentStr);

            // The Gson output is parsed again into a JSONObject for sendJsonRequest; a parse error
            // is logged.
            String obj = gson.toJson(mCreateShareReqDto);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(obj);
            } catch (JSONException e) {
                LogUtils.error(e);
                e.printStackTrace();
            }
            RequestKit.sendJsonRequest(url, jsonObject,
                    new BaseJsonResponseListener<PostESRespDto>(this) {
                        @Override
                        protected void processSuccess(PostESRespDto responseDto) {
                            super.processSuccess(responseDto);
                            // Stores the new resource id from the response for the share card
                            // built if the user confirms.
                            mShareID = responseDto.getData().getiD();
                            SuccessDialogFragment successDialogFragment = new SuccessDialogFragment();

                            // The dialog text depends on whether the saved type tag is public or
                            // private.
                            if (AppConst.ESType.Public.toString().equals(mType.getTag().toString())) {
                                successDialogFragment.setmContentMsg(getString(R.string.lbl_success_message_tip));
                            } else {
                                successDialogFragment.setmContentMsg(getString(R.string.lbl_success_message_share_private_tip));
                            }
                            successDialogFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogIf, int which) {
                                    switch (which) {
                                        case R.id.btn_confirm:
                                            // Marks that sharing was chosen, so regaining focus
                                            // after the share flow does not finish the activity.
                                            isShareClick = true;
                                            // The share card uses the new id, the uploaded header
                                            // id, the saved title, the fee parsed as a double ("0"
                                            // gives 0.0) and the detail address.
                                            ShareToFriendDto shareToFriendDto = new ShareToFriendDto(
                                                    1, mShareID, "resource", mLoadImages.get(mHeaderImg.getTag().toString()),
                                                    mCreateShareReqDto.getTitle(), "", Integer.valueOf(0), Double.valueOf(mCreateShareReqDto.getFee()).doubleValue(), mCreateShareReqDto.getDetailAddress());
                                            showShareDialog(shareToFriendDto);
                                            break;
                                    }
                                }
                            });
                            // isSaved is set only once the resource is saved and this dialog
                            // opens. From then on, onWindowFocusChanged finishes the activity the
                            // next time the window regains focus, unless sharing was chosen.
                            isSaved = true;
                            successDialogFragment.show(getFragmentManager(), "");
                        }

                        @Override
                        protected void processFailure(PostESRespDto responseDto) {
                            super.processFailure(responseDto);
                            // Lets the user retry after the server's message is shown.
                            mSaveBtn.setEnabled(true);
                            MessageKit.showToast(responseDto.getMessage());
                            Log.e(TAG, responseDto.getErrCode() + ":" + responseDto.getMessage());
                        }
                    });
        }

    }

    @Override
    protected void doClickEvent(int viewId) {
        // Focus moves to the tv_hide_input view before every click is handled, which takes it off
        // the title and body fields.
        findViewById(R.id.tv_hide_input).requestFocus();
        Intent intent;
        switch (viewId) {
            case R.id.iv_save:
                saveEngagement();
                break;
            case R.id.ll_sel_img_empty://无图片，–>进入选择图片
            case R.id.iv_modify_header_img://选择图片，–>进入选择图片
                // Both the empty placeholder and the modify button open the picker without
                // cropping, and the result arrives as REQ_CODE_SELECT_HEAD_IMG.
                intent = new Intent(this, SelectPicWithCropActivity.class);
                intent.putExtra("with_crop", false);
                startActivityForResult(intent, REQ_CODE_SELECT_HEAD_IMG);
                break;
            case R.id.tr_edit_address:
                final AddressInputFragment addressInputFragment = new AddressInputFragment();
                // The dialog starts with the current address, and only its confirm button writes a
                // value back.
                addressInputFragment.setValue(mAddress.getText().toString());
                //确认键监听器
                addressInputFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                LogUtils.debug(TAG, "[Dialog]return: " + addressInputFragment.getValue());
                                mAddress.setText(addressInputFragment.getValue());
                                break;
                        }
                    }
                });
                addressInputFragment.show(getFragmentManager(), "");
                break;

            case R.id.tr_edit_cost:
                final CostInputFragment costInputDialog = new CostInputFragment();
                costInputDialog.setmUnit(getResources().getString(R.string.lbl_fee_unit));
                // Only a numeric value is passed in, so the placeholder text never becomes the
                // dialog's starting value.
                if (StringUtils.isNumeric(mCost.getText().toString()))
                    costInputDialog.setValue(mCost.getText().toString());
                //确认键监听器
                costInputDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                LogUtils.debug(TAG, "[Dialog]return: " + costInputDialog.getValue());
                                // An empty entry restores the placeholder in the lighter colour,
                                // which saveEngagement maps to a fee of "0".
                                if (StringUtils.isNotEmpty(costInputDialog.getValue())) {
                                    mCost.setText(costInputDialog.getValue());
                                    mCost.setTextColor(getResources().getColor(R.color.text_gray90));
                                } else {
                                    mCost.setText(getString(R.string.lbl_edit_cost_note));
                                    mCost.setTextColor(getResources().getColor(R.color.text_gray60));
                                }
                                break;
                        }
                    }
                });
                costInputDialog.show(getFragmentManager(), "");
                break;
            case R.id.tr_edit_people:
                final PeopleSelFragment peopleSelDialog = new PeopleSelFragment();
                // Preselects the current number only when the view shows one rather than the
                // no-limit label.
                if (StringUtils.isNumeric(mPeople.getText().toString()))
                    peopleSelDialog.setSelItem(Integer.parseInt(mPeople.getText().toString()));
                //确认键监听器
                peopleSelDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            case R.id.btn_confirm:
                                LogUtils.debug(TAG, "[Dialog]return: " + peopleSelDialog.getSelItem());
                                // An empty selection shows the no-limit label again, which is sent
                                // as "0".
                                if (StringUtils.isNotEmpty(peopleSelDialog.getSelItem())) {
                                    mPeople.setText(peopleSelDialog.getSelItem());
                                } else {
                                    mPeople.setText(getString(R.string.lbl_people_no));
                                }
                                break;
                        }
                    }
                });
                peopleSelDialog.show(getFragmentManager(), "");
                break;
            case R.id.tr_edit_type:
                final TypeSelFragment typeSelFragment = new TypeSelFragment();
                typeSelFragment.setmTitle(getString(R.string.lbl_type_share_title));
                typeSelFragment.setmType1(getString(R.string.lbl_type_share_open));
                typeSelFragment.setmType2(getString(R.string.lbl_type_share_assign));
                //确认键监听器
                typeSelFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogIf, int which) {
                        switch (which) {
                            // The label and the tag are set together, and the tag's ESType name is
                            // what gets saved.
                            case R.id.tv_item_open:
                                mType.setText(getString(R.string.lbl_type_open));
                                mType.setTag(AppConst.ESType.Public.toString());
                                break;
                            case R.id.tv_item_assign:
                                mType.setText(getString(R.string.lbl_type_assign));
                                mType.setTag(AppConst.ESType.Private.toString());
                                break;
                        }
                    }
                });
                typeSelFragment.show(getFragmentManager(), "");
                break;
            case R.id.iv_add_image:
                // Set before the picker starts, so the window's loss of focus leaves the body
                // editor focused.
                hasEditTextFocus = true;
                // The picker opens only while the body holds fewer than 10 images; with 9 present
                // a tenth can still be added, and with 10 the toast shows instead.
                if (mEditText.getImageCount() >= 10) {
                    MessageKit.showToast(MessageFormat.format(getString(R.string.msg_save_check_img_max_size), 10));
                    break;
                }
                Intent i = new Intent(this, SelectPicWithCropActivity.class);
                i.putExtra("with_crop", false);
                startActivityForResult(i, REQ_CODE_SELECT_DETAIL_IMG);
                break;
            case R.id.tr_edit_city:
                try {
                    // The picker task starts from the current province, city and county texts. Its
                    // listener writes each name into its view and each code into that view's tag.
                    AddressInitTask addressInitTask = (AddressInitTask) new AddressInitTask(this)
                            .execute(mProvince.getText().toString(), mCity.getText().toString(), mCounty.getText().toString());
                    mPickClickListener = new AddressInitTask.PickClickListener() {
                        @Override
                        public void onLinkClick(String province, String city, String county, String provinceCode, String cityCode, String countyCode) {
                            mProvince.setText(province);
                            mProvince.setTag(provinceCode);
                            mCity.setText(city);
                            mCity.setTag(cityCode);
                            mCounty.setText(county);
                            mCounty.setTag(countyCode);
                        }
                    };
                    addressInitTask.setPickClickListener(mPickClickListener);
                } catch (Exception e) {
                    MessageKit.showToast(e.toString());
                }

                break;
        }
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
        // The friend or group picked for the share (request 300) gets the card, as in
        // LaunchEngagementActivity.
        if (requestCode == REQ_SHARE_SELECT_FRIEND && resultCode == RESULT_OK) {
            // Handled before the result-code check because this request reports success with
            // RESULT_OK rather than RLT_CODE_NORMAL.
            sendToFriend(data);
            return;
        }
        // Results for the picker requests are handled only with RLT_CODE_NORMAL.
        if (resultCode != RLT_CODE_NORMAL) return;

        LoginUserDto loginUser = LoginUserDao.getLoginUser();
        final MdUserReqDto mdUserDto = new MdUserReqDto();
        mdUserDto.setLoginid(loginUser.getLoginID());
        mdUserDto.setCid(loginUser.getCustomerID());
        mdUserDto.setSessionid(loginUser.getSessionId());
        switch (requestCode) {
            case REQ_CODE_SELECT_HEAD_IMG:

                // An upload starts only for a path not yet in mLoadImages. The photo is shown and
                // tagged right away, before the upload ends, which is why checkSave tests the map
                // instead of the view.
                String photoPath = data.getStringExtra("photo_path");
                if (!StringKit.isEmpty(photoPath)) {
                    if (!mLoadImages.containsKey(photoPath)) {
                        OSSUtil ossUtil = OSSUtil.getInstance();
                        ossUtil.uploadImage(photoPath, LoginUserDao.getLoginCustomerId()
                                , OSSUtil.OSSTarget.Appointment, new OSSUtil.TransferCompletedCallback() {
                                    @Override
                                    public void success(Map<String, String> param) {
                                        LogUtils.debug("yuetu.app", "返回的objKey:" + param.get("oss_callback_param_obj_id"));
                                        // The key is the source path the callback reports, and
                                        // checkSave compares it with the header tag and the body
                                        // paths.
                                        mLoadImages.put(param.get("oss_callback_param_src_file_path"), param.get("oss_callback_param_obj_id"));
                                    }

                                    @Override
                                    public void failure(Map<String, String> param) {
                                        // A failed upload is only logged. The path stays out of
                                        // the map, so saving is refused until the photo is picked
                                        // again.
                                        android.util.Log.d("yuetu.app", "上传失败。");
                                    }
                                });
                    }
                    // The local path is loaded as a file URI, and the tag keeps the bare path used
                    // as the map key.
                    ImageLoader.getInstance().displayImage("file://" + photoPath, mHeaderImg);
                    mHeaderImg.setTag(photoPath);
                    //选择图片后->没有图片内容时
                    mSelImgEmpty.setVisibility(View.GONE);
                    //选择图片->按钮显示
                    mHeadImgHave.setVisibility(View.VISIBLE);
                }
                break;
            case REQ_CODE_SELECT_DETAIL_IMG:
                // A null result intent skips the insert, but focus still returns to the editor
                // below.
                if (data != null) {
                    final String selectedImage = data.getStringExtra("photo_path");
                    if (!StringKit.isEmpty(selectedImage)) {
                        if (!mLoadImages.containsKey(selectedImage)) {
                            OSSUtil ossUtil = OSSUtil.getInstance();
                            ossUtil.uploadImage(selectedImage, LoginUserDao.getLoginCustomerId()
                                    , OSSUtil.OSSTarget.Appointment, new OSSUtil.TransferCompletedCallback() {
                                        @Override
                                        public void success(Map<String, String> param) {
                                            LogUtils.debug("yuetu.app", "返回的objKey:" + param.get("oss_callback_param_obj_id"));
                                            mLoadImages.put(param.get("oss_callback_param_src_file_path"), param.get("oss_callback_param_obj_id"));

                                        }

                                        @Override
                                        public void failure(Map<String, String> param) {
                                            android.util.Log.d("yuetu.app", "上传失败。");
                                        }
                                    });
                        }
                        // The local path goes into the body, and saveEngagement later swaps it for
                        // the uploaded id.
                        mEditText.insertBitmap(selectedImage);
                    }
                }
                mEditText.requestFocus();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After a successful save, regaining focus, e.g. once the success dialog is dismissed,
        // finishes the activity. Once share was chosen, nothing in this method runs when focus
        // comes back.
        if (hasFocus && isSaved) {
            if (!isShareClick) {
                finish();
            }
        } else {
            // Losing focus clears the body editor's focus, except when the loss follows the
            // add-image tap that set hasEditTextFocus.
            if (!hasFocus && !hasEditTextFocus) {
                mEditText.clearFocus();
            }
            // The editor's maximum height is the draw area height minus 125dp; e.g. a 1920px area
            // at density 3 gives 1920 - 375 = 1545px.
            ScreenUtil.Dimension dimension = ScreenUtil.getDrawAreaDimension(this);
            mEditText.setMaxHeight(dimension.mHeight - DensityUtil.dip2px(this, 125.0F));
            hasEditTextFocus = false;
        }
    }

    @Override
    public void defaultBackHandle() {
        // Leaves without asking only when no header photo was picked and the title, county,
        // address and body text are all blank; otherwise a confirm dialog asks first.
        if (mHeaderImg.getDrawable() == null &&
                !StringKit.isNotBlank(mEditTitle.getText().toString()) &&
                !StringKit.isNotBlank(mCounty.getText().toString()) &&
                !StringKit.isNotBlank(mAddress.getText().toString()) &&
                !StringKit.isNotBlank(mEditText.getText().toString())
                ) {
            super.defaultBackHandle();
        } else {
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment("", getString(R.string.msg_revoke_share));
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case R.id.btn_confirm:
                            // Calls the base class's back handling directly, since calling
                            // defaultBackHandle here would open this dialog again.
                            LaunchShareActivity.super.defaultBackHandle();
                            break;
                    }
                }
            });

            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * 标题
     * 设置编辑框最大两行
     */
    private void setEditTextMaxLine() {
        // Only afterTextChanged acts: it undoes the edit that pushed the title past two lines.
        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mEditTitle.getLineCount() > 2) {

                    String str = editable.toString();

                    int cursorStart = mEditTitle.getSelectionStart();
                    int cursorEnd = mEditTitle.getSelectionEnd();

                    // With a collapsed cursor inside the text, the character just before it is
                    // removed, so "abcdef" with the cursor at 3 becomes "abdef". A cursor at the
                    // start or end, or a selection, drops the last character instead.
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, editable.length() - 1);
                    }

                    // If the result is still longer than 80 characters, it is replaced by the
                    // first 80 characters of the unedited text.
                    if (str.toString().length() > 80) {
                        str = editable.toString().substring(0, 80);
                    }
                    // setText runs this watcher again on the new text, and the cursor is then
                    // moved to the end.
                    mEditTitle.setText(str);
                    mEditTitle.setSelection(mEditTitle.getText().length());
                }

            }
        });
    }
}
