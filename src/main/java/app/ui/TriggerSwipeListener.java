/*
 * Turns a horizontal drag on the trigger screen into a dismiss or snooze gesture. The text view's
 * width follows the finger while it moves. On release, a drag of more than 180 px to the right
 * fills the screen width and either snoozes, shows dialog -1 or finishes the activity. A drag of
 * more than 180 px to the left sets the width back to zero. Each event marks keyPressed on the
 * activity.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telmelio.timers4meplus.activity.TriggerActivity;

public final class TriggerSwipeListener implements View.OnTouchListener
{
    public final TriggerActivity activity;
    public final TextView widthView;

    public TriggerSwipeListener(TriggerActivity activity, TextView widthView)
    {
        this.activity = activity;
        this.widthView = widthView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        TriggerActivity activity = this.activity;

        // keyPressed is set for every event, including actions the switch does not handle.
        activity.keyPressed = true;

        switch (event.getAction())
        {
            // Action codes 0, 1 and 2 are DOWN, UP and MOVE.
            case 0:
                activity.dragStartX = (int) event.getX();
                break;

            case 1:
                TextView widthView = this.widthView;

                activity.dragOffsetX = (int) event.getX();

                float countExceeded = activity.dragOffsetX - activity.dragStartX;

                // Down at x=100 and up at x=200 is a 100 px drag, which is ignored and leaves the
                // width where the move left it. Up at x=350 is a 250 px drag and counts.
                if (Math.abs(countExceeded) <= 180.0f)
                {
                    return true;
                }

                if (countExceeded > 0.0f)
                {
                    widthView.setWidth(activity.screenWidth);

                    if (activity.fromBroadcast)
                    {
                        // A snooze is used up before the branch runs. A snoozeMinutes of 0 shows
                        // dialog -1 instead of snoozing.
                        activity.snoozeCount--;

                        if (activity.snoozeMinutes == 0)
                        {
                            activity.showDialog(-1);
                        } else
                        {
                            activity.stopAlarmEffects();
                            activity.snoozeFromKey();
                        }
                    } else
                    {
                        activity.finish();
                    }
                } else
                {
                    widthView.setWidth(0);
                    break;
                }
                break;

            case 2:
                this.widthView.setWidth((int) event.getX());
                break;

            default:
                // Returning false for other actions leaves those events to other handlers.
                return false;
            }

            return true;
    }
}
