package listener;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Sizes a coloured bar view added to the decor view: pinned at Gravity.TOP it is as tall as the
 * status bar, pinned at the bottom as tall as the navigation bar. Its width stays MATCH_PARENT.
 */
public final class ApplyInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;
    public final int gravity;

    public ApplyInsetsListener(View view, int gravity) {
        this.view = view;
        this.gravity = gravity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // The mask ignores the horizontal bits, so TOP|START counts as top. Every other vertical
        // gravity uses the navigation bar.
        boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        Insets bars = windowInsets.getInsets(top
                ? WindowInsetsCompat.Type.statusBars() : WindowInsetsCompat.Type.navigationBars());
        int height = top ? bars.top : bars.bottom;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Null params are left alone. An unchanged height skips setLayoutParams, which would
        // request another layout.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
        // The insets are returned unconsumed, so other views still receive them.
        return windowInsets;
    }
}
