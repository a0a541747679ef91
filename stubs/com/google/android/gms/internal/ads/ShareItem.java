// Stand-in for Google Mobile Ads (an ad debug-menu entry); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** A debug-menu entry and the context it was opened from. */
public class ShareItem {
    public Context context;
}
