// Stand-in for Google Mobile Ads (an internal event listener); no ad ever loads.
package com.google.android.gms.internal.ads;

/** An internal listener; with no ad loaded it has nothing to do with the events it gets. */
public class Dj implements QC {
    @Override
    public void m1(Object event) {
    }
}
