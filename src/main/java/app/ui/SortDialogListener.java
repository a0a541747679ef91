/*
 * Handles a click in the sort dialog. It closes the dialog and turns the clicked row into a sort
 * mode. It sets the manual sort preference to 0, saves the mode under "Sort by", then reloads the
 * list and refreshes the notification.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.IconGridDialog;

import com.telmelio.timers4meplus.activity.AlarmList;

public final class SortDialogListener implements AdapterView.OnItemClickListener {
    public final IconGridDialog dialog;

    public SortDialogListener(IconGridDialog iconGridDialog) {
        this.dialog = iconGridDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        boolean flag = AlarmList.isFullscreenTimer;
        this.dialog.cancel();
        // Maps the clicked row to the stored sort mode
        int i2 = i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? 0 : 5 : 3 : 1 : 4 : 2;
        // Row to mode: 0→0, 1→2, 2→4, 3→1, 4→3, 5→5, any other row→0. Manual sorting is set to 0
        // and committed before the new mode is written and committed separately.
        AlarmList.prefsEditor.putInt("Sort_by_manual", 0);
        AlarmList.prefsEditor.commit();
        AlarmList.prefsEditor.putInt("Sort by", i2);
        AlarmList.prefsEditor.commit();
        AlarmList.reloadList();
        AlarmList.refreshNotification();
    }
}
