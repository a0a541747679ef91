// Stand-in for Google Mobile Ads (InterstitialAd under its obfuscated name); no ad ever loads.
package Y1;

import android.app.Activity;
import android.content.Context;

import M1.f_2;
import M1.k_2;

/** An interstitial ad: a loads one (here it always fails: no fill), b shows it. */
public abstract class a_2 {
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.b(new k_2(3, "No fill."));
    }

    public abstract void b(Activity activity);
}
