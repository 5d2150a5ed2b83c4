/*
 * Checks which runtime permissions from a fixed set are still missing, requests them, and sends
 * the user to the system settings once a request can no longer reach them. The list that
 * checkPermission returns is the kind of list requestPermission takes. Before calling the system,
 * requestPermission looks up a private preferences file of permissions that were already asked
 * for. Below API 23 every check returns an empty result and requestPermission does nothing,
 * because permissions are then granted at install. showPermissionAlert and openPermissionManage
 * form the settings path, and the alert appears only over MainActivity.
 */
package com.zaltaria.tourism.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.PopupWindow;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Each constant holds the same text as the matching Manifest.permission value, so it can be
     * compared with that value or passed in its place; the fields are not final.
     */
    public static String LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String CAMERA = "android.permission.CAMERA";
    public static String MICROPHONE = "android.permission.RECORD_AUDIO";
    public static String CONTACTS = "android.permission.READ_CONTACTS";
    public static String PHONE = "android.permission.CALL_PHONE";
    /**
     * The set that every scan walks has seven entries: coarse location sits beside fine location,
     * so both location grants are checked and requested together.
     */
    private static String[] permissions = new String[]{
            LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            STORAGE,
            CAMERA,
            MICROPHONE,
            CONTACTS,
            PHONE,
    };

    /**
     * Returns the array itself, not a copy, so a caller that writes into it changes what later
     * scans see.
     */
    public static String[] getPermissions() {
        return permissions;
    }

    /**
     * 返回需要申请的权限
     */
    public static List<String> checkPermission(Activity activity) {
        List<String> result = new ArrayList<>();
        // Below API 23 permissions are granted at install, so nothing is reported as missing.
        if (Build.VERSION.SDK_INT < 23) {
            return result;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
            // Because contacts is removed on every pass, READ_CONTACTS never appears in the
            // result, even when it is not granted; removing an absent entry does nothing.
            result.remove(Manifest.permission.READ_CONTACTS);
        }
        return result;
    }

    /**
     * 返回需要申请的权限
     */
    public static String checkPermissionString(Activity activity) {
        StringBuilder sb = new StringBuilder();

        if (Build.VERSION.SDK_INT < 23) {
            return "";
        }
        // Same scan as checkPermission, but the names are joined with commas and contacts is not
        // dropped; for example, missing camera and phone give
        // "android.permission.CAMERA,android.permission.CALL_PHONE".
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                sb.append(permission);
                sb.append(",");
            }
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static List<String> checkPermission(Activity activity, String permission) {
        // Returns a list of zero or one element, so the result can be passed straight to
        // requestPermission.
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 23) {
            return result;
        }
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            result.add(permission);
        }
        return result;
    }

    /**
     * 检查单个权限是否该显示对话框
     */
    public static boolean checkSinglePermission(Activity activity, String permission) {
        // True only when the user refused the permission earlier without choosing not to be asked
        // again; false both before the first request and after a permanent refusal.
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 多权限申请
     */
    public static void requestPermission(Activity activity, List<String> permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Permissions sent in an earlier request are kept here: before its first request a
        // permission's rationale result is false as well, so only one asked before counts as refused.
        SharedPreferences requested = activity.getSharedPreferences("requested_permissions", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            // A false rationale result for a permission asked before counts as refused. The readable
            // names are collected only to decide below whether to request; fine and coarse location
            // share one name, so contains() keeps it once.
            if (requested.getBoolean(permission, false) && !activity.shouldShowRequestPermissionRationale(permission)) {// 用户禁止
                String name = getPermissionName(permission);
                if (name != null && !sb.toString().contains(name)) {
                    sb.append(name);
                    // The separator is placed by index in the input list, not by how many names
                    // were kept; only whether sb ends up empty is used afterwards.
                    if (i < permissions.size() - 1) {
                        sb.append("、");
                    }
                }
            }
        }
        // The system request is sent only when no permission with a known name counts as refused.
        // Permissions outside the fixed set have no name and never block the request.
        if (sb.length() == 0) {
            // Every permission in this request is marked as asked before the system dialog opens;
            // apply() writes to disk in the background, but the marks are visible in memory to the
            // next call at once.
            SharedPreferences.Editor editor = requested.edit();
            for (String permission : permissions) {
                editor.putBoolean(permission, true);
            }
            editor.apply();
            // The system reports the outcome to the activity's onRequestPermissionsResult with
            // this same requestCode.
            activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    private static String getPermissionName(String permission) {
        // Maps a permission to a localized label from the app's strings; fine and coarse location
        // share one label, and anything outside the six constants gives null.
        if (LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.get_location);
        } else if (STORAGE.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.write_storage);
        } else if (CAMERA.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.record_video);
        } else if (MICROPHONE.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.record_audio);
        } else if (CONTACTS.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.get_contacts);
        } else if (PHONE.equals(permission)) {
            return YuetuApplication.getInstance().getString(R.string.call_phone);
        }
        return null;
    }

    public static void openPermissionManage(Activity activity) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start as its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 this opens the app's own details page in system settings by package URI; the
        // else branch covers every older release through the legacy settings component and a
        // package-name extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(localIntent);
    }

    public static void showPermissionAlert(final Activity activity) {
        PermissionDialog.PermissionDialogListener listener = new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onClick(PopupWindow dialog, int which) {
                // Index 0 is the confirm button and opens the settings page; any other index only
                // closes the popup.
                if (which == 0) {
                    openPermissionManage(activity);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // The popup is shown over MainActivity's rootView, so on any other activity this call
        // shows nothing.
        if (activity instanceof MainActivity) {
            new PermissionDialog(activity, listener).setTitle(YuetuApplication.getInstance().getString(R.string.dialog))
                    .setContent(YuetuApplication.getInstance().getString(R.string.advice_open_gps))
                    .setConfirmText(YuetuApplication.getInstance().getString(R.string.open))
                    .setCancelText(YuetuApplication.getInstance().getString(R.string.cancel))
                    .show(((MainActivity) activity).rootView);
        }
    }
}
