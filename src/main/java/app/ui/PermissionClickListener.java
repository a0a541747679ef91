/*
 * Sends the user from the preference card views to system settings screens by kind. Kind 0 opens
 * this app's notification settings, 1 the battery optimisation screens, and 2 the draw-over-apps
 * permission; any other kind only refreshes and shows a toast. Each settings path tries the most
 * specific screen first and falls back to broader screens when a launch throws. Every path ends by
 * calling the owner's updatePermissionsUI.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.PreferenceCardViews;
import com.telmelio.timers4meplus.activity.Preferences;

public final class PermissionClickListener implements View.OnClickListener {

    public final int kind;

    public final PreferenceCardViews cardViews;

    public PermissionClickListener(PreferenceCardViews preferenceCardViews, int i) {
        this.kind = i;
        this.cardViews = preferenceCardViews;
    }

    @Override
    public final void onClick(View view) {
        PreferenceCardViews preferenceCardViews = this.cardViews;
        int i = this.kind;
        Preferences preferences = preferenceCardViews.owner;
        switch (i) {
            case 0: {
                // Notification settings, falling back to the app details page and then the system settings
                try {
                    Intent intent;
                    // From API 26 (Android 8.0), the notification settings screen takes the
                    // package name as an extra. Older versions open the app details page,
                    // addressed by a package uri.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", preferences.getPackageName());
                    } else {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", preferences.getPackageName(), null));
                    }
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(268435456);
                    preferences.startActivity(intent);
                } catch (Exception e) {
                    // If the notification screen cannot start, the app details page is tried next,
                    // and if that also fails, the top-level settings screen opens. That last
                    // attempt has no catch of its own.
                    Log.e("Preferences", "openNotificationSettings: " + e.getMessage());
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addFlags(268435456);
                        intent.setData(Uri.fromParts("package", preferences.getPackageName(), null));
                        preferences.startActivity(intent);
                    } catch (Exception e2) {
                        preferences.startActivity(new Intent("android.settings.SETTINGS"));
                    }
                }
                preferences.updatePermissionsUI();
                return;
            }
            case 1: {
                // The current state picks the screen. If the app is not yet exempt, the system is
                // asked to exempt this package; if it already is, the general battery optimisation
                // settings open instead.
                boolean ignoringBatteryOptimizations = ((PowerManager) preferences.getSystemService("power"))
                        .isIgnoringBatteryOptimizations(preferences.getPackageName());
                try {
                    Intent intent = new Intent();
                    if (!ignoringBatteryOptimizations) {
                        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        intent.setData(Uri.parse("package:" + preferences.getPackageName()));
                        preferences.startActivity(intent);
                    } else {
                        intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                        preferences.startActivity(intent);
                    }
                } catch (Exception e) {
                    // A failed launch is only printed, and the permission display is still updated
                    // afterwards.
                    e.printStackTrace();
                }
                preferences.updatePermissionsUI();
                return;
            }
            case 2: {
                try {
                    // The overlay screen is first opened for this package only, then without a
                    // package if that throws, and finally the top-level settings screen opens.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + preferences.getPackageName()));
                    intent.addFlags(268435456);
                    preferences.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.addFlags(268435456);
                        preferences.startActivity(intent);
                    } catch (Exception e1) {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.addFlags(268435456);
                        preferences.startActivity(intent);
                    }
                }
                preferences.updatePermissionsUI();
                return;
            }
            // Kind 3 and above starts no screen. It only refreshes the permission display and
            // confirms with a short toast.
            default:
                preferences.updatePermissionsUI();
                Toast.makeText(preferences, R.string.permission_status_updated, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
