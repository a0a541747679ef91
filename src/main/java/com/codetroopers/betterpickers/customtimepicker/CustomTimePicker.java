package com.codetroopers.betterpickers.customtimepicker;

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

import com.codetroopers.betterpickers.DigitKeypad;
import com.telmelio.timers4meplus.R;

import java.text.DateFormatSymbols;

import app.alarm.AlarmUtils;

/**
 * Time-of-day keypad, the app's addition to the betterpickers package, after its TimePicker:
 * digits are typed from the right (7, 3, 0 gives 7:30), keys that cannot lead to a valid time are
 * disabled, and the bottom keys are AM and PM in 12-hour mode or :00 and :30 in 24-hour mode.
 * Callers read and load the digit state directly through the fields below, whose one-letter names
 * they use.
 */
public class CustomTimePicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /** AM/PM state values of {@link #v}. */
    private static final int AMPM_NOT_SELECTED = 0;
    private static final int PM_SELECTED = 1;
    private static final int AM_SELECTED = 2;
    private static final int HOURS24_MODE = 3;

    /** Number of digit slots (input size). */
    public int j = 4;
    /** Digits from the right: 0 minute ones, 1 minute tens, 2 hour ones, 3 hour tens. */
    public int[] l = new int[j];
    /** Index of the highest digit typed (input pointer), -1 when nothing has been typed. */
    public int m = -1;
    /** AM/PM state: 0 not chosen, 1 PM, 2 AM, 3 24-hour mode. */
    public int v;

    private boolean mIs24HoursMode;
    private final String[] mAmPm;
    private final Button[] mNumbers = new Button[10];
    private final TextView mEnteredTime;
    private final TextView mAmPmLabel;
    private final ImageButton mDelete;
    private final Button mLeft;
    private final Button mRight;

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_time_picker_view, this, true);
        // Index 0 is the AM string and index 1 the PM string of the default locale.
        mAmPm = new DateFormatSymbols().getAmPmStrings();
        mIs24HoursMode = AlarmUtils.is24HourFormat(context);
        v = mIs24HoursMode ? HOURS24_MODE : AMPM_NOT_SELECTED;
        mEnteredTime = (TextView) findViewById(R.id.custom_time_picker_time);
        mAmPmLabel = (TextView) findViewById(R.id.custom_time_picker_ampm);
        mDelete = (ImageButton) findViewById(R.id.custom_time_picker_delete);
        mLeft = (Button) findViewById(R.id.custom_time_picker_left);
        mRight = (Button) findViewById(R.id.custom_time_picker_right);
        mDelete.setOnClickListener(this);
        mDelete.setOnLongClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        DigitKeypad.bindKeys((ViewGroup) findViewById(R.id.custom_time_picker_keys), mNumbers, this);
        j();
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (view == mDelete) {
            // In 12-hour mode a chosen AM/PM goes first, then the digits one by one.
            if (!mIs24HoursMode && v != AMPM_NOT_SELECTED) {
                v = AMPM_NOT_SELECTED;
            } else if (m >= 0) {
                for (int i = 0; i < m; i++) {
                    l[i] = l[i + 1];
                }
                l[m] = 0;
                m--;
            }
        } else if (view == mLeft) {
            // The left key is :00 or AM. It adds 0 and 0 only to a whole hour, so 7 becomes 7:00.
            if (canAddDigits()) {
                addClickedNumber(0);
                addClickedNumber(0);
            }
            // AM is chosen even when no digits could be added.
            if (!mIs24HoursMode) {
                v = AM_SELECTED;
            }
        } else if (view == mRight) {
            if (canAddDigits()) {
                // In 24-hour mode the right key appends 3 then 0, so 7 becomes 7:30. In 12-hour
                // mode it appends 00, as the left key does.
                addClickedNumber(mIs24HoursMode ? 3 : 0);
                addClickedNumber(0);
            }
            if (!mIs24HoursMode) {
                v = PM_SELECTED;
            }
        } else if (view.getTag() != null) {
            addClickedNumber(Integer.parseInt(view.getTag().toString()));
        }
        j();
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
        v = mIs24HoursMode ? HOURS24_MODE : AMPM_NOT_SELECTED;
        j();
        return true;
    }

    private void addClickedNumber(int digit) {
        // Digits beyond the fourth slot are dropped.
        if (m < j - 1) {
            for (int i = m; i >= 0; i--) {
                l[i + 1] = l[i];
            }
            m++;
            l[0] = digit;
        }
    }

    /** The digits typed so far read as one number, e.g. 7, 3, 0 gives 730. */
    private int getEnteredTime() {
        return l[3] * 1000 + l[2] * 100 + l[1] * 10 + l[0];
    }

    private boolean isValidTime(int time) {
        // 730 gives 7 hours and 30 minutes; 75 gives 0 hours and 75 minutes, which is rejected.
        int hours = time / 100;
        int minutes = time % 100;
        if (minutes > 59) {
            return false;
        }
        // 12-hour entries run from 1 to 12, so hour 0 is invalid there; 24-hour entries run from 0
        // to 23.
        return mIs24HoursMode ? hours <= 23 : hours >= 1 && hours <= 12;
    }

    /**
     * Whether the entry with this digit appended can still end as a valid time, either as it is or
     * after more digits.
     */
    private boolean canAppend(int digit) {
        if (m >= j - 1) {
            return false;
        }
        int entered = getEnteredTime() * 10 + digit;
        // The slots still free after this digit: with nothing typed (m = -1) that is 2.
        int free = j - 2 - m;
        // Tries every completion with 0 up to free more digits. After 9 in 24-hour mode, 9 is
        // disabled because 99, 990 to 999 and 9900 to 9999 all fail.
        for (int more = 0, scale = 1; more <= free; more++, scale *= 10) {
            for (int tail = 0; tail < scale; tail++) {
                if (isValidTime(entered * scale + tail)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the entry so far is a whole hour that :00/:30 (or AM/PM) can complete. */
    private boolean canAddDigits() {
        int time = getEnteredTime();
        if (!mIs24HoursMode) {
            // In 12-hour mode the whole entry must be an hour from 1 to 12, e.g. 7 or 12.
            return time >= 1 && time <= 12;
        }
        // In 24-hour mode the entry must be one or two digits forming 0 to 23. m > -1 keeps out an
        // empty entry, which also reads as 0.
        return time >= 0 && time <= 23 && m > -1 && m < 2;
    }

    /** Refreshes the display and the key states (updateKeypad), e.g. after the digits were cleared. */
    public void j() {
        // Shown from the left: hour tens, hour ones, colon, minute tens, minute ones; a slot not
        // typed yet shows a dash.
        StringBuilder time = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            // A slot shows its digit only once it is typed: after 7 and 3 (m = 1) the display is
            // "--:73".
            time.append(m >= i ? String.valueOf(l[i]) : "-");
            if (i == 2) {
                time.append(':');
            }
        }
        mEnteredTime.setText(time);

        if (mIs24HoursMode) {
            // 24-hour mode always forces v to 3, replacing any AM/PM value loaded from outside.
            v = HOURS24_MODE;
            mAmPmLabel.setVisibility(View.GONE);
            mLeft.setText(":00");
            mRight.setText(":30");
            boolean canAdd = canAddDigits();
            mLeft.setEnabled(canAdd);
            mRight.setEnabled(canAdd);
        } else {
            mAmPmLabel.setVisibility(View.VISIBLE);
            mAmPmLabel.setText(v == AM_SELECTED ? mAmPm[0] : (v == PM_SELECTED ? mAmPm[1] : "--"));
            mLeft.setText(mAmPm[0]);
            mRight.setText(mAmPm[1]);
            int entered = getEnteredTime();
            // The AM and PM keys work only until one is chosen, and only while the entry is an
            // hour from 1 to 12 or a valid time, e.g. 7 or 730.
            boolean enabled = v == AMPM_NOT_SELECTED && ((entered >= 1 && entered <= 12) || isValidTime(entered));
            mLeft.setEnabled(enabled);
            mRight.setEnabled(enabled);
        }

        for (int digit = 0; digit < mNumbers.length; digit++) {
            if (mNumbers[digit] != null) {
                mNumbers[digit].setEnabled(canAppend(digit));
            }
        }
        // Delete stays enabled while there is a digit, or a chosen AM/PM, to remove.
        mDelete.setEnabled(m != -1 || (!mIs24HoursMode && v != AMPM_NOT_SELECTED));
    }

    /**
     * Refreshes the keypad after the digits and {@link #v} were loaded from outside; the mode in v
     * (3, or 1/2) also switches the keypad to 24-hour or 12-hour entry.
     */
    public void h() {
        // Any other value of v (0) keeps the current mode.
        if (v == HOURS24_MODE) {
            mIs24HoursMode = true;
        } else if (v == PM_SELECTED || v == AM_SELECTED) {
            mIs24HoursMode = false;
        }
        j();
    }

    /**
     * Loads a time (setTime): the four digits from hour tens to minute ones, and the mode 1 PM,
     * 2 AM or 3 24-hour.
     */
    public void j(int hoursTens, int hoursOnes, int minutesTens, int minutesOnes, int mode) {
        l[3] = hoursTens;
        l[2] = hoursOnes;
        l[1] = minutesTens;
        l[0] = minutesOnes;
        v = mode;
        // All four slots count as typed, so the whole time shows and no more digits fit.
        m = j - 1;
        h();
    }

    /** Whether a whole time has been entered (isInput): in 12-hour mode AM or PM must be chosen. */
    public boolean g() {
        if (m == -1) {
            return false;
        }
        if (mIs24HoursMode) {
            // 24-hour mode needs at least three digits, e.g. 730 for 7:30. 12-hour mode needs AM
            // or PM instead.
            return m >= 2 && isValidTime(getEnteredTime());
        }
        return v != AMPM_NOT_SELECTED && isValidTime(getEnteredTime());
    }

    /** The hour of day, 0 to 23. */
    public int getHours() {
        int hours = l[3] * 10 + l[2];
        // 12 AM is midnight (0) and 12 PM is noon (12). Other PM hours add 12, so 7 PM gives 19.
        if (hours == 12) {
            switch (v) {
                case PM_SELECTED:
                    return 12;
                case AM_SELECTED:
                    return 0;
                case HOURS24_MODE:
                    return hours;
                default:
                    // 12 with no AM/PM chosen stays 12.
                    break;
            }
        }
        return hours + (v == PM_SELECTED ? 12 : 0);
    }

    public int getMinutes() {
        return l[1] * 10 + l[0];
    }
}
