// Stand-in for Google Mobile Ads (the ad SDK's intent launcher); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an intent or a web page for the ad debug menu. */
public final class ShareLauncher {
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void launch(Context context, Uri uri) {
        launch(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The intent that opens the URI; the caller starts it. */
    public static Intent open(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
