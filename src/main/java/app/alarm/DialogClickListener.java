/*
 * Serves three dialogs through one listener, and mode sets what target, file and callback mean.
 * Modes 0 and 1 run a backup into a folder. Any other mode applies a two-digit repeat count from a
 * number picker to an alarm and refreshes the alarm list.
 */
package app.alarm;

import app.ui.BackupFolderPickerListener;

import android.content.DialogInterface;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;

import java.io.FileNotFoundException;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;  // 0: backup and email, 1: backup only, otherwise: number picker confirmation
    public final Object target;
    public final Object file;
    public final Object callback;

    /**
     * The argument order differs from BackupChoiceListener: target, file and callback, then mode.
     */
    public DialogClickListener(Object target, Object file, Object callback, int i) {
        this.mode = i;
        this.target = target;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object callback = this.callback;
        Object file = this.file;
        Object target = this.target;

        switch (mode) {
            case 0: {
                AlarmManagerHelper alarm = (AlarmManagerHelper) file;
                BackupFolderPickerListener picker = (BackupFolderPickerListener) callback;
                BackupManager bm = (BackupManager) target;
                try {
                    // Null old-file arguments mean performBackup deletes nothing before writing.
                    bm.performBackup(alarm, null, null, true, picker);
                } catch (FileNotFoundException e) {
                    Toast.makeText(bm.context, "Backup failed!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                AlarmManagerHelper alarm = (AlarmManagerHelper) file;
                BackupFolderPickerListener picker = (BackupFolderPickerListener) callback;
                BackupManager bm = (BackupManager) target;
                try {
                    bm.performBackup(alarm, null, null, false, picker);
                } catch (FileNotFoundException e) {
                    Toast.makeText(bm.context, "Backup failed!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                boolean isFull = AlarmList.isFullscreenTimer;
                AlarmList alarmList = (AlarmList) target;
                CustomNumberPicker picker = (CustomNumberPicker) file;
                int numberTens = picker.getNumberTens();
                int numberOnes = picker.getNumberOnes();
                picker.b(numberTens, numberOnes);
                // The two picker digits combine into one count, so tens 2 and ones 5 give 25.
                int newRemaining = numberTens * 10 + numberOnes;
                AlarmInfo alarmInfo = (AlarmInfo) callback;
                // A taskTimer of 0 accepts any count. Otherwise a count below currentBound is
                // dropped, except 0, which is raised to 1. With currentBound 3, a count of 5 syncs
                // as 5, 2 changes nothing and 0 syncs as 1.
                if (alarmInfo.taskTimer == 0) {
                    alarmList.listManager.syncRounds(alarmInfo, newRemaining, AlarmList.prefs);
                } else if (newRemaining >= alarmInfo.currentBound) {
                    alarmList.listManager.syncRounds(alarmInfo, newRemaining, AlarmList.prefs);
                } else if (newRemaining == 0) {
                    alarmList.listManager.syncRounds(alarmInfo, 1, AlarmList.prefs);
                }
                // The toast appears only for counts above 1, but the list and notification are
                // refreshed for every value, synced or not.
                if (newRemaining > 1) {
                    Toast.makeText(alarmList, alarmList.getString(R.string.repeat_count) + ":" + newRemaining, Toast.LENGTH_SHORT).show();
                }
                AlarmList.reloadList();
                AlarmList.refreshNotification();
            }
        }
    }
}
