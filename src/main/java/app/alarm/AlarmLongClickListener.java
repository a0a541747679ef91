package app.alarm;

import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
        FragmentManager fragmentManager = alarmAdapter.activity.v();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        Fragment previous = alarmAdapter.activity.v().B("dialog");
        if (previous != null) {
            transaction.h(previous);
        }
        transaction.c();
        TimerDialog.newInstance(this.alarm.id, alarmAdapter.activity, "alarm").show(transaction);
        return true;
    }
}
