// Stand-in for Google Mobile Ads (its bundled player's audio offload support, obfuscated name).
package com.google.android.gms.internal.ads;

import ads.request.Toaster;

/** Audio offload support built from its builder's flags. */
public final class CF {
    public final boolean formatSupported;
    public final boolean offload;
    public final boolean gapless;

    public CF(Toaster builder) {
        this.formatSupported = builder.primaryFormatSupported;
        this.offload = builder.secondaryOffload;
        this.gapless = builder.secondaryGapless;
    }
}
