/*
 * Drives a home-screen widget that shows either one countdown timer or one alarm clock, chosen per
 * widget id in the "com.telmelio.timers4me_widget" preferences. onUpdate reads each widget's
 * category and selected id and loads the entry from the timer database or the alarm content
 * provider. It then fills a RemoteViews with label, time, photo and button icon and wires a tap
 * broadcast back to this class. onReceive handles those taps: it toggles the selected timer or
 * alarm once and repaints every widget bound to the same id. onUpdate also schedules a background
 * job with id 66665, and onDisabled cancels that job and the service's static timer.
 */
package com.telmelio.timers4meplus.appwidgetprovider;

import app.alarm.Alarm;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.TimerLogInfo;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.service.WidgetBackgroundJobService;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;

import app.util.SqlUtils;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Cached RemoteViews, built lazily in onReceive; a tap only sets the timer text and button
     * icon on it, and the same object is pushed to every widget that matches.
     */
    public RemoteViews rv = null;
    /**
     * Assigned at the start of both onReceive and onUpdate before any lookup; keys are a fixed
     * prefix plus the widget id, so widget 12 stores its timer under "widget_selected_timer_id12".
     */
    public SharedPreferences appWidgetPrefs;
    /**
     * Assigned only in onUpdate, from the app's main preferences; onReceive passes it to
     * AlarmClockEdit.showNextRingToast when an alarm is enabled.
     */
    public SharedPreferences appPrefs;

    /**
     * Last decoded widget photo; it is recycled before each new decode and in onDisabled, so this
     * instance holds at most one such bitmap.
     */
    public Bitmap currentBitmap = null;

    /**
     * Runs when the last widget of this provider is removed and stops the background refresh that
     * onUpdate schedules.
     */
    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);

        if (currentBitmap != null) currentBitmap.recycle();
        try {
            Log.d("jobWidget", "onDisabled: ");
            Timer BackgroundJobTimer = WidgetBackgroundJobService.timer;
            Log.d("jobWidget", "cancelWidgetService: ");
            // The scheduler is reached through the application singleton rather than the passed
            // context; any exception in this block is swallowed, so widget removal does not throw.
            JobScheduler js = (JobScheduler) Timers4MePlus.instance.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            Timer timer = WidgetBackgroundJobService.timer;
            if (timer != null) {
                timer.cancel();
            }
            WidgetBackgroundJobService.timer = null;

            // This id must match the one used in onUpdate's JobInfo.Builder, or the scheduled job
            // is left in place.
            js.cancel(66665);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the standard widget broadcasts through super, then the two tap actions that onUpdate
     * attaches to each widget's root layout; the tapped widget id arrives in the "widget_click_id"
     * extra.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the platform widget actions such as update and disable to the
        // callbacks in this class, before the custom tap actions are checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        appWidgetPrefs = context.getSharedPreferences("com.telmelio.timers4me_widget",
                Context.MODE_PRIVATE);
        if (rv == null) {
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        }

        if (action.equals("action.widget.timer.onclick")) {

            int widgetId = intent.getIntExtra("widget_click_id", -1);
            // If the stored selection resolves to -1, the loop body is skipped for every widget
            // and nothing changes.
            int selectedId = appWidgetPrefs.getInt("widget_selected_timer_id" + widgetId, -1);

            AlarmDatabase mDbHelper = new AlarmDatabase(context);
            mDbHelper.open();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
            // All instances are scanned because several widgets may show the same timer, and each
            // of them must be repainted after the toggle.
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            Cursor timCur = null;
            AlarmInfo alarm = null;
            // Stays 1 until the first widget bound to selectedId is handled; only that pass
            // changes the timer, and later passes just repaint.
            int firstLoop = 1;

            for (int i = 0; i < allWidgetIds.length; i++) {

                if (selectedId != -1) {
                    try {
                        // The timer is reloaded on every pass, so passes after the toggle repaint
                        // from whatever status the database holds at that point.
                        timCur = mDbHelper.queryAlarm(selectedId);
                        alarm = new AlarmInfo();
                        alarm.loadFromCursor(context, timCur, false);
                    } catch (Exception e) {
                        Toast.makeText(context, "This widget is not exist.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        alarm = null;
                    }

                    // Shows a toast, closes the database and returns early.
                    if ((timCur == null) || (alarm == null)) {
                        Toast.makeText(context, "This widget is not exist.", Toast.LENGTH_SHORT).show();
                        mDbHelper.db.close();
                        return;
                    }

                    // The state change depends on the status loaded before the tap: ACTIVE is
                    // stopped and logged, STOP is started and PAUSE is resumed.
                    AlarmManagerHelper amh = new AlarmManagerHelper(context, 5);
                    // Formatted from the remaining seconds stored in the row, not from elapsed
                    // wall time; onUpdate is where elapsed time is subtracted.
                    String tmpDisplayTime = DateTimeFormats.formatSecondsCompact(alarm.remainTime, context);

                    // Only widgets whose own stored selection equals the tapped widget's selection
                    // are touched; a widget bound to another timer keeps its views.
                    int selectedId_i = appWidgetPrefs.getInt("widget_selected_timer_id" + allWidgetIds[i], -1);
                    if (selectedId_i == selectedId) {
                        if (firstLoop == 1) {
                            if (alarm.alarmStatus == AlarmStatus.ACTIVE) {
                                // The full duration is passed as the new remaining time before
                                // stopping, so a 600-second timer stopped with 200 seconds left is
                                // written back with 600.
                                amh.setRemainTime(selectedId, alarm.totalTime);
                                amh.stopTimer(selectedId, alarm.totalTime);
                                amh.refreshEntry(selectedId);

                                // A log entry is written only when a running timer is stopped.
                                TimerLogInfo tmpAlarm = AlarmList.toTimerRecord(alarm);
                                mDbHelper.insertTimerLog(tmpAlarm);

                                // The text shown is the remaining time read before the stop, while
                                // the button switches to play.
                                rv.setTextViewText(R.id.widget_timer, tmpDisplayTime);
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                            } else {
                                if (alarm.alarmStatus == AlarmStatus.STOP) {
                                    amh.startTimer(selectedId);
                                } else if (alarm.alarmStatus == AlarmStatus.PAUSE) {
                                    amh.resumeTimer(selectedId);
                                }
                                // refreshEntry runs after both start and resume, and any status
                                // other than ACTIVE reaches this branch and gets the pause icon.
                                amh.refreshEntry(selectedId);
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);
                                rv.setTextViewText(R.id.widget_timer, tmpDisplayTime);
                            }

                            firstLoop = 0;

                        } else if (firstLoop == 0) {
                            // Later widgets bound to the same timer only mirror the reloaded
                            // status: pause icon while ACTIVE, play otherwise.
                            if (alarm.alarmStatus == AlarmStatus.ACTIVE) {
                                rv.setTextViewText(R.id.widget_timer, tmpDisplayTime);
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);
                            } else {
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                                rv.setTextViewText(R.id.widget_timer, tmpDisplayTime);
                            }
                        }
                        appWidgetManager.updateAppWidget(allWidgetIds[i], rv);
                    }
                }
            }


            try {
                // The database is closed once after all widgets are handled, and a failure to
                // close is only printed.
                mDbHelper.db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equals("action.widget.alarm.onclick")) {

            int widgetId = intent.getIntExtra("widget_click_id", -1);
            // Alarm widgets use their own selection key, so one widget id can hold both a timer
            // and an alarm id; the category key read in onUpdate decides which one is shown.
            int selectedId = appWidgetPrefs.getInt("widget_selected_alarm_id" + widgetId, -1);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            Alarm alarm = null;
            int firstLoop = 1;

            for (int i = 0; i < allWidgetIds.length; i++) {

                if (selectedId != -1) {
                    try {
                        // Alarms come from the content resolver, not from AlarmDatabase, so no
                        // database handle is opened in this branch.
                        alarm = AlarmUtils.loadAlarm(context.getContentResolver(), selectedId);
                    } catch (Exception e) {
                        Toast.makeText(context, "This widget is not exist.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        alarm = null;
                    }

                    if (alarm == null) {
                        Toast.makeText(context, "This widget is not exist.", Toast.LENGTH_SHORT).show();
                        // Returning here leaves any widgets not yet processed unchanged, as the
                        // timer branch does.
                        return;
                    }

                    int selectedId_i = appWidgetPrefs.getInt("widget_selected_alarm_id" + allWidgetIds[i], -1);
                    if (selectedId_i == selectedId) {
                        if (firstLoop == 1) {
                            // Alarm.vibrate holds the alarms table's "enabled" column.
                            if (alarm.vibrate) {
                                // An enabled alarm is disabled and shows play; a disabled one is
                                // enabled, shows pause and toasts its next ring time.
                                AlarmUtils.enableAlarm(context, alarm.id, false);
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                            } else {
                                AlarmUtils.enableAlarm(context, alarm.id, true);
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);
                                AlarmClockEdit.showNextRingToast(context, alarm, appPrefs);
                            }
                            firstLoop = 0;

                        } else if (firstLoop == 0) {
                            // The alarm is reloaded on every pass, so later widgets reflect the
                            // provider's state after the first pass toggled it.
                            if (alarm.vibrate) {
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);
                            } else {
                                rv.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                            }
                        }

                        appWidgetManager.updateAppWidget(allWidgetIds[i], rv);
                    }
                }
            }
        }
    }


    /**
     * Rebuilds every widget of this provider from stored selections, then schedules the background
     * job; the ids passed in are not used, and all instances are queried again.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] allWidgetIds) {
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

        appWidgetPrefs = context.getSharedPreferences("com.telmelio.timers4me_widget",
                Context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences("com.telmelio.timers4me",
                Context.MODE_PRIVATE);

        for (int widgetId : appWidgetIds) {
            // An empty or missing category marks a widget with no selection yet; it is skipped and
            // keeps its current views.
            String tmpCat = appWidgetPrefs.getString("getWidgetCategoryById" + widgetId, "");

            if ((tmpCat == null) || tmpCat.equals("")) continue;
            int mAppWidgetId = widgetId;
            AlarmDatabase mDbHelper = new AlarmDatabase(context);
            // A database is opened per widget and closed on each path of the branch below before
            // the continue or the update.
            mDbHelper.open();
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Any non-empty category other than "timer" is treated as an alarm widget.
            if (tmpCat.equals("timer")) {
                int selectRemainTimeTmpError = -1;
                int tmpSelectId = 0;
                tmpSelectId = appWidgetPrefs.getInt("widget_selected_timer_id" + mAppWidgetId, selectRemainTimeTmpError);
                Cursor timCur = null;
                AlarmInfo alarm = null;
                try {
                    timCur = mDbHelper.queryAlarm(tmpSelectId);
                    alarm = new AlarmInfo();
                    alarm.loadFromCursor(context, timCur, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    alarm = null;
                }

                if ((timCur == null) || (alarm == null)) {
                    // The timer is no longer in the DB; skip this widget.
                    mDbHelper.db.close();
                    continue;
                }


                timCur.close();
                mDbHelper.db.close();
                // Times are in seconds: an ACTIVE timer with 600 stored seconds whose startTime is
                // 120 seconds ago is shown as 480.
                long curTime = System.currentTimeMillis() / 1000;
                long startTime = alarm.startTime;
                long diff = curTime - startTime;
                long totalTime = alarm.remainTime;
                long remainTime = totalTime - diff;
                String tmpDisplayTime = DateTimeFormats.formatSecondsCompact(remainTime, context);
                String totalTimeString = DateTimeFormats.formatSecondsCompact(totalTime, context);
                String timerLabel = alarm.message;
                // An empty or missing message falls back to the localized name of the timer's
                // category.
                if (timerLabel == null || timerLabel.length() == 0) {
                    timerLabel = Category.getCategoryByValue(alarm.category.id).getLocalCategoryName(context);
                }
                views.setTextViewText(R.id.widget_timer_name, timerLabel);

                // Only ACTIVE uses the elapsed-adjusted time; PAUSE and STOP show the stored
                // remainTime as is, so a timer paused with 300 seconds left shows 300 however long
                // ago it started.
                if (alarm.alarmStatus == AlarmStatus.ACTIVE) {
                    views.setTextViewText(R.id.widget_timer, tmpDisplayTime);
                    views.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);

                } else if (alarm.alarmStatus == AlarmStatus.PAUSE) {
                    views.setImageViewResource(R.id.widget_timer_button, R.drawable.play_pause);
                    views.setTextViewText(R.id.widget_timer, totalTimeString);

                } else if (alarm.alarmStatus == AlarmStatus.STOP) {
                    views.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                    views.setTextViewText(R.id.widget_timer, totalTimeString);
                }

                String filePath = alarm.photoRealPath;
                String customIconPath = alarm.category.largeIconUri;
                File file;
                if ((filePath != null) && SqlUtils.fileExists(filePath)) {

                    // Downsample larger images, one step per 300000 bytes of file size.
                    file = new File(filePath);
                    long bytes = file.length();
                    // For example, a 700000-byte file gives 700000 / 300000 = 2, so inSampleSize 4
                    // decodes at a quarter of the width and height; files under 300000 bytes leave
                    // the options null and decode at full size.
                    int mbs = (int) (bytes / (300000));
                    BitmapFactory.Options bmpfo = null;
                    if (mbs == 1) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 2;
                    } else if ((mbs == 2) || (mbs == 3)) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 4;
                    } else if (mbs >= 4) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 8;
                    }
                    // The previous bitmap is recycled before the new decode replaces it in the
                    // field.
                    if (currentBitmap != null) currentBitmap.recycle();
                    currentBitmap = BitmapFactory.decodeFile(filePath, bmpfo);
                    views.setImageViewBitmap(R.id.widget_timer_photo, currentBitmap);
                } else if ((customIconPath != null) && SqlUtils.fileExists(customIconPath)) {
                    file = new File(customIconPath);
                    long bytes = file.length();
                    int mbs = (int) (bytes / (300000));
                    BitmapFactory.Options bmpfo = null;
                    if (mbs == 1) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 2;
                    } else if ((mbs == 2) || (mbs == 3)) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 4;
                    } else if (mbs >= 4) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 8;
                    }

                    if (currentBitmap != null) currentBitmap.recycle();
                    if (currentBitmap != null) currentBitmap.recycle();
                    currentBitmap = BitmapFactory.decodeFile(customIconPath, bmpfo);
                    views.setImageViewBitmap(R.id.widget_timer_photo, currentBitmap);
                } else {
                    int categoryIcon = alarm.category.id;
                    // Category ids below 19 get a larger icon resource; for other ids the photo
                    // view keeps the layout's default image.
                    if (categoryIcon < 19) {
                        int timerIcon = Category.getLargerIconId(categoryIcon);
                        views.setImageViewResource(R.id.widget_timer_photo, timerIcon);
                    }
                }

                // Taps come back to this provider as an explicit broadcast carrying the widget id,
                // which onReceive uses to find the selected timer.
                Intent callIntent = new Intent("action.widget.timer.onclick");
                callIntent.putExtra("widget_click_id", mAppWidgetId);
                callIntent.setClass(context, WidgetProvider.class);
                // The widget id is the request code, so each widget gets its own PendingIntent;
                // FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and FLAG_IMMUTABLE
                // gives the mutability flag that newer Android versions require.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, callIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_layout0, pendingIntent);

            } else {
                // Alarm widget
                mDbHelper.db.close();
                int selectRemainTimeTmpError = -1;
                int tmpSelectId = 0;
                // The database opened above is closed first in this branch, since alarms are read
                // through the content resolver with their own selection key.
                tmpSelectId = appWidgetPrefs.getInt("widget_selected_alarm_id" + mAppWidgetId, selectRemainTimeTmpError);
                Alarm alarm = null;
                try {
                    alarm = AlarmUtils.loadAlarm(context.getContentResolver(), tmpSelectId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (alarm == null) {
                    // The alarm is no longer in the DB; skip this widget.
                    continue;
                }

                // The category's larger icon is computed first as the fallback when the alarm's
                // photo path is missing or the file no longer exists.
                int iconId = Category.getLargerIconId(alarm.category);
                String filePath = alarm.txt;
                File file;
                if ((filePath != null) && SqlUtils.fileExists(filePath)) {
                    file = new File(filePath);
                    long bytes = file.length();
                    int mbs = (int) (bytes / (300000));
                    BitmapFactory.Options bmpfo = null;
                    if (mbs == 1) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 2;
                    } else if ((mbs == 2) || (mbs == 3)) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 4;
                    } else if (mbs >= 4) {
                        bmpfo = new BitmapFactory.Options();
                        bmpfo.inSampleSize = 8;
                    }
                    if (currentBitmap != null) currentBitmap.recycle();
                    currentBitmap = BitmapFactory.decodeFile(filePath, bmpfo);
                    views.setImageViewBitmap(R.id.widget_timer_photo, currentBitmap);
                } else {
                    views.setImageViewResource(R.id.widget_timer_photo, iconId);
                }

                int hour = alarm.hour;
                int minutes = alarm.minute;

                // Only hour and minute are set on the current calendar, because just the time of
                // day is formatted; hour 7, minute 5 shows as "07:05" in 24-hour mode and "7:05"
                // otherwise.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minutes);
                // Get the date format string for 12 (or 24) hour mode.
                String format = AlarmUtils.is24HourFormat(context) ? "kk:mm" : "h:mm";
                CharSequence displayTime = DateFormat.format(format, c);
                views.setTextViewText(R.id.widget_timer, displayTime);

                String displayName = alarm.getDisplayName(context);
                views.setTextViewText(R.id.widget_timer_name, displayName);
                // The button icon follows the enabled state (Alarm.vibrate holds the "enabled"
                // column), matching the toggle logic in onReceive.
                if (alarm.vibrate) {
                    views.setImageViewResource(R.id.widget_timer_button, R.drawable.pause);
                } else {
                    views.setImageViewResource(R.id.widget_timer_button, R.drawable.play);
                }

                //onClick
                Intent callIntent = new Intent("action.widget.alarm.onclick");
                callIntent.putExtra("widget_click_id", mAppWidgetId);
                callIntent.setClass(context, WidgetProvider.class);
                // As in the timer branch, using the widget id as the request code keeps taps from
                // different widgets apart.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, callIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_layout0, pendingIntent);
            }

            try {
                // Update failures are only printed, so one failing widget does not stop the loop
                // over the rest.
                manager.updateAppWidget(mAppWidgetId, views);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("jobWidget", "onUpdate: ");
        Timer BackgroundJobTimer = WidgetBackgroundJobService.timer;
        Log.d("jobWidget", "scheduledWidgetService: ");
        // Scheduling again with id 66665 replaces any pending job with that id rather than adding
        // a second one.
        JobScheduler js = (JobScheduler) Timers4MePlus.instance.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName mJobService = new ComponentName(Timers4MePlus.instance, WidgetBackgroundJobService.class);
        JobInfo myJob;
        // Minimum latency and override deadline are both 1000 ms, so the job runs about one second
        // after each update, and setPersisted keeps it scheduled across a reboot.
        myJob = new JobInfo.Builder(66665, mJobService)
                .setMinimumLatency(1000)
                .setOverrideDeadline(1000)
                .setPersisted(true)
                .build();

        js.schedule(myJob);
        // super.onUpdate is called last, with the freshly queried ids rather than the ones passed
        // in.
        super.onUpdate(context, manager, appWidgetIds);
    }
}
