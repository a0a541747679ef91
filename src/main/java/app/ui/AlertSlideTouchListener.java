/*
 * Drives the swipe-to-dismiss and swipe-to-snooze sliders on the alert screen. The constructor
 * that is called sets mode: the one taking both widths last builds the snooze slider (mode 1), and
 * the other builds the dismiss slider (mode 0). Each gesture stores its starting x in
 * activity.maxVolume on ACTION_DOWN and resizes the slider views while moving. On ACTION_UP it
 * fires its action only when the finger has moved more than 180 pixels in the expected direction.
 * The dismiss slider reads view-relative getX, while the snooze slider reads screen getRawX.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.activity.AlertActivity;

public final class AlertSlideTouchListener implements View.OnTouchListener {

    /**
     * 0 selects the dismiss slider and 1 the snooze slider; the value is fixed by which
     * constructor built the listener.
     */
    public final int mode;
    public final AlertActivity activity;
    public final TextView left;
    public final RelativeLayout overlay;
    public final int leftWidth;
    public final TextView right;
    public final int rightWidth;

    public AlertSlideTouchListener(AlertActivity activity, TextView left, RelativeLayout overlay, int leftWidth, TextView right, int rightWidth) {
        this.mode = 0;
        this.activity = activity;
        this.left = left;
        this.overlay = overlay;
        this.leftWidth = leftWidth;
        this.right = right;
        this.rightWidth = rightWidth;
    }

    /**
     * Differs from the dismiss constructor only in argument order, and that order is what selects
     * mode 1.
     */
    public AlertSlideTouchListener(AlertActivity activity, TextView left, RelativeLayout overlay, TextView right, int leftWidth, int rightWidth) {
        this.mode = 1;
        this.activity = activity;
        this.left = left;
        this.overlay = overlay;
        this.right = right;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return switch (mode) {
            case 0 -> handleDismissTouch(activity, left, overlay, leftWidth, right, rightWidth, motionEvent);
            default -> handleSnoozeTouch(activity, left, right, overlay, leftWidth, rightWidth, motionEvent);
        };
    }

    // A swipe longer than 180 pixels triggers the action.
    private static boolean handleDismissTouch(AlertActivity activity, TextView left, RelativeLayout overlay, int leftWidth, TextView right, int rightWidth, MotionEvent event) {
        // Every touch marks the alert as handled by the user, including events that fall to the
        // default case.
        activity.keyPressed = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // maxVolume holds the x where the finger went down, and MOVE and UP measure travel
                // from it, so DOWN must come first in a gesture.
                activity.maxVolume = (int) event.getX();
                return true;

            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();

                // Dragging right stretches left to the finger's x. Past 180 pixels the overlay
                // hides, and within 180 it shows again only while snoozeLeft is not 0. Dragging
                // left or staying at the start puts both widths back.
                if (activity.maxVolume < x) {
                    if (x - activity.maxVolume > 180) {
                        left.setWidth(x);
                        overlay.setVisibility(View.INVISIBLE);
                    } else {
                        left.setWidth(x);
                        if (activity.snoozeLeft != 0) {
                            overlay.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    left.setWidth(leftWidth);
                    right.setWidth(rightWidth);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // Signed travel: start 100 and release at 350 gives a = 250, which dismisses;
                // start 300 and release at 50 gives -250, which only restores the widths; a travel
                // of 150 either way does nothing.
                float a = (int)event.getX() - activity.maxVolume;
                if (Math.abs(a)>180) {
                    if (a < 0) {
                        left.setWidth(leftWidth);
                        right.setWidth(rightWidth);
                    } else {
                        left.setWidth(activity.screenWidth);
                        right.setWidth(0);
                        overlay.setVisibility(View.INVISIBLE);
                        // Setting snoozeLeft to -1 before dismissing leaves no snoozes for the
                        // checks elsewhere that need snoozeLeft > 0 or 10000.
                        activity.snoozeLeft = -1;
                        activity.dismissAlarm(false);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private static boolean handleSnoozeTouch(AlertActivity activity, TextView left, TextView right, View overlay, int leftWidth, int rightWidth, MotionEvent event) {
        activity.keyPressed = true;
        int eventRawX;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates make left's width the distance from the finger to the
                // screen's right edge; for example, screenWidth 1080 and a touch at 900 gives 180.
                eventRawX = (int) event.getRawX();
                activity.maxVolume = eventRawX;
                left.setWidth(activity.screenWidth - eventRawX);
                return true;
            case MotionEvent.ACTION_MOVE:
                eventRawX = (int) (event.getRawX());
                left.setWidth(activity.screenWidth - eventRawX);

                // The overlay hides once the finger is more than 180 pixels from the start, in
                // either direction.
                if (Math.abs(eventRawX - activity.maxVolume) > 180) {
                    left.setWidth(activity.screenWidth - eventRawX);
                    overlay.setVisibility(View.INVISIBLE);
                } else {
                    left.setWidth(activity.screenWidth - eventRawX);
                    overlay.setVisibility(View.VISIBLE);
                }


                return true;
            case MotionEvent.ACTION_UP:
                eventRawX = (int) (event.getRawX());
                // Positive a means a leftward swipe. For example, start 900 and release 600 gives
                // 300, which snoozes if snoozeLeft > 0; the unlimited value 10000 also passes that
                // check.
                float a = activity.maxVolume - eventRawX;
                if (Math.abs(a)>180) {
                    if (a > 0 && activity.snoozeLeft > 0) {
                        left.setWidth(activity.screenWidth);
                        overlay.setVisibility(View.INVISIBLE);

                        // The counter, unless unlimited, is decremented before the snooze-length
                        // check, including the path that only shows the dialog.
                        if (activity.snoozeLeft != 10000) {
                            --activity.snoozeLeft;
                        }
                        if (activity.snoozeMinutes == 0) {
                            activity.showDialog(-1);

                        } else {
                            activity.snooze();
                        }
                    } else {
                        right.setWidth(leftWidth);
                        left.setWidth(rightWidth);
                    }

                }

                return true;
            default:
                return false;
        }
    }


}
