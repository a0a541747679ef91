/*
 * Routes view calls to one implementation chosen at class load: ViewUtilsApi29 on API level 29 or
 * later, ViewUtilsImpl otherwise. It also creates the ViewProperty descriptor exposed as
 * transitionAlpha.
 */
package transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    /**
     * Not final, so it can be replaced after class load; the forwarding methods read it at each
     * call.
     */
    public static ViewUtilsImpl impl;
    public static final ViewProperty transitionAlpha;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewUtilsApi29();
        } else {
            impl = new ViewUtilsImpl();
        }
        transitionAlpha = new ViewProperty(Float.class, "translationAlpha", 5);
        new ViewProperty(Rect.class, "clipBounds", 6);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, int value) {
        impl.setTransitionAlpha(view, value);
    }
}
