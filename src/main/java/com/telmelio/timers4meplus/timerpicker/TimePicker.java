package com.telmelio.timers4meplus.timerpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.numberpicker.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.alarm.AlarmUtils;
import app.ui.ClickActionListener;
import webview.feature.ActivityWrapper;

/**
 * The app's copy of the platform TimePicker (AOSP, Apache License 2.0) in spinner mode, built on
 * {@link NumberPicker}: an hour and a minute spinner plus an AM/PM key in 12-hour view. Minutes
 * wrapping past 59 or 0 carry into the hour, and the hour stepping between 11 and 12 flips AM/PM.
 */
public class TimePicker extends FrameLayout {

    /** Interface to listen for changes of the time. */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private static final int HOURS_IN_HALF_DAY = 12;

    private static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    public NumberPicker hourSpinner;
    public NumberPicker minuteSpinner;
    public boolean is24HourView;
    public boolean isAm;
    private final Button amPmButton;
    private final String[] amPmStrings;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.time_picker_spinner, this, true);
        is24HourView = AlarmUtils.is24HourFormat(context);

        hourSpinner = (NumberPicker) findViewById(R.id.time_picker_spinner_hour);
        hourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                // Text being typed is applied before the step is handled, so the listener below
                // sees the stepped value.
                updateInputState(TimePicker.this);
                // In 12-hour view the spinner runs 1 to 12 and wraps 12 to 1 within the same half
                // of the day. Only a step between 11 and 12 crosses noon or midnight, so only that
                // step flips AM/PM. For example, 11 AM stepped up gives 12 PM.
                if (!is24HourView && ((oldVal == HOURS_IN_HALF_DAY - 1 && newVal == HOURS_IN_HALF_DAY)
                        || (oldVal == HOURS_IN_HALF_DAY && newVal == HOURS_IN_HALF_DAY - 1))) {
                    isAm = !isAm;
                    updateAmPmControl();
                }
                // Runs after isAm is flipped, so getCurrentHour() already reports the new half of
                // the day.
                onTimeChanged();
            }
        });

        minuteSpinner = (NumberPicker) findViewById(R.id.time_picker_spinner_minute);
        minuteSpinner.setMinValue(0);
        minuteSpinner.setMaxValue(59);
        // While a spinner arrow is held, the minute steps every 100 ms.
        minuteSpinner.setOnLongPressUpdateInterval(100);
        minuteSpinner.setFormatter(TWO_DIGIT_FORMATTER);
        // The shared listener carries a minute wrap into the hour (ActivityWrapper.onValueChange).
        ActivityWrapper minuteListener = new ActivityWrapper(6);
        minuteListener.target = this;
        minuteSpinner.setOnValueChangedListener(minuteListener);

        // Index 0 is the AM text and index 1 is the PM text, taken from the default locale.
        amPmStrings = new DateFormatSymbols().getAmPmStrings();
        amPmButton = (Button) findViewById(R.id.time_picker_spinner_amPm);
        amPmButton.setOnClickListener(new ClickActionListener(this, 14));

        // The hour range must match the view before setCurrentHour() writes 1 to 12 or 0 to 23
        // into the spinner.
        updateHourControl();
        Calendar now = Calendar.getInstance();
        setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(now.get(Calendar.MINUTE));
        updateAmPmControl();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        hourSpinner.setEnabled(enabled);
        minuteSpinner.setEnabled(enabled);
        amPmButton.setEnabled(enabled);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    /** The hour of day, 0 to 23. */
    public int getCurrentHour() {
        int currentHour = hourSpinner.getValue();
        if (is24HourView) {
            return currentHour;
        }
        // The spinner shows 12 for the first hour of each half, so % 12 maps it to 0. For example,
        // 12 AM gives 0, 12 PM gives 12 and 3 PM gives 15.
        return isAm ? currentHour % HOURS_IN_HALF_DAY : (currentHour % HOURS_IN_HALF_DAY) + HOURS_IN_HALF_DAY;
    }

    /** Sets the hour of day, 0 to 23. */
    public void setCurrentHour(int currentHour) {
        if (!is24HourView) {
            // Shown as 12, 1 ... 11 with AM or PM.
            if (currentHour >= HOURS_IN_HALF_DAY) {
                isAm = false;
                if (currentHour > HOURS_IN_HALF_DAY) {
                    currentHour -= HOURS_IN_HALF_DAY;
                }
            } else {
                isAm = true;
                if (currentHour == 0) {
                    currentHour = HOURS_IN_HALF_DAY;
                }
            }
            updateAmPmControl();
        }
        hourSpinner.setValue(currentHour);
        onTimeChanged();
    }

    public int getCurrentMinute() {
        return minuteSpinner.getValue();
    }

    public void setCurrentMinute(int currentMinute) {
        minuteSpinner.setValue(currentMinute);
        onTimeChanged();
    }

    public void setIs24HourView(boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        // The hour of day is kept across the switch.
        int currentHour = getCurrentHour();
        this.is24HourView = is24HourView;
        updateHourControl();
        setCurrentHour(currentHour);
        updateAmPmControl();
    }

    private void updateHourControl() {
        if (is24HourView) {
            hourSpinner.setMinValue(0);
            hourSpinner.setMaxValue(23);
            hourSpinner.setFormatter(TWO_DIGIT_FORMATTER);
        } else {
            hourSpinner.setMinValue(1);
            hourSpinner.setMaxValue(HOURS_IN_HALF_DAY);
            // With no formatter the hours show as plain numbers, so 9 appears without a leading
            // zero.
            hourSpinner.setFormatter(null);
        }
    }

    /** Shows the AM/PM key with the current half of the day, or hides it in 24-hour view. */
    public void updateAmPmControl() {
        if (is24HourView) {
            amPmButton.setVisibility(View.GONE);
        } else {
            amPmButton.setText(amPmStrings[isAm ? 0 : 1]);
            amPmButton.setVisibility(View.VISIBLE);
        }
    }

    /** Tells the listener the current time. */
    public void onTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    /**
     * Ends typing in either spinner once a spinner steps: the field being typed in loses focus, so
     * its text is applied, and the keyboard is hidden.
     */
    public static void updateInputState(TimePicker timePicker) {
        InputMethodManager inputMethodManager = (InputMethodManager) timePicker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Only one field can hold the keyboard, so the keyboard is hidden only when the hour or
        // minute field is the active input.
        if (inputMethodManager.isActive(timePicker.hourSpinner.inputText)) {
            timePicker.hourSpinner.inputText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(timePicker.getWindowToken(), 0);
        } else if (inputMethodManager.isActive(timePicker.minuteSpinner.inputText)) {
            timePicker.minuteSpinner.inputText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(timePicker.getWindowToken(), 0);
        }
    }
}
