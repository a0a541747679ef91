/*
 * Keeps a ring-length label in step with a seek bar on four settings screens. The mode picks which
 * activity type the stored activity is cast to for the string lookup. All four modes build the
 * same text, and touch start and stop do nothing.
 */
package app.ui;

import android.widget.SeekBar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmRingSetting;
import com.telmelio.timers4meplus.activity.SettingsDefaultAlarmClock;
import com.telmelio.timers4meplus.activity.SettingsDefaultTimer;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;

public final class DurationSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    /**
     * 0 is AlarmRingSetting, 1 SettingsDefaultAlarmClock, 2 SettingsDefaultTimer, any other
     * TimerEditRingTone; a mode that does not match the activity makes the cast throw
     * ClassCastException.
     */
    public final int mode;
    public final android.preference.PreferenceActivity activity;
    public final android.widget.TextView label;
    /**
     * Bar whose progress is read for the label; the value comes from this field rather than from
     * the callback argument.
     */
    public final SeekBar seekBar;

    public DurationSeekListener(android.preference.PreferenceActivity activity, android.widget.TextView label, android.widget.SeekBar seekBar, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // For progress 45 the label reads the ring-length string, a space, then "45 S".
                String str = ((AlarmRingSetting) activity).getString(R.string.current_ringtone_length) + " " + this.seekBar.getProgress() + " S";
                label.setText(str);
                break;
            case 1:
                String str1 = ((SettingsDefaultAlarmClock) activity).getString(R.string.current_ringtone_length) + " " + this.seekBar.getProgress() + " S";
                label.setText(str1);
                break;
            case 2:
                String str2 = ((SettingsDefaultTimer) activity).getString(R.string.current_ringtone_length) + " " + this.seekBar.getProgress() + " S";
                label.setText(str2);
                break;
            default:
                String str3 = ((TimerEditRingTone) activity).getString(R.string.current_ringtone_length) + " " + this.seekBar.getProgress() + " S";
                label.setText(str3);
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
