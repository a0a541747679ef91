// Stand-in for Google Mobile Ads (the interstitial implementation under its obfuscated name).
package com.google.android.gms.internal.ads;

import android.app.Activity;

import T1.K;
import Y1.a_2;

/** A loaded interstitial: c is its remote manager. None is ever created, as no ad loads. */
public final class ta extends a_2 {
    public K c;

    @Override
    public void b(Activity activity) {
    }
}
