/*
 * Checks and requests one Android runtime permission at a time. When the system says an
 * explanation is due, permissionsApply first shows a dialog whose message is picked by the type
 * string. The answer arrives in the activity's own permission-result callback with the given
 * request code, and nothing here waits for it. Before Android 6.0 permissions are granted at
 * install, so the check always passes and the request does nothing.
 */
package com.telmelio.timers4meplus.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telmelio.timers4meplus.R;

public class StoragePermissionProvider {
    /**
     * Isfinish decides whether pressing Cancel in the explanation dialog finishes the activity;
     * type selects which message that dialog shows.
     */
    public void permissionsApply(final Activity activity, final String permissions, final int requestcode, final boolean Isfinish, String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //show dialog
            if (activity.shouldShowRequestPermissionRationale(permissions)) {
                // The five cases differ only in their message string. A type outside them shows no
                // dialog and sends no request at all.
                switch (type) {
                    case "image":
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.permission_help_image)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK sends the same system request, with the same
                                        // permission and request code, that a direct request
                                        // would.
                                        activity.requestPermissions(new String[]{permissions}, requestcode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel closes the dialog without requesting, and
                                        // finishes the activity only when Isfinish is true.
                                        if (Isfinish)
                                            activity.finish();
                                    }
                                })
                                .show();
                        break;
                    case "camera":
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.permission_help_camera)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{permissions}, requestcode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Isfinish) {
                                            activity.finish();
                                        }
                                    }
                                })
                                .show();
                        break;
                    case "music":
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.permission_help_music)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{permissions}, requestcode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Isfinish) {
                                            activity.finish();
                                        }
                                    }
                                })
                                .show();
                        break;
                    case "backup":
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.permission_help_backup)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{permissions}, requestcode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Isfinish) {
                                            activity.finish();
                                        }
                                    }
                                })
                                .show();
                        break;
                    case "log":
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.permission_help_log)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{permissions}, requestcode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Isfinish) {
                                            activity.finish();
                                        }
                                    }
                                })
                                .show();
                        break;
                }
            } else {
                // No explanation is due, which covers a first request and a permission the user
                // has blocked from further prompts; in the blocked case the system returns a
                // denial without showing anything.
                activity.requestPermissions(new String[]{permissions}, requestcode);
            }

        }

    }

    public boolean permissionsCheck(Context context, String permissiontype) {
        int permissionsResult;
        // Runtime checks exist only from API 23, so older versions report every permission as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            permissionsResult = context.checkSelfPermission(permissiontype);
            // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, and only the
            // first yields true.
            return permissionsResult == PackageManager.PERMISSION_GRANTED ? true : false;
        }
    }
}
