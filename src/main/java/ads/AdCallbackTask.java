/*
 * Relays ad callbacks to a loader, with behavior chosen by the kind fixed at construction. Kind 0
 * holds an InterstitialAdLoader as trigger and an optional BackgroundTask as payload. Other kinds
 * hold a BannerAdLoader and an ActivityHost. Both a and c ask the loader for a fresh load, and a
 * also runs the payload task first in kind 0. For kind 0, e counts one more interstitial for today
 * in the ad prefs and stamps the time; other kinds do nothing.
 */
package ads;

import app.core.BackgroundTask;

import screens.ActivityHost;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdCallbackTask extends M1.u_2 {
    public final int kind;
    public final Object payload;
    public final Object trigger;

    /**
     * The first argument becomes trigger and the third becomes payload. For example, show passes
     * (this, 0, backgroundTask).
     */
    public AdCallbackTask(Object obj, int i2, Object obj2) {
        this.kind = i2;
        this.trigger = obj;
        this.payload = obj2;
    }

    // Kind 0 serves the interstitial loader, any other kind the banner loader
    @Override
    public final void a() {
        switch (this.kind) {
            case 0:
                final BackgroundTask backgroundTask = (BackgroundTask) this.payload;
                // A null payload is allowed. The task runs on the calling thread and finishes
                // before the reload is requested.
                if (backgroundTask != null) {
                    backgroundTask.run();
                }
                final InterstitialAdLoader target = (InterstitialAdLoader) this.trigger;
                // load returns early unless loading is set, no load is in flight, no ad is cached
                // and shouldShowInterstitial passes. After the daily cap is reached, no reload
                // happens.
                target.load();
                return;
            default:
                // Any nonzero kind must be built with an ActivityHost payload, or this cast throws
                // ClassCastException.
                final Activity activity = ((ActivityHost) this.payload).activity;
                // The task is only posted to the UI thread, so it may run after the load below has
                // already started.
                activity.runOnUiThread(new BackgroundTask(activity, 5));
                ((BannerAdLoader) this.trigger).load();
                return;
        }
    }

    @Override
    public final void c() {
        switch (this.kind) {
            case 0:
                // This differs from a only in kind 0, where the payload task is not run.
                final InterstitialAdLoader target = (InterstitialAdLoader) this.trigger;
                target.load();
                return;
            default:
                final Activity activity = ((ActivityHost) this.payload).activity;
                activity.runOnUiThread(new BackgroundTask(activity, 5));
                ((BannerAdLoader) this.trigger).load();
                return;
        }
    }

    @Override
    public void e() {
        switch (this.kind) {
            case 0:
                // Count the shown interstitial and remember when it was shown
                InterstitialAdLoader target = (InterstitialAdLoader) this.trigger;
                AtomicBoolean atomicBoolean = AdSessionHelper.adDisabled;
                Context context = target.context;
                SharedPreferences dispatchWithDefaultLoader = context.getSharedPreferences(AdSessionHelper.AD_PREFS, Context.MODE_PRIVATE);
                // The reset runs before the read so a count from an earlier day is not carried
                // forward. For example, a stored 2 dated yesterday becomes 0, and the write below
                // makes it 1.
                AdSessionHelper.resetDailyCountIfNeeded(dispatchWithDefaultLoader);
                int i2 = dispatchWithDefaultLoader.getInt(AdSessionHelper.KEY_INTERSTITIAL_COUNT_TODAY, 0);
                // apply writes to disk later, but the in-memory prefs change at once, so the next
                // shouldShowInterstitial sees the new count.
                dispatchWithDefaultLoader.edit().putInt(AdSessionHelper.KEY_INTERSTITIAL_COUNT_TODAY, i2 + 1).putLong(AdSessionHelper.KEY_INTERSTITIAL_LAST_TIME, System.currentTimeMillis()).apply();
                return;
            default:
                return;
        }
    }
}
