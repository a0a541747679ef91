package com.codetroopers.betterpickers.dhmspicker;

import android.content.Context;
import android.util.AttributeSet;

import com.codetroopers.betterpickers.DigitKeypad;
import com.telmelio.timers4meplus.R;

/**
 * Timer-length keypad for days, hours and minutes (no seconds), the app's addition to the
 * betterpickers package, after its HmsPicker: digits are typed from the right, so 1, 3, 0 gives
 * 1 hour 30 minutes; delete takes the last digit back and a long press on delete clears all.
 */
public class DHmsNoSecPicker extends DigitKeypad {

    public DHmsNoSecPicker(Context context) {
        this(context, null);
    }

    public DHmsNoSecPicker(Context context, AttributeSet attrs) {
        // The 6 must stay in step with the highest digit index the getters read, l[5].
        super(context, attrs, 6, R.layout.dhms_no_sec_picker_view, R.id.dhms_no_sec_picker_time, R.id.dhms_no_sec_picker_delete, R.id.dhms_no_sec_picker_keys);
    }

    @Override
    protected String text() {
        // Each field shows two digits, so a value never exceeds 99 and needs no wider padding.
        return String.format("%02dd %02dh %02dm", getDays(), getHours(), getMinutes());
    }

    public int getDays() {
        return l[5] * 10 + l[4];
    }

    public int getHours() {
        return l[3] * 10 + l[2];
    }

    public int getMinutes() {
        return l[1] * 10 + l[0];
    }

    /** The entered length in seconds; hours and minutes above their range simply add up. */
    public int getTime() {
        // Example: 1 day, 2 h, 30 min gives 86400 + 7200 + 1800 = 95400. The maximum, 99d 99h 99m,
        // is 8915940, well within int.
        return getDays() * 86400 + getHours() * 3600 + getMinutes() * 60;
    }
}
