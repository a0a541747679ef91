// Stand-in for Google Mobile Ads (RewardedAd under its obfuscated name); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import M1.f_2;
import M1.k_2;
import Y1.b_2;

/** A rewarded ad: a loads one (here it always fails: no fill), show plays it. */
public final class pd {
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.b(new k_2(3, "No fill."));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
