/*
 * Handles taps on an alarm card; an action code fixed at construction decides what happens. Code 0
 * reloads the alarm by row id through the content resolver. It then either opens the alert screen
 * for a snoozed alarm or, following the stored "enter_pattern" choice, shows a choice dialog or
 * opens the editor. Codes 1 and 2 forward the view and the holder's binding position to the
 * adapter's listener, and any other code opens the item's context menu.
 */
package app.alarm;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlertActivity;

import webview.feature.ActivityWrapper;
import app.ui.AlarmDialogListener;

public final class AlarmClickListener implements View.OnClickListener {
    /**
     * Set by AlarmAdapter.onBindViewHolder: 0 row, 1 top layout, 2 bottom layout, 3 repeat icon.
     */
    public final int action;
    public final AlarmViewHolder itemViewHolder;

    public AlarmClickListener(AlarmViewHolder alarmViewHolder, int i) {
        this.action = i;
        this.itemViewHolder = alarmViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AlarmViewHolder alarmViewHolder2 = this.itemViewHolder;
        switch (i) {
            case 0:
                AlarmAdapter alarmAdapter = alarmViewHolder2.mAdapter;
                ActivityWrapper activityWrapper = alarmAdapter.listener;
                // Without a listener the tap is ignored.
                if (activityWrapper != null) {
                    int position = alarmViewHolder2.getBindingAdapterPosition();
                    AlarmClock alarmClock = (AlarmClock) activityWrapper.target;
                    // The id comes from the adapter, so the alarm is read fresh from the database
                    // at tap time; the long id is narrowed to int for the URI.
                    int itemId = (int) alarmClock.recyclerView.getAdapter().getItemId(position);
                    Cursor query = alarmClock.getContentResolver().query(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, itemId), AlarmColumns.COLUMNS, null, null, null);
                    Alarm alarm = null;
                    if (query != null) {
                        if (query.moveToFirst()) {
                            alarm = new Alarm(query);
                        }
                        query.close();
                    }
                    // alarm stays null when the query returns null or an empty cursor, so a row
                    // that has been deleted opens nothing.
                    if (alarm == null) {
                        return;
                    }
                    int alarmId = alarm.id;
                    // A snoozed alarm opens AlertActivity with the alarm parcelled and isPlayAlarm
                    // false, not the edit choices.
                    if (AlarmUtils.isSnoozed(alarmClock.preferences, alarmId)) {
                        Intent intent = new Intent(alarmClock, AlertActivity.class);
                        intent.putExtra("intent.extra.alarm", alarm);
                        intent.setFlags(268697600);
                        intent.putExtra("isPlayAlarm", false);
                        alarmClock.startActivity(intent);
                    } else {
                        alarmClock.alertBuilder = new AlertDialog.Builder(alarmClock);
                        alarmClock.alertBuilder.setTitle(alarmClock.getString(R.string.click_clock_operation));
                        alarmClock.alertBuilder.setSingleChoiceItems(new String[]{alarmClock.getString(R.string.easy_pattern), alarmClock.getString(R.string.advanced_pattern)}, -1, new AlarmDialogListener(activityWrapper, alarm, alarmId));
                        // "not_available", also the default, shows the easy/advanced dialog, whose
                        // listener handles the pick. "advanced_pattern" opens the editor.
                        // "edit_time" opens it with the time dialog shown at once. Any other value
                        // opens nothing.
                        String string = alarmClock.preferences.getString("enter_pattern", "not_available");
                        if (string.equals("not_available")) {
                            alarmClock.alertBuilder.setNegativeButton(alarmClock.getString(R.string.cancel), null).show();
                        } else {
                            if (string.equals("advanced_pattern")) {
                                Intent intent2 = new Intent(alarmClock, AlarmClockEdit.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("hour", alarm.hour);
                                bundle.putInt("minute", alarm.minute);
                                intent2.putExtras(bundle);
                                // Only the advanced path marks the launch as coming from the alarm
                                // list.
                                intent2.putExtra("isFromAlarmClock", 1);
                                intent2.putExtra("alarm_id", alarmId);
                                intent2.putExtra("ActionStyle", 1);
                                alarmClock.startActivity(intent2);
                            } else if (string.equals("edit_time")) {
                                Intent intent3 = new Intent(alarmClock, AlarmClockEdit.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("hour", alarm.hour);
                                bundle2.putInt("minute", alarm.minute);
                                intent3.putExtras(bundle2);
                                intent3.putExtra("alarm_id", alarmId);
                                intent3.putExtra("ActionStyle", 1);
                                intent3.putExtra("com.telmelio.timers4me.AlarmClock.extra.AUTO_SHOW_TIME_DIALOG", true);
                                alarmClock.startActivity(intent3);
                            }
                            // Registration runs for every stored choice except "not_available".
                            ActivityStack.register(alarmClock, true);
                        }
                    }
                    return;
                }
                return;
            // Codes 1 and 2 act the same here; only the layout they were attached to differs.
            case 1:
                AlarmAdapter alarmAdapter2 = alarmViewHolder2.mAdapter;
                ActivityWrapper activityWrapper2 = alarmAdapter2.listener;
                if (activityWrapper2 != null) {
                    activityWrapper2.onAlarmItemClick(view, alarmViewHolder2.getBindingAdapterPosition());
                    return;
                }
                return;
            case 2:
                AlarmAdapter alarmAdapter3 = alarmViewHolder2.mAdapter;
                ActivityWrapper activityWrapper3 = alarmAdapter3.listener;
                if (activityWrapper3 != null) {
                    activityWrapper3.onAlarmItemClick(view, alarmViewHolder2.getBindingAdapterPosition());
                    return;
                }
                return;
            default:
                alarmViewHolder2.itemView.showContextMenu();
                return;
        }
    }
}
