package com.telmelio.timers4meplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout inside a clickable row that has its own click handling: the row's pressed state does
 * not spread into it, so it shows as pressed only when it is touched itself.
 */
public class DontPressWithParentLayout extends LinearLayout {

    public DontPressWithParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting pressed to false always goes through, so the layout still clears its own pressed
     * state.
     */
    @Override
    public void setPressed(boolean pressed) {
        // If the parent is pressed, do not set to pressed.
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
