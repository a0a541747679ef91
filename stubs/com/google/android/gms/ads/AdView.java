// Stand-in for Google Mobile Ads (the banner view); no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** The banner view. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
