/*
 * For kind 0, a what-1 message refreshes every placed WidgetProvider widget from stored
 * preferences. Each widget id's saved category chooses a timer path or an alarm-clock path. Each
 * path loads the selected record, fills a RemoteViews built from the timer item layout, and pushes
 * it through AppWidgetManager. After the loop, the job carried in obj is finished with no
 * reschedule. Other kinds handle only what 0.
 */
package app.widget;

import app.alarm.Alarm;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.AlarmUtils;
import app.timer.AlarmStatus;
import app.timer.DateTimeFormats;

import android.app.job.JobParameters;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.appwidgetprovider.WidgetProvider;
import com.telmelio.timers4meplus.service.WidgetBackgroundJobService;

import java.util.Calendar;
import java.util.Timer;

/**
 * Handler callback whose behaviour is selected by kind. Kind 0 expects target to be a
 * WidgetBackgroundJobService; any other kind is a library timeout callback whose body the shrinker
 * stripped.
 */
public final class WidgetMessageHandler implements Handler.Callback {
    /**
     * Chooses the branch in handleMessage; 0 is the widget refresh path.
     */
    public final int kind;

    /**
     * For kind 0 this must be a WidgetBackgroundJobService, since the cast below is unchecked and
     * throws ClassCastException otherwise.
     */
    public final Object target;

