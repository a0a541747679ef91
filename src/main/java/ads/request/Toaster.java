package ads.request;

import T1.X0_2;

import com.google.android.gms.internal.ads.CF;

/** Holds offload support flags and builds a {@link CF} from them. */
public final class Toaster {

  public boolean primaryFormatSupported;
  public boolean secondaryOffload;
  public boolean secondaryGapless;

  /** Creates a new instance with the flags of {@code source}. */
  public Toaster(X0_2 source) {
    this.primaryFormatSupported = source.j;
    this.secondaryOffload = source.k;
    this.secondaryGapless = source.l;
  }

  /**
   * Returns a new {@link CF} instance with the current builder
   * values.
   */
  public CF build() {
    // Secondary flags only make sense when the primary format is supported; either one set without
    // it is rejected before building.
    if (!this.primaryFormatSupported && (this.secondaryOffload || this.secondaryGapless)) {
      throw new IllegalStateException(
          "Secondary offload attribute fields are true but primary isFormatSupported is false");
    }
    // The new instance reads this builder's current flag values.
    CF support = new CF(this);
    return support;
  }

  public Toaster() {}
}
