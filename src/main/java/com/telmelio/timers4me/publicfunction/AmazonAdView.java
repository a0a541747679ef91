/*
 * Puts an Amazon 320x50 banner inside a given AdViewLayout, starts loading it, and passes the load
 * result back to that layout. The constructor registers the app key, builds the banner, adds it to
 * the layout and requests an ad. The layout then rotates to another ad: at once with priority 1 on
 * failure, or after a delay on success.
 */
package com.telmelio.timers4me.publicfunction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.kyview.AdViewLayout;

public class AmazonAdView extends Activity implements AdListener
{
	private AdLayout adView;
	private AdViewLayout adViewLayout;

	public AmazonAdView(Context mContext, AdViewLayout adViewLayout)
	{
		
		String app_key = "YOUR_AMAZON_APP_KEY";
		
		AdRegistration.setAppKey(app_key);
		
		// keep the AdViewLayout so that the listener callbacks can
		// report to it and rotate its ads
		this.adViewLayout = adViewLayout;

		// The context must really be an Activity, or this cast throws ClassCastException.
		adView = new AdLayout((Activity) mContext, AdSize.SIZE_320x50);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(param);
		// Set before loadAd so the load result reaches this object's callbacks.
		adView.setListener(this);

		adViewLayout.addView(adView, param);

		adView.loadAd(new AdTargetingOptions());
	}

	@Override
	public void onAdCollapsed(AdLayout adLayout)
	{
	}

	@Override
	public void onAdExpanded(AdLayout adLayout)
	{
	}

	@Override
	public void onAdFailedToLoad(AdLayout adLayout, AdError error)
	{
		// Failure resets the rollover and rotates right away with priority 1.
		adViewLayout.adViewManager.resetRollover();
		adViewLayout.rotateThreadedPri(1);
	}

	@Override
	public void onAdLoaded(AdLayout adLayout, AdProperties adProperties)
	{
		// Detaching the listener stops later events from this banner from causing more rotations.
		adView.setListener(null);
		adViewLayout.reportImpression();
		adViewLayout.adViewManager.resetRollover();
		adViewLayout.rotateThreadedDelayed();
		Log.d("ads", adProperties.getAdType().toString() + " Ad loaded successfully.");
	}
	
	@Override
    public void onDestroy()
    {
        // Clean up the ad
        super.onDestroy();
        // Frees the banner once the activity is destroyed.
        adView.destroy();
    }
}
