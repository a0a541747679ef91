/*
 * Button handler for an alarm-list dialog: type 0 dismisses the dialog, and any other type calls
 * the activity's static reloadList without dismissing anything itself.
 */
package app.dialog;

import android.content.DialogInterface;

import com.telmelio.timers4meplus.activity.AlarmList;

public final class AlarmListDialogListener
implements DialogInterface.OnClickListener {
    /**
     * Chosen once in the constructor; only the zero test in onClick reads it.
     */
    public final int type;
    public final AlarmListDialog dialog;


    public AlarmListDialogListener(AlarmListDialog alarmListDialog, int n) {
        this.type = n;
        this.dialog = alarmListDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        if (this.type != 0) {
            AlarmList.reloadList();
            return;
        }
        this.dialog.dismiss();
    }
}
