// Stand-in for Google Mobile Ads (the MRAID store-picture handler); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** The ad's store-picture request: the ad's context and its error report. */
public class Rb {
    public Context m;

    /** Reports an error back to the ad; with no ad loaded there is nobody to tell. */
    public void q(String message) {
    }
}
