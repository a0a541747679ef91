// Stand-in for Google Mobile Ads (the ad debug menu's single-choice state); no ad ever loads.
package com.google.android.gms.internal.ads;

/** The item picked in a debug-menu list, and the one picked before it (-1 for none). */
public class DebugMenuChoice {
    public int selectedIndex;
    public int lastIndex = -1;
}
