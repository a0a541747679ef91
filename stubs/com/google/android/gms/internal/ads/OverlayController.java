// Stand-in for Google Mobile Ads (the full-screen ad overlay); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.app.Activity;

/** The overlay activity of a full-screen ad and how it was closed. */
public class OverlayController {
    public Activity activity;
    public int closeState;
}
