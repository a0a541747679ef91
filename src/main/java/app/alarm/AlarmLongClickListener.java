/*
 * A long press on an alarm's clock area opens the timer dialog for that alarm, first removing any
 * fragment already shown under the "dialog" tag. The transaction goes on the back stack, so Back
 * dismisses the dialog, and returning true consumes the press.
 */
package app.alarm;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.TimerDialog;

public final class AlarmLongClickListener implements View.OnLongClickListener {
    public final AlarmViewHolder itemViewHolder;
    public final Alarm alarm;

    public AlarmLongClickListener(AlarmViewHolder alarmViewHolder, Alarm alarm) {
        this.itemViewHolder = alarmViewHolder;
        this.alarm = alarm;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        AlarmAdapter alarmAdapter = this.itemViewHolder.mAdapter;
        FragmentManager fragmentManager = alarmAdapter.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        TimerDialog.newInstance(this.alarm.id, alarmAdapter.activity, "alarm").show(transaction, "dialog");
        return true;
    }
}
