/*
 * Lets the signed-in user view and submit identity details: a name, a number and, for
 * authenticateType "2", two certificate photos. On load, GetIDManager fetches the saved details,
 * and refreshUI fills the fields and both images from it. Tapping either image records its slot in
 * idType and offers the camera or the album. Either route feeds the picture to a system crop, and
 * a CROP_REQUEST result shows picturePath in that slot and uploads it, storing the returned server
 * path. Confirm validates with checkArgs, then IDManager submits, and the screen closes on
 * success.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.AuthenticationIndicator;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.managers.FileUploadManager;
import com.zaltaria.tourism.network.apis.user.GetIDManager;
import com.zaltaria.tourism.network.apis.user.IDManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IDActivity extends BackNavigationActivity {

    //---------------------------------------------------------------------------------------------------
    // region static values
    private static final int CROP_REQUEST = 1;
    private static final int ABLUM_REQUEST = 0;
    private static final int CAMERA_REQUEST = 5;
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region views
    private AuthenticationIndicator indicator;
    private LinearLayout llUpload;
    private TextFiled tfIdName;
    private TextFiled tfIdNumber;
    private ImageView ivID;
    private ImageView ivIDHand;
    private TextView tvConfirm;
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region datas
    private String picturePath;
    /**
     * Stays 0 until an image is tapped. onClick then sets it to ID_TYPE_NO_HAND or ID_TYPE_HAND,
     * and the crop result and upload use it to choose the slot.
     */
    private int idType = 0;
    private final int ID_TYPE_NO_HAND = 1;
    private final int ID_TYPE_HAND = 2;
    /**
     * handUrl and noHandUrl hold server paths, are seeded from the saved details, and are
     * submitted only for authenticateType "2".
     */
    private String handUrl;
    private String noHandUrl;
    /**
     * Starts as "1", the same value indicator index 0 sets.
     */
    private String authenticateType = "1";
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region managers
    private ProgressIndicator progressIndicator;
    private GetIDManager getIDManager = new GetIDManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            refreshUI();
        }

        // On failure the fields stay empty and the user can fill them manually.
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });
    private IDManager idManager = new IDManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // progressIndicator is created in viewDidLoad, so it is non-null here.
            progressIndicator.dismiss();
            // A successful submit closes the screen with RESULT_CANCELED and no data.
            dismiss(null, RESULT_CANCELED);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region override methods
    @Override
    public void viewDidLoad(View parent, Bundle bundle) {
        super.viewDidLoad(parent, bundle);
        indicator = (AuthenticationIndicator) parent.findViewById(R.id.indicator_authentication);
        llUpload = (LinearLayout) parent.findViewById(R.id.ll_upload_certificate);
        tfIdName = (TextFiled) parent.findViewById(R.id.tf_id_name);
        tfIdNumber = (TextFiled) parent.findViewById(R.id.tf_id_number);
        ivID = (ImageView) parent.findViewById(R.id.iv_id);
        ivIDHand = (ImageView) parent.findViewById(R.id.iv_id_hand);
        tvConfirm = (TextView) parent.findViewById(R.id.tv_id_confirm);
        // Created once here so that confirm can show it and the IDManager callbacks can dismiss
        // it.
        progressIndicator = new ProgressIndicator(this);
        addRightItems(new NavigationItem(getString(R.string.pass), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                try {
                    // Posts a String event on the default EventBus. A RuntimeException from the
                    // post is logged through BuglyLog, so the screen still closes.
                    EventBus.getDefault().post("登录成功");
                } catch (RuntimeException e) {
                    BuglyLog.e(IDActivity.class.getSimpleName(), e.toString());
                }
                dismiss(null, RESULT_CANCELED);
            }
        }));

        // Listeners are wired before the saved details are requested.
        initListener();
        loadData();
    }

    @Override
    public String title() {
        return "身份证信息";
    }

    @Override
    public int contentView() {
        return R.layout.activity_id;
    }
    // endregion

    //---------------------------------------------------------------------------------------------------
    // region init
    private void initListener() {
        indicator.setOnIndicatorClickListener(new AuthenticationIndicator.OnIndicatorClickListener() {
            @Override
            public void onIndicatorClick(int index) {
                // Index 0 hides the upload area, uses the ID-card hint and sets type "1". Any
                // other index shows the upload area, uses the passport hint and sets type "2".
                if (index == 0) {
                    llUpload.setVisibility(View.GONE);
                    tfIdNumber.setHint(ResourcesUtils.getString(R.string.please_input_id_card_number));
                    authenticateType = "1";
                } else {
                    llUpload.setVisibility(View.VISIBLE);
                    tfIdNumber.setHint(ResourcesUtils.getString(R.string.please_input_passport_number));
                    authenticateType = "2";
                }
            }
        });
        ivID.setOnClickListener(this);
        ivIDHand.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void loadData() {
        // Reads the user without a null check, so this screen requires a signed-in user.
        getIDManager.cid = YuetuApplication.getInstance().user.getCid();
        getIDManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
        getIDManager.loadData();
    }

    private void refreshUI() {
        tfIdName.setText(getIDManager.real_name);
        tfIdNumber.setText(getIDManager.id_number);
        // Seeding the URLs means photos uploaded earlier satisfy checkArgs without being uploaded
        // again.
        noHandUrl = getIDManager.certificate_photo;
        handUrl = getIDManager.holding_certificate_photo;
        ImageLoaderManger.getInstance().loadImage(getIDManager.certificate_photo, ivID);
        ImageLoaderManger.getInstance().loadImage(getIDManager.holding_certificate_photo, ivIDHand);
    }
    // endregion

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_id:
                showActionSheet(getString(R.string.take_picture), getString(R.string.choose_photo));
                // The sheet waits for a tap, so idType is set before any camera or album result
                // arrives.
                idType = ID_TYPE_NO_HAND;
                break;
            case R.id.iv_id_hand:
                showActionSheet(getString(R.string.take_picture), getString(R.string.choose_photo));
                idType = ID_TYPE_HAND;
                break;
            case R.id.tv_id_confirm:
                // checkArgs shows its own toast on failure, and the progress indicator is not
                // shown.
                if (!checkArgs()) {
                    return;
                }
                progressIndicator.show();
                loadId();
                break;
            default:
                break;
        }


    }

    private void showActionSheet(String... titles) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(titles)
                .setListener(actionSheetListener).show();
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            handleProfileAction(index);
        }
    };

    private void handleProfileAction(int index) {
        switch (index) {
            // Index 0 is the first title passed by onClick (take picture) and 1 the second (choose
            // photo). The camera's returned path is kept in picturePath for the CAMERA_REQUEST
            // result to crop.
            case 0:
                // 拍照
                picturePath = ImageHelper.openSystemCamera(this, CAMERA_REQUEST);
                break;
            case 1:
                // 从相册中选择
                ImageHelper.openAblum(this, ABLUM_REQUEST, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a serializable list under "key_selected", and only its first item is
        // cropped.
        if (requestCode == ABLUM_REQUEST && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            List<GalleryInfo> selectedList = (List<GalleryInfo>) bundle.getSerializable("key_selected");
            // picturePath now holds the crop's output path, which the CROP_REQUEST branch reads.
            picturePath = ImageHelper.openSystemCrop(selectedList.get(0).filePath, this, MetricsUtil.screenWidth(),
                    MetricsUtil.dip(400), 1, false);
        }
        // Crops the file whose path was stored when the camera was opened.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            picturePath = ImageHelper.openSystemCrop(picturePath, this, MetricsUtil.screenWidth(),
                    MetricsUtil.dip(400), 1, false);
        }
        // The preview goes to the slot idType names; with idType still 0 no preview is set, but
        // the upload still runs.
        if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
            if (idType == ID_TYPE_HAND) {
                ImageLoaderManger.getInstance().loadLocalImage(picturePath, ivIDHand);
            } else if (idType == ID_TYPE_NO_HAND) {
                ImageLoaderManger.getInstance().loadLocalImage(picturePath, ivID);

            }
            upload(picturePath);
        }
    }

    private void upload(final String path) {
        // Both slots upload under a name built from the user's login id.
        String filename = ImageURLHelper.getAvatorUrl(YuetuApplication.getInstance().user.getLoginId());
        // Copied into a final local so the callback can read it even if idType changes while the
        // upload runs.
        final int uploadType = idType;
        FileUploadManager.getInstance().upload(path, filename, new FileUploadManager.UploadComplete() {
            @Override
            public void success(String path, String serverPath) {
                // The server path fills the field of the slot idType named when the upload
                // started. checkArgs needs both fields for a passport.
                if (uploadType == ID_TYPE_HAND) {
                    handUrl = serverPath;
                } else if (uploadType == ID_TYPE_NO_HAND) {
                    noHandUrl = serverPath;
                }
            }

            @Override
            public void failure(String path, String errMsg) {
                // On failure the earlier server path is kept, so the preview may show an image
                // that was not stored.
                Toast.makeText(IDActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkArgs() {
        // Every failed check shows the same id_info_tip toast. The photo checks apply only to type
        // "2", so type "1" passes with just a name and a number.
        if (TextUtils.isEmpty(tfIdName.getText().toString())) {
            Toast.makeText(this, getString(R.string.id_info_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(tfIdNumber.getText().toString())) {
            Toast.makeText(this, getString(R.string.id_info_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (authenticateType.equals("2") && TextUtils.isEmpty(handUrl)) {
            Toast.makeText(this, getString(R.string.id_info_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (authenticateType.equals("2") && TextUtils.isEmpty(noHandUrl)) {
            Toast.makeText(this, getString(R.string.id_info_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void loadId() {
        idManager.cid = YuetuApplication.getInstance().user.getCid();
        idManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
        idManager.real_name = tfIdName.getText().toString();
        idManager.id_number = tfIdNumber.getText().toString();
        idManager.authenticationtype = authenticateType;
        // The photo URLs are put on the manager only for type "2".
        if (authenticateType.equals("2")) {
            idManager.certificate_photo = noHandUrl;
            idManager.holding_certificate_photo = handUrl;
        }
        idManager.loadData();
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Back pops with the given result code instead of calling dismiss.
        pop(null, resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit and a pending ID-info request when the screen is destroyed.
        getIDManager.cancelRequest();
        if (idManager != null) {
            idManager.cancelRequest();
            // Nulling the field makes any later onDestroy call skip this cancel.
            idManager = null;
        }
    }
}
