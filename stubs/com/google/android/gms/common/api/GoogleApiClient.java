// Stand-in for Google Play services' GoogleApiClient (play-services-base); the app uses it only to
// reach the App Indexing stand-in, so connecting does nothing.
package com.google.android.gms.common.api;

import android.content.Context;

/** A client for Play services APIs: connect() and disconnect() only mark the state. */
public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    /** Collects the APIs the client is for and builds it. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
