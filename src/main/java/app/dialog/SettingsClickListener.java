/*
 * Dialog button handler that opens a screen for the helper's context, chosen by field. Kind 0
 * opens the draw-over-other-apps permission screen for this package. Kinds 1 and 2 both request
 * exemption from battery optimisation for this package. Any other kind opens a web page. Kinds 0
 * to 2 log a failed launch under "SettingGeneral" and return; the default branch has no try, so
 * its exceptions reach the caller.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int field;
    public final AppInfoHelper holder;

    public SettingsClickListener(AppInfoHelper holder, int n) {
        this.field = n;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.field) {
            default: {
                // Kind 3, used by the about dialog's negative button, arrives here.
                Uri uri = Uri.parse("http://www.facebook.com/example.page");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.holder.context.startActivity(intent);
                return;
            }
            case 2: {
                AppInfoHelper helper = this.holder;
                try {
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    // The package: URI names this app, so the system request is about this package
                    // alone.
                    intent.setData(Uri.parse("package:" + helper.context.getPackageName()));
                    helper.context.startActivity(intent);
                    return;
                }
                catch (Exception exception) {
                    Log.e("SettingGeneral", "跳转失败:" + exception);
                    return;
                }
            }
            case 1: {
                AppInfoHelper helper = this.holder;
                try {
                    // Same request as case 2; the two kinds behave identically.
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:" + helper.context.getPackageName()));
                    helper.context.startActivity(intent);
                    return;
                }
                catch (Exception exception) {
                    Log.e("SettingGeneral", "跳转失败:" + exception);
                    return;
                }
            }
            case 0: {
                // Opens the draw-over-other-apps permission screen for this package; like cases 1
                // and 2, a failed launch is only logged.
                AppInfoHelper helper = this.holder;
                try {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + helper.context.getPackageName()));
                    helper.context.startActivity(intent);
                    return;
                }
                catch (Exception exception) {
                    Log.e("SettingGeneral", "跳转失败:" + exception);
                    return;
                }
            }
        }
    }
}
