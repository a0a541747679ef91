package com.codetroopers.betterpickers.customnumberpicker;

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
 * Two-digit keypad (0 to 99), the app's addition to the betterpickers package, after its
 * NumberPicker: digits are typed from the right, as on a calculator, so 1 then 5 gives 15; delete
 * takes the last digit back and a long press on delete clears the entry. Used for counts such as
 * snooze count and fade-in seconds.
 */
public class CustomNumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    // Entered digits from the right: mInput[0] ones, mInput[1] tens; mInputPointer is the index of
    // the highest digit typed, -1 when nothing has been typed.
    private final int mInputSize = 2;
    private final int[] mInput = new int[mInputSize];
    private int mInputPointer = -1;

    private final Button[] mNumbers = new Button[10];
    private final TextView mEnteredNumber;
    private final ImageButton mDelete;

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_number_picker_view, this, true);
        mEnteredNumber = (TextView) findViewById(R.id.custom_number_picker_number);
        mDelete = (ImageButton) findViewById(R.id.custom_number_picker_delete);
        mDelete.setOnClickListener(this);
        mDelete.setOnLongClickListener(this);
        bindKeys((ViewGroup) findViewById(R.id.custom_number_picker_keys));
        updateKeypad();
    }

    /** Collects the digit keys of the keypad, which carry their digit as tag. */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child instanceof Button && child.getTag() != null) {
                int digit = Integer.parseInt(child.getTag().toString());
                mNumbers[digit] = (Button) child;
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (v == mDelete) {
            if (mInputPointer >= 0) {
                for (int i = 0; i < mInputPointer; i++) {
                    mInput[i] = mInput[i + 1];
                }
                mInput[mInputPointer] = 0;
                mInputPointer--;
            }
        } else if (v.getTag() != null && mInputPointer < mInputSize - 1) {
            // The typed digit becomes the ones and the others move one place up.
            for (int i = mInputPointer; i >= 0; i--) {
                mInput[i + 1] = mInput[i];
            }
            mInputPointer++;
            mInput[0] = Integer.parseInt(v.getTag().toString());
        }
        updateKeypad();
    }

    @Override
    public boolean onLongClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (v != mDelete) {
            return false;
        }
        mDelete.setPressed(false);
        b(0, 0);
        return true;
    }

    private void updateKeypad() {
        mEnteredNumber.setText(String.valueOf(getNumberTens() * 10 + getNumberOnes()));
        boolean canAdd = mInputPointer < mInputSize - 1;
        for (Button number : mNumbers) {
            if (number != null) {
                number.setEnabled(canAdd);
            }
        }
        mDelete.setEnabled(mInputPointer != -1);
    }

    public int getNumberTens() {
        return mInput[1];
    }

    public int getNumberOnes() {
        return mInput[0];
    }

    /**
     * Sets the shown number from its tens and ones digits (setNumber); 0 and 0 clear the entry.
     */
    public void b(int tens, int ones) {
        mInput[1] = tens;
        mInput[0] = ones;
        mInputPointer = tens != 0 ? 1 : (ones != 0 ? 0 : -1);
        updateKeypad();
    }
}
