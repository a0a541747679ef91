/*
 * Wraps the READ_PHONE_STATE runtime permission flow for an Activity. checkAndRequestPermissions
 * starts the system prompt only when the permission is missing. The Activity must forward its
 * permission result to handlePermissionsResult, which reports grant or denial through a callback.
 * When the user has to enable the permission by hand, showPermissionExplanationDialog leads to
 * this app's page in system settings.
 */
package com.telmelio.timers4meplus.publicfunction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;

/**
 * 工具類別，用來處理權限相關的邏輯 (例如 READ_PHONE_STATE)。
 */
public class PermissionsUtils {

    private PermissionsUtils() {
        // 防止外部實例化
    }

    /**
     * One request code serves both the permission request and the settings-screen launch, so
     * onActivityResult after returning from settings also sees this code.
     */
    private static final int PERMISSION_READ_PHONE_STATE = 0x1;

    /**
     * Returns at once; the outcome arrives later through the Activity's permission-result
     * callback. Nothing happens when the permission is already granted.
     */
    public static void checkAndRequestPermissions(Activity activity) {
        // 檢查 READ_PHONE_STATE 是否已被授權
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // 如果沒有授權，則發起權限請求
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_READ_PHONE_STATE);
        }
    }

    public static void showPermissionExplanationDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before leaving for settings, so it is not still
                        // showing when the user comes back.
                        dialog.cancel();
                        openSettings(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                .show();
    }

    private static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name makes the settings screen open on this app's
        // own detail page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, PERMISSION_READ_PHONE_STATE);
    }

    public interface OnPermissionResultCallback {
        void onPermissionAccepted();
        void onPermissionDenied();
    }

    public static void handlePermissionsResult(int requestCode,
                                               String[] permissions,
                                               int[] grantResults,
                                               OnPermissionResultCallback callback) {
        // Any other request code is ignored, so the Activity can pass every permission result
        // through here.
        switch (requestCode) {
            case PERMISSION_READ_PHONE_STATE: {
                // Only the first grant result is checked, which matches the single permission
                // requested. An empty array, as when the request is interrupted, counts as denied.
                // A null callback simply drops the result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionAccepted();
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                }
                return;
            }
        }
    }

}
