// Stand-in for Google Mobile Ads (its logger under an obfuscated name).
package X1;

import android.util.Log;

/** The SDK's logger; k logs an error. */
public final class h {
    public static void k(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
