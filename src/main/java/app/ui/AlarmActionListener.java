/*
 * Deletes one alarm when a dialog button is clicked. The alarm at the stored position goes through
 * the activity's list manager: deleteAlarm, then removeItem. After that the list is reloaded, the
 * notification refreshed and a short toast shown. The constructor's mode decides how the activity
 * is reached: mode 0 casts the target straight to the activity, and any other mode reads it from a
 * holder's target field. The holder path also tells the recycler adapter that one row was removed
 * at the activity's selectedPosition.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.alarm.AlarmManagerHelper;
import app.core.AlarmListHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;

public final class AlarmActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    /**
     * Index given to both deleteAlarm and removeItem; in the holder mode it is separate from the
     * activity's selectedPosition, which only drives the adapter notification.
     */
    public final int position;

    public AlarmActionListener(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                final AlarmList activity = (AlarmList) this.target;
                AlarmManagerHelper alarmManagerHelper = activity.listManager;
                int i2 = this.position;
                alarmManagerHelper.deleteAlarm(i2);
                activity.listManager.removeItem(i2);
                AlarmList.reloadList();
                AlarmList.refreshNotification();
                Toast.makeText(activity, activity.getString(R.string.delete), Toast.LENGTH_SHORT).show();
                return;
            default:
                final AlarmList alarmList = (AlarmList) ((AlarmListHolder) this.target).target;
                RecyclerView.Adapter adapter = alarmList.recyclerView.getAdapter();
                int i3 = alarmList.selectedPosition;
                // The adapter is told one row is gone at selectedPosition, not at this.position,
                // and this happens before the manager drops the entry.
                adapter.notifyItemRangeRemoved(i3, 1);
                AlarmManagerHelper alarmManagerHelper2 = alarmList.listManager;
                int i4 = this.position;
                alarmManagerHelper2.deleteAlarm(i4);
                alarmList.listManager.removeItem(i4);
                AlarmList.reloadList();
                AlarmList.refreshNotification();
                Toast.makeText(alarmList, R.string.delete, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
