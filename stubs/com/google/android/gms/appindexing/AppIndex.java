// Stand-in for the App Indexing API (play-services-appindexing is not served); nothing is indexed.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/** The App Indexing API token and its entry point. */
public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
