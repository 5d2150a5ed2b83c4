/*
 * Shows the signed-in user's profile and lets them edit the avatar, nickname, gender and summary,
 * toggle the second-degree friend setting, and open the QR code, asset, ID, blacklist and settings
 * screens. Values are read from the cached LoginTable user on the application object. Edits update
 * the view at once and then go to the server through one shared MdUserManager. On success the
 * returned data is merged into the cached user. On failure the labels are reset from the cache.
 * The avatar goes through camera or album, then crop, then upload, linked by request codes in
 * onActivityResult.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.jauker.widget.BadgeView;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.fragments.MyFragment;
import com.zaltaria.tourism.components.views.CircleImageView;
import com.zaltaria.tourism.components.views.SwitchButton;
import com.zaltaria.tourism.managers.FileUploadManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.friend.SecondFriendManager;
import com.zaltaria.tourism.network.apis.user.MdUserManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.List;
import java.util.Map;

public class PersonInfoActivity extends BackNavigationActivity {
    private CircleImageView profileImageView;
    private TextView nickNameView;
    private TextView genderView;
    private TextView summaryView;

    private RelativeLayout vQrCode;
    private RelativeLayout rlMyAsset;
    private RelativeLayout rlMyID;
    private TextView tvIdStatus;
    private FrameLayout flTip;
    private TextView tvIdCertify;
    private BadgeView badgeViewForId;

    /**
     * Request codes that onActivityResult uses to route each returned screen; camera and album
     * results both lead on to CROP_REQUEST.
     */
    private static final int ABLUM_REQUEST = 0;
    private static final int CROP_REQUEST = 1;
    private static final int UPDATE_NICK_NAME_REQUEST = 2;
    private static final int UPDATE_SUMMARY_REQUEST = 3;
    private static final int SETTING_REQUEST = 4;
    private static final int CAMERA_REQUEST = 5;

    /**
     * Holds the camera output path until the CAMERA_REQUEST result arrives, then the crop output
     * path until the CROP_REQUEST result loads and uploads it.
     */
    private String picturePath;

    /**
     * Preference key whose value defaults to true, so the ID badge shows until the ID row is first
     * tapped.
     */
    private  String NEW_VERSION_TIP_KEY="new_version_tip_key";

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        profileImageView = (CircleImageView) findViewById(R.id.ci_profile);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        summaryView = (TextView) findViewById(R.id.tv_summary_value);
        vQrCode = (RelativeLayout) findViewById(R.id.rl_qr);
        rlMyAsset = (RelativeLayout) findViewById(R.id.rl_info_my_asset);
        rlMyID = (RelativeLayout) findViewById(R.id.rl_info_id);
        tvIdStatus = (TextView) findViewById(R.id.tv_id_status);
        flTip = (FrameLayout) findViewById(R.id.fl_id_red_tip);
        tvIdCertify = (TextView) findViewById(R.id.tv_id_certify);
        SwitchButton btnSecondFriend = (SwitchButton) findViewById(R.id.btn_second_friend);
        // A stored value of "1" shows the switch off; any other value, such as "2", shows it on.
        btnSecondFriend.setChecked(!YuetuApplication.getInstance().user.getSeconddegree().equals("1"));
        btnSecondFriend.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                LoginTable user = YuetuApplication.getInstance().user;
                secondFriendManager.cid = user.getCid();
                secondFriendManager.seconddegree=String.valueOf(isChecked ? 2 : 1);
                secondFriendManager.loadData();
                // The cached user is changed and saved as soon as the request is sent, without
                // waiting for the callbacks, which only log.
                YuetuApplication.getInstance().user.setSeconddegree(secondFriendManager.seconddegree);
                YuetuApplication.getInstance().user.save();
            }

        });
        // bindData must run first because it fills the identity fields of mdUserManager that every
        // later edit request needs.
        bindData();
        bindEvents();
    }

    private void bindData() {
        LoginTable user = YuetuApplication.getInstance().user;
        ImageLoaderManger.getInstance().loadImage(user.getProfile(), profileImageView);
        nickNameView.setText(user.getName());
        summaryView.setText(user.getSummary());
        // Only "1" means female; any other value, including null, shows male.
        if ("1".equals(user.getGender())) {
            genderView.setText(getString(R.string.female));
        } else {
            genderView.setText(getString(R.string.male));
        }
        // Status 0 clears the label, 2 and 1 each set their own status text, and any other value
        // leaves the label as laid out.
        if (MyFragment.PROFILEAUTHSTATUS==0){
            tvIdStatus.setText("");
        }else if(MyFragment.PROFILEAUTHSTATUS==2){
            tvIdStatus.setText("审核中");
        }else if(MyFragment.PROFILEAUTHSTATUS==1){
            tvIdStatus.setText("已认证");
        }
        //新版本需要用户认证徽标提示
        if (SPUtils.getBooleanSP(NEW_VERSION_TIP_KEY,true)&&MyFragment.PROFILEAUTHSTATUS==0){
            badgeViewForId=new BadgeView(this);
            badgeViewForId.setBadgeGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            badgeViewForId.setBackground(9,Color.parseColor("#FF5500"));
            badgeViewForId.setTargetView(tvIdCertify);
            badgeViewForId.setHideOnNull(false);
            badgeViewForId.setText(".");
            badgeViewForId.setTextColor(Color.parseColor("#FF5500"));
            badgeViewForId.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeViewForId.getLayoutParams();
            // Height and width are raw pixels, while the left margin is converted from 58 dp by
            // MetricsUtil.dip.
            layoutParams.height=9;
            layoutParams.width=9;
            layoutParams.leftMargin= MetricsUtil.dip(58);
            badgeViewForId.setLayoutParams(layoutParams);
        }
        // Session, cid and loginId are stored once here so that gender, nickname, summary and
        // avatar requests, and the avatar upload URL, all carry them.
        mdUserManager.sessionId = user.getSessionId();
        mdUserManager.cid = user.getCid();
        mdUserManager.loginId = user.getLoginId();
    }

    private void bindEvents() {
        // One shared listener handles all nine rows, and onClickListener switches on the view id.
        bindOnClickListener(onClickListener, R.id.rl_profile_image, R.id.rl_nick_name, R.id.rl_gender, R.id.rl_summary, R.id.rl_setting, R.id.rl_qr, R.id.rl_info_my_asset, R.id.rl_info_id, R.id.rl_blacklist);
    }

    /**
     * The tag names the sheet so actionSheetListener can tell which handler receives the index;
     * indexes follow the order of titles.
     */
    private void showActionSheet(String tag, String... titles) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(titles)
                .setListener(actionSheetListener)
                .setTag(tag).show();
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if ("gender".equals(actionSheet.getTag())) {
                handleGenderAction(index);
            } else if ("profile".equals(actionSheet.getTag())) {
                handleProfileAction(index);
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };


    /**
     * Either extra is left out when its value is null; the editor's answer returns under
     * "key_result" to onActivityResult with the given request code.
     */
    private void handleUpdateInfoAction(String type, CharSequence content, int requestCode) {
        Intent intent = new Intent(this, UserInfoEditorAcitivity.class);

        if (type != null) {
            intent.putExtra("type_edit", type);
        }

        if (content != null) {
            intent.putExtra("key_content", content);
        }

        push(intent, requestCode);
    }

    private void handleProfileAction(int index) {
        switch (index) {
            case 0: {//拍照
                // The camera helper returns the path it will write to, which is kept because the
                // CAMERA_REQUEST result is matched against it.
                picturePath = ImageHelper.openSystemCamera(this, CAMERA_REQUEST);
                break;
            }
            case 1: {//从相册获取
                ImageHelper.openAblum(PersonInfoActivity.this, ABLUM_REQUEST, false);
                break;
            }
        }
    }

    /**
     * Index 0 sends gender "2" (male) and index 1 sends "1" (female), the same codes bindData
     * reads back. The label changes before the request, and a failure restores it from the cached
     * user.
     */
    private void handleGenderAction(int index) {
        switch (index) {
            case 0: {//male
                genderView.setText(getString(R.string.male));
                mdUserManager.gender = "2";
                break;
            }
            case 1: {//female
                genderView.setText(getString(R.string.female));
                mdUserManager.gender = "1";
                break;
            }
        }
        mdUserManager.loadData();
    }

    private void upload(String picturePath) {
        // The upload target is built from loginId. On success the returned URL becomes the profile
        // field and a profile update request is sent.
        FileUploadManager.getInstance().upload(picturePath, ImageURLHelper.getAvatorUrl(mdUserManager.loginId), new FileUploadManager.UploadComplete() {
            @Override
            public void success(String localPath, String httpPath) {
                mdUserManager.profile = httpPath;
                mdUserManager.loadData();
            }

            @Override
            public void failure(String localPath, String responseMessage) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album result takes only the first selected image and crops it to 200 by 200. picturePath
        // now points at the crop output.
        if (requestCode == ABLUM_REQUEST && resultCode == Activity.RESULT_OK) {
            Bundle selectedImage = data.getExtras();
            List<GalleryInfo> images = (List<GalleryInfo>) selectedImage.getSerializable("key_selected");
            GalleryInfo info = images.get(0);
            picturePath = ImageHelper.openSystemCrop(info.filePath, this, 200, 200, CROP_REQUEST);
        }

        // Reads the path saved when the camera was opened, then replaces it with the crop output
        // path.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            String filePath = picturePath;
            picturePath = ImageHelper.openSystemCrop(filePath, this, 200, 200, CROP_REQUEST);
        }

        // Both avatar routes end here. The cropped local file is shown at once and then uploaded.
        if (requestCode == CROP_REQUEST && resultCode == Activity.RESULT_OK) {
            ImageLoaderManger.getInstance().loadLocalImage(picturePath, profileImageView);
            upload(picturePath);
        }

        if (requestCode == UPDATE_NICK_NAME_REQUEST && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("key_result");
            nickNameView.setText(content);
            mdUserManager.name = data.getStringExtra("key_result");
            mdUserManager.loadData();
        }

        if (requestCode == UPDATE_SUMMARY_REQUEST && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("key_result");
            summaryView.setText(content);
            mdUserManager.summary = data.getStringExtra("key_result");
            mdUserManager.loadData();
        }

        // When logout is returned from settings, this screen also closes.
        if (requestCode == SETTING_REQUEST && resultCode == SettingActivity.RESULT_LOGOUT) {
            pressBack(0);
        }
    }

    /**
     * Stays 0 until a profile update succeeds, then becomes -1 (Activity.RESULT_OK). pressBack
     * hands it to the caller so it can tell whether anything changed.
     */
    private int resultCode = 0;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_profile_image: {
                    showActionSheet("profile", getString(R.string.take_picture), getString(R.string.choose_photo));
                    break;
                }
                case R.id.rl_nick_name: {
                    handleUpdateInfoAction("nickName", nickNameView.getText(), UPDATE_NICK_NAME_REQUEST);
                    break;
                }
                case R.id.rl_gender: {
                    showActionSheet("gender", getString(R.string.male), getString(R.string.female));
                    break;
                }
                case R.id.rl_qr: {
                    push(new Intent(PersonInfoActivity.this, MyQrCodeActivity.class));
                    break;
                }
                case R.id.rl_summary: {
                    handleUpdateInfoAction("summary", summaryView.getText(), UPDATE_SUMMARY_REQUEST);
                    break;
                }
                case R.id.rl_info_my_asset: {
                    push(new Intent(PersonInfoActivity.this, MyAssetActivity.class));
                    break;
                }
                case R.id.rl_info_id: {
                    // The tip flag is cleared on every tap, but the ID screen opens only while
                    // status is 0.
                    SPUtils.saveBooleanToSP(NEW_VERSION_TIP_KEY, false);
                    if (MyFragment.PROFILEAUTHSTATUS==0){
                        push(new Intent(PersonInfoActivity.this, IDActivity.class));
                    }
                    break;
                }
                case R.id.rl_blacklist:{
                    push(BlackListActivity.createIntent(PersonInfoActivity.this));
                    break;
                }
                case R.id.rl_setting: {
                    push(new Intent(PersonInfoActivity.this, SettingActivity.class), SETTING_REQUEST);
                    break;
                }
            }
        }
    };

    /**
     * Shared by every profile edit. Success merges the "Data" map into the cached user and saves
     * it, while failure rewrites the three labels from the cached user.
     */
    private MdUserManager mdUserManager = new MdUserManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager baseAPIManager) {
            Object data = baseAPIManager.getRespDto().get("Data");
            if (data instanceof Map) {
                // Set only when the reply carries a map, so a reply without data leaves the result
                // unchanged.
                resultCode = -1;
                YuetuApplication.getInstance().user.updateData((Map) data).save();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager baseAPIManager) {
            LoginTable user = YuetuApplication.getInstance().user;
            nickNameView.setText(user.getName());
            summaryView.setText(user.getSummary());
            genderView.setText(getString("1".equals(user.getGender()) ? R.string.female : R.string.male));
        }
    });

    /**
     * Both callbacks only log, so the switch and the cached value stay as set even if the request
     * fails.
     */
    SecondFriendManager secondFriendManager=new SecondFriendManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager baseAPIManager) {
            Log.i(TAG, "二度好友开关成功");
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager baseAPIManager) {
            Log.i(TAG, "二度好友开关失败");
        }
    });

    @Override
    public void pressBack(int code) {
        // The passed code is ignored; the activity always closes with resultCode.
        dismiss(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.personal_info);
    }

    @Override
    public int contentView() {
        return R.layout.activity_person_info;
    }

    @Override
    public boolean supportSlideBack() {
        return  false;
    }
}
