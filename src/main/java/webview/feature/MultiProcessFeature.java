package webview.feature;

import compat.WebViewPackages;

import app.support.AppHelper;

public final class MultiProcessFeature extends VersionedFeature {
    public MultiProcessFeature(String str, int i, String str2) {
        super(str, i, str2);
    }

    @Override
    public final boolean isSupported() {
        if (!super.isSupported()) {
            return false;
        }
        // Returns false when the app-level switch is off, without asking the provider.
        if (AppHelper.isFeatureActive("MULTI_PROCESS")) {
            int i = WebViewPackages.initState;
            // If the provider lacks the multi-process API, this throws instead of returning false.
            if (Category.multiProcess.isSupported()) {
                return ProviderFactoryHolder.factory.getStatics().isMultiProcessEnabled();
            }
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        return false;
    }
}
