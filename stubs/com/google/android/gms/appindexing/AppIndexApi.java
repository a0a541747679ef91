// Stand-in for the App Indexing API (play-services-appindexing is not served); nothing is indexed.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** Reports the start and the end of a user action; without the indexing service both do nothing. */
public class AppIndexApi {
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
