/*
 * Handles the two buttons of the manual sort screen. Mode 0 leaves without saving. Any other mode
 * writes the on-screen order to the AlarmInfos table and then leaves.
 */
package app.ui;

import android.content.ContentValues;
import android.view.View;

import app.alarm.AlarmDatabase;
import com.telmelio.timers4meplus.activity.AlarmListSortByManual;
import app.util.SqlUtils;

public final class AlarmSortClickListener implements View.OnClickListener {

    public final int mode;
    public final AlarmListSortByManual activity;

    public AlarmSortClickListener(AlarmListSortByManual activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                AlarmListSortByManual act = activity;
                int count = act.alarms.size();
                // Store the 1-based list position of every alarm
                for (int x = 0; x < count; x++) {
                    for (int y = 0; y < count; y++) {
                        // Matches each item's position field against ids[x]; e.g. ids {7, 3} shown
                        // in the order [3, 7] store 1 for alarm 3 and 2 for alarm 7. The break
                        // stops at the first match, and an id with no match keeps its old value.
                        if (((AlarmItem) act.adapter.getItem(y)).position == act.ids[x]) {
                            AlarmDatabase database = act.app.database;
                            ContentValues values = new ContentValues();
                            values.put("position", Integer.valueOf(y + 1));
                            database.db.update("AlarmInfos", values, SqlUtils.concat("_id=", act.ids[x]), null);
                            break;
                        }
                    }
                }
                act.onBackPressed();
                break;
        }
    }
}
