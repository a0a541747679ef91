/*
 * Shows a volume slider's percentage in a label as the user drags. The mode picks the activity
 * type cast for the caption. Mode 0 (AlarmRingSetting) and other modes (TimerEditRingTone) use the
 * current-volume text, while mode 1 (SettingGeneral) uses the text-to-speech volume text. Touch
 * start and stop do nothing.
 */
package app.ui;

import android.preference.PreferenceActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmRingSetting;
import com.telmelio.timers4meplus.activity.SettingGeneral;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;

public final class VolumeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final PreferenceActivity activity;
    public final TextView label;

    public VolumeSeekListener(PreferenceActivity activity, TextView label, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // A mode that does not match the activity's class throws ClassCastException at
                // this cast.
                String str = ((AlarmRingSetting) activity).getString(R.string.current_volume) + ": " + progress + "%";
                label.setText(str);
                break;
            case 1:
                String str1 = ((SettingGeneral) activity).getString(R.string.tts_volume_level) + ": " + progress + "%";
                label.setText(str1);
                break;
            default:
                String str2 = ((TimerEditRingTone) activity).getString(R.string.current_volume) + ": " + progress + "%";
                label.setText(str2);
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
