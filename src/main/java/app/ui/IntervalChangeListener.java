/*
 * Receives the stopwatch notification interval from a picker and keeps both parts on the
 * Preferences screen. The total is stored in seconds, and a zero total is refused with a toast.
 */
package app.ui;

import android.widget.Toast;

import app.picker.OnIntervalSetListener;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.Preferences;

public final class IntervalChangeListener
    implements OnIntervalSetListener
{

    public final Preferences preferences;

    public IntervalChangeListener(Preferences preferences1)
    {
        preferences = preferences1;
    }

    @Override
    public void onIntervalSet(int i, int j)
    {
        Preferences preferences = this.preferences;
        preferences.stopwatchMinutes = i;
        preferences.stopwatchSeconds = j;
        if(i > 0)
        {
            preferences.getString(R.string.h);
            preferences.getString(R.string.m);
        } else
        {
            preferences.getString(R.string.m);
        }
        // Example: i = 1 and j = 30 give 1 * 60 + 30 = 90 seconds. A zero total is never stored,
        // so the previously saved interval stays in place, although the screen fields still hold
        // the zeros.
        int interval = preferences.stopwatchMinutes * 60 + preferences.stopwatchSeconds;
        if(interval != 0)
        {
            preferences.prefsEditor.putInt("wear_notification_interval_stopwatch", interval);
            preferences.prefsEditor.commit();
        } else
        {
            Toast.makeText(preferences, preferences.getResources().getString(R.string.interval_error), Toast.LENGTH_SHORT).show();
        }
    }
}
