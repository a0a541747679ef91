// Stand-in for Google Mobile Ads (the options of a signal query); no ad ever loads.
package tasks;

import android.os.Bundle;

/** Key, switch and extras of a signal query. */
public final class QueryOptions {
    public String key;
    public boolean enabled;
    public Bundle extras;
}
