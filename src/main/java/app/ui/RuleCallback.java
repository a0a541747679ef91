package app.ui;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.core.BackgroundTask;
import ads.AdSessionHelper;
import ads.BannerAdLoader;
import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One callback type used in several roles; slave and payload are cast to a different type by each
 * method.
 *
 * Its Facebook SDK roles (the on-device model download callback, which fills a ModelManager task
 * and runs its private post-execute hook, and a suggested-events start-up check) work on private
 * SDK state and are left out; the SDK runs its own copies.
 */
public final class RuleCallback implements ActivityResultCallback {
    public final Object slave;
    public final Object payload;

    public RuleCallback(Object slave, Object payload) {
        this.slave = slave;
        this.payload = payload;
    }

    /** Reward of the rewarded ad shown by Preferences: no ads for the next 24 hours. */
    public void onReward() {
        BannerAdLoader fragment = (BannerAdLoader) slave;
        AtomicBoolean initialized = AdSessionHelper.adDisabled;
        // Suppress ads for the next 24 hours
        long expiryTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
        SharedPreferences prefs = fragment.context.getSharedPreferences("ad_session_prefs", android.content.Context.MODE_PRIVATE);
        prefs.edit().putLong("no_ads_until", expiryTime).apply();
        IntervalChangeListener settingsStorage = (IntervalChangeListener) payload;
        BackgroundTask cleanup = new BackgroundTask(settingsStorage, 6);
        // The follow-up task is posted to the UI thread of the settings activity.
        settingsStorage.preferences.runOnUiThread(cleanup);
    }

    @Override
    public void onActivityResult(Object arg) {
        SettingsLocalBackupRestore.BackupPrefsFragment frag = (SettingsLocalBackupRestore.BackupPrefsFragment) slave;
        // The result confirms a folder and then backs up into it through the listener in payload.
        frag.onLocationPicked((ActivityResult) arg, new PickerUriConsumer((BackupFolderPickerListener) payload));
    }
}
