/*
 * One back-gesture callback is shared by several activities, and kind selects how the given
 * activity responds. Kinds 0 to 2 simply finish a settings screen. Any other kind treats the
 * activity as the alarm screen and dismisses it.
 */
package app.ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingGeneral;
import com.telmelio.timers4meplus.activity.SettingsIconInStatusBar;
import com.telmelio.timers4meplus.activity.TriggerActivity;

import app.compat.NotificationManagerCompat;

public final class BackInvokedTarget
    implements OnBackInvokedCallback
{

    public final int kind;
    public final Activity activity;

    public BackInvokedTarget(Activity activity1, int i)
    {
        kind = i;
        activity = activity1;
    }

    public final void onBackInvoked()
    {
        switch (kind)
        {
        case 0:
            ((Preferences)activity).finish();
            return;
        case 1:
            ((SettingGeneral)activity).finish();
            return;
        case 2:
            ((SettingsIconInStatusBar)activity).finish();
            return;
        default:
        {
            // Back on the alarm screen dismisses the alarm without further snoozing
            TriggerActivity triggeractivity = (TriggerActivity)activity;
            // keyPressed is set before dismissing. snoozeCount becomes -1, the same value the
            // scheduled snooze task sets once no snoozes remain, and the status notification is
            // cancelled before handleDismiss runs.
            triggeractivity.keyPressed = true;
            triggeractivity.snoozeCount = -1;
            TriggerActivity self = triggeractivity.self;
            (new NotificationManagerCompat(self)).cancelNotification();
            ((TriggerActivity)activity).handleDismiss();
            return;
        }
        }
    }
}
