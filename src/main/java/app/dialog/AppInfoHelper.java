/*
 * Builds SQLite open helpers that keep their database in the no-backup directory, and offers
 * package lookups, an instant-app check and two dialogs, all through the one context held in the
 * field. The factory method rebuilds the incoming configuration around this helper's context and
 * hands it to the framework factory. The overlay-permission dialog and the about dialog give their
 * buttons a SettingsClickListener, with kinds 0 and 3, which reaches back into this object for its
 * context.
 */
package app.dialog;

import app.timer.ThemeColors;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.telmelio.timers4meplus.R;

public final class AppInfoHelper
implements SupportSQLiteOpenHelper.Factory {
    /**
     * Shared by every member: the factory, the package lookups and both dialogs; create rejects a
     * null context.
     */
    public final Context context;

    public AppInfoHelper(Context context) {
        this.context = context;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration databaseConfiguration) {
        SupportSQLiteOpenHelper.Callback callback = databaseConfiguration.callback;
        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = this.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        String name = databaseConfiguration.name;
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // Rebuilds the configuration with the helper's own context and the no-backup flag set,
        // then opens it with the framework helper.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).noBackupDirectory(true).build();

        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    /**
     * The positive button's SettingsClickListener kind 0 opens the draw-over-other-apps permission
     * screen for this package.
     */
    public void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.context.getString(R.string.set_allow_display_dialog));
        builder.setPositiveButton(R.string.now_set_up, new SettingsClickListener(this, 0));
        builder.create().show();
    }

    /**
     * A thin pass-through to the package manager; NameNotFoundException propagates to the caller
     * when the package is not installed.
     */
    public ApplicationInfo getAppInfo(String string, int n) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getApplicationInfo(string, n);
    }

    /**
     * Same pass-through as getAppInfo, returning the PackageInfo; unknown packages throw
     * NameNotFoundException.
     */
    public PackageInfo getPackageInfo(String string, int n) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getPackageInfo(string, n);
    }

    /**
     * Compares the binder caller's uid with this process's uid: a call from this process is
     * answered from this context alone, while any other caller is looked up by uid and checked
     * through the package manager.
     */
    public boolean isCallingInstantApp() {
        int n = Binder.getCallingUid();
        int n2 = android.os.Process.myUid();
        Context context = this.context;
        if (n == n2) {
            return InstantApps.isInstantApp(context);
        }
        boolean bl = PlatformVersion.isAtLeastO();
        // Without the platform support (Android O), other callers are never treated as instant
        // apps.
        if (!bl) {
            return false;
        }
        // getNameForUid can return null for a uid with no package, in which case the caller is
        // reported as not an instant app.
        String string = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (string != null) {
            return context.getPackageManager().isInstantApp(string);
        }
        return false;
    }

    /**
     * Shows the version dialog with the app's info texts.
     */
    public void showAboutDialog() {
        // If the version lookup fails, string stays null and the title reads "vnull", because
        // string concatenation prints null.
        Context context = this.context;
        String string = null;
        try {
            string = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.credits, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle((CharSequence)("v" + string));
        TextView firstText = (TextView)view.findViewById(R.id.main_content);
        firstText.setText(Html.fromHtml(context.getResources().getString(R.string.text_about_app)));
        TextView textView = (TextView)view.findViewById(R.id.about_text);
        textView.setText(Html.fromHtml(context.getResources().getString(R.string.contact)));
        // -16777216 is 0xFF000000, opaque black; it is used for both texts only when the dark
        // theme is on.
        if (ThemeColors.isDarkTheme) {
            firstText.setTextColor(-16777216);
            textView.setTextColor(-16777216);
        }
        builder.setPositiveButton(R.string.ok, null);
        // Kind 3 is not matched by any case in SettingsClickListener, so its default branch runs
        // and opens a web page.
        builder.setNegativeButton("Follow Us", new SettingsClickListener(this, 3));
        builder.create().show();
    }
}
