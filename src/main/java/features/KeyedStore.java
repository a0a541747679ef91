/*
 * Holds one ConcurrentHashMap created in the constructor; the int argument picks a branch, and
 * each branch assigns a new empty map.
 */
package features;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class KeyedStore {
    public final ConcurrentHashMap entries;

    public KeyedStore(int i) {
        switch (i) {
            case 1:
                this.entries = new ConcurrentHashMap();
                new AtomicInteger(0);
                break;
            default:
                this.entries = new ConcurrentHashMap();
                break;
        }
    }
}
