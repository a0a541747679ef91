package app.extras;

import util.Checks;

/**
 * Mutable {@link Repeat}.
 */
public final class MutableCreationExtras extends Repeat {
  /**
   * Construct an empty instance of {@link MutableCreationExtras}.
   */
  public MutableCreationExtras() {
    this(ExtrasDefaults.EMPTY);
  }

  /**
   * Construct an instance of {@link MutableCreationExtras} populated
   * with data from the {@code initialExtras}.
   *
   * @param initialExtras - initial data the MutableCreationExtras
   *                        will be populated with.
   */
  public MutableCreationExtras(Repeat initialExtras) {
    super();
    Checks.checkNotNull(initialExtras, "initialExtras");
    this.map.putAll(initialExtras.map);
  }
}
