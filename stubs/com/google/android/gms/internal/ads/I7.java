// Stand-in for Google Mobile Ads (the network-type enum of ad signals); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Network types reported with ad requests. */
public enum I7 {
    ENUM_UNKNOWN
}
