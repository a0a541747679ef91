package com.codetroopers.betterpickers.customnumberpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.codetroopers.betterpickers.DigitKeypad;
import com.telmelio.timers4meplus.R;

/**
 * Two-digit keypad (0 to 99), the app's addition to the betterpickers package, after its
 * NumberPicker: digits are typed from the right, as on a calculator, so 1 then 5 gives 15; delete
 * takes the last digit back and a long press on delete clears the entry. Used for counts such as
 * snooze count and fade-in seconds.
 */
public class CustomNumberPicker extends DigitKeypad {

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 2, R.layout.custom_number_picker_view, R.id.custom_number_picker_number, R.id.custom_number_picker_delete, R.id.custom_number_picker_keys);
    }

    @Override
    protected String text() {
        // Untyped slots hold 0, so an empty entry shows "0", and tens 0 with ones 7 shows "7".
        return String.valueOf(getNumberTens() * 10 + getNumberOnes());
    }

    public int getNumberTens() {
        return l[1];
    }

    public int getNumberOnes() {
        return l[0];
    }

    /**
     * Sets the shown number from its tens and ones digits (setNumber); 0 and 0 clear the entry.
     */
    public void b(int tens, int ones) {
        l[1] = tens;
        l[0] = ones;
        // m follows the highest non-zero digit: (1, 5) gives 1, (0, 5) gives 0 and (0, 0) gives
        // -1, so delete and the keys act as on a typed entry.
        m = tens != 0 ? 1 : (ones != 0 ? 0 : -1);
        refresh();
    }
}
