package com.telmelio.timers4meplus.numberpicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telmelio.timers4meplus.R;

import app.ui.ClickActionListener;
import app.ui.FieldFocusListener;

/**
 * The app's copy of the platform NumberPicker (AOSP, Apache License 2.0) in its button form: an
 * increment key, an editable value field and a decrement key. Stepping past either end wraps
 * around, a long press on a key keeps stepping, and a value typed into the field is applied when
 * the field loses focus.
 */
public class NumberPicker extends LinearLayout implements View.OnLongClickListener {

    /** Interface to listen for changes of the current value. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** Interface used to format the current value into a string for presentation. */
    public interface Formatter {
        String format(int value);
    }

    private static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300;

    public EditText inputText;
    private final ImageButton incrementButton;
    private final ImageButton decrementButton;
    private int minValue;
    private int maxValue;
    private int value;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private long longPressUpdateInterval = DEFAULT_LONG_PRESS_UPDATE_INTERVAL;
    private View longPressButton;

    /** Steps once more for as long as the long-pressed key is held down. */
    private final Runnable longPressStep = new Runnable() {
        @Override
        public void run() {
            // The loop ends on the first run after the key is released; while the key is held,
            // each run posts the next.
            if (longPressButton != null && longPressButton.isPressed()) {
                stepValue(longPressButton == incrementButton);
                // 300 ms by default, changed through setOnLongPressUpdateInterval.
                postDelayed(this, longPressUpdateInterval);
            } else {
                longPressButton = null;
            }
        }
    };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker_spinner, this, true);
        ClickActionListener onClickListener = new ClickActionListener(this, 12);
        incrementButton = (ImageButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(onClickListener);
        incrementButton.setOnLongClickListener(this);
        decrementButton = (ImageButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(onClickListener);
        decrementButton.setOnLongClickListener(this);
        inputText = (EditText) findViewById(R.id.number_picker_spinner_input);
        inputText.setOnFocusChangeListener(new FieldFocusListener(this, 2));
        updateInputTextView();
    }

    @Override
    public boolean onLongClick(View view) {
        hideKeyboard();
        // Clearing focus applies a value typed into the field before stepping starts from it.
        inputText.clearFocus();
        // Removing any pending step first keeps a second long press from running two loops at
        // once.
        removeCallbacks(longPressStep);
        longPressButton = view;
        post(longPressStep);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps a pending step from running once the view has left the window.
        removeCallbacks(longPressStep);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        inputText.setEnabled(enabled);
    }

    /** Hides the soft keyboard if it is showing for the value field. */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive(inputText)) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** Moves the value one step up or down, wrapping at the ends, and notifies the listener. */
    public void stepValue(boolean increment) {
        setValueInternal(increment ? value + 1 : value - 1, true);
    }

    /** Shows the current value (formatted) in the value field. */
    public void updateInputTextView() {
        String text = formatNumber(value);
        // The field is only rewritten when the shown text would change.
        if (!TextUtils.equals(text, inputText.getText())) {
            inputText.setText(text);
        }
    }

    /**
     * Sets the current value, wrapping a value outside the range around to the other end, and
     * notifies the listener when asked to and the value changed.
     */
    public void setValueInternal(int current, boolean notifyChange) {
        if (current > maxValue) {
            // setMinValue and setMaxValue keep min <= max, so the divisor is at least 1. Example
            // for 0..59: 60 becomes 0 and 61 becomes 1.
            current = minValue + (current - maxValue) % (maxValue - minValue + 1) - 1;
        } else if (current < minValue) {
            // Example for 0..59: -1 becomes 59 - 1 + 1 = 59.
            current = maxValue - (minValue - current) % (maxValue - minValue + 1) + 1;
        }
        int previous = value;
        value = current;
        updateInputTextView();
        // setValue passes false, so a value set from code never calls the listener.
        if (notifyChange && previous != current && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, previous, current);
        }
    }

    /** The value typed into the field, kept within the range; text that is no number reads as the minimum. */
    public int parseValue(String text) {
        try {
            // Example for 0..59: " 75 " reads as 59, and "abc" reads as 0.
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(text.trim())));
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    private String formatNumber(int number) {
        return formatter != null ? formatter.format(number) : String.valueOf(number);
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        onValueChangeListener = onValueChangedListener;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateInputTextView();
    }

    /** Sets how often a held key steps, in milliseconds. */
    public void setOnLongPressUpdateInterval(long intervalMillis) {
        longPressUpdateInterval = intervalMillis;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Keeps min <= max. A value moved into range here does not call the listener.
        if (this.maxValue < minValue) {
            this.maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        updateInputTextView();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Keeps min <= max. A value moved into range here does not call the listener.
        if (this.minValue > maxValue) {
            this.minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        updateInputTextView();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }
}
