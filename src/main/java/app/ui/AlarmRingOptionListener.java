/*
 * Handles choices in the alarm ring settings dialogs, writing results straight into the
 * AlarmRingSetting fields. In mode 0 the chosen list index sets the ring duration in seconds and
 * its summary. The fourth item instead opens a second dialog with a seek bar for a custom length.
 * In any other mode the click stores the value of the volume seek bar.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmRingSetting;

public final class AlarmRingOptionListener implements DialogInterface.OnClickListener {

    /**
     * 0 for the ring duration list, any other value for the volume dialog's confirm button.
     */
    public final int mode;
    public final AlarmRingSetting activity;

    public AlarmRingOptionListener(AlarmRingSetting activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlarmRingSetting setting = activity;
        switch (mode) {
            case 0:
                // Items map to seconds: 0 is 60, 1 is 0 for ringing once, and 2 is 86400, one full
                // day, used for continuous ringing.
                if (which == 0) {
                    setting.durationPref.setSummary(setting.getString(R.string.m1_minute));
                    setting.duration = 60L;
                } else if (which == 1) {
                    setting.durationPref.setSummary(setting.getString(R.string.once));
                    setting.duration = 0L;
                } else if (which == 2) {
                    setting.durationPref.setSummary(setting.getString(R.string.continuous));
                    setting.duration = 86400L;
                } else if (which == 3) {
                    int selectedRingtone = AlarmRingSetting.DEFAULT_ID;
                    LayoutInflater inflater = (LayoutInflater) setting
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(
                            R.layout.set_ringtone_length, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            setting);
                    builder.setView(layout);
                    builder.setTitle(R.string.set_ringtone_length);
                    TextView targetText = (TextView) layout
                            .findViewById(R.id.alarm_duration_text);
                    SeekBar seekbar = (SeekBar) layout
                            .findViewById(R.id.alarm_duration_seekbar);
                    // Starts the bar at the saved duration, default 60; a saved 0 (ring once)
                    // would leave the bar at zero, so it shows 60 instead.
                    int duration = setting.prefs.getInt(
                            "alarm_clock_alarm_duration", 60);
                    if (duration == 0) {
                        seekbar.setProgress(60);
                    } else {
                        seekbar.setProgress(duration);
                    }
                    // The label shows the starting value, e.g. 60 gives the ring-length text plus
                    // " 60 S"; DurationSeekListener in mode 0 keeps it in step while dragging.
                    targetText.setText(setting
                            .getString(R.string.current_ringtone_length)
                            + " "
                            + seekbar.getProgress() + " S");
                    seekbar.setOnSeekBarChangeListener(new DurationSeekListener(setting, targetText,
                            seekbar, 0));
                    // The OK button hands the bar to DialogClickListener2 in mode 1; Cancel has no
                    // listener and just closes the dialog.
                    builder.setPositiveButton(R.string.ok,
                            new DialogClickListener2(setting, 1, seekbar));
                    builder.setNegativeButton(R.string.cancel, null).create()
                            .show();
                }
                break;
            default:
                // The volume percentage goes into the summary and into both the screen's own
                // volume field and its alarm object.
                int volumeValue = setting.volumeSeekBar.getProgress();
                setting.volumePref.setSummary(volumeValue + "%");
                setting.volume = volumeValue;
                setting.alarm.volume = volumeValue;
                break;
        }
    }
}
