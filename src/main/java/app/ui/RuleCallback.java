package app.ui;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.core.AppSettings;
import app.core.BackgroundTask;
import ads.AdSessionHelper;
import ads.BannerAdLoader;
import ads.request.RewardListener;
import callbacks.FileCallback;
import capture.CaptureConfig;
import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;
import common.AppIdTask;
import guard.CrashGuard;
import model.ConfigCache;
import model.ModelEntry;
import sdk.ExecutorHolder;
import sdk.SettingsManager;
import util.Checks;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One callback type used in several roles; slave and payload are cast to a different type by each
 * method.
 */
public final class RuleCallback implements ActivityResultCallback, RewardListener, FileCallback {
    public final Object slave;
    public final Object payload;

    public RuleCallback(Object slave, Object payload) {
        this.slave = slave;
        this.payload = payload;
    }

    @Override
    public void onFileReady(File file) {
        // Stores the ready file and its config on the entry, then runs its onReady hook if one is
        // set.
        ModelEntry a = (ModelEntry) slave;
        Checks.checkNotNull(a, "$slave");
        Checks.checkNotNull(file, "file");
        a.config = (ConfigCache) payload;
        a.file = file;
        Runnable b = a.onReady;
        if (b != null) {
            b.run();
        }
    }

    @Override
    public void onReward() {
        BannerAdLoader fragment = (BannerAdLoader) slave;
        AtomicBoolean initialized = AdSessionHelper.initialized;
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
        SettingsLocalBackupRestore.BackupRestoreFragment frag = (SettingsLocalBackupRestore.BackupRestoreFragment) slave;
        // The result confirms a folder and then backs up into it through the listener in payload.
        frag.onLocationPicked((ActivityResult) arg, new PickerUriConsumer((BackupFolderPickerListener) payload));
    }

    /**
     * Every stage is wrapped so that a failure is handed to CrashGuard and nothing propagates.
     */
    public void startEventCapture() {
        String applicationId = (String) payload;
        if (!CrashGuard.isCrashing(CaptureConfig.class)) {
            AppSettings appSettings = (AppSettings) slave;
            try {
                boolean isServerTimeValid = false;
                // A null settings object means the feature counts as disabled.
                boolean isSuggestedEventsFeatureEnabled = appSettings != null && appSettings.suggestedEventsEnabled;
                ExecutorHolder executorHolder = ExecutorHolder.instance;
                SettingsManager settingsManager = SettingsManager.instance;
                if (!CrashGuard.isCrashing(SettingsManager.class)) {
                    try {
                        SettingsManager.instance.initialize();
                        isServerTimeValid = SettingsManager.featureSetting.isEnabled();
                    } catch (final Throwable e) {
                        CrashGuard.handle(SettingsManager.class, e);
                    }
                }
                // Capture starts only if both the app setting and the feature flag allow it.
                if (isSuggestedEventsFeatureEnabled && isServerTimeValid) {
                    CaptureConfig captureConfig = CaptureConfig.instance;
                    if (!CrashGuard.isCrashing(captureConfig)) {
                        try {
                            // Start the capture task only once
                            if (!CaptureConfig.started) {
                                CaptureConfig.started = true;
                                ExecutorHolder.getExecutor().execute(new AppIdTask(applicationId, 1));
                            }
                        } catch (final Throwable e) {
                            CrashGuard.handle(captureConfig, e);
                        }
                    }
                }
            } catch (final Throwable e) {
                CrashGuard.handle(CaptureConfig.class, e);
            }
        }
    }
}
