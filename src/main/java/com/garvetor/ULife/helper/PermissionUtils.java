/*
 * Runtime-permission helpers built on the support library. The requestPermissions overloads start
 * a request only when something is missing, findFirstDenied reads the result arrays handed back to
 * the permission callback, and showPermissionDeniedDialog explains a refusal. The sequence is:
 * request, receive results under the same requestCode, pick the first denied permission, then show
 * its dialog.
 */
package com.garvetor.ULife.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.garvetor.ULife.R;

import java.util.ArrayList;

public class PermissionUtils {

    public PermissionUtils() {
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ArrayList newPermissions = new ArrayList(permissions.length);
        String[] perms = permissions;
        int count = permissions.length;

        // Collects the permissions not yet granted. This list is used only to decide whether a
        // request is needed.
        for (int i = 0; i < count; ++i) {
            String s = perms[i];
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                newPermissions.add(s);
            }
        }

        if (newPermissions.size() != 0) {
            // The full original array is requested, not just the missing entries. True means a
            // request was issued and its results arrive later under requestCode. False, which
            // includes an empty array, means everything was already granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like the Activity version, but checks against the fragment's host activity and sends
     * the request through the fragment, so the result reaches the fragment's own callback.
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        ArrayList newPermissions = new ArrayList(permissions.length);
        String[] perms = permissions;
        int count = permissions.length;

        for (int i = 0; i < count; ++i) {
            String s = perms[i];
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), s) != PackageManager.PERMISSION_GRANTED) {
                newPermissions.add(s);
            }
        }

        if (newPermissions.size() != 0) {
            fragment.requestPermissions(permissions, requestCode);
            return true;
        } else {
            return false;
        }
    }

    public static String findFirstDenied(String[] permissions, int[] grantResults) {
        // Walks only as far as the shorter array. For example, permissions [CAMERA, RECORD_AUDIO]
        // with results [GRANTED, DENIED] returns RECORD_AUDIO. Null means nothing in range was
        // denied.
        int minLen = Math.min(permissions.length, grantResults.length);

        for (int i = 0; i < minLen; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return permissions[i];
            }
        }

        return null;
    }

    public static void showPermissionDeniedDialog(Activity activity, String permission, final DialogInterface.OnClickListener listener) {
        String msg;
        // Camera, storage-write and audio use string resources. Contacts, phone state and SMS
        // (READ_SMS or RECEIVE_SMS) use fixed text, and any other permission gets a generic
        // message.
        if (permission.equals("android.permission.CAMERA")) {
            msg = activity.getString(R.string.super_camera_permission_grant_denied);
        } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            msg = activity.getString(R.string.super_write_permission_grant_denied);
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            msg = activity.getString(R.string.super_record_permission_grant_denied);
        } else if (permission.equals("android.permission.READ_CONTACTS")) {
            msg = "无法获取联系人权限，请在手机应用权限管理中打开本应用的联系人权限";
        } else if (permission.equals("android.permission.READ_PHONE_STATE")) {
            msg = "无法获取手机状态权限，请在手机应用权限管理中打开本应用的手机状态权限";
        } else if (!permission.equals("android.permission.READ_SMS") && !permission.equals("android.permission.RECEIVE_SMS")) {
            msg = "无法获取所需的权限，请在手机应用权限管理中打开本应用的所需权限";
        } else {
            msg = "无法获取手机短信权限，请在手机应用权限管理中打开本应用的短信权限";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so OK is the only way out. It closes the dialog before
        // passing the click to the optional listener.
        builder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
