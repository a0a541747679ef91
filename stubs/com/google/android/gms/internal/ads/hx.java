// Stand-in for Google Mobile Ads (an internal future callback); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Success (o) and failure (y) of a background ad task. */
public interface hx {
    void o(Object result);

    void y(Throwable error);
}
