// Stand-in for the App Indexing API's Action (play-services-appindexing is not served).
package com.google.android.gms.appindexing;

import android.os.Bundle;

/** A user action (type, object, status) held as the bundle its builder filled. */
public final class Action {
    public final Bundle bundle;

    public Action(Bundle bundle) {
        this.bundle = bundle;
    }
}
