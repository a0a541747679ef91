// Stand-in for Google Mobile Ads (an internal ad result); no ad ever loads.
package com.google.android.gms.internal.ads;

/** An internal ad result. */
public final class L3_2 {
}
