package app.dialog;

import android.content.DialogInterface;

import com.telmelio.timers4meplus.provider.RepeatPreference;

/**
 * One listener class serves several dialogs; kind picks the branch and fixes what owner must be,
 * so a mismatched pair fails with a ClassCastException on the first click.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final Object owner;

    public MultiChoiceListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AlarmListDialog alarmListDialog = (AlarmListDialog) owner;
                alarmListDialog.cursor.moveToPosition(which);
                int id = alarmListDialog.cursor.getInt(0);
                // The checked state is written straight to the database on every toggle, stored as
                // "1" or "0", not batched until the dialog closes.
                alarmListDialog.app.database.updateAlarm(id, new String[]{"ischecked"}, new String[]{isChecked ? "1" : "0"});
                return;
            case 1:
                ((RepeatPreference) owner).savedRepeatDays.set(which, isChecked);
                return;
            default:
                j0.h preferenceDialog = (j0.h) owner;
                if (isChecked) {
                    // The bitwise OR keeps F0 true once any add or remove has changed the set;
                    // toggling an item back does not reset it.
                    preferenceDialog.F0 = preferenceDialog.E0.add(preferenceDialog.H0[which].toString()) | preferenceDialog.F0;
                } else {
                    preferenceDialog.F0 = preferenceDialog.E0.remove(preferenceDialog.H0[which].toString()) | preferenceDialog.F0;
                }
                return;
        }
    }
}
