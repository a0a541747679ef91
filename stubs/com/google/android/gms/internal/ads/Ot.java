// Stand-in for Google Mobile Ads (an error-holder helper of its bundled player); no ad ever loads.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Keeps the first error reported to a holder. */
public final class Ot {
    public static void o(AtomicReference holder, Throwable error) {
        holder.compareAndSet(null, error);
    }
}
