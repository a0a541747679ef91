package webview.feature;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

/**
 * A WebView-only feature (no framework API), so it is never available through the platform; the
 * int of the constructor names the API level group it was registered under.
 */
public final class MultiProcessFeature extends FeatureFlag {
    public MultiProcessFeature(String str, int i, String str2) {
        super(str, str2);
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        if (!super.isSupported()) {
            return false;
        }
        // Returns false when the WebView does not offer the feature, without asking the provider.
        if (WebViewFeature.isFeatureSupported("MULTI_PROCESS")) {
            // WebViewCompat asks the provider; if the provider lacks the multi-process API, it
            // throws UnsupportedOperationException instead of returning false.
            return WebViewCompat.isMultiProcessEnabled();
        }
        return false;
    }
}
