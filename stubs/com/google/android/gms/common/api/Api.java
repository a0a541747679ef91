// Stand-in for Google Play services' Api (play-services-base): the token of one Play services API.
package com.google.android.gms.common.api;

/** Names one Play services API that a GoogleApiClient can be built for. */
public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
