/*
 * Applies choices from the default-timer settings dialogs, where option selects the dialog: 0
 * picker style, 1 snooze duration, 2 early-ring offset, and any other value snooze count. Each
 * preset choice writes its value through settings.prefsEditor, commits it and updates the matching
 * summary. Custom choices instead open a picker whose DialogClickListener2 (code 7 for early ring,
 * 8 for snooze count) stores the value on OK. Early ring also raises the Preferences.ISEARLYRING
 * flag while its picker is open.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingsDefaultTimer;

import app.timer.SnoozeOption;

public final class TimerSettingsClickListener implements DialogInterface.OnClickListener {
	public final int option;
	public final SettingsDefaultTimer settings;
	public TimerSettingsClickListener(SettingsDefaultTimer settings,int option) {
		this.option = option;
		this.settings = settings;
	}
	@Override
	public final void onClick(DialogInterface di, int i) {
		SettingsDefaultTimer settings = this.settings;
		switch (option) {
			case 0: {
				// Only indices 0 and 1 change the style; any other index just closes the dialog.
				if (i == 0) {
					this.settings.pickerStylePref.setSummary(R.string.timer_style_material);
					this.settings.prefsEditor.putBoolean("switch_timer_picker_style", true);
					this.settings.prefsEditor.commit();
				} else if (i == 1) {
					this.settings.pickerStylePref.setSummary(R.string.timer_style_default);
					this.settings.prefsEditor.putBoolean("switch_timer_picker_style", false);
					this.settings.prefsEditor.commit();
				}
				di.dismiss();
				break;
			}
			case 1: {
				// The stored snooze duration is in minutes.
				int time = SnoozeOption.getSnoozeTime(i);//取得重复的秒数
				// SnoozeOption maps the same list index both to the stored value and to its
				// summary label.
				this.settings.snoozePref.setSummary(SnoozeOption.getSnoozeTimeString(i));
				this.settings.prefsEditor.putInt("snooze_duration_time", time);
				this.settings.prefsEditor.commit();
				di.cancel();
				break;
			}
			case 2: {
				if (i == 0) {
					// Preset offsets are stored as seconds: indices 0 to 4 give 0, 60, 180, 300
					// and 600, where 0 is the disabled choice.
					this.settings.prefsEditor.putLong("timer_clock_early_ring", 0L);
					this.settings.earlyRingPref.setSummary(settings.getResources().getString(R.string.timer_clock_early_ring_disabled));
				} else if (i == 1) {
					this.settings.prefsEditor.putLong("timer_clock_early_ring", 60L);
					this.settings.earlyRingPref.setSummary(settings.getResources().getString(R.string.timer_clock_early_ring_a_min));
				} else if (i == 2) {
					this.settings.prefsEditor.putLong("timer_clock_early_ring", 180L);
					this.settings.earlyRingPref.setSummary(settings.getResources().getString(R.string.timer_clock_early_ring_three_min));
				} else if (i == 3) {
					this.settings.prefsEditor.putLong("timer_clock_early_ring", 300L);
					this.settings.earlyRingPref.setSummary(settings.getResources().getString(R.string.timer_clock_early_ring_five_min));
				} else if (i == 4) {
					this.settings.prefsEditor.putLong("timer_clock_early_ring", 600L);
					this.settings.earlyRingPref.setSummary(settings.getResources().getString(R.string.timer_clock_early_ring_ten_min));
				} else if (i == 5) {
					//自定义
					int currentValue = SettingsDefaultTimer.UNSET_VALUE;
					String[] strArr = Timers4MePlus.databaseNames;
					// The flag goes through its own editor on the shared preferences file, apart
					// from prefsEditor, and is committed at once so it holds while the picker is
					// open.
					SharedPreferences prefs = this.settings.getSharedPreferences("com.telmelio.timers4me", 0);
					SharedPreferences.Editor editor = prefs.edit();
					// The early-ring flag is set to true before the picker opens and reset to
					// false once the picker dialog is dismissed, after the OK button is handled.
					editor.putBoolean(Preferences.ISEARLYRING, true);
					editor.commit();

					LayoutInflater inflater = this.settings.getLayoutInflater();
					View timePickerLayout = inflater.inflate(R.layout.early_ring_custom_timer_picker, (ViewGroup) this.settings.findViewById(R.id.tp_layout));
					CustomTimePicker timePicker = (CustomTimePicker) timePickerLayout.findViewById(R.id.timePicker);
					// Only the OK button, through DialogClickListener2 code 7, records a custom
					// offset; this branch writes nothing to timer_clock_early_ring.
					AlertDialog.Builder builder = new AlertDialog.Builder(this.settings).setView(timePickerLayout).
						setPositiveButton(this.settings.getString(R.string.btn_ok), new DialogClickListener2(this.settings, 7, timePicker)).
						setNegativeButton(this.settings.getString(R.string.btn_cancel), null);
					AlertDialog pickerDialog = builder.show();

					pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							SharedPreferences prefs2 = TimerSettingsClickListener.this.settings.getSharedPreferences("com.telmelio.timers4me", 0);
							SharedPreferences.Editor editor2 = prefs2.edit();
							editor2.putBoolean(Preferences.ISEARLYRING, false);
							editor2.commit();
						}
					});
				}
				// For presets this commit saves the offset written above.
				this.settings.prefsEditor.commit();
				di.cancel();
				break;
			}
			default: {
				// Indices 4 and 0 get fixed labels, but their stored count still comes from
				// choiceToValue below.
				if (i == 4) {
					this.settings.snoozeCountPref.setSummary(this.settings.getResources()
						.getString(R.string.snooze_count_summary_unlimited));
				} else if (i == 0) {
					this.settings.snoozeCountPref.setSummary(
						this.settings.getResources()
							.getString(R.string.snooze_count_summary_zero));
				} else if (i == 5) {
					//自定义
					SharedPreferences prefs3 = this.settings.prefs;
					int count = prefs3.getInt("timer_clock_snooze_count", 0);
					LayoutInflater inflater2 = this.settings.getLayoutInflater();
					View numberPickerLayout = inflater2.inflate(R.layout.custom_number_picker_dialog, (ViewGroup) this.settings.findViewById(R.id.number_picker_layout));
					CustomNumberPicker numberPicker = (CustomNumberPicker) numberPickerLayout.findViewById(R.id.number_picker);
					// The custom count is stored by DialogClickListener2 code 8 when OK is
					// pressed; cancel leaves the stored count as it was.
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this.settings).
						setView(numberPickerLayout).
						setPositiveButton(settings.getString(R.string.btn_ok), new DialogClickListener2(this.settings, 8, numberPicker)).
						setNegativeButton(settings.getString(R.string.btn_cancel), null);
					builder2.show();
				} else {
					// Other presets show the count followed by the times suffix, and a count of
					// exactly 1 uses the singular one_time label instead.
					String string = SettingsDefaultTimer.choiceToValue(this.settings, i) + settings.getString(R.string.times);
					if (SettingsDefaultTimer.choiceToValue(this.settings, i) == 1) {
						string = settings.getString(R.string.one_time);
					}
					this.settings.snoozeCountPref.setSummary(string);
				}
				// For the custom index 5 the count is left to the number picker.
				if (i != 5) {
					// Every index except 5 overwrites the stored count with its choiceToValue
					// result, including 0 and 4.
					this.settings.prefsEditor.putInt("timer_clock_snooze_count", SettingsDefaultTimer.choiceToValue(this.settings, i));
				}
				this.settings.prefsEditor.commit();
				di.cancel();
				break;
			}
		}

	}
}
