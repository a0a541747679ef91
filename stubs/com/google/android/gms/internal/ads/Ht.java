// Stand-in for Google Mobile Ads (an internal latency callback); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Latency reports of ad tasks: a duration since a start time, and a named event. */
public interface Ht {
    void b(int what, long startMillis);

    void l(String name, int what, long startMillis);
}
