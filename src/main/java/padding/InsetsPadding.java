package padding;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the content view of an edge-to-edge activity: the padding the view had in its layout
 * (left, top, right, bottom, captured once by the caller) plus the system bar insets.
 */
public final class InsetsPadding implements OnApplyWindowInsetsListener {
    /**
     * The base padding must be set before the first insets pass; otherwise the bars are padded
     * from zero.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Adds to the saved base, not the current padding, so repeated passes do not stack up.
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
        return windowInsets;
    }
}
