package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helper of CategoryEdit: checks one permission and asks the user for it. The
 * answer arrives in the activity's onRequestPermissionsResult under the given request code.
 */
public final class PermissionHelper {

    public PermissionHelper() {
    }

    public boolean hasPermission(Context context, String permission) {
        // From Q on the app keeps its pictures in its own external files folder (see
        // PictureManager), which needs no storage permission.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        // Storage below Q, and every other permission, goes to the system check.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With onlyIfNotRefused set, nothing is asked when the user has already refused the permission
     * once (the system would then want a rationale first). tag names the feature in the log.
     */
    public void requestPermission(Activity activity, String permission, int requestCode,
                                  boolean onlyIfNotRefused, String tag) {
        // The rationale flag is true after a plain refusal, but false before the first request and
        // after "don't ask again". A permanent refusal is therefore requested again, and the
        // system answers denied without showing a dialog.
        if (onlyIfNotRefused && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Log.d(tag, "permission refused before, not asking again: " + permission);
            return;
        }
        Log.d(tag, "asking for permission " + permission);
        // Returns at once; the answer comes later, asynchronously.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
