package ads;

import app.core.BackgroundTask;

import android.content.Context;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.ta;
import com.telmelio.timers4meplus.R;

import util.ResourceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/** Wraps loading and showing logic for interstitials. */
public final class InterstitialAdLoader {

    /**
     * Cached ad instance between load and show.
     */
    public Y1.a_2 ad;
    /**
     * Set while a load is in flight to avoid duplicate requests.
     */
    public boolean loadInProgress;
    /**
     * Loads and shows happen only while this is set.
     */
    public static final AtomicBoolean loading = new AtomicBoolean(false);
    public final Context context;

    /**
     * Keeps an app context for preference and ad loading access.
     */
    public InterstitialAdLoader(AppCompatActivity context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        this.context = applicationContext;
    }

    /**
     * This is a no-op unless loading is set, no load is in flight and no ad is cached.
     */
    public void load() {
        if (!loading.get()) {
            return;
        }
        if (loadInProgress || ad != null) {
            return;
        }
        Context context = this.context;
        if (!AdSessionHelper.shouldShowInterstitial(context)) {
            return;
        }
        AdsInitializer.initializeMobileAds(context);
        // This is set before the request so that repeated calls cannot start a second load before
        // the listener reports back.
        loadInProgress = true;
        M1.f_2 adRequest = AdsInitializer.buildAdRequest();
        Y1.a_2.a(
                context,
                ResourceUtil.getString(context,
                        R.string.AdMobInterstitial),
                adRequest,
                new InterstitialLoadListener(this));
    }

    /** Shows the cached ad if allowed; returns whether it was shown. */
    public boolean show(AppCompatActivity appCompatActivity, BackgroundTask backgroundTask) {
        if (!loading.get()) {
            return false;
        }
        if (ad == null) {
            return false;
        }
        // The limits are checked again at show time, because time or the daily count may have
        // changed since the load.
        if (!AdSessionHelper.shouldShowInterstitial(appCompatActivity)) {
            return false;
        }
        Y1.a_2 interstitialAd = ad;
        // The ad is cleared before showing, so each loaded ad is shown at most once.
        ad = null;
        AdCallbackTask adCallback = new AdCallbackTask(this, 0, backgroundTask);
        ta remoteAd = (ta) interstitialAd;
        try {
            // The callback is attached only when the remote service is present; a RemoteException
            // is logged and the ad is still shown.
            T1.K service = remoteAd.c;
            if (service != null) {
                service.c2(new T1.s_2(adCallback));
            }
        } catch (RemoteException e) {
            X1.h.k("#007 Could not call remote method.", e);
        }
        interstitialAd.b(appCompatActivity);
        return true;
    }

}
