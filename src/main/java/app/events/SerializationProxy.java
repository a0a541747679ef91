/*
 * Stands in for AppEventStore during Java serialization, so the stream carries this proxy and its
 * event map rather than the store's own fields.
 */
package app.events;

import java.io.Serializable;
import java.util.HashMap;

import util.Checks;

public final class SerializationProxy implements Serializable {
  public final HashMap proxyEvents;
  private static final long serialVersionUID = 20160629001L;
  public SerializationProxy(HashMap proxyEvents) {
    super();
    Checks.checkNotNullParameter(proxyEvents, "proxyEvents");
    this.proxyEvents = proxyEvents;
  }

  /**
   * Deserialization yields a new AppEventStore built from a copy of proxyEvents instead of this
   * proxy.
   */
  private final Object readResolve() {
    return new AppEventStore(this.proxyEvents);
  }
}
