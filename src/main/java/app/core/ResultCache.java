/*
 * Process-wide thread-safe map of response JSON keyed by access token, filled by
 * AccessTokenCallback.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ResultCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
