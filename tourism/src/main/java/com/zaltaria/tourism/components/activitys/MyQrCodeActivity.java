/*
 * Shows the logged-in user's QR code image together with the user's name, summary, avatar and
 * gender icon, and lets the user save that image or open a scanner. The image loader fetches the
 * QR picture from a URL built from MyCodeManager's method name and request parameters. A progress
 * indicator is shown while the image loads and is dismissed when loading completes, fails or is
 * cancelled. The menu item and a long press on the QR image both call saveImage, which loads the
 * same URL again and writes the bitmap to storage.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.MyCodeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

public class MyQrCodeActivity extends BackNavigationActivity {

    private MyCodeManager myCodeManager;
    /**
     * Set in initData; stays null when no user is logged in.
     */
    private String downloadUrl;
    private RoundImageView ivHead;
    private TextView tvName;
    private TextView tvDes;
    private ImageView ivQrCode;
    /**
     * Replaced at each load or save; each listener dismisses whichever indicator the field holds
     * when the callback runs.
     */
    private ProgressIndicator progressIndicator;

    @Override
    public String title() {
        return getString(R.string.qr_code);
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_qr;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        ivHead = (RoundImageView) findViewById(R.id.iv_user_head);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        tvDes = (TextView) findViewById(R.id.tv_user_des);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);

        // The views must be found first, because initData fills them and initListener attaches to
        // ivQrCode.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Created before the user check, so onDestroy finds a manager even when no user is logged
        // in.
        myCodeManager = new MyCodeManager(callResult);
        LoginTable loginTable = YuetuApplication.getInstance().user;
        if (loginTable == null) {
            return;
        }
        myCodeManager.cid = loginTable.getCid();
        myCodeManager.sessionId = loginTable.getSessionId();
        // The host comes from the system property tourism.qrhost, with a built-in default. The
        // manager's parameters are added to the URL and "&ext=img.jpg" is appended at the end.
        downloadUrl = VVNetworkParameter.buildParameter(System.getProperty("tourism.qrhost", "https://app.tourapi.example") + myCodeManager.methodName(), myCodeManager.paramasForAPI()) + "&ext=img.jpg";
        if (loginTable != null) {
            ImageLoaderManger.getInstance().displayImage(downloadUrl, ivQrCode, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // Created when loading starts; each of the three ending callbacks dismisses
                    // it.
                    progressIndicator = new ProgressIndicator(MyQrCodeActivity.this);
                    progressIndicator.show();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressIndicator.dismiss();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressIndicator.dismiss();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressIndicator.dismiss();
                }
            });
            tvName.setText(loginTable.getName());
            tvDes.setText(loginTable.getSummary());
            ImageLoaderManger.getInstance().loadImage(loginTable.getProfile(),ivHead);
            if (loginTable.getGender() != null) {
                // "1" selects the female drawable and any other non-null value selects the male
                // one; a null gender clears the drawables.
                if (loginTable.getGender().equals("1")) {
                    // setCompoundDrawablesWithIntrinsicBounds sets each drawable's bounds to its
                    // intrinsic size.
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,ResourcesUtils.getDrawable(R.drawable.female),null);
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,ResourcesUtils.getDrawable(R.drawable.male),null);
                }
            } else {
                tvName.setCompoundDrawables(null,null,null,null);
            }
        }
    }

    private void initView(){
        addRightItems(new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem navigationItem) {
                // The order of the titles matters: actionSheetListener treats index 0 as save and
                // index 1 as scan.
                showActionSheet("保存图片","扫描二维码");
            }
        }));
    }

    private void initListener(){
        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImage(downloadUrl);
                // Returning false leaves the long click not consumed.
                return false;
            }
        });
    }

    private void saveImage(String url) {
        // A new indicator replaces the field; the listener dismisses whatever the field holds when
        // loading ends.
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        ImageLoaderManger.getInstance().getLoader().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressIndicator.dismiss();
                // The value returned by ImageHelper.saveImage is put into the picture_save_to
                // message.
                MessageUtil.showToast(String.format(getString(R.string.picture_save_to), ImageHelper.saveImage(loadedImage, "my_qr_code")));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                progressIndicator.dismiss();
                MessageUtil.showToast(getString(R.string.picture_save_fail));
            }
        });
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (index == 0) {
                saveImage(downloadUrl);
            } else if (index == 1) {
                Intent intent = new Intent(MyQrCodeActivity.this,ZxingActivity.class);
                startActivity(intent);
            }
        }
    };

    private void showActionSheet(String... strings) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(strings)
                .setListener(actionSheetListener)
                .show();
    }

    private ManagerCallResult callResult = new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Both outcomes only dismiss the current indicator.
            progressIndicator.dismiss();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in progress. callResult is cleared only when a manager exists,
        // that is, after initData has run.
        if (myCodeManager != null) {
            myCodeManager.cancelRequest();
            callResult = null;
        }
    }

    @Override
    public void pressBack(int resultCode) {
        // Ignores the resultCode argument and always dismisses with RESULT_OK.
        dismiss(null,RESULT_OK);
    }
}
