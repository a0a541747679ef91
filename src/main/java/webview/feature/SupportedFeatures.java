/*
 * Feature names the loaded WebView provider reports, read once at class initialisation;
 * FeatureFlag.isSupported checks keys against this set.
 */
package webview.feature;

import androidx.webkit.internal.WebViewGlueCommunicator;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SupportedFeatures {
    public static final HashSet features = new HashSet(Arrays.asList(WebViewGlueCommunicator.getFactory().getWebViewFeatures()));
}
