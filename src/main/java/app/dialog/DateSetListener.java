/*
 * Receives a date from a date picker and stores it in one of the export dialog's two calendars,
 * then relabels the matching button with its prompt and the date. The export dialog is reached
 * through the owner's target field, which must hold an ExportDataDialog. Any mode other than 0
 * takes the start-date branch.
 */
package app.dialog;

import app.timer.DateTimeFormats;
import app.ui.ClickActionListener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.telmelio.timers4meplus.R;

/**
 * Writes a picked date into the export dialog: mode 1 (the "from" button, see ClickActionListener
 * kind 11) sets the start date, mode 0 the end date.
 */
public final class DateSetListener
implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final ClickActionListener owner;

    public DateSetListener(ClickActionListener clickActionListener, int n) {
        this.mode = n;
        this.owner = clickActionListener;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int n, int n2, int n3) {
        int n4 = this.mode;
        if (n4 == 0) {
            ExportDataDialog exportDataDialog = (ExportDataDialog)this.owner.target;
            // Calendar.set(year, month, day) leaves the time of day already in the calendar
            // unchanged; month is zero-based, as DatePicker passes it.
            exportDataDialog.endDate.set(n, n2, n3);
            // The label is rebuilt in full, so repeated picks do not pile up text.
            exportDataDialog.endButton.setText(exportDataDialog.log.getString(R.string.select_end_date) + " " + DateTimeFormats.formatDateSlash(exportDataDialog.endDate.getTime()));
            return;
        }
        ExportDataDialog exportDataDialog = (ExportDataDialog)this.owner.target;
        exportDataDialog.startDate.set(n, n2, n3);
        exportDataDialog.startButton.setText(exportDataDialog.log.getString(R.string.select_start_date) + " " + DateTimeFormats.formatDateSlash(exportDataDialog.startDate.getTime()));
    }
}
