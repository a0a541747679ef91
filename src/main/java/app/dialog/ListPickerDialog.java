package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;

import timeinput.TimeSetListener;

/**
 * Early-ring time picker: three wheels for hours, minutes and seconds. OK hands the values to
 * {@link #listener}, which the caller may assign after show() as long as it is set before OK.
 */
public final class ListPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        NumberPicker.Formatter {
    /** dialogType of the hours/minutes/seconds picker, the only kind the app shows. */
    public static final int HOUR_MIN_SECOND = 6;

    public int dialogType = HOUR_MIN_SECOND;
    public TimeSetListener listener;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;

    public ListPickerDialog(Context context) {
        super(context);
        setTitle(R.string.early_ring);
        // getContext() is the dialog's themed context, so the wheels and texts take the dialog
        // theme rather than the caller's.
        Context themeContext = getContext();
        LinearLayout layout = new LinearLayout(themeContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Ranges are hours 0-23, minutes and seconds 0-59. No value is set, so all three start at
        // 0.
        hourPicker = addPicker(layout, 23, ":");
        minutePicker = addPicker(layout, 59, ":");
        secondPicker = addPicker(layout, 59, null);
        setView(layout);
        // Cancel has no handler, so it only closes the dialog and the listener is never told.
        setButton(BUTTON_NEGATIVE, themeContext.getText(R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.ok), this);
    }

    private NumberPicker addPicker(LinearLayout layout, int max, String separator) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // The same formatter pads all three wheels.
        picker.setFormatter(this);
        layout.addView(picker);
        if (separator != null) {
            TextView text = new TextView(layout.getContext());
            text.setText(separator);
            layout.addView(text);
        }
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values go out as plain decimal strings ("7", not the "07" on the wheel). With no
        // listener set, OK only closes the dialog.
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onTimeSet(String.valueOf(hourPicker.getValue()),
                    String.valueOf(minutePicker.getValue()), String.valueOf(secondPicker.getValue()));
        }
    }

    /** Two digits on the wheels: 7 shows as "07". */
    @Override
    public String format(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
