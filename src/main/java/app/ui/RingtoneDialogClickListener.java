/*
 * Handles dialog buttons on TimerEditRingTone. Kind 0 maps a ring-duration choice to seconds in
 * ringToneDuration and updates its summary, and index 3 opens a second dialog whose seek bar sets
 * a custom length. Any other kind copies the volume seek bar into ringToneVolume. Both paths end
 * with adapter.notifyDataSetChanged so the preference list shows the new summary.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;

public final class RingtoneDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TimerEditRingTone activity;

    public RingtoneDialogClickListener(TimerEditRingTone activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TimerEditRingTone activity = this.activity;
        switch (this.kind) {
            case 0:
                if (which == 0) {
                    activity.ringDurationPref.setSummary(activity.getString(R.string.m1_minute));
                    // Durations are in seconds: 60 for one minute, 0 for a single ring, and 86400
                    // (one day) standing for continuous.
                    activity.ringToneDuration = 60;
                } else if (which == 1) {
                    activity.ringDurationPref.setSummary(activity.getString(R.string.once));
                    activity.ringToneDuration = 0;
                } else if (which == 2) {
                    activity.ringDurationPref.setSummary(activity.getString(R.string.continuous));
                    activity.ringToneDuration = 86400;
                } else if (which == 3) {
                    int durationIndex = TimerEditRingTone.DEFAULT_FLAG;
                    View titleText = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.set_ringtone_length, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(titleText);
                    builder.setTitle(R.string.set_ringtone_length);
                    TextView textView = (TextView) titleText.findViewById(R.id.alarm_duration_text);
                    SeekBar seekBar = (SeekBar) titleText.findViewById(R.id.alarm_duration_seekbar);
                    // The stored custom length sets the seek bar's starting position. A stored 0
                    // is shown as 60, and a missing key also gives 60.
                    final int alarmDuration = activity.preferences.getInt("alarm_clock_alarm_duration", 60);
                    if (alarmDuration == 0) {
                        seekBar.setProgress(60);
                    } else {
                        seekBar.setProgress(alarmDuration);
                    }
                    // The label reads, for example, "... 45 S" for progress 45. The same text view
                    // and seek bar go to DurationSeekListener, and the OK handler
                    // DialogClickListener2 kind 12 receives the bar.
                    textView.setText(activity.getString(R.string.current_ringtone_length) + " " + seekBar.getProgress() + " S");
                    seekBar.setOnSeekBarChangeListener(new DurationSeekListener(activity, textView, seekBar, 3));
                    builder.setPositiveButton(R.string.ok, new DialogClickListener2(activity, 12, seekBar));
                    builder.setNegativeButton(R.string.cancel, null).create().show();
                }
                // This runs as soon as the custom dialog is shown, before the user answers it.
                activity.adapter.notifyDataSetChanged();
                return;
            default: {
                int volume = activity.ringToneVolume = activity.volumeSeekBar.getProgress();
                // The summary shows the progress as a percent, so progress 75 gives "75%".
                activity.volumePref.setSummary(volume + "%");
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
