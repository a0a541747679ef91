// Stand-in for Google Mobile Ads (its bundled media player's codec input queue); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

/** The codec (j), the first queueing error (m) and the flush condition (n) of an input queue. */
public final class lG {
    /** Spare buffer descriptors shared by all queues. */
    public static final ArrayDeque p = new ArrayDeque();
    /** Serializes secure queueing across all queues. */
    public static final Object q = new Object();

    public MediaCodec j;
    public final AtomicReference m = new AtomicReference();
    public final Condition n = new Condition();

    /** Opened once the queue has drained. */
    public static final class Condition {
        private boolean open;

        public synchronized void b() {
            this.open = true;
            notifyAll();
        }
    }
}
