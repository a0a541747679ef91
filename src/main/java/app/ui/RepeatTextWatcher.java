/*
 * Corrects the repeat settings fields as the user types. Only onTextChanged acts, and the before
 * and after callbacks only read the mode. Mode 0 watches the unit field and replaces a typed 0
 * with "1". Any other mode watches the times field, replacing 0 with "1" and anything above 730
 * with "730".
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;

public final class RepeatTextWatcher implements TextWatcher {
    public final int mode;
    public final SettingsDefinedRepeatActivity activity;

    public RepeatTextWatcher(SettingsDefinedRepeatActivity settingsDefinedRepeatActivity, int i) {
        this.mode = i;
        this.activity = settingsDefinedRepeatActivity;
    }

    private final void afterEditable(Editable editable) {
    }

    private final void beforeEditable(Editable editable) {
    }

    private final void onBeforeTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChangeText(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity = this.activity;
                // Null or empty text is left alone. Integer.parseInt reads the whole text, so "00"
                // counts as 0 and is reset.
                if (settingsDefinedRepeatActivity.unitValue.getText() != null && !"".equals(settingsDefinedRepeatActivity.unitValue.getText().toString()) && Integer.parseInt(String.valueOf(settingsDefinedRepeatActivity.unitValue.getText())) == 0) {
                    // If this watcher is attached to the same field, setText calls it again; "1"
                    // fails the zero check, so that extra call changes nothing.
                    settingsDefinedRepeatActivity.unitValue.setText("1");
                    break;
                }
                break;
            default:
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity2 = this.activity;
                if (settingsDefinedRepeatActivity2.timesValue.getText() != null && !"".equals(settingsDefinedRepeatActivity2.timesValue.getText().toString())) {
                    if (Integer.parseInt(String.valueOf(settingsDefinedRepeatActivity2.timesValue.getText())) == 0) {
                        settingsDefinedRepeatActivity2.timesValue.setText("1");
                    }
                    // Parses again because the line above may just have changed the text; e.g.
                    // typing 999 gives "730" and typing 0 gives "1".
                    if (Integer.parseInt(String.valueOf(settingsDefinedRepeatActivity2.timesValue.getText())) > 730) {
                        settingsDefinedRepeatActivity2.timesValue.setText("730");
                        break;
                    }
                }
                break;
        }
    }
}
