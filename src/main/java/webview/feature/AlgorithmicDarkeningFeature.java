/*
 * Decides whether WebView's algorithmic darkening can be used. The platform API counts as
 * available from API 33. Support through the provider requires the advertised feature flag plus
 * either API 29 or a loaded WebView whose major version is at least 105.
 */
package webview.feature;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {
    /**
     * Matches the digits at the very start of the version name; for example, "104.0.5112.97"
     * yields 104, which fails the 105 check.
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override // FeatureFlag
    public final boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override // FeatureFlag
    public final boolean isSupported() {
        PackageInfo packageInfo;
        int i;
        if (!super.isSupported()) {
            return false;
        }
        // From API 29, the advertised flag alone is enough.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        int i3 = Build.VERSION.SDK_INT;
        if (i3 >= 26) {
            packageInfo = WebView.getCurrentWebViewPackage();
        } else {
            try {
                // The WebView factory reports the package it loaded (hidden API, as WebViewCompat
                // reads it).
                packageInfo = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException unused) {
                // If the hidden method cannot be reached, the package is unknown and the feature
                // counts as unsupported.
                packageInfo = null;
            }
        }
        if (packageInfo == null) {
            return false;
        }
        // older providers need a WebView major version of at least 105
        Matcher matcher = this.versionPattern.matcher(packageInfo.versionName);
        // A version name with no leading digits fails the find and counts as unsupported.
        if (matcher.find() && (i = Integer.parseInt(packageInfo.versionName.substring(matcher.start(), matcher.end()))) >= 105) {
            return true;
        }
        return false;
    }
}