    public WidgetMessageHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Kind 0 returns true for every message, including what values other than 1, so the
        // Handler's own handleMessage never sees them.
        switch (this.kind) {
        case 0:
            if (message.what == 1) {
                AlarmInfo alarmInfo;
                Timer timer = WidgetBackgroundJobService.timer;
                WidgetBackgroundJobService service = (WidgetBackgroundJobService) target;

                // read from database and write to widget
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(service.getApplicationContext());
                // An empty id array skips the loop, and the job is still finished.
                int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(service.getApplicationContext(), WidgetProvider.class));

                for (int m = 0; m < widgetIds.length; ++m) {

                    SharedPreferences sp = service.widgetPreferences;
                    // Keys join a prefix with the widget id, so widget 42 reads
                    // "getWidgetCategoryById42". A null or empty category, or any value other than
                    // "timer" and "alarmclock", leaves the widget unchanged.
                    String strWidgetCategory = sp.getString("getWidgetCategoryById" + widgetIds[m], null);

                    if (strWidgetCategory != null && !strWidgetCategory.equals("")) {

                        if (strWidgetCategory.equals("timer")) {

                            int widgetId = widgetIds[m];
                            // -1 means no timer is selected for this widget, so it is skipped.
                            int selectedTimerId = sp.getInt("widget_selected_timer_id" + widgetId, -1);

                            if (selectedTimerId != -1) {
                                if (service.dbHelper != null) {
                                    service.dbHelper.open();
                                }


                                // After the block above, this check is true only when no helper
                                // existed. The new helper is stored on the service so later
                                // widgets and later runs reuse it.
                                if (service.dbHelper == null) {
                                    Log.d("jobWidget", "updateTimerWidget: datebase null");
                                    service.dbHelper = new AlarmDatabase(service);
                                    service.dbHelper.open();
                                }

                                Cursor cursor = null;
                                try {
                                    // If the query or the AlarmInfo construction throws, alarmInfo
                                    // becomes null and this widget is not updated.
                                    cursor = service.dbHelper.queryAlarm(selectedTimerId);
                                    alarmInfo = new AlarmInfo(service.getApplicationContext(), cursor);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alarmInfo = null;
                                }

                                // Logs true when loading failed.
                                Log.d("jobWidget", "updateTimerWidget: alarmInfo:" + (alarmInfo==null));

                                if (alarmInfo != null) {

                                    if (cursor != null)
                                        cursor.close();

                                    RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget_timer_item);

                                    long startTime = alarmInfo.startTime;
                                    long pauseTime = alarmInfo.remainTime;

                                    String totalTime = DateTimeFormats.formatSecondsCompact(pauseTime,
                                            service.getApplicationContext());

                                    if (alarmInfo.alarmStatus == AlarmStatus.ACTIVE) {
                                        String strSurplusTime;
                                        // Times are in seconds. For example, remainTime 300 with
                                        // startTime 120 seconds ago gives running 120 and surplus
                                        // 180, which is shown as the countdown.
                                        long now = System.currentTimeMillis() / 1000L;
                                        long running = now - startTime;
                                        long surplusTime = pauseTime - running;

                                        // When the surplus is zero or less, nothing is set on the
                                        // views, but they are still pushed below.
                                        if (surplusTime > 0L) {
                                            strSurplusTime = DateTimeFormats.formatSecondsCompact(surplusTime,
                                                    service.getApplicationContext());
                                            updateViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
                                            updateViews.setTextViewText(R.id.txt_widget_timer, strSurplusTime);
                                            Log.d("jobWidget", "updateTimerWidget:active strSurplusTime " + strSurplusTime);
                                        }
                                    } else if (alarmInfo.alarmStatus == AlarmStatus.PAUSE) {
                                        updateViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
                                        updateViews.setTextViewText(R.id.txt_widget_timer, totalTime);
                                    } else if (alarmInfo.alarmStatus == AlarmStatus.STOP) {
                                        updateViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
                                        updateViews.setTextViewText(R.id.txt_widget_timer, totalTime);
                                    }

                                    // Any status other than ACTIVE, PAUSE or STOP also pushes
                                    // views with no text or image set.
                                    widgetManager.updateAppWidget(widgetId, updateViews);
                                }
                            }
                        } else if (strWidgetCategory.equals("alarmclock")) {


                            int widgetId = widgetIds[m];
                            // Same sentinel rule as the timer path, using the alarm id key.
                            int selectedAlarmId = sp.getInt("widget_selected_alarm_id" + widgetId, -1);

                            if (selectedAlarmId != -1) {
                                Alarm alarm;
                                // The helper is opened or created as in the timer path, although
                                // the alarm itself is loaded through the ContentResolver.
                                if (service.dbHelper != null) {
                                    Log.d("jobWidget", "updateAlarmWidget: ");
                                    service.dbHelper.open();
                                }

                                if (service.dbHelper == null) {
                                    Log.d("jobWidget", "updateTimerWidget: datebase null");
                                    service.dbHelper = new AlarmDatabase(service);
                                    service.dbHelper.open();
                                }

                                try {
                                    ContentResolver cr = service.getContentResolver();
                                    alarm = AlarmUtils.loadAlarm(cr, selectedAlarmId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alarm = null;
                                }

                                if (alarm != null) {

                                    RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget_timer_item);
                                    int alarmHour = alarm.hour;
                                    int alarmMinute = alarm.minute;

                                    Calendar calendar = Calendar.getInstance();
                                    // Fields 11 and 12 are Calendar.HOUR_OF_DAY and
                                    // Calendar.MINUTE. Only hour and minute matter to the formats
                                    // below.
                                    calendar.set(11, alarmHour);
                                    calendar.set(12, alarmMinute);

                                    CharSequence finalTime;

                                    if (AlarmUtils.is24HourFormat(service.getApplicationContext())) {
                                        finalTime = DateFormat.format("kk:mm", calendar);
                                    } else {
                                        // The 12-hour pattern has no AM/PM marker, so 18:05 shows
                                        // as 6:05.
                                        finalTime = DateFormat.format("h:mm", calendar);
                                    }

                                    // The on or off icon follows alarm.vibrate.
                                    int alarmIconResource = alarm.vibrate ? R.drawable.widget_imgview_timer_on : R.drawable.widget_imgview_timer_off;
                                    updateViews.setTextViewText(R.id.txt_widget_timer, finalTime);
                                    updateViews.setImageViewResource(R.id.imgview_widget_on_or_off, alarmIconResource);

                                    widgetManager.updateAppWidget(widgetId, updateViews);
                                }
                            }
                        }
                    }
                }

                // Runs after every what-1 message whatever happened to the individual widgets, and
                // passes false so the job is not rescheduled.
                service.jobFinished((JobParameters) message.obj, false);
            }

            return true;
        default:
            if (message.what != 0) {
                // Returning false lets the Handler dispatch the message to its own handleMessage.
                return false;
            } else {
                if (message.obj != null) {
                    throw new ClassCastException();
                } else

                    synchronized (target) {
                        throw null;
                    }
            }
        }
    }
}
