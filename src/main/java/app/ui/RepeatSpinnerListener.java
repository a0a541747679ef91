/*
 * Spinner listener for the repeat settings activity, serving two spinners by mode. Mode 0 handles
 * the unit spinner: it stores the selection as a 1-based repeatUnit and shows or hides three
 * panels to match. Any other mode handles the option spinner and stores the value of the
 * LabeledValue at the selected position in monthlyOption. When nothing is selected, each mode
 * moves its spinner back to position 0 and sets its static value to 1.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.alarm.LabeledValue;

import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;

public final class RepeatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final SettingsDefinedRepeatActivity activity;

    public RepeatSpinnerListener(SettingsDefinedRepeatActivity settingsDefinedRepeatActivity, int i) {
        this.mode = i;
        this.activity = settingsDefinedRepeatActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                // Shifted by one so the first entry stores 1; e.g. position 2 stores 3.
                SettingsDefinedRepeatActivity.repeatUnit = i + 1;
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity = this.activity;
                // Position 0 hides panel one. Position 1 shows panels one and two and hides three.
                // Position 2 shows one and three and hides two. Position 3 hides panel one. Panels
                // a branch leaves alone keep their earlier state, and positions above 3 change
                // nothing.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                settingsDefinedRepeatActivity.panelHiddenOne.setVisibility(View.GONE);
                            }
                        } else {
                            settingsDefinedRepeatActivity.panelHiddenOne.setVisibility(View.VISIBLE);
                            settingsDefinedRepeatActivity.panelHiddenTwo.setVisibility(View.GONE);
                            settingsDefinedRepeatActivity.panelHiddenThree.setVisibility(View.VISIBLE);
                        }
                    } else {
                        settingsDefinedRepeatActivity.panelHiddenOne.setVisibility(View.VISIBLE);
                        settingsDefinedRepeatActivity.panelHiddenTwo.setVisibility(View.VISIBLE);
                        settingsDefinedRepeatActivity.panelHiddenThree.setVisibility(View.GONE);
                    }
                } else {
                    settingsDefinedRepeatActivity.panelHiddenOne.setVisibility(View.GONE);
                }
                break;
            default:
                // optionList must hold a LabeledValue at every position this spinner can report.
                SettingsDefinedRepeatActivity.monthlyOption = ((LabeledValue) this.activity.optionList.get(i)).value;
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.mode) {
            case 0:
                // Resets both the spinner and repeatUnit, so the stored value matches position 0.
                this.activity.unitSpinner.setSelection(0);
                SettingsDefinedRepeatActivity.repeatUnit = 1;
                return;
            default:
                this.activity.optionSpinner.setSelection(0);
                SettingsDefinedRepeatActivity.monthlyOption = 1;
                return;
        }
    }
}
