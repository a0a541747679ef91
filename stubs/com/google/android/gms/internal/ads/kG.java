// Stand-in for Google Mobile Ads (a codec input buffer descriptor of its bundled player); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

/** Buffer index (a), size (b), crypto info (c), presentation time in us (d) and flags (e). */
public final class kG {
    public int a;
    public int b;
    public final MediaCodec.CryptoInfo c = new MediaCodec.CryptoInfo();
    public long d;
    public int e;
}
