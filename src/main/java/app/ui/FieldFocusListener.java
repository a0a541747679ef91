/*
 * Focus listener shared by three kinds of field, picked by the constructor's mode. Modes 0 and 1
 * watch the unit and times text fields of the repeat settings activity. On focus gain and loss
 * alike, a null or empty text there is replaced by "1". Any other mode serves a NumberPicker's
 * input field: gaining focus selects all its text, and losing focus clears the selection. On loss,
 * empty input makes it call updateInputTextView, and other input is parsed and passed to
 * setValueInternal.
 */
package app.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;
import com.telmelio.timers4meplus.numberpicker.NumberPicker;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * Cast to the activity or to NumberPicker according to mode, so mode and target must be passed
     * as a matching pair.
     */
    public final KeyEvent.Callback target;

    public FieldFocusListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity = (SettingsDefinedRepeatActivity) this.target;
                if (hasFocus) {
                    // Text counts as present when it is non-null and not the empty string;
                    // whitespace such as " " is left as it is.
                    if (settingsDefinedRepeatActivity.unitValue.getText() != null && !"".equals(settingsDefinedRepeatActivity.unitValue.getText().toString())) {
                        break;
                    } else {
                        settingsDefinedRepeatActivity.unitValue.setText("1");
                        break;
                    }
                } else if (settingsDefinedRepeatActivity.unitValue.getText() != null && !"".equals(settingsDefinedRepeatActivity.unitValue.getText().toString())) {
                    break;
                } else {
                    settingsDefinedRepeatActivity.unitValue.setText("1");
                    break;
                }
            case 1:
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity2 = (SettingsDefinedRepeatActivity) this.target;
                if (hasFocus) {
                    if (settingsDefinedRepeatActivity2.timesValue.getText() != null && !"".equals(settingsDefinedRepeatActivity2.timesValue.getText().toString())) {
                        break;
                    } else {
                        settingsDefinedRepeatActivity2.timesValue.setText("1");
                        break;
                    }
                } else if (settingsDefinedRepeatActivity2.timesValue.getText() != null && !"".equals(settingsDefinedRepeatActivity2.timesValue.getText().toString())) {
                    break;
                } else {
                    settingsDefinedRepeatActivity2.timesValue.setText("1");
                    break;
                }
            default:
                NumberPicker numberPicker = (NumberPicker) this.target;
                if (hasFocus) {
                    numberPicker.inputText.selectAll();
                } else {
                    numberPicker.inputText.setSelection(0, 0);
                    // The typed text is read from the view that lost focus, cast to TextView,
                    // rather than from the picker field.
                    String valueOf = String.valueOf(((TextView) view).getText());
                    if (TextUtils.isEmpty(valueOf)) {
                        // Empty input is not handed to parseValue.
                        numberPicker.updateInputTextView();
                    } else {
                        numberPicker.setValueInternal(numberPicker.parseValue(valueOf.toString()), true);
                    }
                }
                break;
        }
    }
}
