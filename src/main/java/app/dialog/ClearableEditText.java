/*
 * An EditText with a clear icon drawn at its right end; a tap released on that icon empties the
 * text. The owner sets clearIcon. EditTextWatcher mode 0 and onFocusChange hide or show the icon
 * by removing or restoring it as the right compound drawable.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class ClearableEditText
extends EditText
implements View.OnFocusChangeListener {
    /**
     * Null means no clear behaviour: onTouchEvent skips the hit test.
     */
    public Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        if (bl) {
            if (this.length() == 0) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearIcon, null);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, so the text clears once per tap, when the finger lifts.
        if (this.clearIcon != null && motionEvent.getAction() == 1) {
            int n = (int)motionEvent.getX();
            // x must lie inside the right drawable's area, between the total right padding and the
            // plain right padding; e.g. width 500, total right padding 80 and right padding 16
            // give the range 421 to 483.
            boolean bl = n > this.getWidth() - this.getTotalPaddingRight() && n < this.getWidth() - this.getPaddingRight();
            int n2 = this.clearIcon.getBounds().height();
            int n3 = (int)motionEvent.getY();
            // The icon is taken to be vertically centred; e.g. view height 100 and icon height 40
            // give a hit range of 31 to 69 in y.
            int n4 = (this.getHeight() - n2) / 2;
            boolean bl2 = bl && n3 > n4 && n3 < n4 + n2;
            if (bl2) {
                this.setText("");
            }
        }
        // The event is always passed on, so focus and cursor handling still run after a clear.
        return super.onTouchEvent(motionEvent);
    }
}
