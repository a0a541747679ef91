/*
 * Static forwarders, mostly one call each, to WebView and TracingController methods added in API
 * 28.
 */
package webview.feature;

import android.os.Looper;
import android.webkit.TracingConfig;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public abstract class WebViewApi {
    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static Looper getWebViewLooper(WebView webView) {
        // Returns the looper of the thread the WebView was created on; the WebView's methods must
        // be called on that thread.
        return webView.getWebViewLooper();
    }

    public static void setDataDirectorySuffix(String str) {
        // Must run before any WebView is created in the process; after that, the platform throws
        // IllegalStateException.
        WebView.setDataDirectorySuffix(str);
    }

    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static void startTracing(TracingController tracingController, TracingConfig options) {
        PlatformApi.newTracingConfigBuilder();
        throw null;
    }

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static boolean stopTracing(TracingController tracingController, OutputStream outputStream, Executor executor) {
        // Returns false when tracing was not running; otherwise the trace data is written to the
        // stream, with the writes run on the executor.
        return tracingController.stop(outputStream, executor);
    }
}
