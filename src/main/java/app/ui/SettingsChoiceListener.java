/*
 * Handles a choice in one of the timer settings dialogs. mode picks the setting, and the chosen
 * item index i is written through the settings screen's shared editor and committed. Every mode
 * except 2 also shows the choice in that setting's summary, and then the dialog is cancelled.
 * Because each stored value is the bare index, the dialog's item order must match what readers of
 * these keys expect.
 */
package app.ui;

import android.content.DialogInterface;

import app.timer.VibratePattern;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingsTimer;

public final class SettingsChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Selects the key written: 0 display_mode, 1 item_men_control, 2 is_remain_time_sort, 3 "Sort
     * by", 4 vibrate_pattern, and any other value alarm_clock_finish_mode.
     */
    public final int mode;

    public final SettingsTimer settings;

    public SettingsChoiceListener(SettingsTimer settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsTimer settingsTimer = this.settings;
        switch (this.mode) {
            case 0:
                // Index 0 counts the remaining time and any other index the elapsed time (as the
                // timer list reads display_mode); the raw index is what gets stored.
                settingsTimer.displayModeScreen.setSummary(i==0?R.string.remaining_time:R.string.elapsed_time);
                settingsTimer.prefsEditor.putInt("display_mode", i);
                settingsTimer.prefsEditor.commit();
                dialogInterface.cancel();
                return;
            case 1:
                // Indexes 0 to 3 each get their own summary; any other index keeps the old summary
                // but is still saved.
                switch (i) {
                    case 0:
                        settingsTimer.itemClickScreen.setSummary(R.string.item_menu_timer_control);
                        break;
                    case 1:
                        settingsTimer.itemClickScreen.setSummary(R.string.item_menu_start_pause);
                        break;
                    case 2:
                        settingsTimer.itemClickScreen.setSummary(R.string.item_menu_start_stop);
                        break;
                    case 3:
                        settingsTimer.itemClickScreen.setSummary(R.string.item_menu_no_operation);
                        break;
                }

                settingsTimer.prefsEditor.putInt("item_men_control", i);
                settingsTimer.prefsEditor.commit();
                dialogInterface.cancel();
                break;
            case 2:
                // This mode stores the index without changing any summary.
                settingsTimer.prefsEditor.putInt("is_remain_time_sort", i);
                settingsTimer.prefsEditor.commit();
                dialogInterface.cancel();
                return;
            case 3:
                settingsTimer.prefsEditor.putInt("Sort by", i);
                settingsTimer.prefsEditor.commit();
                // The summary text comes from getSortLabel for the same index that was stored.
                settingsTimer.sortScreen.setSummary(settingsTimer.getSortLabel(i));
                dialogInterface.cancel();
                return;
            case 4:
                settingsTimer.vibrateScreen.setSummary(VibratePattern.getVibratePatternString(i));
                settingsTimer.prefsEditor.putInt("vibrate_pattern", i);
                settingsTimer.prefsEditor.commit();
                dialogInterface.cancel();
                return;
            default:
                // Only this mode stores a boolean: index 0 saves true (auto) and any other index
                // saves false (manual).
                settingsTimer.prefsEditor.putBoolean("alarm_clock_finish_mode", i==0);
                settingsTimer.prefsEditor.commit();
                settingsTimer.finishModeScreen.setSummary(i==0?R.string.SetFinishModeAuto:R.string.SetFinishModeManual);
                dialogInterface.cancel();
                return;
        }
    }
}
