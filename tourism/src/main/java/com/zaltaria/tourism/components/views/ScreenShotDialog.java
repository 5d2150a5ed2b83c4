/*
 * Captures the current activity as a bitmap when the dialog builds its view, shows it as a
 * preview, saves it as a timestamped PNG on external storage and offers share buttons.
 * onCreateView fills both the bitmap and filePath fields, and onClick later reads the bitmap for
 * the wechat buttons and the file path for QQ, so clicks depend on onCreateView having run first.
 * The QQ share dismisses the dialog from its callbacks and the cancel button dismisses it at once;
 * the two wechat buttons leave it open.
 */
package com.zaltaria.tourism.components.views;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.auth.TencentManager;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.ImageKit;
import com.zaltaria.tourism.utils.screenshot.ScreenShotManager;

import java.io.File;
import java.util.Calendar;

/**
 * 分享截图弹窗
 */
public class ScreenShotDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Capture taken in onCreateView, which both wechat buttons pass to the image-message sender.
     */
    private Bitmap bitmap;
    /**
     * Absolute path of the saved PNG; the QQ share reads the image from this path rather than from
     * the bitmap.
     */
    private String filePath;

    public static ScreenShotDialog newInstance() {
        return new ScreenShotDialog();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Screen width in pixels, used below to stretch the dialog window across the full display.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = outMetrics.widthPixels;
        window.setAttributes(attributes);
        // A ColorDrawable created without a color is transparent, so only the inflated layout
        // shows, with no default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_screen_shot, null);

        ScreenShotManager screenShotManager = new ScreenShotManager();
        // The capture is taken while onCreateView runs, before this method returns the dialog's
        // layout.
        bitmap = screenShotManager.shotActivityNoBar(getActivity());

        ImageView ivShot = (ImageView) view.findViewById(R.id.iv_screen_shot);
        view.findViewById(R.id.tv_share_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel_share).setOnClickListener(this);
        ivShot.setImageBitmap(bitmap);

        Calendar calendar = Calendar.getInstance();
        // Creates the target folder when it is missing; the result of mkdirs is only logged, and
        // saving is attempted either way.
        File picture = new File(Environment.getExternalStorageDirectory().getPath() + "/MorganChain/screenshot/");
        if (!picture.exists()) {
            Log.i("截图绘制保存", "文件路径是否创建: " + picture.mkdirs());
        }

        // The current time in milliseconds makes each name distinct, giving a name of the form
        // screenshot_<millis>.png inside the folder above.
        filePath = picture + "/screenshot_" + calendar.getTimeInMillis() + ".png";
        ImageKit.saveBitmap(bitmap, filePath);

        LoginTable loginTable = YuetuApplication.getInstance().user;
        String name = loginTable.getName();
        String cid = loginTable.getCid();
        String icon = loginTable.getProfile();

        return view;
    }

    @Override
    public void onClick(View v) {
        // The second argument of sendImageMessage is 0 for the friend button and 1 for the moments
        // button.
        switch (v.getId()) {
            case R.id.tv_share_wechat_friend: //微信分享好友
                WXShareHelper.getInstance(getActivity()).sendImageMessage(bitmap, 0);
                break;

            case R.id.tv_share_wechat_moments: //微信分享朋友圈
                WXShareHelper.getInstance(getActivity()).sendImageMessage(bitmap, 1);
                break;

            case R.id.tv_share_qq: //QQ分享
                Log.i("qq分享截图", "图片路径: " + filePath);
                Bundle bundle = new Bundle();
                // The image is passed by local path, so the PNG saved in onCreateView must exist
                // when this share runs.
                bundle.putInt("req_type", 5);// 图片类型
                bundle.putString("imageLocalUrl", filePath);
                bundle.putString("appName", getString(R.string.app_name));
                // Completion, error and cancel all close the dialog.
                TencentManager.getInstance(getActivity()).getTencent().shareToQQ(getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        dismiss();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dismiss();
                    }
                });
                break;

            case R.id.tv_cancel_share:
                dismiss();
                break;
        }
    }
}
