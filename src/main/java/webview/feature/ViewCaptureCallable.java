/*
 * A Callable whose job is picked by the kind code, with payload cast to what that job needs. Kind
 * 0 wraps a reply proxy in a JsReplyProxyHolder, 1 builds QueryOptions from a signal request, 2
 * hands a URI to ShareLauncher.open, and 3 returns a source's view signals. Any other kind,
 * including 4 from the View constructor, returns a Base64 JPEG snapshot of the view.
 */
package webview.feature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.internal.ads.ShareLauncher;
import com.google.android.gms.internal.ads.Y4;
import com.google.android.gms.internal.ads.Z4;
import com.google.android.gms.internal.ads.l4_2;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import adcore.SignalRequest;
import signals.ViewSignalSource;
import tasks.QueryOptions;
import util.Checks;

public final class ViewCaptureCallable implements Callable {
    public final int kind;
    public final Object payload;

    public ViewCaptureCallable(View view) {
        this.kind = 4;
        // The weak reference leaves the view collectable; once it is gone, the snapshot is an
        // empty string.
        this.payload = new WeakReference(view);
    }

    public ViewCaptureCallable(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String str;
        Object obj = this.payload;
        switch (this.kind) {
            case 0:
                JsReplyProxyHolder jsReplyProxyHolder = new JsReplyProxyHolder();
                jsReplyProxyHolder.proxy = (JsReplyProxyBoundaryInterface) obj;
                return jsReplyProxyHolder;
            case 1:
                SignalRequest signalRequest = (SignalRequest) obj;
                String str2 = signalRequest.config.key;
                QueryOptions queryOptions = new QueryOptions();
                queryOptions.key = str2;
                queryOptions.enabled = false;
                queryOptions.extras = l4_2.A();
                return new Z4(Y4.v(signalRequest.source, queryOptions));
            case 2:
                return ShareLauncher.open((Uri) obj);
            case 3:
                return ((ViewSignalSource) obj).getViewSignals();
            default:
                View view = (View) ((WeakReference) obj).get();
                // Zero width or height, as before layout, also gives "" because
                // Bitmap.createBitmap rejects zero sizes.
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    str = "";
                } else {
                    // RGB_565 uses two bytes per pixel and drops alpha, so a 1080 by 1920 view
                    // needs about 4.1 MB before compression.
                    Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    view.draw(new Canvas(createBitmap));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 10 out of 100 keeps the encoded text small at the cost of detail.
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
                    // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
                    str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
                    Checks.checkNotNull(str, "encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)");
                }
                return str;
        }
    }
}
