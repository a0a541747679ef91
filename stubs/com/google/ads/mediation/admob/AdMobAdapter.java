// Stand-in for Google Mobile Ads (the AdMob mediation adapter, used as a key); no ad ever loads.
package com.google.ads.mediation.admob;

/** The AdMob adapter; its class name keys the network extras of an ad request. */
public final class AdMobAdapter {
}
