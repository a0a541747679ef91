// Stand-in for Google Mobile Ads (the ad web view); no ad ever loads.
package com.google.android.gms.internal.ads;

/** The web view an ad shows in. */
public class pf {
    /** Tells the ad content that its overlay changed. */
    public void W() {
    }
}
