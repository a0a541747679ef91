// Stand-in for Google Mobile Ads (its latency tracker); no ad ever loads.
package adcore;

import android.util.Log;

/** Records how long ad tasks took. */
public final class LatencyTracker {
    public final Reporter reporter = new Reporter();

    public static final class Reporter {
        public void recordLatency(int what, long millis) {
            Log.d("Ads", "latency " + what + ": " + millis + " ms");
        }

        public void recordEvent(int what, long millis, String first, String second, String name) {
            Log.d("Ads", "event " + name + " (" + what + "): " + millis + " ms");
        }
    }
}
