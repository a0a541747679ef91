package com.codetroopers.betterpickers.dhmspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;

/**
 * Timer-length keypad for days, hours and minutes (no seconds), the app's addition to the
 * betterpickers package, after its HmsPicker: digits are typed from the right, so 1, 3, 0 gives
 * 1 hour 30 minutes; delete takes the last digit back and a long press on delete clears all.
 * Callers clear or load the digits directly through the fields below, whose one-letter names they
 * use, and then refresh the keypad.
 */
public class DHmsNoSecPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /** Number of digit slots (input size): two each for days, hours and minutes. */
    public int j = 6;
    /** Digits from the right: 0-1 minutes, 2-3 hours, 4-5 days (ones before tens). */
    public int[] l = new int[j];
    /** Index of the highest digit typed (input pointer), -1 when nothing has been typed. */
    public int m = -1;

    private final Button[] mNumbers = new Button[10];
    private final TextView mEnteredTime;
    private final ImageButton mDelete;

    public DHmsNoSecPicker(Context context) {
        this(context, null);
    }

    public DHmsNoSecPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dhms_no_sec_picker_view, this, true);
        mEnteredTime = (TextView) findViewById(R.id.dhms_no_sec_picker_time);
        mDelete = (ImageButton) findViewById(R.id.dhms_no_sec_picker_delete);
        mDelete.setOnClickListener(this);
        mDelete.setOnLongClickListener(this);
        bindKeys((ViewGroup) findViewById(R.id.dhms_no_sec_picker_keys));
        f();
    }

    /** Collects the digit keys of the keypad, which carry their digit as tag. */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child instanceof Button && child.getTag() != null) {
                mNumbers[Integer.parseInt(child.getTag().toString())] = (Button) child;
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (view == mDelete) {
            if (m >= 0) {
                for (int i = 0; i < m; i++) {
                    l[i] = l[i + 1];
                }
                l[m] = 0;
                m--;
            }
        } else if (view.getTag() != null && m < j - 1) {
            for (int i = m; i >= 0; i--) {
                l[i + 1] = l[i];
            }
            m++;
            l[0] = Integer.parseInt(view.getTag().toString());
        }
        f();
    }

    @Override
    public boolean onLongClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (view != mDelete) {
            return false;
        }
        mDelete.setPressed(false);
        for (int i = 0; i < j; i++) {
            l[i] = 0;
        }
        m = -1;
        f();
        return true;
    }

    /** Refreshes the display and the key states (updateKeypad), e.g. after the digits were cleared. */
    public void f() {
        mEnteredTime.setText(String.format("%02dd %02dh %02dm", getDays(), getHours(), getMinutes()));
        boolean canAdd = m < j - 1;
        for (Button number : mNumbers) {
            if (number != null) {
                number.setEnabled(canAdd);
            }
        }
        mDelete.setEnabled(m != -1);
    }

    /** Refreshes the keypad after the digits were loaded from outside. */
    public void g() {
        f();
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
        return getDays() * 86400 + getHours() * 3600 + getMinutes() * 60;
    }
}
