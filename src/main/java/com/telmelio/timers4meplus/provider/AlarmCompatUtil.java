package com.telmelio.timers4meplus.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmList;

import java.lang.reflect.Field;

/**
 * AlarmCompatUtil class 
 * AlarmCompatUtil Class will set the alarm compat
 * The PendingIntent will trigger the alarm
 * This class will compat the set alarm
 *
 */
public class AlarmCompatUtil {

    /**
     * This function will set the Exact Alarm which is compatible with the current device
     * @param mContext  the context
     * @param timeMillis  the time in millis; a negative value opens AlarmClock instead of AlarmList
     * @param alarmIntent   the pending intent fired when the alarm goes off
     */
    public static void setExactAlarmCompat(Context mContext, long timeMillis, PendingIntent alarmIntent) {
        // Schedules alarmIntent at an exact time. The sign of timeMillis selects the screen that
        // the system alarm-clock entry opens; the magnitude is the trigger time. Example: -1000
        // triggers at 1000 and opens AlarmClock.
        AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = timeMillis;

        Intent intent;
        if (timeMillis < 0) {
            triggerTime = 0 - timeMillis;
            intent = new Intent(mContext, AlarmClock.class);
        } else {
            intent = new Intent(mContext, AlarmList.class);
        }

        // Request code 0 with no update flag, so every call shares one PendingIntent for each
        // target activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        int apiLevel = getApiLevel();

        // Below M, setAlarmClock is used, and the pending intent built above is only used here as
        // the alarm's show intent.
        if (apiLevel < Build.VERSION_CODES.M) {
            mAlarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent), alarmIntent);
        } else if (apiLevel >= Build.VERSION_CODES.S) {
            // From S on, exact alarms need the permission. Without it an inexact alarm is scheduled
            // instead and a toast is shown.
            if (mAlarmManager.canScheduleExactAlarms()) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
            } else {
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
                Toast.makeText(mContext, "Not have the permission", Toast.LENGTH_SHORT).show();
            }
        } else {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
        }
    }

    /**
     * get the Api Level
     * @return return the current devices api level
     */
    public static int getApiLevel() {
        // The API level is read from Build.VERSION.SDK_INT through reflection. If the read fails,
        // 3 is returned, which is below every version checked above, so the setAlarmClock path is
        // taken.
        try {
            Field field = Build.VERSION.class.getField("SDK_INT");
            field.setAccessible(true);

            Object sdk = field.get(null);
            return (Integer) sdk;
        } catch (Throwable th) {
            return 3;
        }
    }
}
