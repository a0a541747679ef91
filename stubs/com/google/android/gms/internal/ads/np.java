// Stand-in for Google Mobile Ads (the JavaScript session service); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Holds the ad sessions (k) that scripts start and finish. */
public class np {
    public Object k = new Dd();
}
