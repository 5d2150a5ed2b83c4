/*
 * Dialog-sized activity that lets the user pick camera or album, hands off to
 * MultiImageSelectorActivity for a single photo, and then can run the system crop intent for a
 * square 300x300 image before returning a file path. Control goes from onClick to selectPhoto,
 * then to onActivityResult with SELECT_PHOTO. From there it either starts a crop request that
 * comes back as CROP_PHOTO and ends in returnPhoto, or calls returnPhoto directly. cropPath links
 * the crop request to its result and is kept in the saved instance state. A cancelled pick or crop
 * just returns from onActivityResult and leaves this activity open.
 */
package com.syrarel.yuetu.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 选择一张照片(拍照或相册), with_crop为true(默认)时再裁剪为正方形。
 * 结果码1, extra "photo_path"为照片文件的路径。
 */
public class SelectPicWithCropActivity extends Activity implements View.OnClickListener {

    /** 选择照片 **/
    private static final int SELECT_PHOTO = 1;
    /** 裁剪照片 **/
    private static final int CROP_PHOTO = 2;

    /**
     * Read from the "with_crop" extra, defaulting to true; when it is false, the picked file is
     * returned without cropping.
     */
    private boolean withCrop = true;

    /**
     * File the pending crop writes to; it is null until a crop is started.
     */
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // Full width with wrapped height keeps the dialog window as tall as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        withCrop = getIntent().getBooleanExtra("with_crop", true);
        // Restores the crop target so that a CROP_PHOTO result still finds its file after the
        // activity was recreated while the crop app was in front.
        if (savedInstanceState != null) {
            cropPath = savedInstanceState.getString("crop_path");
        }
        findViewById(R.id.ll_photo_dialog).setOnClickListener(this);
        findViewById(R.id.tv_open_camera).setOnClickListener(this);
        findViewById(R.id.tv_open_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("crop_path", cropPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_camera:
                selectPhoto(true);
                break;
            case R.id.tv_open_album:
                selectPhoto(false);
                break;
            // Any other clicked view, such as the dialog container or cancel, closes the activity
            // without setting a result.
            default:
                finish();
                break;
        }
    }

    /**
     * 单选模式的照片选择(callCamera时直接打开相机)
     */
    private void selectPhoto(boolean callCamera) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // A limit of one means only the first entry of "select_result" is ever used below.
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        // True when the camera button was pressed, so the picker goes straight to the camera.
        intent.putExtra("auto_open_camera", callCamera);
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of both requests are dropped unless they are RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_PHOTO) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null || paths.isEmpty()) {
                return;
            }
            String path = paths.get(0);
            // The crop intent is built before the check so that resolveActivity can test whether
            // any installed app handles it.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            // 有裁剪程序时才裁剪, 否则直接返回原图
            if (withCrop && cropIntent.resolveActivity(getPackageManager()) != null) {
                // The timestamp in the name gives each crop its own file in the app's temp
                // directory.
                cropPath = YueTuApplication.YUETU_TEMP_PATH + "crop_" + System.currentTimeMillis() + ".jpg";
                cropIntent.putExtra("crop", "true");
                // Aspect 1:1 with output 300x300 produces a square image.
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("outputX", 300);
                cropIntent.putExtra("outputY", 300);
                // With return-data false and EXTRA_OUTPUT set, the crop app writes the image to
                // cropPath, which is why the CROP_PHOTO branch ignores data.
                cropIntent.putExtra("return-data", false);
                cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
                startActivityForResult(cropIntent, CROP_PHOTO);
            } else {
                returnPhoto(path);
            }
        } else if (requestCode == CROP_PHOTO) {
            // Uses the path chosen when the crop started, restored from the saved state if the
            // activity was recreated.
            returnPhoto(cropPath);
        }
    }

    private void returnPhoto(String path) {
        Intent intent = new Intent();
        intent.putExtra("photo_path", path);
        // The result code is 1, not RESULT_OK, so callers must test for 1 before reading
        // "photo_path".
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点到对话框以外时关闭
        finish();
        // This method is reached only when no view in the window consumed the touch, since the
        // clickable dialog views take touches that land on them.
        return super.onTouchEvent(event);
    }
}
