/*
 * Requests one ad for the banner unit and caches it in bannerAd. It skips the request when loading
 * is off, a load is in flight, an ad is already cached, isAdAllowed refuses or the unit id is
 * empty. BannerLoadListener clears loadInProgress and stores the ad, or null on failure. Once an
 * ad is cached, further loads are skipped until bannerAd is set back to null.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.pd;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.Preferences;

import util.ResourceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BannerAdLoader {

    /**
     * Cached ad instance once loaded.
     */
    public pd bannerAd;
    /**
     * Avoids duplicate loads while one is in flight.
     */
    public boolean loadInProgress;
    /**
     * Loads happen only while this is set.
     */
    public static final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * The constructor stores the application context, or falls back to the Preferences activity
     * when that is null.
     */
    public final Context context;

    /**
     * Keeps an app context for ad setup and preference access.
     */
    public BannerAdLoader(Preferences preferences) {
        Context applicationContext = preferences.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = preferences;
        }
        this.context = applicationContext;
    }

    public void load() {
        // loading is static, so one flag gates every BannerAdLoader instance.
        if (!loading.get()) {
            return;
        }
        if (loadInProgress || bannerAd != null) {
            return;
        }
        Context context = this.context;
        if (!AdSessionHelper.isAdAllowed(context)) {
            return;
        }
        String adUnitId = ResourceUtil.getString(context,
                R.string.AdMobBanner);
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // The SDK is started before the request, and repeat calls return quickly once it is
        // started.
        AdsInitializer.initializeMobileAds(context);
        // The flag is set before the request so a second call made before the callback returns
        // early. The listener clears it on success and on failure.
        loadInProgress = true;
        M1.f_2 adRequest = AdsInitializer.buildAdRequest();
        pd.a(context, adUnitId, adRequest, new BannerLoadListener(this));
    }

}
