// Stand-in for Google Mobile Ads (the ad debug menu's share action); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.app.Activity;

/** A debug-menu action on the ad's activity. */
public class ShareRequest {
    public Activity activity;

    /** Runs the action; the debug menu never opens without an ad, so there is nothing to run. */
    public void execute() {
    }
}
