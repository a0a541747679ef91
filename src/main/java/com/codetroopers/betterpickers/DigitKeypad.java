package com.codetroopers.betterpickers;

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

/**
 * The keypad of the app's pickers in this package: digits are typed from the right, as on a
 * calculator; delete takes the last digit back and a long press on delete clears the entry.
 * Callers clear or load the digits directly through the fields below, whose one-letter names they
 * use, and then refresh the keypad.
 */
public abstract class DigitKeypad extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /** Number of digit slots (input size). */
    public int j;
    /** Digits from the right (ones before tens). */
    public int[] l;
    /** Index of the highest digit typed (input pointer), -1 when nothing has been typed. */
    public int m = -1;

    /**
     * Indexed by the digit in each key's tag; a slot stays null when the layout has no key for
     * that digit.
     */
    private final Button[] mNumbers = new Button[10];
    private final TextView mEntered;
    private final ImageButton mDelete;

    protected DigitKeypad(Context context, AttributeSet attrs, int size, int layout, int textId, int deleteId, int keysId) {
        super(context, attrs);
        j = size;
        l = new int[size];
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layout, this, true);
        mEntered = (TextView) findViewById(textId);
        mDelete = (ImageButton) findViewById(deleteId);
        mDelete.setOnClickListener(this);
        mDelete.setOnLongClickListener(this);
        bindKeys((ViewGroup) findViewById(keysId), mNumbers, this);
        // text() is called from this constructor before any subclass fields are set, so it may
        // rely only on j, l and m.
        refresh();
    }

    /** Collects the digit keys of a keypad, which carry their digit as tag, into numbers. */
    public static void bindKeys(ViewGroup group, Button[] numbers, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child, numbers, listener);
            } else if (child instanceof Button && child.getTag() != null) {
                // The tag must be a digit from 0 to 9. Any other text throws
                // NumberFormatException, and a larger number is out of bounds.
                numbers[Integer.parseInt(child.getTag().toString())] = (Button) child;
                child.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (view == mDelete) {
            if (m >= 0) {
                // The digits shift down one place: l = [5, 1] with m = 1 becomes [1, 0] with m =
                // 0, so 15 becomes 1.
                for (int i = 0; i < m; i++) {
                    l[i] = l[i + 1];
                }
                l[m] = 0;
                m--;
            }
        } else if (view.getTag() != null && m < j - 1) {
            // The typed digit becomes the ones and the others move one place up.
            for (int i = m; i >= 0; i--) {
                l[i + 1] = l[i];
            }
            m++;
            l[0] = Integer.parseInt(view.getTag().toString());
        }
        refresh();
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
        refresh();
        return true;
    }

    /** The entry as the keypad shows it. */
    protected abstract String text();

    /** Refreshes the display and the key states (updateKeypad). */
    public final void refresh() {
        mEntered.setText(text());
        // Digit keys are disabled once all j slots are filled.
        boolean canAdd = m < j - 1;
        for (Button number : mNumbers) {
            if (number != null) {
                number.setEnabled(canAdd);
            }
        }
        mDelete.setEnabled(m != -1);
    }
}
