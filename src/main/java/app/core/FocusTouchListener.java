/*
 * Touch listener whose mode picks its behaviour: mode 0 gives the touched view focus if it lacks
 * it, and any other mode closes the open swipe menu when a touch ends. Both return false, so the
 * view still handles the event itself.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.view.SwipeMenuLayout;

public final class FocusTouchListener implements View.OnTouchListener {
    public final int mode;

    public FocusTouchListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                return false;
            default:
                boolean fullscreenTimer = AlarmList.isFullscreenTimer;
                // Action 1 is MotionEvent.ACTION_UP, so the menu closes when the finger lifts, not
                // when it presses.
                if (motionEvent.getAction() == 1) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (viewCache != null) {
                        viewCache.closeMenu();
                    }
                }
                return false;
        }
    }
}
