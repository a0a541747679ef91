/*
 * Holds a reply proxy boundary; ViewCaptureCallable kind 0 fills it.
 */
package webview.feature;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyHolder {
    public JsReplyProxyBoundaryInterface proxy;
}
