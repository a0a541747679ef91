/*
 * Every instance adds itself, on construction, to a static set that is never cleared here.
 */
package webview.feature;

import java.util.HashSet;

public final class InstanceRegistry {
    public static final HashSet instances = new HashSet();

    public InstanceRegistry() {
        instances.add(this);
    }
}
