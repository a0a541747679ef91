package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touches on the colour wheel (mode 1), the saturation/value bar (2) and the opacity bar (3) of
 * the colour label dialog: while a finger is down the dialog around them may not take the gesture
 * over, so a drag keeps changing the colour. The view still handles the touch itself.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A view that is not attached has no parent, so no request is made.
        ViewParent parent = view.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the touch to the view's own handling, which changes the colour.
        return false;
    }
}
