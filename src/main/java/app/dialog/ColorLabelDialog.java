/*
 * Builds, in code, a dialog for one alarm: a vertical layout with a single-line clearable text
 * field holding the alarm's message, and a colour wheel linked to saturation/value and opacity
 * bars that starts at the alarm's label colour. Each view is kept in a static field, so each
 * construction replaces what other code reads through them. The text field's clear icon follows
 * the theme, and a watcher in mode 0 shows it only while there is text.
 */
package app.dialog;

import app.alarm.AlarmInfo;
import app.timer.ThemeColors;
import app.ui.DialogClickHandler;
import app.ui.TouchListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

/**
 * Dialog for editing an alarm's label text and colour; the DialogClickHandler on the positive
 * button gets the alarm.
 */
public final class ColorLabelDialog
extends AlertDialog {
    public ColorLabelDialog(AlarmInfo alarmInfo, Context context) {
        super(context);
        app = (Timers4MePlus)context.getApplicationContext();
        this.setTitle(R.string.timer_color);
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(1);
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Unit 1 is dip, so 24 dp and 8 dp become pixels; at density 2.0 they are 48 px side
        // margins and 16 px top and bottom margins.
        int n = (int)TypedValue.applyDimension(1, 24, context.getResources().getDisplayMetrics());
        int n2 = (int)TypedValue.applyDimension(1, 8, context.getResources().getDisplayMetrics());
        marginLayoutParams.setMargins(n, n2, n, n2);
        textField = new ClearableEditText(context);
        if (ThemeColors.isDarkTheme) {
            textField.clearIcon = context.getResources().getDrawable(R.drawable.ic_clear_dark_theme);
        } else {
            textField.clearIcon = context.getResources().getDrawable(R.drawable.ic_clear_light_theme);
        }
        // setText below fires this watcher, so the icon appears once a non-empty message is put
        // in.
        textField.addTextChangedListener(new EditTextWatcher(textField, 0));
        if (textField.length() == 0) {
            textField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            textField.setCompoundDrawablesWithIntrinsicBounds(null, null, textField.clearIcon, null);
        }
        textField.setSingleLine(true);
        textField.setText(alarmInfo.message);
        // A labelColor of -1 is treated as "no custom colour" and takes the theme's normal text
        // colour.
        if (alarmInfo.labelColor == -1) {
            ThemeColors.setTextColorNormal(textField, ThemeColors.isDarkTheme, context);
        } else {
            textField.setTextColor(alarmInfo.labelColor);
        }
        // Puts the cursor after the message; message must be non-null or length() throws.
        textField.setSelection(alarmInfo.message.length());
        textField.setLayoutParams(marginLayoutParams);
        layout.addView(textField, marginLayoutParams);
        // Width and height wrap their content, and gravity 17 centres the picker; it has no top
        // margin, since the text field's bottom margin already separates the two.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(n, 0, n, n2);
        layoutParams.gravity = 17;
        View view = this.getLayoutInflater().inflate(R.layout.color_dialog_layout, null);
        colorPicker = (ColorPicker)view.findViewById(R.id.color_picker);
        svBar = (SVBar)view.findViewById(R.id.sv_bar);
        opacityBar = (OpacityBar)view.findViewById(R.id.opacity_bar);
        // The bars are linked before the centre colour is set, so they start from the alarm's
        // colour as well.
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.setNewCenterColor(alarmInfo.labelColor);
        // Each of the three colour views gets its own TouchListener kind.
        colorPicker.setOnTouchListener(new TouchListener(1));
        svBar.setOnTouchListener(new TouchListener(2));
        opacityBar.setOnTouchListener(new TouchListener(3));
        view.setLayoutParams(layoutParams);
        layout.addView(view, layoutParams);
        this.setView(layout);
        this.setButton((CharSequence)context.getString(R.string.ok), (DialogInterface.OnClickListener)new DialogClickHandler(alarmInfo, 4));
        // A null listener means the cancel button only closes the dialog.
        this.setButton2((CharSequence)context.getString(R.string.cancel), (DialogInterface.OnClickListener)null);
    }

    /**
     * Static: they hold the views of the most recently built dialog.
     */
    public static Timers4MePlus app;
    public static ColorPicker colorPicker;
    public static ClearableEditText textField;
    public static OpacityBar opacityBar;
    public static SVBar svBar;
}
