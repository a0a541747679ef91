// Stand-in for Google Mobile Ads (its network log); no ad ever loads.
package netlog;

import android.util.JsonWriter;

import java.io.IOException;

/** Writes a request or response body into a network log entry. */
public interface BodyWriter {
    void writeBody(JsonWriter jsonWriter) throws IOException;
}
