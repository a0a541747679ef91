/*
 * Saves a headset choice from a list dialog, using the chosen item index as the stored value. Mode
 * 0 stores the headset mode and any other mode stores the click operation, each under its own
 * preferences key.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telmelio.timers4meplus.activity.SettingsHeadset;

public final class HeadsetSettingsClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final SettingsHeadset settingsHeadset;

    public HeadsetSettingsClickListener(SettingsHeadset settingsHeadset, int mode) {
        this.mode = mode;
        this.settingsHeadset = settingsHeadset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                SharedPreferences.Editor editor = settingsHeadset.prefs.edit();
                editor.putInt("headset", which);
                // commit writes synchronously, and the getInt calls below read the new value back
                // for the combined summary.
                editor.commit();
                settingsHeadset.selectModePref.setSummary(settingsHeadset.headsetModeLabel(which));
                // The parent summary joins both labels as "<mode label>, <click label>", with 0 as
                // the default for a key never saved.
                settingsHeadset.headsetPref.setSummary(settingsHeadset.headsetModeLabel(settingsHeadset.prefs.getInt("headset", 0)) + ", " + settingsHeadset.clickOperationLabel(settingsHeadset.prefs.getInt("click_operation", 0)));
                // Refreshes the root list so the changed parent summary is redrawn.
                settingsHeadset.rootAdapter.notifyDataSetChanged();
                dialog.cancel();
                break;
            default:
                SharedPreferences.Editor editor1 = settingsHeadset.prefs.edit();
                editor1.putInt("click_operation", which);
                editor1.commit();
                settingsHeadset.clickingPref.setSummary(settingsHeadset.clickOperationLabel(which));
                // Same combined summary as in mode 0, rebuilt after the click operation changes.
                settingsHeadset.headsetPref.setSummary(settingsHeadset.headsetModeLabel(settingsHeadset.prefs.getInt("headset", 0)) + ", " + settingsHeadset.clickOperationLabel(settingsHeadset.prefs.getInt("click_operation", 0)));
                settingsHeadset.rootAdapter.notifyDataSetChanged();
                dialog.cancel();
                break;
        }
    }
}
