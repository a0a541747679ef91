// Stand-in for Google Mobile Ads (an ad request); no ad ever loads.
package com.google.android.gms.ads;

/** The request an ad view or ad loader sends; the stand-in sends nothing. */
public class AdRequest {
}
