package app.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import kotlin.collections.CollectionsKt;
import util.Checks;

/**
 * Groups event lists by key. Serialization goes through SerializationProxy.
 */
public final class AppEventStore implements Serializable {
  public final HashMap appEventMap;
  private static final long serialVersionUID = 20160629001L;

  public AppEventStore() {
    super();
    this.appEventMap = new HashMap();
  }
  public AppEventStore(HashMap appEventMap) {
    super();
    Checks.checkNotNullParameter(appEventMap, "appEventMap");
    // Copies the map, so later changes to the argument map do not reach this store. The lists
    // inside are still shared.
    this.appEventMap = new HashMap();
    this.appEventMap.putAll(appEventMap);
  }

  /**
   * Returns null when the crash shield flags this object, so a null is serialized in its place.
   */
  private final Object writeReplace() {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return null;
    }
    try {
      return new SerializationProxy(appEventMap);
    } catch (Throwable e) {
      CrashShieldHandler.handleThrowable(e, this);
      return null;
    }
  }

  public final void addEvents(AccessTokenAppIdPair accessTokenAppIdPair,
      List appEvents) {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return;
    }
    try {
      Checks.checkNotNullParameter(appEvents, "appEvents");
      HashMap hashMap = appEventMap;
      // The first add stores a mutable copy of appEvents. Later adds append to that list. Any
      // Throwable goes to the crash shield instead of the caller.
      if (!hashMap.containsKey(accessTokenAppIdPair)) {
        hashMap.put(accessTokenAppIdPair, CollectionsKt
            .toMutableList(appEvents));
      } else {
        List list =
            (List) hashMap.get(accessTokenAppIdPair);
        if (list != null) {
          list.addAll(appEvents);
        }
      }
    } catch (Throwable th) {
      CrashShieldHandler.handleThrowable(th, this);
    }
  }
}
