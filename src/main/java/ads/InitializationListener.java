package ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told by the ads SDK that MobileAds initialization has finished (AdsInitializer); it only logs,
 * since the loaders check AdFlags and AdSessionHelper themselves before each request.
 */
public final class InitializationListener implements OnInitializationCompleteListener {

    /**
     * The status is never read, so this logs the same line whether or not each ad adapter reported
     * ready.
     */
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Nothing else is triggered here; ad requests do not wait on this callback.
        Log.d("AdsInitializer", "Mobile Ads initialized");
    }
}
