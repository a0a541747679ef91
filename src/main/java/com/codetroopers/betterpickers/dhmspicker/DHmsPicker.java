package com.codetroopers.betterpickers.dhmspicker;

import android.content.Context;
import android.util.AttributeSet;

import com.codetroopers.betterpickers.DigitKeypad;
import com.telmelio.timers4meplus.R;

/**
 * Timer-length keypad for days, hours, minutes and seconds, the app's addition to the
 * betterpickers package, after its HmsPicker: digits are typed from the right, so 1, 3, 0, 0 gives
 * 13 minutes 0 seconds; delete takes the last digit back and a long press on delete clears all.
 */
public class DHmsPicker extends DigitKeypad {

    public DHmsPicker(Context context) {
        this(context, null);
    }

    public DHmsPicker(Context context, AttributeSet attrs) {
        // The 8 must stay in step with the highest digit index the getters read, l[7].
        super(context, attrs, 8, R.layout.dhms_picker_view, R.id.dhms_picker_time, R.id.dhms_picker_delete, R.id.dhms_picker_keys);
    }

    @Override
    protected String text() {
        // Each field shows two digits, so a value never exceeds 99 and needs no wider padding.
        return String.format("%02dd %02dh %02dm %02ds", getDays(), getHours(), getMinutes(), getSeconds());
    }

    public int getDays() {
        return l[7] * 10 + l[6];
    }

    public int getHours() {
        return l[5] * 10 + l[4];
    }

    public int getMinutes() {
        return l[3] * 10 + l[2];
    }

    public int getSeconds() {
        return l[1] * 10 + l[0];
    }

    /** The entered length in seconds; hours, minutes and seconds above their range simply add up. */
    public int getTime() {
        // Example: 0d 1h 13m 5s gives 3600 + 780 + 5 = 4385. The maximum, 99d 99h 99m 99s, is
        // 8916039, well within int.
        return getDays() * 86400 + getHours() * 3600 + getMinutes() * 60 + getSeconds();
    }
}
