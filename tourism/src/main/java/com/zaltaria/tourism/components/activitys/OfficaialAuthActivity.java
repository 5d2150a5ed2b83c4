/*
 * Collects a name, phone and email plus one picture picked from the gallery, uploads the picture
 * in the background and submits everything through authStoreManager. The picture's state lives in
 * authPictureView's tag: the local path after a pick, the upload result s1 after success, and null
 * after a failed upload. commit, run from the navigation item, defers itself while the upload task
 * for that tag is still running by showing the progress indicator. The upload success callback
 * then re-enters commit if the indicator is still up. A successful submit shows a dialog that
 * closes the screen with RESULT_OK; a failed one shows a toast.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.managers.FileUploadManager;
import com.zaltaria.tourism.network.apis.user.AuthStoreManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.List;

public class OfficaialAuthActivity extends BackNavigationActivity {
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText emailEditText;
    private LinearLayout authPictureLayout;
    private ImageView authPictureView;
    private ProgressIndicator progressIndicator;
    /**
     * Request code handed to ImageHelper.openAblum and matched again in onActivityResult to
     * recognise the gallery result.
     */
    public static final int CHROSEE_PHOTO_REQUEEST = 0;
    public static final int CHROSEE_TAKE_PHOTO = 1;
    /**
     * Both callbacks dismiss the indicator that commit may have shown while it waited for the
     * upload.
     */
    private AuthStoreManager authStoreManager = new AuthStoreManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.setTitle(getString(R.string.commit_success)).setContent(getString(R.string.commit_success_dialog)).setConfirmText(getString(R.string.confirm)).setAlertDialogListener(alertDialogListener);
            alertDialog.show(OfficaialAuthActivity.this);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.commit_fail));
        }
    });
    /**
     * Every button index closes the screen with RESULT_OK, because the success dialog is the only
     * place this listener is attached.
     */
    private AlertDialog.AlertDialogListener alertDialogListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int i) {
            pop(null, RESULT_OK);
        }
    };
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean b) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int i) {
            // Indices follow the order given to setOtherButtonTitles in onClick, so 0 is take
            // picture and 1 is choose photo.
            switch (i) {
                case 0:
                    break;
                case 1:
                    ImageHelper.openAblum(OfficaialAuthActivity.this, CHROSEE_PHOTO_REQUEEST, false);
                    break;
            }
        }
    };
    private FileUploadManager.UploadComplete uploadComplete = new FileUploadManager.UploadComplete() {
        @Override
        public void success(String s, String s1) {
            // The tag now holds the upload result instead of the local path. A showing indicator
            // means commit was deferred during the upload, so the submission resumes here.
            authPictureView.setTag(s1);
            if (progressIndicator.isShowing()) {
                commit();
            }
        }

        @Override
        public void failure(String s, String s1) {
            // Restores the add-picture state so the user can pick again. A null tag makes commit
            // send no picture.
            authPictureView.setTag(null);
            authPictureView.setVisibility(View.GONE);
            authPictureLayout.setVisibility(View.VISIBLE);
            MessageUtil.showToast(getString(R.string.image_upload_failure));
            progressIndicator.dismiss();
        }
    };

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        nameEditText = findViewById(R.id.et_user_name);
        phoneEditText = findViewById(R.id.et_user_phone);
        emailEditText = findViewById(R.id.et_user_email);
        authPictureLayout = findViewById(R.id.ll_add_auth_picture);
        authPictureView = findViewById(R.id.iv_auth_picture);
        progressIndicator = new ProgressIndicator(this);
        // Only the add-picture layout is bound, so onClick below opens the picture action sheet.
        bindOnClickListener(this, authPictureLayout.getId());
        //right items
        addRightItems(new NavigationItem(getString(R.string.commit), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                commit();
            }
        }));
    }

    /**
     * Builds the request from the current fields and the picture tag, unless it has to wait for a
     * running upload.
     */
    private void commit() {
        String id = null;
        // A tag that is not a String leaves id null, and the request then goes out without a
        // picture.
        if (authPictureView.getTag() instanceof String) {
            id = (String) authPictureView.getTag();
            // Returns early with the indicator visible. uploadComplete.success sees the indicator
            // showing and calls commit again once the upload finishes.
            if (FileUploadManager.getInstance().taskRuning(id)) {
                progressIndicator.show();
                return;
            }
        }
        // Reads the logged-in user from the application, so a user must already be set there.
        authStoreManager.userId = YuetuApplication.getInstance().user.getCid();
        authStoreManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        authStoreManager.name = nameEditText.getText().toString();
        authStoreManager.phone = phoneEditText.getText().toString();
        authStoreManager.email = emailEditText.getText().toString();
        authStoreManager.businessLicensPicture = id;
        authStoreManager.type = "2";
        authStoreManager.loadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.take_picture), getString(R.string.choose_photo))
                .setListener(actionSheetListener).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current picture state untouched.
        if (requestCode == CHROSEE_PHOTO_REQUEEST && resultCode == RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<GalleryInfo> galleryInfos = (List<GalleryInfo>) data.getExtras().getSerializable("key_selected");
            // Only the first selected item is used; an empty list changes nothing.
            if (galleryInfos.size() > 0) {
                String localImagePath = galleryInfos.get(0).filePath;
                // The local path is stored and previewed immediately, before the upload has
                // finished.
                authPictureView.setTag(localImagePath);
                authPictureView.setVisibility(View.VISIBLE);
                authPictureLayout.setVisibility(View.GONE);
                ImageLoaderManger.getInstance().loadLocalImage(localImagePath, authPictureView);
                // The upload starts as soon as the picture is picked, so it may finish before the
                // user taps commit.
                FileUploadManager.getInstance().upload(localImagePath, ImageURLHelper.getStoreAuthImageUrl(), uploadComplete);
            }
        }
    }

    @Override
    public void pressBack(int backType) {
        super.pressBack(backType);
        pop(null, backType);
    }

    @Override
    public String title() {
        return getString(R.string.officaial_auth);
    }

    @Override
    public int contentView() {
        return R.layout.activity_auth_info;
    }
}
