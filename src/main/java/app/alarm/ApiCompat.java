/*
 * Groups static one-line wrappers around newer platform APIs, so callers reach each newer call
 * through a plain static method. Each wrapper forwards its arguments unchanged, except the
 * checksum pair, which fixes the extra arguments it passes.
 */
package app.alarm;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class ApiCompat {
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Index 0 is the platform's top-left position constant; null comes back when the display
        // reports no rounded corner there.
        return insets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        // Index 1 is the top-right position.
        return insets.getRoundedCorner(1);
    }

    public static void requestChecksumsWithCallback(PackageManager manager, String packageName, ArrayList hashes, PackageManager.OnChecksumsReadyListener callback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // false excludes split APKs, and the hashes list goes in as the trusted-installers
        // argument. The result arrives later through callback rather than as a return value.
        manager.requestChecksums(packageName, false, 8, hashes, callback);
    }

    public static void requestChecksumsAsync(PackageManager manager, String packageName, ArrayList hashes, PackageManager.OnChecksumsReadyListener callback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Identical to requestChecksumsWithCallback; both names make the same call.
        manager.requestChecksums(packageName, false, 8, hashes, callback);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setJobExpedited(JobInfo.Builder builder) {
        // Marks the job as expedited, changing the builder in place.
        builder.setExpedited(true);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int type) {
        builder.setDrmType(type);
    }
}
