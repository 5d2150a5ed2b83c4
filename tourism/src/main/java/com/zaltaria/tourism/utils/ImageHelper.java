/*
 * Starts screens for a result (the in-app album, the system camera and the system crop screen) and
 * saves bitmaps to the public Pictures folder. Camera and crop calls choose the output file in
 * FolderManager's image cache before launching and return its path at once. The caller must keep
 * that path and read the file when onActivityResult arrives with the same request code. All three
 * openSystemCrop overloads and startCropActivity go through one private crop method, which varies
 * only the ratio and size extras.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zaltaria.tourism.components.ablum.AblumCategoryActivity;
import com.zaltaria.tourism.components.ablum.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 相册、拍照、裁剪、保存图片
 */
public class ImageHelper {

    /**
     * 裁剪页的请求码，结果在onActivityResult的69里处理
     */
    private static final int REQUEST_CROP = 69;

    /**
     * Name is the prefix plus the current milliseconds, e.g. "crop_" at 123 ms gives
     * ".../image/crop_123.jpg". FolderManager.initDirs must have run first, because before that
     * the directory getter returns null.
     */
    private static String newImagePath(String prefix) {
        return FolderManager.getInstance().getOSSImageCacheDir() + prefix + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 打开应用内相册，选中的图片以 key_selected 返回
     */
    public static void openAblum(Activity activity, int requestCode, boolean multil) {
        Intent intent = new Intent(activity, AblumCategoryActivity.class);
        // The flag travels to the album screen under GalleryActivity.KEY_MULTIL.
        intent.putExtra(GalleryActivity.KEY_MULTIL, multil);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统相机，返回照片保存路径
     */
    public static String openSystemCamera(Activity activity, int requestCode) {
        String path = newImagePath("photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo to this file rather than return a
        // small bitmap in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
        // Returned before the photo exists; the file is there only after the camera reports
        // success.
        return path;
    }

    /**
     * 打开系统裁剪（自由比例），返回裁剪结果路径
     */
    public static String openSystemCrop(String path, Activity activity, int requestCode) {
        // Width and height of 0 skip both the ratio and the output size extras, so the crop box is
        // free and no size is requested.
        return crop(path, activity, 0, 0, false, requestCode);
    }

    /**
     * 打开系统裁剪，按 width:height 的比例输出 width x height，返回裁剪结果路径
     */
    public static String openSystemCrop(String path, Activity activity, int width, int height, int requestCode) {
        // For example, 300 and 200 ask for a 3:2 crop box and a 300x200 output.
        return crop(path, activity, width, height, true, requestCode);
    }

    /**
     * 打开系统裁剪，输出 width x height；fixedRatio 为 false 时裁剪框比例不固定
     */
    public static String openSystemCrop(String path, Activity activity, int width, int height, int requestCode, boolean fixedRatio) {
        return crop(path, activity, width, height, fixedRatio, requestCode);
    }

    /**
     * 裁剪过高的图片（自由比例），结果请求码为69
     */
    public static String startCropActivity(String path, Activity activity) {
        return crop(path, activity, 0, 0, false, REQUEST_CROP);
    }

    private static String crop(String path, Activity activity, int width, int height, boolean fixedRatio, int requestCode) {
        String output = newImagePath("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // The ratio extras are set only when fixedRatio is true; otherwise the box stays free even
        // when an output size is given.
        if (fixedRatio) {
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        // The output size is requested only when both dimensions are positive.
        if (width > 0 && height > 0) {
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        // With return-data false the bitmap stays out of the result intent, and the result is read
        // from the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(output)));
        activity.startActivityForResult(intent, requestCode);
        return output;
    }

    /**
     * 保存到系统相册目录，返回文件路径，失败返回null
     */
    public static String saveImage(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A name already used overwrites the earlier file, since FileOutputStream truncates it.
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static void deleteTempPhotoFile(String path) {
        // FolderManager skips null paths and files that do not exist.
        FolderManager.getInstance().deleteFile(path);
    }
}
