/*
 * Handler that serves several owners: the mode set at construction picks the branch of
 * handleMessage and the type that target is cast to, and message.what picks the action inside a
 * branch. The branches tick an alarm clock screen, draw stopwatch and lap times, and refresh the
 * next-alarm status notification and home screen widgets. They also queue buffers for an lG
 * object, deliver dialog button clicks, and run private library routines for a platform service
 * client, local broadcasts and preference binding. Those routines are reached by reflection
 * through invokeLibraryMethod. Each message runs on the thread of the Looper the handler is bound
 * to.
 */
package app.core;

import app.alarm.Alarm;
import app.alarm.AlarmInfo;
import app.alarm.AlarmUtils;
import app.timer.AlarmStatus;
import app.timer.DateTimeFormats;
import util.Checks;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceFragmentCompat;

import com.facebook.internal.PlatformServiceClient;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import com.google.android.gms.internal.ads.Ot;
import com.google.android.gms.internal.ads.kG;
import com.google.android.gms.internal.ads.lG;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.appwidgetprovider.WidgetProvider;
import com.telmelio.timers4meplus.service.RunningBackgroundService;
import com.telmelio.timers4meplus.service.WidgetBackgroundService;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;

public final class MessageHandler extends Handler {
    /**
     * Fixed per instance; a mode outside 0 to 7 falls through to the preference fragment branch.
     */
    public final int mode;
    /**
     * Cast to a different type in each mode, so a target of the wrong type throws
     * ClassCastException on the first message that reaches its branch; mode 6 expects a
     * WeakReference to the dialog.
     */
    public Object target;

