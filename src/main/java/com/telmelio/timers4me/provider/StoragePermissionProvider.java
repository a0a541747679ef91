/*
 * Asks for one runtime permission at a time, and first shows an explanatory dialog when Android
 * reports that the user has already refused it. It can also check whether a permission is held.
 * permissionsApply picks the dialog text from the name argument. Its OK button repeats the same
 * request with the same request code, so the outcome reaches the activity's
 * onRequestPermissionsResult either way. permissionsCheck is independent of permissionsApply and
 * needs no prior call.
 */
package com.telmelio.timers4me.provider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telmelio.timers4me.R;

public class StoragePermissionProvider {
    /**
     * permissions is a single permission string, wrapped into a one-element array for each
     * request. requestcode comes back to the activity with the result so it can tell requests
     * apart. Isfinish decides whether Cancel closes the activity. name selects one of five
     * messages: backup, image, log, camera or music. Any other value shows no dialog and makes no
     * request, so nothing reaches the activity. Both platform calls used here exist only from API
     * 23, so callers must be on API 23 or later.
     */
    public void permissionsApply(final Activity activity, final String permissions, final int requestcode, final boolean Isfinish,
                                 String name) {
        // Android returns true here only after the user has denied the permission once without
        // choosing not to be asked again. On a first request, or after "don't ask again", it is
        // false and the request goes straight to the system.
        if (activity.shouldShowRequestPermissionRationale(permissions)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            switch (name){
                // Each case builds the same dialog and differs only in the message resource it
                // shows.
                case "backup":{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.permission_help_backup)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                // @TargetApi only quiets the lint API-level check for the call
                                // below; it adds no runtime version check.
                                @TargetApi(23)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //re-request
                                    activity.requestPermissions(new String[]{permissions}, requestcode);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Without Isfinish, Cancel just closes the dialog and the
                                    // permission stays denied, so the caller has to cope with the
                                    // missing permission.
                                    if(Isfinish){
                                        activity.finish();
                                    }
                                }
                            });
                    // show() builds and displays the dialog and returns at once; the request
                    // happens later, and only if the user taps OK. Dismissing with the back key
                    // runs neither button listener, so the activity is not finished in that case.
                    dialog.show();
                    break;
                }
                case "image":{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.permission_help_image)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @TargetApi(23)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //re-request
                                    activity.requestPermissions(new String[]{permissions}, requestcode);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(Isfinish){
                                        activity.finish();
                                    }
                                }
                            });
                    dialog.show();
                    break;
                }
                case "log":{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.permission_help_log)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @TargetApi(23)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //re-request
                                    activity.requestPermissions(new String[]{permissions}, requestcode);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(Isfinish){
                                        activity.finish();
                                    }
                                }
                            });
                    dialog.show();
                    break;
                }
                case "camera":{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.permission_help_camera)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @TargetApi(23)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //re-request
                                    activity.requestPermissions(new String[]{permissions}, requestcode);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(Isfinish){
                                        activity.finish();
                                    }
                                }
                            });
                    dialog.show();
                    break;
                }
                case "music":{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.permission_help_music)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @TargetApi(23)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //re-request
                                    activity.requestPermissions(new String[]{permissions}, requestcode);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(Isfinish){
                                        activity.finish();
                                    }
                                }
                            });
                    dialog.show();
                    break;
                }
            }
        } else {
            // No rationale is needed, so the system permission prompt is requested directly; its
            // result arrives later in the activity.
            activity.requestPermissions(new String[]{permissions}, requestcode);
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so flag keeps its initial true. From
     * API 23 on, the result mirrors checkSelfPermission; for example, a permission revoked in
     * settings yields false.
     */
    public boolean permissionsCheck(Context context, String permission){
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = context.checkSelfPermission(permission);
            if(permissionCheck == PackageManager.PERMISSION_GRANTED){
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

}
