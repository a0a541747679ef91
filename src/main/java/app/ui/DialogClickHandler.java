/*
 * Shared DialogInterface click handler in which kind picks the action and owner is cast to the
 * type that action needs. The actions are: deleting an alarm, switching the timer picker style,
 * clearing the timer log, requesting storage access, saving an alarm's label color and message,
 * suppressing a prompt, opening app settings, and recording a list choice. An owner of the wrong
 * type throws ClassCastException at the cast, so whoever creates a handler must pair kind and
 * owner to match. Kinds outside 0 to 9 fall to the DebugMenuChoice branch.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerFragmentActivity;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.util.concurrent.atomic.AtomicInteger;

import app.alarm.ActivityStack;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.AlarmLog;
import app.dialog.ColorLabelDialog;
import app.dialog.TimerDialog;
import com.google.android.gms.internal.ads.DebugMenuChoice;
import com.google.android.gms.internal.ads.ShareItem;
import com.google.android.gms.internal.ads.ShareLauncher;
import com.google.android.gms.internal.ads.ShareRequest;
import app.util.SqlUtils;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The owner's type depends on kind: TimerEdit for 0, TimerFragmentActivity for 1, TimerLog for
     * 2, TimerDialog for 3, AlarmInfo for 4, a SharedPreferences.Editor for 5, an
     * AppCompatActivity for 6, AtomicInteger for 7, ShareRequest for 8, ShareItem for 9, and
     * DebugMenuChoice otherwise.
     */
    public final Object owner;

    public DialogClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                TimerEdit timerEdit = (TimerEdit) this.owner;
                timerEdit.alarmStore.cancelAlarm(timerEdit.timerId);
                timerEdit.alarmStore.deleteAlarm(timerEdit.timerId);
                Toast.makeText(timerEdit, timerEdit.getString(R.string.delete), Toast.LENGTH_SHORT).show();
                timerEdit.startActivity(new Intent(timerEdit, AlarmList.class));
                ActivityStack.finishAll();
                return;
            }
            case 1: {
                TimerFragmentActivity activity = (TimerFragmentActivity) this.owner;
                // Button index 0 turns switch_timer_picker_style on and index 1 turns it off. Each
                // commits synchronously before restarting TimerFragmentActivity with the current
                // extras, so the new instance reads the new value. Any other index only dismisses
                // the dialog.
                if (which != 0) {
                    if (which == 1) {
                        activity.prefsEditor.putBoolean("switch_timer_picker_style", false);
                        activity.prefsEditor.commit();
                        activity.startActivity(new Intent(activity, TimerFragmentActivity.class).putExtras(activity.getIntent()));
                    }
                } else {
                    activity.prefsEditor.putBoolean("switch_timer_picker_style", true);
                    activity.prefsEditor.commit();
                    activity.startActivity(new Intent(activity, TimerFragmentActivity.class).putExtras(activity.getIntent()));
                }
                dialog.dismiss();
                return;
            }
            case 2: {
                TimerLog timerLog = (TimerLog) this.owner;
                // A null where clause deletes every row of TimerLog, and restarting TimerLog then
                // shows the emptied log.
                timerLog.app.database.db.delete("TimerLog", null, null);
                timerLog.startActivity(new Intent(timerLog, TimerLog.class));
                return;
            }
            case 3: {
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
                ((TimerDialog) this.owner).askPermissions(permissions);
                return;
            }
            case 4: {
                AlarmInfo alarmInfo = (AlarmInfo) this.owner;
                int alarmId = alarmInfo.alarmId;
                // This branch reads static fields of ColorLabelDialog, so textField and
                // colorPicker must already be set when this button fires.
                ColorLabelDialog.textField.getText().toString();
                try {
                    // The same entry keyed by alarmId is fetched and put back. A failed cast is
                    // printed, and the save below still runs.
                    AlarmLog alarmLog = (AlarmLog) Timers4MePlus.activeTimers.get(alarmId);
                    Timers4MePlus.activeTimers.put(alarmId, alarmLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlarmDatabase database = ColorLabelDialog.app.database;
                int id = alarmInfo.alarmId;
                int color = ColorLabelDialog.colorPicker.getColor();
                ContentValues values = new ContentValues();
                values.put("labelcolor", Integer.valueOf(color));
                // The color is written to labelcolor with a where clause such as "_id=7" for alarm
                // 7. The message column is then updated in a separate call from the text field.
                database.db.update("AlarmInfos", values, SqlUtils.concat("_id=", id), null);
                ColorLabelDialog.app.database.updateAlarmColumns(alarmInfo.alarmId, new String[]{"message"},
                        new String[]{ColorLabelDialog.textField.getText().toString()});
                ColorPicker colorPicker = ColorLabelDialog.colorPicker;
                // Setting the picker's old center to the saved color marks the chosen color as the
                // current one the next time the picker is displayed.
                colorPicker.setOldCenterColor(colorPicker.getColor());
                AlarmList.reloadList();
                // The alarm list and the notification are both refreshed so each shows the new
                // label.
                AlarmList.refreshNotification();
                return;
            }
            case 5: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.owner;
                // The owner may be null here; the dialog is dismissed in either case.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
                return;
            }
            case 6: {
                dialog.cancel();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.owner;
                // The package: URI aims the settings screen at this app's own detail page, and the
                // result returns under request code 1.
                intent.setData(Uri.fromParts("package", appCompatActivity.getPackageName(), null));
                appCompatActivity.startActivityForResult(intent, 1);
                return;
            }
            // The pressed index is stored in the shared AtomicInteger, where the creator of this
            // handler can read it afterwards.
            case 7:
                ((AtomicInteger) this.owner).set(which);
                return;
            case 8:
                ((ShareRequest) this.owner).execute();
                return;
            case 9: {
                ShareLauncher.launch(((ShareItem) this.owner).context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
            default: {
                DebugMenuChoice listener = (DebugMenuChoice) this.owner;
                listener.selectedIndex = which;
                listener.lastIndex = -1;
                dialog.dismiss();
                return;
            }
        }
    }
}