    /**
     * Mode 6 with no target, bound like Handler() to the current thread's Looper. Target must be
     * set to a WeakReference before a button message arrives, or get() is called on null and
     * throws.
     */
    public MessageHandler() {
        this.mode = 6;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // Set only by mode 5's queue events 1 and 2; a non-null value at the end of that branch is
        // what sends the descriptor back to the pool.
        kG buffer = null;
        switch (this.mode) {
            case 0:
                // The crash shield is checked again inside the outer try so that a crash flagged
                // while entering is still routed through it rather than thrown.
                if (!CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        if (!CrashShieldHandler.isObjectCrashing(this)) {
                            try {
                                Checks.checkNotNullParameter(message, "message");
                                PlatformServiceClient client = (PlatformServiceClient) this.target;
                                // Throws NullPointerException for a null target, which the catch
                                // below hands to the crash shield like any other failure.
                                client.getClass();
                                // The client keeps its reply code, result callback and binding
                                // private; its own reply handler checks that the message answers
                                // its request (other messages are ignored), reports an error reply
                                // as a null result, and unbinds afterwards.
                                invokeLibraryMethod(PlatformServiceClient.class, client, "handleMessage", message);
                                return;
                            } catch (Throwable e) {
                                CrashShieldHandler.handleThrowable(e, this);
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Throwable e) {
                        CrashShieldHandler.handleThrowable(e, this);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // Tick event: setToNow refreshes the shared Time, its fields are copied to the
                // clock, and updateClock runs before the texts are set. For example, 9:05 on a
                // Monday in March shows "9:05" (the hour is not padded) with the names at index 2
                // of monthNames and index 1 of weekDayNames, since Time counts months from 0 and
                // weekdays from Sunday as 0.
                if (message.what == 1) {
                    AlarmClock alarmClock = (AlarmClock) this.target;
                    alarmClock.now.setToNow();
                    Time time = alarmClock.now;
                    alarmClock.hour = time.hour;
                    alarmClock.minute = time.minute;
                    alarmClock.day = time.monthDay;
                    alarmClock.month = time.month;
                    alarmClock.weekDay = time.weekDay;
                    alarmClock.second = time.second;
                    alarmClock.updateClock();
                    alarmClock.timeView.setText(alarmClock.hour + ":" + DateTimeFormats.padTwoDigits(alarmClock.minute));
                    alarmClock.dateView.setText(alarmClock.monthNames[alarmClock.month] + " " + alarmClock.day + ", " + alarmClock.weekDayNames[alarmClock.weekDay]);
                    alarmClock.secondsBar.setProgress(alarmClock.second);
                    alarmClock.secondsBar.setMax(60);
                }
                super.handleMessage(message);
                return;
            case 2:
                // what 1 redraws the running time, 2 blinks the hundredths while paused, and 3
                // redraws the lap time. what 4 works out total and lap text only when the wear
                // notification setting is on and the stopwatch is started.
                int stopWatchEvent = message.what;
                StopWatch stopWatch = (StopWatch) this.target;
                if (stopWatchEvent != 1) {
                    if (stopWatchEvent != 2) {
                        if (stopWatchEvent != 3) {
                            if (stopWatchEvent == 4 && stopWatch.settingsPreferences.getBoolean("wear_notification_enable_stopwatch", true) && StopWatch.isStarted) {
                                long elapsed = StopWatch.timerCount;
                                // Before the first lap the lap time equals the total; after that
                                // it is the time since the count stored for the previous lap.
                                // Counts are in hundredths, hence the times 10 to get
                                // milliseconds.
                                long lapElapsed = StopWatch.lapList.size() == 0 ? StopWatch.timerCount : StopWatch.timerCount - StopWatch.preTimerCount;
                                stopWatch.getString(R.string.stopwatch_lap_notification);
                                StopWatch.formatShortTime(elapsed * 10);
                                StopWatch.formatShortTime(lapElapsed * 10);
                            }
                        } else {
                            // Same split as the running display: for example, 6,150 ms since the
                            // lap started, less pauses, gives 615 ticks, shown as 00 00 06 15.
                            long now = System.currentTimeMillis();
                            // Lap time is kept in hundredths of a second; pauses within the lap
                            // do not count.
                            long lapTicks = StopWatch.lapTimerCount = (now - StopWatch.startLap - StopWatch.pauseTimeTotal) / 10;
                            int lapHours = ((int) lapTicks) / 360000;
                            int lapMinutes = (((int) lapTicks) / 100) % 3600 / 60;
                            int lapHundredths = (((int) lapTicks) * 10) % 1000 / 10;
                            stopWatch.lapSecondsSwitcher.setCurrentText(StopWatch.padTwoDigits((((int) lapTicks) / 100) % 60));
                            stopWatch.lapHoursSwitcher.setCurrentText(StopWatch.padTwoDigits(lapHours));
                            stopWatch.lapMinutesSwitcher.setCurrentText(StopWatch.padTwoDigits(lapMinutes));
                            stopWatch.lapCentisecondsSwitcher.setCurrentText(StopWatch.padTwoDigits(lapHundredths));
                        }
                    } else if ((System.currentTimeMillis() - StopWatch.pauseStartTime) / 10 % 2 == 0) {
                        stopWatch.centisecondsSwitcher.setVisibility(View.INVISIBLE);
                    } else {
                        stopWatch.centisecondsSwitcher.setVisibility(View.VISIBLE);
                        stopWatch.centisecondsSwitcher.setCurrentText(StopWatch.padTwoDigits((((int) StopWatch.timerCount) * 10) % 1000 / 10));
                    }
                } else {
                    // Elapsed time is wall time since start less the total paused time, stored as
                    // hundredths in the shared timerCount and then split. For example, 3,723,450
                    // ms gives 372345 ticks: 1 hour (372345 / 360000), 2 minutes (3723 % 3600 /
                    // 60), 3 seconds (3723 % 60) and 45 hundredths (3723450 % 1000 / 10), shown as
                    // 01 02 03 45.
                    long now = System.currentTimeMillis();
                    long elapsedMillis = (now - StopWatch.startTime) - StopWatch.pauseTime;
                    StopWatch.timerCount = elapsedMillis / 10;
                    long ticks = elapsedMillis / 10;
                    int hours = ((int) ticks) / 360000;
                    int minutes = (((int) ticks) / 100) % 3600 / 60;
                    int seconds = (((int) ticks) / 100) % 60;
                    int hundredths = ((((int) ticks) * 10) % 1000) / 10;
                    stopWatch.hoursSwitcher.setCurrentText(StopWatch.padTwoDigits(hours));
                    stopWatch.minutesSwitcher.setCurrentText(StopWatch.padTwoDigits(minutes));
                    stopWatch.secondsSwitcher.setCurrentText(StopWatch.padTwoDigits(seconds));
                    stopWatch.centisecondsSwitcher.setCurrentText(StopWatch.padTwoDigits(hundredths));
                }
                super.handleMessage(message);
                return;
            case 3:
                // For what 1, a next alarm id of -1 cancels the alarm notifications. Otherwise the
                // remaining time picks a status icon and the notification is updated.
                int serviceEvent = message.what;
                RunningBackgroundService runningBackgroundService = (RunningBackgroundService) this.target;
                if (serviceEvent != 1) {
                    if (serviceEvent == 2) {
                        runningBackgroundService.getString(R.string.no_next_alarm);
                        String[] nextAlarm = runningBackgroundService.app.getAlarmSummary();
                        String title = "";
                        if (nextAlarm != null) {
                            title = nextAlarm[0];
                            String text = nextAlarm[1];
                        }
                    }
                } else if (runningBackgroundService.app.getNextAlarmId() == -1) {
                    runningBackgroundService.notifier.cancelAlarmNotifications();
                } else {
                    // Stays all zeros if the query returns no cursor or no row, so parts[2] is 0
                    // below and no icon or notification is set.
                    int[] parts = {0, 0, 0};
                    Timers4MePlus timers4MePlus = runningBackgroundService.app;
                    Cursor cursor = timers4MePlus.database.queryAlarm(timers4MePlus.getNextAlarmId());
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                long seconds = Timers4MePlus.getRemainingSeconds(runningBackgroundService.app.getNextAlarmId());
                                // Split handed to toDisplayParts along with the total: for
                                // example, 93,784 s gives 1 day, 26 - 24 = 2 hours, 1563 % 60 = 3
                                // minutes and 4 seconds.
                                int days = (int) (seconds / 86400);
                                parts = runningBackgroundService.toDisplayParts(new int[]{days, (int) ((seconds / 3600) - (days * 24)), (int) ((seconds / 60) % 60), (int) (seconds % 60)}, seconds);
                            }
                        } catch (Throwable th) {
                            // Closed here only when something throws, then rethrown; the normal
                            // path closes it after the block, so it is closed once either way.
                            cursor.close();
                            throw th;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A unit of 0 skips the icon and the notification; the message still goes to
                    // Handler's default handling.
                    if (parts[2] == 0) {
                        super.handleMessage(message);
                        return;
                    }
                    // parts[2] selects the icon kind and parts[0] the count. For units 2 and 3 the
                    // row is unit - 2 and the column is count - 1, e.g. unit 3 with count 5 gives
                    // the 5-hour icon. Counts outside 1-59 for unit 2 or 1-23 for unit 3, or a
                    // unit above 4, index out of range and throw.
                    int unit = parts[2];
                    int value = parts[0];
                    // Status bar icon for the remaining time: row chosen by unit, column by value
                    int iconId = unit == 1 ? R.drawable.ic_stat_second
                            : unit == 4 ? R.drawable.ic_stat_day
                            : new int[][]{new int[]{R.drawable.ic_stat_1_minute, R.drawable.ic_stat_2_minute, R.drawable.ic_stat_3_minute, R.drawable.ic_stat_4_minute, R.drawable.ic_stat_5_minute, R.drawable.ic_stat_6_minute, R.drawable.ic_stat_7_minute, R.drawable.ic_stat_8_minute, R.drawable.ic_stat_9_minute, R.drawable.ic_stat_10_minute, R.drawable.ic_stat_11_minute, R.drawable.ic_stat_12_minute, R.drawable.ic_stat_13_minute, R.drawable.ic_stat_14_minute, R.drawable.ic_stat_15_minute, R.drawable.ic_stat_16_minute, R.drawable.ic_stat_17_minute, R.drawable.ic_stat_18_minute, R.drawable.ic_stat_19_minute, R.drawable.ic_stat_20_minute, R.drawable.ic_stat_21_minute, R.drawable.ic_stat_22_minute, R.drawable.ic_stat_23_minute, R.drawable.ic_stat_24_minute, R.drawable.ic_stat_25_minute, R.drawable.ic_stat_26_minute, R.drawable.ic_stat_27_minute, R.drawable.ic_stat_28_minute, R.drawable.ic_stat_29_minute, R.drawable.ic_stat_30_minute, R.drawable.ic_stat_31_minute, R.drawable.ic_stat_32_minute, R.drawable.ic_stat_33_minute, R.drawable.ic_stat_34_minute, R.drawable.ic_stat_35_minute, R.drawable.ic_stat_36_minute, R.drawable.ic_stat_37_minute, R.drawable.ic_stat_38_minute, R.drawable.ic_stat_39_minute, R.drawable.ic_stat_40_minute, R.drawable.ic_stat_41_minute, R.drawable.ic_stat_42_minute, R.drawable.ic_stat_43_minute, R.drawable.ic_stat_44_minute, R.drawable.ic_stat_45_minute, R.drawable.ic_stat_46_minute, R.drawable.ic_stat_47_minute, R.drawable.ic_stat_48_minute, R.drawable.ic_stat_49_minute, R.drawable.ic_stat_50_minute, R.drawable.ic_stat_51_minute, R.drawable.ic_stat_52_minute, R.drawable.ic_stat_53_minute, R.drawable.ic_stat_54_minute, R.drawable.ic_stat_55_minute, R.drawable.ic_stat_56_minute, R.drawable.ic_stat_57_minute, R.drawable.ic_stat_58_minute, R.drawable.ic_stat_59_minute}, new int[]{R.drawable.ic_stat_1_hour, R.drawable.ic_stat_2_hour, R.drawable.ic_stat_3_hour, R.drawable.ic_stat_4_hour, R.drawable.ic_stat_5_hour, R.drawable.ic_stat_6_hour, R.drawable.ic_stat_7_hour, R.drawable.ic_stat_8_hour, R.drawable.ic_stat_9_hour, R.drawable.ic_stat_10_hour, R.drawable.ic_stat_11_hour, R.drawable.ic_stat_12_hour, R.drawable.ic_stat_13_hour, R.drawable.ic_stat_14_hour, R.drawable.ic_stat_15_hour, R.drawable.ic_stat_16_hour, R.drawable.ic_stat_17_hour, R.drawable.ic_stat_18_hour, R.drawable.ic_stat_19_hour, R.drawable.ic_stat_20_hour, R.drawable.ic_stat_21_hour, R.drawable.ic_stat_22_hour, R.drawable.ic_stat_23_hour}}[unit - 2][value - 1];
                    String text = runningBackgroundService.getString(R.string.no_next_alarm);
                    String[] nextAlarm = runningBackgroundService.app.getAlarmSummary();
                    String title = "";
                    if (nextAlarm != null) {
                        title = nextAlarm[0];
                        text = nextAlarm[1];
                    }
                    // When getAlarmSummary returns null, the text stays the no-next-alarm string
                    // and the notification is left as it is. Any other text updates it with the
                    // chosen icon and a tap intent that opens AlarmList.
                    if (!text.equals(runningBackgroundService.getString(R.string.no_next_alarm))) {
                        runningBackgroundService.notifier.updateStatusNotification(new Intent(runningBackgroundService, AlarmList.class), iconId, title, text);
                    }
                }
                super.handleMessage(message);
                return;
            case 4:
                if (message.what == 1) {
                    int defaultValue = WidgetBackgroundService.DEFAULT_VALUE;
                    WidgetBackgroundService widgetBackgroundService = (WidgetBackgroundService) this.target;
                    AppWidgetManager instance = AppWidgetManager.getInstance(widgetBackgroundService.getApplicationContext());
                    // Only widgets placed from WidgetProvider are refreshed; with none placed the
                    // loop does nothing.
                    int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(widgetBackgroundService.getApplicationContext(), WidgetProvider.class));
                    for (int index = 0; index < appWidgetIds.length; index++) {
                        StringBuilder sb = new StringBuilder("getWidgetCategoryById");
                        sb.append(appWidgetIds[index]);
                        // Settings are kept per widget under a key prefix plus the widget id, e.g.
                        // id 42 reads getWidgetCategoryById42. A missing or empty category leaves
                        // that widget unchanged, as does any category other than timer or
                        // alarmclock.
                        String category = widgetBackgroundService.widgetPreferences.getString(sb.toString(), null);
                        if (category != null && !category.equals("")) {
                            if (category.equals("timer")) {
                                StringBuilder sb2 = new StringBuilder("widget_selected_timer_id");
                                sb2.append(appWidgetIds[index]);
                                // -1 is the default when no timer was chosen for this widget,
                                // which skips it.
                                int timerId = widgetBackgroundService.widgetPreferences.getInt(sb2.toString(), -1);
                                if (timerId != -1) {
                                    Cursor cursor = null;
                                    AlarmInfo alarmInfo;
                                    try {
                                        cursor = widgetBackgroundService.dbHelper.queryAlarm(timerId);
                                        alarmInfo = new AlarmInfo();
                                        // loadFromCursor reads the row before finally closes the
                                        // cursor. An exception leaves alarmInfo null so the widget
                                        // is skipped, and the check below also needs the query to
                                        // have returned a cursor.
                                        alarmInfo.loadFromCursor(widgetBackgroundService, cursor, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        alarmInfo = null;
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                    if (cursor != null && alarmInfo != null) {
                                        RemoteViews remoteViews = new RemoteViews(widgetBackgroundService.getPackageName(), R.layout.widget_timer_item);
                                        long startTime = alarmInfo.startTime;
                                        long duration = alarmInfo.remainTime;
                                        String durationText = DateTimeFormats.formatSecondsCompact(duration, widgetBackgroundService.getApplicationContext());
                                        if (alarmInfo.alarmStatus == AlarmStatus.ACTIVE) {
                                            // Remaining seconds are the stored duration less the
                                            // seconds since startTime, e.g. 300 s started 120 s
                                            // ago shows 180 s. At zero or below, nothing is set on
                                            // the views before the update.
                                            long remaining = duration - ((System.currentTimeMillis() / 1000) - startTime);
                                            if (remaining > 0) {
                                                String remainingText = DateTimeFormats.formatSecondsCompact(remaining, widgetBackgroundService.getApplicationContext());
                                                remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
                                                remoteViews.setTextViewText(R.id.txt_widget_timer, remainingText);
                                            }
                                        } else if (alarmInfo.alarmStatus == AlarmStatus.PAUSE) {
                                            remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
                                            remoteViews.setTextViewText(R.id.txt_widget_timer, durationText);
                                        } else if (alarmInfo.alarmStatus == AlarmStatus.STOP) {
                                            remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
                                            remoteViews.setTextViewText(R.id.txt_widget_timer, durationText);
                                        }
                                        instance.updateAppWidget(appWidgetIds[index], remoteViews);
                                    }
                                }
                            } else if (category.equals("alarmclock")) {
                                StringBuilder sb3 = new StringBuilder("widget_selected_alarm_id");
                                sb3.append(appWidgetIds[index]);
                                int alarmId = widgetBackgroundService.widgetPreferences.getInt(sb3.toString(), -1);
                                if (alarmId != -1) {
                                    Alarm alarm = null;
                                    try {
                                        // A load failure is printed and leaves alarm null, which
                                        // skips this widget.
                                        alarm = AlarmUtils.loadAlarm(widgetBackgroundService.getContentResolver(), alarmId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (alarm != null) {
                                        RemoteViews remoteViews = new RemoteViews(widgetBackgroundService.getPackageName(), R.layout.widget_timer_item);
                                        int hour = alarm.hour;
                                        int minute = alarm.minute;
                                        Calendar calendar = Calendar.getInstance();
                                        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and
                                        // Calendar.MINUTE; the rest of the calendar keeps the
                                        // current date and time.
                                        calendar.set(11, hour);
                                        calendar.set(12, minute);
                                        // The kk:mm pattern is used when the device is set to
                                        // 24-hour time; otherwise h:mm is used, which has no AM/PM
                                        // mark.
                                        remoteViews.setTextViewText(R.id.txt_widget_timer, DateFormat.format(AlarmUtils.is24HourFormat(widgetBackgroundService.getApplicationContext()) ? "kk:mm" : "h:mm", calendar));
                                        remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, alarm.enabled ? R.drawable.widget_imgview_timer_on : R.drawable.widget_imgview_timer_off);
                                        instance.updateAppWidget(appWidgetIds[index], remoteViews);
                                    }
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message);
                return;
            case 5:
                lG codec = (lG) this.target;
                // what 1 queues a plain input buffer, 2 a secure one with crypto info, 3 calls
                // codec.n.b(), and 4 applies a parameter Bundle. Any other value passes an
                // IllegalStateException naming the code to Ot.o. Failures of the queue and
                // parameter calls go to Ot.o with codec.m instead of being thrown.
                int codecEvent = message.what;
                if (codecEvent != 1) {
                    if (codecEvent != 2) {
                        if (codecEvent != 3) {
                            if (codecEvent != 4) {
                                Ot.o(codec.m, new IllegalStateException(String.valueOf(message.what)));
                            } else {
                                Bundle bundle = (Bundle) message.obj;
                                try {
                                    codec.j.setParameters(bundle);
                                } catch (RuntimeException e) {
                                    Ot.o(codec.m, e);
                                }
                            }
                        } else {
                            codec.n.b();
                        }
                    } else {
                        // The descriptor's a, c, d and e fill the index, crypto info, presentation
                        // time and flags arguments below, with offset 0.
                        buffer = (kG) message.obj;
                        int index = buffer.a;
                        MediaCodec.CryptoInfo cryptoInfo = buffer.c;
                        long presentationTimeUs = buffer.d;
                        int flags = buffer.e;
                        try {
                            // The secure queue call runs under the class-wide lock lG.q; the plain
                            // one does not.
                            Object lock = lG.q;
                            synchronized (lock) {
                                codec.j.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                            }
                        } catch (RuntimeException e) {
                            Ot.o(codec.m, e);
                        }
                    }
                } else {
                    // a, b, d and e fill the index, size, time and flags arguments, again with
                    // offset 0.
                    buffer = (kG) message.obj;
                    int index = buffer.a;
                    int size = buffer.b;
                    long presentationTimeUs = buffer.d;
                    int flags = buffer.e;
                    try {
                        codec.j.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                    } catch (RuntimeException e) {
                        Ot.o(codec.m, e);
                    }
                }
                // Return the buffer descriptor to the shared pool
                if (buffer != null) {
                    ArrayDeque pool = lG.p;
                    synchronized (pool) {
                        pool.add(buffer);
                    }
                    return;
                }
                return;
            case 6:
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL. The listener in obj gets the button code and the dialog held by
                // the weak reference, or null if it has been collected. what 1 dismisses the
                // dialog in obj, and any other code is dropped without calling Handler.
                int dialogEvent = message.what;
                if (dialogEvent == -3 || dialogEvent == -2 || dialogEvent == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                    return;
                } else if (dialogEvent != 1) {
                    return;
                } else {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                }
            case 7:
                // Only what 1 flushes pending broadcasts; other codes go to Handler's default
                // handling.
                if (message.what == 1) {
                    LocalBroadcastManager dispatcher = (LocalBroadcastManager) this.target;
                    // The pending broadcasts, their receivers and the lock are private to
                    // LocalBroadcastManager; its own executePendingBroadcasts copies and clears the
                    // pending list under the lock, runs the receivers outside it (skipping ones
                    // unregistered since), and repeats until the list is empty.
                    try {
                        invokeLibraryMethod(LocalBroadcastManager.class, dispatcher, "executePendingBroadcasts");
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                } else {
                    super.handleMessage(message);
                    return;
                }
            default:
                // Any mode outside 0 to 7 lands here. what 1 binds the preferences only once a
                // preference screen is set, and other codes are dropped.
                if (message.what == 1) {
                    PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) this.target;
                    if (fragment.getPreferenceScreen() != null) {
                        // The fragment's own bindPreferences sets the adapter on its list and tells
                        // the screen it is attached; it is package-private.
                        try {
                            invokeLibraryMethod(PreferenceFragmentCompat.class, fragment, "bindPreferences");
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Calls a library method that the library does not expose (protected or package-private) on
     * the given object, so a copied library role runs the library's own code. An exception thrown
     * by that method is passed on as it is.
     */
    private static void invokeLibraryMethod(Class<?> owner, Object target, String name, Object... args) throws ReflectiveOperationException {
        // getDeclaredMethod matches exact parameter types, so the types come from the arguments. A
        // Message is looked up as Message; anything else uses its runtime class, which finds only
        // a method declared with that exact class. A null argument throws here.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof Message ? Message.class : args[i].getClass();
        }
        // Searches only methods declared by owner itself, not inherited ones; target must be an
        // instance of owner or a subclass for invoke to accept it.
        Method method = owner.getDeclaredMethod(name, types);
        // Lifts the Java access check so protected and package-private methods can be called.
        method.setAccessible(true);
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets the callee's unchecked exception reach the caller as if the method
            // were called directly, so mode 0's crash shield sees the real cause. A checked cause
            // stays wrapped and leaves as a ReflectiveOperationException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    /**
     * Binds to the current thread's Looper, as Handler() does, so that thread must have one.
     */
    public MessageHandler(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    /**
     * Binds to the given Looper, so messages run on that Looper's thread rather than on the thread
     * that built the handler.
     */
    public MessageHandler(Object obj, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = obj;
    }
}
