/*
 * Applies single-choice picks from the general settings dialogs, where the click argument is the
 * chosen position. Kinds 0 to 3 store that position as the start page, date format, font or sort
 * order, refresh the preference summary and cancel the dialog. Any other kind handles the
 * text-to-speech volume: position 0 makes it follow the system volume. Another position opens a
 * second dialog whose seek bar starts at the stored percentage, and MultiDialogClickListener kind
 * 4 handles its OK button.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.timer.DateTimeFormats;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingGeneral;

public final class SettingGeneralDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final SettingGeneral activity;

    public SettingGeneralDialogListener(SettingGeneral settingGeneral, int i) {
        this.kind = i;
        this.activity = settingGeneral;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingGeneral settingGeneral = this.activity;
        switch (this.kind) {
            case 0:
                SharedPreferences.Editor edit = settingGeneral.prefs.edit();
                edit.putInt("start_display", i);
                edit.commit();
                // The summary is the default_to_launch text, a space, and then the label for the
                // chosen position.
                settingGeneral.startUpPagePreference.setSummary(settingGeneral.getString(R.string.default_to_launch) + " " + settingGeneral.getStartDisplayLabel(i));
                dialogInterface.cancel();
                return;
            case 1:
                SharedPreferences.Editor edit2 = settingGeneral.prefs.edit();
                edit2.putInt("date_format", i);
                edit2.commit();
                settingGeneral.dateFormatPreference.setSummary(DateTimeFormats.getDatePattern(i, true));
                dialogInterface.cancel();
                return;
            case 2:
                SharedPreferences.Editor edit3 = settingGeneral.prefs.edit();
                edit3.putInt("fonts", i);
                edit3.commit();
                // Position 0 gets the font_tanha label, and every other position gets
                // font_iransans.
                settingGeneral.fontPreference.setSummary(i == 0 ? R.string.font_tanha : R.string.font_iransans);
                dialogInterface.cancel();
                return;
            case 3:
                SharedPreferences.Editor edit4 = settingGeneral.prefs.edit();
                // The key contains a space, so it must be read back with exactly the same
                // spelling.
                edit4.putInt("Sort by", i);
                edit4.commit();
                settingGeneral.sortPreference.setSummary(settingGeneral.getSortLabel(i));
                dialogInterface.cancel();
                return;
            default:
                if (i == 0) {
                    settingGeneral.prefsEditor.putString("alarm_clock_tts_volume_mode", "follow").commit();
                    Preference preference = settingGeneral.ttsVolumePreference;
                    // ttsVolumePreference can be null, so the summary is updated only when it
                    // exists. The follow mode is saved either way.
                    if (preference != null) {
                        preference.setSummary(settingGeneral.getString(R.string.tts_volume_follow_system_summary));
                    }
                    dialogInterface.dismiss();
                    return;
                }
                // The choice dialog is dismissed before the volume dialog is built, so only the
                // new dialog stays open.
                dialogInterface.dismiss();
                View inflate = ((LayoutInflater) settingGeneral.getSystemService("layout_inflater")).inflate(R.layout.set_volume, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingGeneral);
                builder.setView(inflate);
                builder.setTitle(R.string.tts_volume);
                SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.tts_volume_seekbar);
                TextView textView = (TextView) inflate.findViewById(R.id.tts_volume_text);
                // The stored fraction is scaled to a whole percentage. With nothing stored, the
                // default 0.6 gives 60, which sets both the seek bar and a label ending in 60%.
                int i4 = (int) (settingGeneral.prefs.getFloat("alarm_clock_tts_volume_percent", 0.6f) * 100.0f);
                seekBar.setProgress(i4);
                textView.setText(settingGeneral.getString(R.string.tts_volume_level) + ": " + i4 + "%");
                // The seek listener receives the label view. Saving is left to
                // MultiDialogClickListener kind 4 when OK is pressed, and Cancel has no listener.
                seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(settingGeneral, textView, 1));
                builder.setPositiveButton(R.string.ok, new MultiDialogClickListener(settingGeneral, 4, seekBar));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                return;
        }
    }
}
