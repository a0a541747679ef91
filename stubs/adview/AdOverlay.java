// Stand-in for Google Mobile Ads (the full-screen ad overlay); no ad ever loads.
package adview;

import com.google.android.gms.internal.ads.pf;

/** The overlay and the ad web view it shows (null while there is none). */
public final class AdOverlay {
    public pf adWebView;
}
