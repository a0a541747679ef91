/*
 * Turns horizontal drags on TriggerActivity's slide controls into dismiss or restart actions, and
 * resizes the given views as the finger moves. The constructor's parameter order picks the mode:
 * leftWidth before rightView gives mode 0, and rightView before leftWidth gives mode 1. Both modes
 * save the down position in the activity's dragStartX, follow moves, and on release store
 * dragOffsetX. They act only when the travel exceeds 180 pixels. Mode 0 uses view-relative x and
 * dismisses on a rightward slide. Mode 1 uses raw screen x and, on a leftward slide, records a
 * timer start and finishes.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.activity.TriggerActivity;

/**
 * OnTouchListener that handles the slide gestures in TriggerActivity.
 * A slide of more than 180 pixels counts as completed.
 */
public final class SlideTouchListener implements View.OnTouchListener {
    public final TriggerActivity activity;
    /**
     * Set to 0 by the first constructor and 1 by the second, so the default branch in onTouch is
     * not reached through these constructors.
     */
    public final int mode;
    public final TextView leftView;
    public final RelativeLayout rightLayout;
    public final TextView rightView;
    /**
     * Resting widths that are applied when a slide goes back the other way; on a completed
     * rightward release, mode 1 applies them crosswise.
     */
    public final int leftWidth;
    public final int rightWidth;

    public SlideTouchListener(TriggerActivity activity, TextView leftView, RelativeLayout rightLayout,
            int leftWidth, TextView rightView, int rightWidth) {
        this.mode = 0;
        this.activity = activity;
        this.leftView = leftView;
        this.rightLayout = rightLayout;
        this.leftWidth = leftWidth;
        this.rightView = rightView;
        this.rightWidth = rightWidth;
    }

    public SlideTouchListener(TriggerActivity activity, TextView leftView, RelativeLayout rightLayout,
            TextView rightView, int leftWidth, int rightWidth) {
        this.mode = 1;
        this.activity = activity;
        this.leftView = leftView;
        this.rightLayout = rightLayout;
        this.rightView = rightView;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                // Set on every touch event in this mode, whatever the action.
                activity.keyPressed = true;
                int action = event.getAction();
                // The action codes are MotionEvent's: 0 is down, 1 is up and 2 is move. Any other
                // action, such as cancel, returns false without touching the views.
                if (action == 0) {
                    activity.dragStartX = (int) event.getX();
                } else if (action != 1) {
                    if (action != 2) {
                        return false;
                    }
                    int x = (int) event.getX();
                    int lastx = activity.dragStartX;
                    // While the finger moves right, the left view grows to the finger's x, and
                    // beyond 180 pixels the right layout is hidden. A move that is not to the
                    // right resets both widths.
                    if (lastx < x) {
                        if (x - lastx > 180) {
                            leftView.setWidth(x);
                            rightLayout.setVisibility(View.INVISIBLE);
                        } else {
                            leftView.setWidth(x);
                            rightLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        leftView.setWidth(leftWidth);
                        rightView.setWidth(rightWidth);
                    }
                } else {
                    activity.dragOffsetX = (int) event.getX();
                    // A positive distance means a rightward slide. With a start of 100 and a
                    // release at 350 the distance is 250, which is over 180, so the alarm is
                    // dismissed. A release within 180 either way leaves the widths as the last
                    // move set them.
                    int distance = activity.dragOffsetX - activity.dragStartX;
                    if (Math.abs(distance) > 180) {
                        if (distance < 0) {
                            leftView.setWidth(leftWidth);
                            rightView.setWidth(rightWidth);
                        } else {
                            leftView.setWidth(activity.screenWidth);
                            rightView.setWidth(0);
                            rightLayout.setVisibility(View.INVISIBLE);
                            // Alarm effects are stopped here only when the activity was started
                            // from a broadcast.
                            if (activity.fromBroadcast)
                                activity.stopAlarmEffects();
                            // snoozeCount is set to -1 before handleDismiss, as TriggerTimerTask
                            // also does when no snoozes remain.
                            activity.snoozeCount = -1;
                            activity.handleDismiss();
                        }
                    }
                }
                return true;
            }
            case 1: {
                activity.keyPressed = true;
                int action = event.getAction();
                if (action == 0) {
                    activity.dragStartX = (int) event.getRawX();
                    // The left view fills the space from the touch point to the right edge of the
                    // view width; with screenWidth 720 and a raw x of 600, the width is 120.
                    leftView.setWidth(activity.screenWidth - activity.dragStartX);
                } else if (action != 1) {
                    if (action != 2) {
                        return false;
                    }
                    int x = (int) event.getRawX();
                    // The width follows the finger on every move. The 180-pixel test only toggles
                    // the right layout, and because it uses the absolute distance, travel in
                    // either direction hides the layout.
                    leftView.setWidth(activity.screenWidth - x);
                    if (Math.abs(x - activity.dragStartX) > 180) {
                        leftView.setWidth(activity.screenWidth - x);
                        rightLayout.setVisibility(View.INVISIBLE);
                    } else {
                        leftView.setWidth(activity.screenWidth - x);
                        rightLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.dragOffsetX = (int) event.getRawX();
                    // A release within 180 pixels either way changes nothing, so the views keep
                    // the widths from the last move.
                    if (Math.abs(activity.dragStartX - activity.dragOffsetX) > 180) {
                        // A positive dragStartX - dragOffsetX means the finger moved left; that direction
                        // restarts the timer and closes the activity.
                        if (activity.dragStartX - activity.dragOffsetX > 0) {
                            activity.snoozeCount = -1;
                            leftView.setWidth(activity.screenWidth);
                            rightLayout.setVisibility(View.INVISIBLE);
                            if (activity.fromBroadcast)
                                activity.stopAlarmEffects();
                            activity.recordTimerStart();
                            activity.finish();
                        } else {
                            rightView.setWidth(leftWidth);
                            leftView.setWidth(rightWidth);
                        }
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
