/*
 * Dialog click handler that asks the system for one permission on the held Activity. The
 * permission and requestCode are fixed at construction; the request goes through
 * Activity.requestPermissions, available from API 23, and its result comes back to that Activity's
 * onRequestPermissionsResult under the same requestCode. The dialog and button index are ignored.
 */
package app.alarm;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * PermissionRequestListener类：点击对话框后请求权限
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final int branch;
    public final Activity activity;
    public final String permission;
    public final int requestCode;

    public PermissionRequestListener(Activity activity, String permission, int requestCode, int branch) {
        this.branch = branch;
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every branch builds the same one-element array and makes the same request, and default
        // falls into case 0, so any branch value gives the same behaviour.
        switch (branch) {
            default:
            case 0: {
                String[] permissions = {permission};
                activity.requestPermissions(permissions, requestCode);
            }
            break;
            case 1: {
                String[] permissions = {permission};
                activity.requestPermissions(permissions, requestCode);
            }
            break;
            case 2: {
                String[] permissions = {permission};
                activity.requestPermissions(permissions, requestCode);
            }
            break;
            case 3: {
                String[] permissions = {permission};
                activity.requestPermissions(permissions, requestCode);
            }
            break;
        }
    }
}
