/*
 * Static helpers that each wrap a single platform constructor, field write or call, so callers
 * reach newer Android APIs through one method; three methods have empty bodies and do nothing.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowManager;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.concurrent.CompletableFuture;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static void m$1() {
    }

    public static void m_2() {
    }

    public static CompletableFuture m() {
        return new CompletableFuture();
    }

    public static KeyGenParameterSpec.Builder m(String str, int i) {
        return new KeyGenParameterSpec.Builder(str, i);
    }

    public static void m$2() {
    }

    /**
     * Writes the cutout mode straight into the caller's params object.
     */
    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    /**
     * The third argument is the foreground service type, passed to the newer startForeground
     * overload.
     */
    public static void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }
}
