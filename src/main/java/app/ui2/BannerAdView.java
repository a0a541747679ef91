/*
 * Hosts an AdMob adaptive banner inside a FrameLayout and loads it once the view has a width.
 * addAdTo either hides the container or inserts a new BannerAdView and calls scheduleLoad, and
 * onAttachedToWindow calls it too; the loadRequested flag lets only the first call per attachment
 * do any work. scheduleLoad initializes Mobile Ads, then loads at once or, at zero width,
 * registers a kind-0 GlobalLayoutListener that calls showAd after layout. onDetachedFromWindow
 * destroys the AdView and clears the flag, so the next attach loads again.
 */
package app.ui2;

import ads.AdSessionHelper;
import ads.AdsInitializer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.telmelio.timers4meplus.R;

import util.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public final class BannerAdView extends FrameLayout {
    public AdView adView;
    public boolean loadRequested;

    public BannerAdView(Context context) {
        super(context);
    }

    public static void addAdTo(FrameLayout container) {
        Context context = container.getContext();
        // Ads are skipped when AdSessionHelper disallows them or the banner unit id resource is
        // empty; the container is then hidden and emptied.
        if (!AdSessionHelper.isAdAllowed(context) || TextUtils.isEmpty(ResourceUtil.getString(context, R.string.AdMob_Banner_ADID))) {
            container.setVisibility(View.GONE);
            container.removeAllViews();
        } else {
            container.removeAllViews();
            BannerAdView bannerAdView = new BannerAdView(context);
            bannerAdView.setClipToPadding(false);
            bannerAdView.setClipChildren(false);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. If the container is
            // already attached, this addView triggers onAttachedToWindow, which runs scheduleLoad
            // first.
            container.addView(bannerAdView, new FrameLayout.LayoutParams(-1, -2));
            // In that case loadRequested is already set and this call returns immediately, so the
            // ad is not requested twice.
            bannerAdView.scheduleLoad();
        }
    }

    /**
     * Returns an anchored adaptive size for the current orientation, with width in dp taken as
     * pixel width divided by density and truncated; e.g. 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdaptiveAdSize() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int width = getWidth();
            // An unmeasured view falls back to the window width: API 30 and up read current window
            // metrics, older versions the default display's metrics.
            if (width == 0) {
                if (Build.VERSION.SDK_INT >= 30) {
                    width = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
                } else {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    width = displayMetrics.widthPixels;
                }
            }
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / activity.getResources().getDisplayMetrics().density));
        }
        // Without an Activity, the full display width is used instead of the view width.
        DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics2.widthPixels / displayMetrics2.density));
    }

    public final void showAd() {
        Context context = getContext();
        // Rechecked here because showAd can run later from the layout listener, after the
        // allowance may have changed.
        if (!AdSessionHelper.isAdAllowed(context) || TextUtils.isEmpty(ResourceUtil.getString(context, R.string.AdMob_Banner_ADID))) {
            setVisibility(GONE);
            return;
        }
        // The AdView is created once per attachment and reused; only its size and request are
        // renewed on each call.
        if (adView == null) {
            adView = new AdView(getContext());
            adView.setAdUnitId(ResourceUtil.getString(getContext(), R.string.AdMob_Banner_ADID));
            addView(adView, new FrameLayout.LayoutParams(-1, -2));
        }
        adView.setAdSize(getAdaptiveAdSize());
        AdRequest adRequest = AdsInitializer.buildAdRequest();
        adView.loadAd(adRequest);
    }


    public final void scheduleLoad() {
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        Context context = getContext();
        if (!AdSessionHelper.isAdAllowed(context) || TextUtils.isEmpty(ResourceUtil.getString(context, R.string.AdMob_Banner_ADID))) {
            setVisibility(GONE);
        } else if (TextUtils.isEmpty(ResourceUtil.getString(getContext(), R.string.AdMob_Banner_ADID))) {
            setVisibility(GONE);
        } else {
            AdsInitializer.initializeMobileAds(getContext());
            // The adaptive size needs a measured width, so wait for the first layout
            if (getWidth() == 0) {
                getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 0));
            } else {
                showAd();
            }
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            scheduleLoad();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onDetachedFromWindow() {
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.destroy();
            removeView(this.adView);
            this.adView = null;
        }
        // Cleared so that a later reattach goes through scheduleLoad again and builds a new
        // AdView.
        this.loadRequested = false;
        super.onDetachedFromWindow();
    }
}
