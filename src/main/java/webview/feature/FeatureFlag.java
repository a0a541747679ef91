/*
 * Base for WebView feature checks: each flag records itself in a static set and answers
 * isSupported from the provider's advertised feature names, while subclasses supply the
 * platform-API check in isAvailable.
 */
package webview.feature;

import android.os.Build;

import androidx.webkit.internal.ConditionallySupportedFeature;

import java.util.HashSet;

public abstract class FeatureFlag implements ConditionallySupportedFeature {
    /**
     * Gains every flag as it is constructed; nothing here removes one.
     */
    public static final HashSet allFlags = new HashSet();
    public final String label;
    public final String key;

    public FeatureFlag(String str, String str2) {
        this.label = str;
        this.key = str2;
        // Registration runs in the base constructor, before any subclass field initialisers.
        allFlags.add(this);
    }

    @Override
    public String getPublicFeatureName() {
        return this.label;
    }

    public boolean isSupported() {
        HashSet hashSet = SupportedFeatures.features;
        String str = this.key;
        if (!hashSet.contains(str)) {
            String str2 = Build.TYPE;
            // ":dev" variants only count on eng and userdebug builds
            return ("eng".equals(str2) || "userdebug".equals(str2)) && hashSet.contains(str.concat(":dev"));
        }
        return true;
    }

    public abstract boolean isAvailable();
}
