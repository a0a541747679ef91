/*
 * Starts and configures the mobile ads SDK once per process, and builds ad requests.
 * initializeMobileAds uses double-checked locking on initialized. Inside the lock it stores the
 * test device list and a default max ad rating in a settings object, then starts the SDK with an
 * InitializationListener. buildAdRequest reads AdFlags.personalizedAds on every call. Loaders call
 * initializeMobileAds before buildAdRequest.
 */
package ads;

import app.core.AlarmListHolder;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdsInitializer {

    /**
     * Device IDs that receive test ads.
     */
    public static final List TEST_DEVICE_IDS = Collections.unmodifiableList(new ArrayList<String>() {{
        add("B3EEABB8EE11C2BE770B684D95219ECB");
        add("DB9C1D423E457EED306A5D20C61779F6");
    }});
    /**
     * Ensures the SDK initialization runs only once.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Builds an ad request with the shared extras.
     */
    public static M1.f_2 buildAdRequest() {
        AtomicBoolean mobileAdsInitialized = AdFlags.mobileAdsInitialized;
        AlarmListHolder adRequestBuilder = new AlarmListHolder(12);
        // Consult the global personalization flag before building the request.
        if (!AdFlags.personalizedAds) {
            Bundle extras = new Bundle();
            // An "npa" extra of "1" asks for non-personalized ads.
            extras.putString("npa", "1");
            adRequestBuilder.putAdRequestExtras(extras);
        }
        // A new request is built each time, so a change to the personalization flag applies from
        // the next load on.
        return new M1.f_2(adRequestBuilder);
    }

    /**
     * Initializes the ads SDK once, guarded against concurrent callers.
     */
    public static void initializeMobileAds(Context context) {
        // The given context is used only if getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // Record that ad initialization has been requested.
        AtomicBoolean mobileAdsInitialized = AdFlags.mobileAdsInitialized;
        // This records that initialization was requested, even if it is already done or the SDK
        // start below throws.
        if (!mobileAdsInitialized.get()) {
            mobileAdsInitialized.set(true);
        }
        AtomicBoolean localInitialized = initialized;
        // Lock-free fast path for calls after the first.
        if (localInitialized.get()) {
            return;
        }
        synchronized (AdsInitializer.class) {
            // The recheck under the lock stops two threads that both passed the fast check from
            // initializing twice.
            if (localInitialized.get()) {
                return;
            }
            M1.o_2 maxAdRating = M1.o_2.DEFAULT;
            List testDeviceIds = TEST_DEVICE_IDS;
            ArrayList<String> testDevices = new ArrayList<>();
            testDevices.clear();
            if (testDeviceIds != null) {
                testDevices.addAll(testDeviceIds);
            }
            M1.p_2 requestConfiguration =
                    new M1.p_2(testDevices, maxAdRating);
            T1.G0_2 settings = T1.G0_2.d();
            // The configuration is stored while holding the monitor of settings.e.
            synchronized (settings.e) {
                settings.g = requestConfiguration;
            }
            MobileAds.a(appContext, new InitializationListener());
            // This is set only after MobileAds.a returns. If that call throws, initialized stays
            // false and a later call retries.
            localInitialized.set(true);
        }
    }

}
