/*
 * Runs the main timer list screen: it reads timer rows from the database into a shared adapter,
 * keeps the status-bar notification in step with timer state, and turns list taps and menu choices
 * into timer actions. The static fields (app, prefs, notifier, timerAdapter) are set in onCreate
 * and shared with the static helpers reloadList, loadTimers and refreshNotification, so those
 * helpers need onCreate to have run first. In landscape with running timers the screen can instead
 * show a single-timer panel filled by loadCurrentTimer and updateHeader. Each onResume starts a
 * one-second AlarmListRefreshRunnable schedule, which onPause shuts down, and onDestroy can end
 * the process when an exit was requested.
 */
package com.telmelio.timers4meplus.activity;

import app.core.AlarmListHolder;
import app.core.FocusTouchListener;
import app.core.ScreenReceiver;

import transition.Counter;

import app.ui.AlarmListClickListener;
import app.ui.AlarmListDialogClickListener;
import app.ui.AlarmListItemClickListener;
import app.ui.AlarmListRefreshRunnable;
import app.ui.AlarmMenuItemClickListener;
import app.ui.AlarmRefreshCallback;
import app.ui.AlarmTimerClickListener;
import app.ui.ClickActionListener;
import app.ui.DialogClickHandler;
import app.ui.DialogClickListener2;
import app.ui.DialogDismissListener;
import app.ui.RuleLoaderCallback;
import app.ui.SortDialogListener;
import app.ui.SwipeMenuClickListener;

import ads.AdSessionHelper;
import ads.InterstitialAdLoader;

import app.dialog.AlarmListDialog;
import app.dialog.AppInfoHelper;
import app.dialog.AutoStartDialog;
import app.dialog.AlarmListDialogListener;
import app.dialog.IconGridDialog;
import app.dialog.MultiChoiceListener;
import app.dialog.PermissionReminderDialog;
import app.dialog.TimerPickerFragment;

import app.alarm.ActivityStack;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import static app.alarm.Category.loadIcon;
import app.alarm.TableColumns;
import app.alarm.TimerAdapter;
import app.alarm.AlarmInfo;
import app.alarm.TimerLogInfo;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.CountMode;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;
import app.timer.TimerAction;

import app.ui2.BannerAdView;

import alarm.player.AlarmPlayer;
import alarm.player.NotificationHelper;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

import screen.OrientationHelper;

import app.util.SqlUtils;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.RunningBackgroundService;
import com.telmelio.timers4meplus.service.TimerService;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlarmList extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * Static so it survives across instances. It is set in onCreate from the saved bundle or the
     * launch intent, or forced true on the first landscape launch with active timers.
     * handleLandscapeRotation, onCreateOptionsMenu and onRestart read it.
     */
    public static boolean isFullscreenTimer;
	public static NotificationHelper notifier;
	public static Timers4MePlus app;
    /**
     * Holds the last result of database.hasActiveAlarms(), refreshed in onCreate, onRestart and
     * the workTimerOnTop branch of reloadList. It decides whether the fullscreen panel is offered,
     * whether Back may exit the process, and whether onDestroy releases the wake helper.
     */
    public static boolean hasTimers;
    public static boolean hasRunningTimer;
    public static SharedPreferences prefs;
    /**
     * Starts as true and is reloaded from the "time_format" preference in onCreate, onRestart and
     * showEditDialog. It is copied into the adapter's expanded flag and passed to the date and
     * time formatters.
     */
    public static boolean use24HourFormat = true;
    /**
     * Rebuilt in onCreate and again in onRestart so preference changes take effect. reloadList
     * clears and refills its timers list in place and then notifies it.
     */
    public static TimerAdapter timerAdapter;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Points at the live activity from onCreate until onDestroy sets it back to null.
     */
    public static AlarmList instance;
    /**
     * Read from the "date_format" preference near the end of onCreate. loadCurrentTimer passes it
     * to formatRelativeDate.
     */
    public int dateFormatMode;
    public Button dateButton;
    public Button timeButton;
    public Context appContext;
    public int selectedPosition;
    public AlarmManagerHelper listManager;
    public RecyclerView recyclerView;
    public ScheduledThreadPoolExecutor scheduler;
    public ExecutorService executor;
    public Handler messageHandler;
    public ScreenReceiver installReceiver;
    public Intent serviceIntent;
    public String toastMessage;
    public String statusHint;
    public String defaultLabel;
    public InterstitialAdLoader interstitialLoader;
    public long installTime;
    public TextView nameView;
    public TextView hoursView;
    public TextView minutesView;
    public TextView secondsView;
    public TextView tenthsView;
    public TextView noteView;
    public TextView remainingView;
    public TextView linkedView;
    public TextView titleView;
    public Button leftButton;
    public Button rightButton;
    public ImageButton closeButton;
    public ImageView iconView;
    public ImageView linkedIconView;
    public ProgressBar progressBar;
    /**
     * Despite the name, it holds the remaining seconds from Timers4MePlus.getRemainingSeconds.
     * updateHeader splits it into days, hours, minutes and seconds, and uses it as the progress
     * value against totalDuration.
     */
    public int elapsedSeconds;
    public int days;
    public int hours;
    public String timerName;
    public String timerNote;
    public String linkedTimeText;
    public AlarmInfo currentTimer;
    public Drawable iconDrawable;
    public int totalDuration;
    public String ringtonePath;
    /**
     * Predicted end of the current timer in epoch seconds. It is multiplied by 1000 before it
     * becomes a Date.
     */
    public long endTimeSeconds;
    public IconGridDialog dialog;
    public int pendingId;
    public CharSequence[] labels;
    public int selectedIndex;
    /**
     * Set when the fullscreen menu item is chosen in portrait. onSaveInstanceState writes it as
     * "is_fullscreen_bundle" and then clears it, so only the next recreation after the orientation
     * lock starts in fullscreen mode.
     */
    public boolean fullscreenSaved = false;
    /**
     * Comes from the "is_first_fullscreen" extra, which defaults to true. A restart launched with
     * false keeps a landscape screen in list mode instead of switching to the panel.
     */
    public boolean firstFullscreen = true;
    public boolean isRunning = true;
    public boolean hasLinkedTimer = false;
    public final ArrayList timers = new ArrayList<>();
    /**
     * Set in onCreate when the list layout is used with no active timers. onRestart then takes the
     * list branch instead of rebuilding the fullscreen panel.
     */
    public boolean landscapeHandled = false;
    /**
     * Set by Back only when no timer, alarm or stopwatch is active. onDestroy then finishes every
     * activity and calls System.exit.
     */
    public boolean exitRequested = false;
    /**
     * Acquired in onResume when "keep_screen_on" is set. It is released in onPause, in onStop
     * unless "triggerisactive" is set, and in onDestroy when no timers are active.
     */
    public final AlarmManagerHelper wakeHelper = new AlarmManagerHelper(12, false);
    /**
     * Shared by the left and right buttons of the fullscreen panel.
     */
    public final ClickActionListener clickListener = new ClickActionListener(this, 1);
    public final Handler uiHandler = new Handler();
    /**
     * Posted once to uiHandler when the fullscreen panel is set up.
     */
    public final AlarmListRefreshRunnable updateTask = new AlarmListRefreshRunnable(this, 1);

    /**
     * Chooses the action from the stored status, not from the requested action alone. PAUSE
     * resumes, SNOOZE opens the menu (which forwards to the trigger screen), and any other
     * non-ACTIVE status starts the timer. An ACTIVE timer is paused only when PAUSE is requested;
     * any other request stops it and logs the run. In every case the list and the notification are
     * refreshed afterwards.
     */
    public static void changeTimerStatus(AlarmList list, int timerId, AlarmStatus action) {
        AlarmInfo item = list.listManager.getAlarm(timerId);
        AlarmStatus status = item.alarmStatus;
        if (status != AlarmStatus.ACTIVE) {
            if (status == AlarmStatus.PAUSE) {
                list.listManager.resumeTimer(timerId);
            } else if (status == AlarmStatus.SNOOZE) {
                list.showTimerMenu(timerId);
            } else {
                list.listManager.startTimer(timerId);
            }
        } else if (action == AlarmStatus.PAUSE) {
            list.listManager.pauseTimer(timerId);
        } else {
            // The row is read before the remaining time is reset and the timer stopped, so the log
            // record keeps the start, end and last-used times of the run that is ending.
            Cursor cursor = app.database.queryAlarm(timerId);
            AlarmInfo stopped = new AlarmInfo();
            stopped.loadFromCursor(list, cursor, false);
            // Remaining time is set back to the full length before stopping, so a stopped timer
            // shows its whole duration again.
            list.listManager.setRemainTime(timerId, item.totalTime);
            list.listManager.stopTimer(timerId);
            list.listManager.refreshAlarmViews(timerId);
            TimerLogInfo log = toTimerRecord(stopped);
            app.database.insertTimerLog(log);
        }
        reloadList();
        refreshNotification();
    }

    /**
     * Appends one AlarmInfo per row to the adapter list without clearing it first. Callers clear
     * the list themselves. A null or empty cursor adds nothing, and the cursor is left open for
     * the caller to close.
     */
    public static void loadCursorIntoAdapter(Cursor c) {
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                timerAdapter.timers.add(new AlarmInfo(app, c));
                c.moveToNext();
            }
        }
    }

    /**
     * Same row walk as loadCursorIntoAdapter, but it fills the caller's list. It loops getCount()
     * times, advancing after each row.
     */
    public static void readTimers(Cursor c, ArrayList<AlarmInfo> arraylist) {
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                arraylist.add(new AlarmInfo(app, c));
                c.moveToNext();
            }
        }
    }

    /**
     * Builds a fresh list in the same order as reloadList without touching the adapter. Manual
     * sort value 26 reads rows by stored position. Any other non-zero manual value returns an
     * empty list. With manual sort off, "workTimerOnTop" (default true) decides whether active
     * timers come first.
     */
    public static ArrayList<AlarmInfo> loadTimers() {
        ArrayList<AlarmInfo> arrayList = new ArrayList<>();
        int currentSortBy = prefs.getInt("Sort by", 0);
        int manualSortOption = prefs.getInt("Sort_by_manual", 0);
        if (manualSortOption != 0) {
            if (manualSortOption == 26) {
                try {
                    Cursor c = app.database.queryAlarmsByPosition();
                    readTimers(c, arrayList);
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    // A failure in the positional query is logged and the list returned holds
                    // whatever rows were read before it.
                    Log.e("AlarmList", "\u624b\u52a8\u6392\u5e8f\u5f02\u5e38: " + e.getMessage());
                }
            }
        } else {
            // When this is false, unpositioned rows come first, followed by the rows returned by
            // queryAlarmsAfterPosition. Both use the "Sort by" order without the active-first
            // flag.
            boolean fetchTasks = prefs.getBoolean("workTimerOnTop", true);
            int isRemainingTimeSort = prefs.getInt("is_remain_time_sort", 0);
            if (!fetchTasks) {
                Cursor c = null;
                try {
                    String clause = StatusBarHelper.getEventSortOrder(currentSortBy, Boolean.FALSE);
                    app.buildCategoryFilter();
                    c = app.database.queryUnpositionedAlarms(clause, false);
                    readTimers(c, arrayList);
                    c = app.database.queryAlarmsAfterPosition(
                            StatusBarHelper.getEventSortOrder(currentSortBy, Boolean.FALSE),
                            "status=0 OR status=1 OR " + app.buildCategoryFilter());
                    readTimers(c, arrayList);
                } catch (Exception e) {
                    Log.e("AlarmList", "\u975e\u624b\u52a8\u6392\u5e8f\u5f02\u5e38: " + e.getMessage());
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                Cursor c = null;
                try {
                    // Active timers go first, ordered by predicted end time according to
                    // "is_remain_time_sort". Only the last cursor is closed in finally. Exceptions
                    // here are not caught and pass up to the caller.
                    if (app.database.hasActiveAlarms()) {
                        String clause = StatusBarHelper.getPredictEndTimeOrder(isRemainingTimeSort);
                        c = app.database.queryAlarms(clause);
                        readTimers(c, arrayList);
                    }

                    String unpositionedClause = StatusBarHelper.getEventSortOrder(currentSortBy, Boolean.TRUE);
                    app.buildCategoryFilter();
                    c = app.database.queryUnpositionedAlarms(unpositionedClause, true);
                    readTimers(c, arrayList);

                    String clause = StatusBarHelper.getEventSortOrder(currentSortBy, Boolean.TRUE);
                    String category = app.buildCategoryFilter();
                    c = app.database.queryActiveAlarms(clause, category);
                    readTimers(c, arrayList);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Turns a timer row into a log record, with times in seconds. Example: start 1000, total 600,
     * predicted end 1900, last used 1950, now 2000. That gives pausedTime 1900-1000-600 = 300,
     * snoozeDuration 2000-1900 = 100 and dismissDuration 2000-1950 = 50. If the timer is stopped
     * before its predicted end, snoozeDuration is negative.
     */
    public static TimerLogInfo toTimerRecord(AlarmInfo timerItem) {
        long currentTimeMillis = System.currentTimeMillis();
        TimerLogInfo record = new TimerLogInfo();
        record.timerId = timerItem.alarmId;
        record.iconUri = timerItem.iconUri;
        record.categoryId = timerItem.category.id;
        record.labelColor = timerItem.labelColor;
        record.timerLabel = timerItem.message;
        // startTime is in epoch seconds, so it is scaled to milliseconds for Date.
        record.startTimestamp = new Date(timerItem.startTime * 1000L);
        record.endTimestamp = new Date(currentTimeMillis);
        record.plannedDuration = timerItem.totalTime;
        record.snoozeDuration = (int) ((currentTimeMillis / 1000L) - timerItem.predictEndTime);
        record.dismissDuration = (int) ((currentTimeMillis / 1000L) - timerItem.lastUsedTime);
        record.pausedTime = (int) (timerItem.predictEndTime - timerItem.startTime - timerItem.totalTime);
        return record;
    }

    /**
     * Despite the name, it formats the timer's full length (totalTime), not the time left.
     * Example: 93784 s gives 1 day, 93784/3600 - 24 = 2 hours, 1563 % 60 = 3 minutes and 4
     * seconds.
     */
    public static String formatRemaining(AlarmInfo timer, Context context) {
        int totalTime = timer.totalTime;
        int remainingDays = totalTime / 86400;
        int remainingHours = totalTime / 3600 - remainingDays * 24;
        int remainingMinutes = totalTime / 60 % 60;
        int remainingSeconds = totalTime % 60;
        return DateTimeFormats.formatDhms(remainingDays, remainingHours, remainingMinutes, remainingSeconds, context);
    }

    /**
     * Keeps the status-bar presence in step with preferences and timer state. "show_icon" off
     * removes everything. With no active timers, a "no next alarm" notice stays only when
     * "timer_hide_icon_after_all_finished" is true. With active timers, "enable_timer_icon" picks
     * the background service over a static summary notification.
     */
    public static void refreshNotification() {
        String summary;
        String info;

        if (!prefs.getBoolean("show_icon", true)) {
            app.stopService(new Intent(app, RunningBackgroundService.class));
            notifier.cancelAlarmNotifications();
            return;
        }

        if (!app.database.hasActiveAlarms()) {
            if (prefs.getBoolean("timer_hide_icon_after_all_finished", false)) {
                summary = app.getString(R.string.no_next_alarm);
                info = app.getString(R.string.timer);
                notifier.updateStatusNotification(new Intent(app, AlarmList.class), R.drawable.ic_stat_timer, info, summary);
            } else {
                app.stopService(new Intent(app, RunningBackgroundService.class));
                notifier.cancelAlarmNotifications();
            }
            return;
        }

        if (prefs.getBoolean("enable_timer_icon", true)) {
            if (!RunningBackgroundService.running) {
                // The service is started only when its running flag is false, so repeated
                // refreshes don't start it again.
                app.startBackgroundService();
            }
        } else {
            notifier.cancelAlarmNotifications();
            app.stopService(new Intent(app, RunningBackgroundService.class));
            // getAlarmSummary supplies the title at index 0 and the text at index 1 for the static
            // notification that replaces the service.
            String[] summaryData = app.getAlarmSummary();
            summary = summaryData[0];
            info = summaryData[1];
            notifier.updateStatusNotification(new Intent(app, AlarmList.class), R.drawable.ic_stat_timer, summary, info);
        }
    }

    /**
     * Refills the shared adapter in the order described for loadTimers and then notifies it. In
     * manual mode the list is cleared only inside the value-26 branch, so any other non-zero
     * manual value leaves the previous contents in place. Also updates hasRunningTimer, and
     * updates hasTimers in the workTimerOnTop branch.
     */
    public static void reloadList() {
        int sortBy = prefs.getInt("Sort by", 0);
        int manualSortOption = prefs.getInt("Sort_by_manual", 0);
        hasRunningTimer = app.database.hasAlarmsInProgress();
        if (manualSortOption != 0) {
            if (manualSortOption == 26) {
                try {
                    timerAdapter.timers.clear();
                    Cursor c = app.database.queryAlarmsByPosition();
                    loadCursorIntoAdapter(c);
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    Log.e("AlarmList", "\u624b\u52a8\u6392\u5e8f\u5f02\u5e38" + e.getMessage());
                }
            }
        } else {
            boolean fetchTasks = prefs.getBoolean("workTimerOnTop", true);
            int remainingTimeSort = prefs.getInt("is_remain_time_sort", 0);
            // Cleared before any query runs, so a query that throws in the non-active-first branch
            // leaves a partial list after the logged error.
            timerAdapter.timers.clear();
            if (!fetchTasks) {
                Cursor c = null;
                try {
                    String unpositionedQuery = StatusBarHelper.getEventSortOrder(sortBy, Boolean.FALSE);
                    app.buildCategoryFilter();
                    c = app.database.queryUnpositionedAlarms(unpositionedQuery, false);
                    loadCursorIntoAdapter(c);
                    String sortQuery = StatusBarHelper.getEventSortOrder(sortBy, Boolean.FALSE);
                    String categoryFilter = app.buildCategoryFilter();
                    String activeStatusFilter = "status=0 OR status=1 OR " + categoryFilter;
                    c = app.database.queryAlarmsAfterPosition(sortQuery, activeStatusFilter);
                    loadCursorIntoAdapter(c);
                } catch (Exception e) {
                    Log.e("AlarmList", "\u975e\u624b\u52a8\u6392\u5e8f\u5f02\u5e38" + e.getMessage());
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                Cursor c = null;
                try {
                    hasTimers = app.database.hasActiveAlarms();
                    if (hasTimers) {
                        String clause = StatusBarHelper.getPredictEndTimeOrder(remainingTimeSort);
                        c = app.database.queryAlarms(clause);
                        loadCursorIntoAdapter(c);
                    }
                    String unpositionedQuery = StatusBarHelper.getEventSortOrder(sortBy, Boolean.TRUE);
                    app.buildCategoryFilter();
                    c = app.database.queryUnpositionedAlarms(unpositionedQuery, true);
                    loadCursorIntoAdapter(c);
                    String sortQuery = StatusBarHelper.getEventSortOrder(sortBy, Boolean.TRUE);
                    String categoryFilter = app.buildCategoryFilter();
                    c = app.database.queryActiveAlarms(sortQuery, categoryFilter);
                    loadCursorIntoAdapter(c);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        timerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the per-timer action grid, except in two cases that go straight to the trigger screen
     * instead. Those are a snoozing timer, and a running task timer whose previous step is
     * snoozing. Otherwise it builds parallel label, icon and action lists and hands the action
     * list to AlarmMenuItemClickListener.
     */
    public final void showTimerMenu(int timerId) {
        AlarmInfo selectedTimer;

        Cursor c = app.database.queryAlarm(timerId);
        // The cursor is closed on both the failure path and the success path. Any failure while
        // parsing is rethrown after the close.
        try {
            selectedTimer = new AlarmInfo();
            selectedTimer.loadFromCursor(this, c, false);
        } catch (Throwable e) {
            if (c != null) {
                c.close();
            }
            throw e;
        }
        c.close();

        if (selectedTimer.alarmStatus == AlarmStatus.SNOOZE)
        {
            launchTrigger(selectedTimer, Boolean.FALSE);
            return;
        }

        // a task timer whose previous step is ringing opens that step instead of the menu
        if (selectedTimer.taskTimer == 1 && selectedTimer.alarmStatus == AlarmStatus.ACTIVE)
        {
            // Steps are numbered from 1, so the previous step is currentBound-1 and exists only
            // when the bound is above 1. Column 10 of the step row is compared with the SNOOZE
            // ordinal. Any exception is swallowed and the normal menu is shown.
            int bound = selectedTimer.currentBound;
            if (bound > 1)
            {
                try (Cursor cursor = app.database.queryTask(selectedTimer.alarmId, bound - 1)) {
                    if (cursor.getInt(10) == AlarmStatus.SNOOZE.ordinal()) {
                        AlarmInfo task = new AlarmInfo();
                        task.loadFromCursor(this, cursor, true);
                        launchTrigger(task, Boolean.TRUE);
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        // menuOptions and menuIcons grow in step, one icon per label, so index i pairs them when
        // they are copied into arrays below. The result list carries the TimerAction values for
        // the listener.
        ArrayList menuOptions = new ArrayList<>();
        ArrayList menuIcons = new ArrayList<>();
        ArrayList result = new ArrayList<>();
        // The opening entries depend on status. ACTIVE offers pause and stop. PAUSE offers resume
        // (as START) and stop. STOP offers start. Any other status adds nothing here and goes
        // straight to the shared entries.
        switch (selectedTimer.alarmStatus)
        {
        case ACTIVE:
            menuOptions.add(getString(R.string.pause));
            menuOptions.add(getString(R.string.stop));
            if (ThemeColors.isDarkTheme)
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_pause_dark));
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_stop_dark));
            } else
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_pause));
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_stop));
            }

            result.add(TimerAction.PAUSE);
            result.add(TimerAction.STOP);
            break;

        case PAUSE:
        	menuOptions.add(getString(R.string.resume));
            if (ThemeColors.isDarkTheme)
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_start_dark));
            } else
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_start));
            }

            result.add(TimerAction.START);
            menuOptions.add(getString(R.string.stop));
            if (ThemeColors.isDarkTheme)
            {
            	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_stop_dark));
            } else
            {
            	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_stop));
            }
            result.add(TimerAction.STOP);
            break;

        case STOP:
            menuOptions.add(getString(R.string.start));
            if (ThemeColors.isDarkTheme)
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_start_dark));
            } else
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_start));
            }

            result.add(TimerAction.START);
            break;

        default:
            break;
        }

        menuOptions.add(getString(R.string.restart));
        if (ThemeColors.isDarkTheme)
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_restart_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_restart));
        }

        result.add(TimerAction.RESTART);

        if (ThemeColors.isDarkTheme)
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_vibrate_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_vibrate));
        }

        // Offers the opposite of the current vibrate setting. A vibrating timer gets the "off"
        // label with NOVIBERATE, and a silent one gets "on" with VIBERATE.
        if(selectedTimer.isVibrate){
        	menuOptions.add(getString(R.string.off));
        	result.add(TimerAction.NOVIBERATE);
        }else{
        	menuOptions.add(getString(R.string.on));
        	result.add(TimerAction.VIBERATE);
        }

        menuOptions.add(getString(R.string.ringtone));
        if (ThemeColors.isDarkTheme)
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_ringtone_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_ringtone));
        }
        result.add(TimerAction.RESETRINGTONE);

        // A null ringtone URI becomes "" so the "Silent" comparison below can run.
        String svolume = selectedTimer.ringtoneUri;
        if (svolume == null)
        {
            svolume = "";
        }

        // An audible timer (non-zero volume and a ringtone other than "Silent") is offered
        // VOLUME_OFF. Otherwise VOLUME_ON is offered.
        if(!AlarmPlayer.isZeroVolume(selectedTimer.volume) && !svolume.equals("Silent")){
        	if (ThemeColors.isDarkTheme)
    		{
    			menuIcons.add(Integer.valueOf(R.drawable.ic_menu_volume_off_dark));
    		} else
    		{
    			menuIcons.add(Integer.valueOf(R.drawable.ic_menu_volume_off));
    		}
        	menuOptions.add(getString(R.string.off));
        	result.add(TimerAction.VOLUME_OFF);

        	// a timer without its own ring settings gets the current defaults stored
        	if(selectedTimer.volume == -1)
        	{
        		int listRingVolume = (int) (prefs.getFloat("volume", 0.5F) * 100.0F);
                int listRingDuration = prefs.getInt("ringtone_duration", 60);
                int listIsInSilent = 1;
                int listInPhone = 1;
                int listUseTTS = 1;
                int listIsFaded = 1;
                int listUseLED = 1;

            	if (prefs.getBoolean("ring_in_silent_mode", true))
            		listIsInSilent = 1;
            	else
                    listIsInSilent = 0;

                if (prefs.getBoolean("alarm_in_phone_call", true))
                	listInPhone = 1;
                else
                	listInPhone = 0;

                if (prefs.getBoolean("text_to_speech", true))
                	listUseTTS = 1;
                else
                    listUseTTS = 0;

                if (prefs.getBoolean("timer_ring_fade_in", true))
                	listIsFaded = 1;
                else
                	listIsFaded = 0;

                if (prefs.getBoolean("flashesLedWhenAlarm", true))
                	listUseLED = 1;
                else
                	listUseLED = 0;

                int listSnoozeMinutes = prefs.getInt("snooze_duration_time", 5);
	            listSnoozeMinutes *= 60;

	            // cols and vol are matched by index, eight each, so a column added to one array
	            // needs its value at the same place in the other.
	            String cols[] = {"volume",
	            		"ringduration",
	            		"snoozeduration",
	            		"ringinsilent",
	            		"ringinphonecall",
	            		"ringtts",
	            		"ringfadein",
	            		"ringled"};

	            int vol[] = {listRingVolume,
	            		listRingDuration,
	            		listSnoozeMinutes,
	            		listIsInSilent,
	            		listInPhone,
	            		listUseTTS,
	            		listIsFaded,
	            		listUseLED,
	            };

	            app.database.updateAlarmIntColumns(timerId, cols, vol);
        	}

        }else{
        	if (ThemeColors.isDarkTheme)
    		{
    			menuIcons.add(Integer.valueOf(R.drawable.ic_menu_volume_on_dark));
    		} else
    		{
    			menuIcons.add(Integer.valueOf(R.drawable.ic_menu_volume_on));
    		}
        	menuOptions.add(getString(R.string.on));
        	result.add(TimerAction.VOLUME_ON);
        }

        if (ThemeColors.isDarkTheme)
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_up_down_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_up_down));
        }
        menuOptions.add(getString(R.string.sort_by_drag));
        result.add(TimerAction.MANUALSORT);

        if (ThemeColors.isDarkTheme)
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_label_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_label));
        }
        menuOptions.add(getString(R.string.label));
        result.add(TimerAction.RENAME);

        if (ThemeColors.isDarkTheme)
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_timer_edit_dark));
        } else
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_timer_edit));
        }

        menuOptions.add(getString(R.string.edit));
        result.add(TimerAction.EDIT);

        if (ThemeColors.isDarkTheme)
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_duplicate_dark));
        } else
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_duplicate));
        }

        menuOptions.add(getString(R.string.duplicate));
        result.add(TimerAction.DUPLICATE);

        if (ThemeColors.isDarkTheme)
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_delete_dark));
        } else
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_delete));
        }

        menuOptions.add(getString(R.string.delete));
        result.add(TimerAction.DELETE);

        if (ThemeColors.isDarkTheme)
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_repeat_dark));
        } else
        {
        	menuIcons.add(Integer.valueOf(R.drawable.ic_menu_repeat));
        }

        menuOptions.add(getString(R.string.repeat));
        result.add(TimerAction.REPEAT);

        if (ThemeColors.isDarkTheme)
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_trigger_dark));
        } else
        {
            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_trigger));
        }

        menuOptions.add(getString(R.string.trigger));
		result.add(TimerAction.TRIGGER);

        // Both branches add TOP. Only the label and icon change, depending on whether position is
        // -1.
        if (selectedTimer.position != -1)
        {
            result.add(TimerAction.TOP);
            menuOptions.add(getString(R.string.pin_to_top));
            if (ThemeColors.isDarkTheme)
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_top_cancel_dark));
            } else
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_top_cancel));
            }
        } else {
            result.add(TimerAction.TOP);
            menuOptions.add(getString(R.string.unpin_from_top));
            if (ThemeColors.isDarkTheme)
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_bring_to_top_dark));
            } else
            {
                menuIcons.add(Integer.valueOf(R.drawable.ic_menu_bring_to_top));
            }
        }

        try {
			// Class.forName throws ClassNotFoundException when the class is absent, and the catch
			// prints it. The NFC entry is added only when the device reports a default adapter.
			if(Class.forName("android.nfc.NfcAdapter") != null){
				if(NfcAdapter.getDefaultAdapter(this) != null){
					result.add(TimerAction.NFC);
					menuOptions.add("NFC");
					if (ThemeColors.isDarkTheme)
			        {
			            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_nfc_dark));
			        } else
			        {
			            menuIcons.add(Integer.valueOf(R.drawable.ic_menu_nfc));
			        }
					result.add(TimerAction.NFC);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

        // Copies the lists into the arrays IconGridDialog.createAdapter expects, with the count
        // taken from the label list.
        int menuCount = menuOptions.size();
        String labels[] = new String[menuCount];
        int icons[] = new int[menuCount];

        for (int i = 0; i < menuCount; i++) {

            labels[i] = (String)menuOptions.get(i);
            icons[i] = ((Integer)menuIcons.get(i)).intValue();
        }

        dialog = new IconGridDialog(this);

        String labelText2 = selectedTimer.message;
        String timeStr2;

        // Labels longer than 19 characters are cut to their first 18. A 19-character label is kept
        // whole, and a 20-character one loses its last two.
        if (labelText2.length() > 19)
        {
        	labelText2 = labelText2.substring(0, 18);
        }
        timeStr2 = DateTimeFormats.formatSecondsDhms(selectedTimer.totalTime,
        		this);

        String title = labelText2 + " - " + timeStr2;

        dialog.setTitle(title);

        AlarmMenuItemClickListener listener = new AlarmMenuItemClickListener(this, result, selectedTimer, timerId);

        // sym1 is the timer's description. sym2 is filled only for linked timers (triggerMode 1)
        // with the formatted length of the linked timer, and any failure loading that timer leaves
        // it null.
        String sym1 = selectedTimer.timerDescription;
        String sym2 = null;

        if (selectedTimer.triggerMode == 1)
        {
            try {
                int trigTimerId = selectedTimer.triggerTimerId;
                Cursor trigCursor = app.database.queryAlarm(trigTimerId);
                AlarmInfo tmp = new AlarmInfo();
                try {
                    tmp.loadFromCursor(this, trigCursor, false);
                } finally {
                    if (trigCursor != null)
                        trigCursor.close();
                }

                sym2 = formatRemaining(tmp, this);
            } catch (Exception e) {
                sym2 = null;
            }
        }

        IconGridDialog menuDialog = this.dialog;
        // The dialog view is assembled here: the grid, its container and the two text views come
        // from alarm_menu_dialog and are stored on the dialog before it is shown.
        menuDialog.grid = (GridView) (menuDialog.contentView = View.inflate(menuDialog.context, R.layout.alarm_menu_dialog, null))
                .findViewById(R.id.icon_grid);
        menuDialog.container = (LinearLayout) menuDialog.contentView.findViewById(R.id.grid_container);
        menuDialog.titleView = (TextView) menuDialog.contentView.findViewById(R.id.grid_title);
        TextView descriptionView = (TextView) menuDialog.contentView.findViewById(R.id.grid_description);
        menuDialog.messageView = descriptionView;
        // With neither text, both the description and the container are hidden. Otherwise each
        // missing part is hidden on its own. The linked-timer text goes into grid_title, inside
        // the container.
        if (sym1 == null && sym2 == null) {
            descriptionView.setVisibility(View.GONE);
            menuDialog.container.setVisibility(View.GONE);
        } else {
            descriptionView.setText(sym1);
            menuDialog.titleView.setText(sym2);
            if (sym1 == null) {
                menuDialog.messageView.setVisibility(View.GONE);
            }
            if (sym2 == null) {
                menuDialog.container.setVisibility(View.GONE);
            }
        }
        menuDialog.grid.setAdapter(menuDialog.createAdapter(labels, icons));
        menuDialog.grid.setOnItemClickListener(listener);
        menuDialog.setView(menuDialog.contentView);
        menuDialog.show();
    }

    /**
     * Looks up the fullscreen panel views in the window. It must run after the fullscreen ViewStub
     * is inflated, because findViewById returns null for views that are not yet in the hierarchy.
     */
    public final void bindViews() {
        Window window = getWindow();
        titleView = (TextView) window.findViewById(R.id.full_title_view);
        leftButton = (Button) window.findViewById(R.id.leftButton);
        rightButton = (Button) window.findViewById(R.id.rightButton);
        remainingView = (TextView) window.findViewById(R.id.full_remaining_view);
        nameView = (TextView) window.findViewById(R.id.full_name_view);
        linkedView = (TextView) window.findViewById(R.id.full_linked_view);
        hoursView = (TextView) window.findViewById(R.id.full_hours_view);
        minutesView = (TextView) window.findViewById(R.id.full_minutes_view);
        secondsView = (TextView) window.findViewById(R.id.full_seconds_view);
        tenthsView = (TextView) window.findViewById(R.id.full_tenths_view);
        noteView = (TextView) window.findViewById(R.id.full_note_view);
        iconView = (ImageView) window.findViewById(R.id.full_icon_view);
        linkedIconView = (ImageView) window.findViewById(R.id.full_linked_icon);
        progressBar = (ProgressBar) window.findViewById(R.id.full_progress_bar);

        closeButton = (ImageButton) window.findViewById(R.id.full_close_button);
    }

	/**
	 * Fills the fullscreen panel from the fields loadCurrentTimer sets, so it needs currentTimer
	 * to be set first. hoursView gets days, minutesView hours, secondsView minutes and tenthsView
	 * seconds. Example: 93784 remaining shows 01, 02, 03, 04.
	 */
	public final void updateHeader() {
        days = elapsedSeconds / 86400;
        hours = elapsedSeconds / 3600 - days * 24;
        progressBar.setMax(totalDuration);
        progressBar.setProgress(elapsedSeconds);
        nameView.setText(timerName);
        ThemeColors.setFooterTextColor(nameView, ThemeColors.isDarkTheme, appContext);
        noteView.setText(timerNote);
        ThemeColors.setFooterTextColor(noteView, ThemeColors.isDarkTheme, appContext);
        hoursView.setText(DateTimeFormats.padTwoDigits(days));
        minutesView.setText(DateTimeFormats.padTwoDigits(hours));
        secondsView.setText((DateTimeFormats.padTwoDigits(elapsedSeconds / 60 % 60)));
        tenthsView.setText((DateTimeFormats.padTwoDigits(elapsedSeconds % 60)));

        int tag = currentTimer.category.id;
        String iconUri = currentTimer.category.smallIconUri;

        // Icon source order: the timer's own icon file (ringtonePath holds iconUri), then the
        // category's small icon file, then the built-in category drawable. Category ids of 19 and
        // above fall back to the TIMER drawable. Only the built-in drawables are tinted.
        if (ringtonePath != null && new File(ringtonePath).exists()) {
            iconDrawable = loadIcon(currentTimer.iconUri);
            iconView.setPadding(5, 5, 5, 5);
            iconView.setImageDrawable(iconDrawable);
        } else if (iconUri != null && SqlUtils.fileExists(iconUri)) {
            iconDrawable = loadIcon(iconUri);
            iconView.setPadding(5, 5, 5, 5);
            iconView.setImageDrawable(iconDrawable);
        } else {
            if (tag < 19) {
                iconDrawable = Category.getCategoryIcon(this, tag);
                iconView.setImageDrawable(iconDrawable);
                ThemeColors.tintIconByState(iconView, 3, appContext);
            } else {
                iconDrawable = Category.getCategoryIcon(this, Category.TIMER.getValue());
                iconView.setImageDrawable(iconDrawable);
                ThemeColors.tintIconByState(iconView, 3, appContext);
            }
        }
        leftButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_stop));
        if (ThemeColors.isDarkTheme) {
            rightButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_start_dark));
        } else {
            rightButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_start));
        }
	}

	/**
	 * Shows the date and time dialog for a new or quick timer; OK passes the item to
	 * AlarmTimerClickListener. The buttons start on today and now, and the same values are stored
	 * in shared preferences under year, month, day, hours and minutes. onDateSet later overwrites
	 * the date keys.
	 */
	public final void showEditDialog(AlarmInfo item) {

	        AlertDialog.Builder builder = null;
	        if (ThemeColors.isDarkTheme)
	        {
	            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
	                this, R.style.AlertDialogTheme_Dark);
	            builder = new AlertDialog.Builder(contextThemeWrapper);

	        } else
	        {
	            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
	                this, R.style.AlertDialogTheme_Light);
	            builder = new AlertDialog.Builder(contextThemeWrapper);
	        }

			View v = LayoutInflater.from(this).inflate(R.layout.time_date_dialog, (ViewGroup) getWindow().findViewById(R.id.date_time_root));

	        builder.setView( v );
	        builder.setPositiveButton(getString(R.string.ok), new AlarmTimerClickListener(this, item, 1)).setNegativeButton(getString(R.string.cancel), new DialogDismissListener(1));
	        dateButton = (Button) v.findViewById(R.id.date_button);
	        Calendar c = Calendar.getInstance();
	        int y = c.get(Calendar.YEAR);
	        int m = c.get(Calendar.MONTH);
	        int d = c.get(Calendar.DAY_OF_MONTH);
	        String[] names = Timers4MePlus.databaseNames;
			// The date pattern comes from the "date_format" preference. The false flag is passed
			// through to getDatePattern unchanged.
			String dateFormat = DateTimeFormats.getDatePattern(getSharedPreferences(
			"com.telmelio.timers4me", 0).getInt("date_format", 0), false);
	        DateFormat format = new SimpleDateFormat(dateFormat);
	        String time = format.format(Calendar.getInstance().getTime());
	        dateButton.setText(time);

	        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
	        SharedPreferences.Editor editRemind = prefs.edit();
	        editRemind.putInt("year", y);
	        // Calendar.MONTH counts from 0, so it is stored 1-based: March comes back as 2 and is
	        // saved as 3.
	        editRemind.putInt("month", m + 1);
	        editRemind.putInt("day", d);
	        editRemind.apply();
	        dateButton.setOnClickListener(new AlarmListClickListener(this, 0));
	        timeButton = (Button) v.findViewById(R.id.time_button);
	        use24HourFormat = prefs.getBoolean("time_format", true);
	        c = Calendar.getInstance();
	        int h = c.get(Calendar.HOUR_OF_DAY);
	        int min = c.get(Calendar.MINUTE);
	        time = DateTimeFormats.formatShortTime(use24HourFormat, Calendar.getInstance().getTime());
	        timeButton.setText(time);
	        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
	        editRemind = prefs.edit();
	        editRemind.putInt("hours", h);
	        editRemind.putInt("minutes", min);
	        editRemind.apply();
	        timeButton.setOnClickListener(new AlarmListClickListener(this, 1));

	     builder.show();
	}

    /**
     * Leaves the fullscreen panel by restarting the activity with both fullscreen extras false.
     * Because is_first_fullscreen is false, onCreate takes the list path even in landscape. It
     * returns true so Back is consumed.
     */
    public final boolean handleLandscapeRotation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && hasTimers && isFullscreenTimer) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            finish();
            Intent in = new Intent(this, AlarmList.class);
            in.putExtra("is_first_fullscreen", false);
            in.putExtra("is_fullscreen_timer", false);
            startActivity(in);
            return true;
        }
        return false;
    }

    /**
     * Loads the first row of the active-timer query, which is ordered by predicted end time, into
     * the panel fields and views. It does nothing when hasTimers is false or the cursor is empty.
     * In that case currentTimer keeps its previous value.
     */
    public final void loadCurrentTimer() {
        if (hasTimers) {
            String[] names = Timers4MePlus.databaseNames;
            prefs = getSharedPreferences("com.telmelio.timers4me", 0);
            int remainTimeSort = prefs.getInt("is_remain_time_sort", 0);
            try (Cursor cursor = app.database.queryAlarms(StatusBarHelper.getPredictEndTimeOrder(remainTimeSort))) {

                if (ThemeColors.isDarkTheme) {
                    leftButton.setBackgroundResource(R.drawable.btn_stop);
                    rightButton.setBackgroundResource(R.drawable.btn_start_dark);
                } else {
                    leftButton.setBackgroundResource(R.drawable.btn_stop);
                    rightButton.setBackgroundResource(R.drawable.btn_start);
                }

                if (cursor != null && cursor.moveToFirst()) {
                	cursor.moveToFirst();
                    AlarmInfo timer = new AlarmInfo();
                    timer.loadFromCursor(this, cursor, false);
                    currentTimer = timer;
                    timerName = timer.message;
                    timerNote = timer.timerDescription;
                    ringtonePath = timer.iconUri;
                    endTimeSeconds = timer.predictEndTime;
                    totalDuration = timer.totalTime;
                    // The remaining time comes from the application rather than the row, so the
                    // panel reflects live countdown state.
                    int remaining = Timers4MePlus.getRemainingSeconds(timer.alarmId);
                    elapsedSeconds = remaining;
                    days = remaining / 86400;
                    hours = remaining / 3600 - days * 24;

                    remainingView.setText(">>" + DateTimeFormats.formatRelativeDate(use24HourFormat, new Date(endTimeSeconds * 1000L), dateFormatMode));
                    // A linked timer (triggerMode 1) shows the linked timer's formatted length
                    // next to a tinted link icon. Otherwise both linked views are hidden.
                    if (currentTimer.triggerMode == 1) {
                        hasLinkedTimer = true;
                        int chainedTimerId = currentTimer.triggerTimerId;
                        Cursor tc = app.database.queryAlarm(chainedTimerId);

                        AlarmInfo chainedTimer = new AlarmInfo();
                        try {
                            chainedTimer.loadFromCursor(this, tc, false);
                        } finally {
                            if (tc != null)
                                tc.close();
                        }
                        linkedTimeText = formatRemaining(chainedTimer, this);
                    }
                    else {
                        hasLinkedTimer = false;
                    }

                    if (hasLinkedTimer) {
                        linkedView.setText(linkedTimeText);
                        ThemeColors.setFooterTextColor(linkedView, ThemeColors.isDarkTheme, appContext);
                        linkedIconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_linked_timer));
                        ThemeColors.tintIconByState(linkedIconView, 3, appContext);
                    } else {
                    	linkedView.setVisibility(View.GONE);
                    	linkedIconView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Opens TriggerActivity only for positive ids. For a task step, ReminderID carries the step's
     * position and isTask is set. For a plain timer, ReminderID carries the timer id.
     */
    public final void launchTrigger(AlarmInfo item, Boolean isTask) {
        int timerId = item.alarmId;
        Intent intent = new Intent(this, TriggerActivity.class);
        if (timerId > 0) {
            Bundle extras = new Bundle();
            if (isTask) {
                extras.putBoolean("isTask", true);
                extras.putInt("ReminderID", item.position);
            } else {
                extras.putInt("ReminderID", timerId);
            }
            extras.putBoolean("isFromBroadcast", false);
            intent.putExtras(extras);
            // FLAG_ACTIVITY_NEW_TASK starts the trigger screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * On Android 9 and later without overlay permission, only the permission dialog is shown, for
     * any id including -1. Id -1 opens the add-timer picker. Any other id opens
     * TimerFragmentActivity with that id.
     */
    public final void openTimerEditor(int id)
    {
        if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.P &&
                !Settings.canDrawOverlays(this)){
        		AppInfoHelper bat = new AppInfoHelper(this);
        		bat.showOverlayPermissionDialog();

        } else if (id == -1) {
			   new TimerPickerFragment().show(getSupportFragmentManager(), "TimerAddDialog");
        } else {
               Intent intent = new Intent(this, TimerFragmentActivity.class);
               Bundle bundle = new Bundle();
               bundle.putInt("ID", id);
               intent.putExtras(bundle);
               startActivity(intent);
               ActivityStack.register(this, true);
        }
    }

    /**
     * Must run after timerAdapter is created, since the holder is stored on that adapter. onCreate
     * and onRestart both call it right after building a new adapter. The touch listener is skipped
     * when no recycler view exists, as in the fullscreen layout.
     */
    public final void bindTouchListener() {

        timerAdapter.pendingSelection = new AlarmListHolder(this, 1);

        if (recyclerView != null)
            recyclerView.setOnTouchListener(new FocusTouchListener(1));
    }

    @Override
	public final void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int month, int day) {
        String[] names = Timers4MePlus.databaseNames;
		prefs = getSharedPreferences("com.telmelio.timers4me", 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("year", year);
	    editor.putInt("month", month + 1);
	    editor.putInt("day", day);
		editor.commit();

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try{
		  date = format.parse(year + "-" + (month + 1) + "-" + day);
		}catch(ParseException e){
		  e.printStackTrace();
		}

        String[] formatNames = Timers4MePlus.databaseNames;
		String dateFormat = DateTimeFormats.getDatePattern(getSharedPreferences(
		"com.telmelio.timers4me", 0).getInt("date_format", 0), false);
	  	DateFormat formatTime = new SimpleDateFormat(dateFormat);

	  	dateButton.setText(formatTime.format(date));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before the list or notification is refreshed.
        if (resultCode != RESULT_OK) return;
        // Request 3333 returns a ringtone URI and a timer id. The URI is written to that timer's
        // ringtoneuri column and its views are refreshed.
        if(requestCode == 3333){
        	 String[] values = new String[1];
        	 values[0] = data.getExtras().getString("ringtoneUri");
             int id = data.getExtras().getInt("timerId");
             app.database.updateAlarmColumns(id, new String[] { "ringtoneuri" }, values);
             listManager.refreshAlarmViews(id);
        }else if(requestCode == 4321){
	    	ArrayList results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        LayoutInflater lau = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	        View v = lau.inflate(R.layout.voice_list, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(v);
	        ListView listResult = (ListView)v.findViewById(R.id.list_result);
	        ArrayAdapter adapter = new ArrayAdapter(
	        this,
	        android.R.layout.simple_list_item_1,
	        results);

	        listResult.setAdapter(adapter);
	        alertDialog.setNegativeButton(
        	R.string.cancel,
        	null
        	);

	        final AlertDialog VoicedialogListSingle = alertDialog.create();
	        listResult.setOnItemClickListener(new AlarmListItemClickListener(this, results, VoicedialogListSingle));
	        VoicedialogListSingle.show();
	    }
	    reloadList();
	    refreshNotification();
		super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so the views created afterwards use it.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        // The static fields are assigned first because the static helpers used later in this
        // method read them.
        instance = this;
        app = (Timers4MePlus) this.getApplicationContext();
        app.registerActivity(this);
        PermissionReminderDialog pdialog = new PermissionReminderDialog(this, R.style.PermissionReminderDialogTheme);
        pdialog.show();
        String[] names = Timers4MePlus.databaseNames;
        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        prefsEditor = prefs.edit();
        use24HourFormat = prefs.getBoolean("time_format", true);
    	setContentView(R.layout.alarm_list);
        StatusBarHelper.applyEdgeToEdgePadding(this);

        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar),
                this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night),
                this, false);
        }
        // Counts launches until the user chooses "Never". The prompt appears once the count
        // reaches 30 and at least 604800000 ms (7 days) have passed since the first launch.
        // Example: launch 30 on day 8 shows it, while launch 40 on day 5 does not.
        SharedPreferences appRaterPrefs = getSharedPreferences("apprater", 0);
        if (!appRaterPrefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = appRaterPrefs.edit();
            long count = appRaterPrefs.getLong("launch_count", 0L) + 1L;
            editor.putLong("launch_count", count);
            long firstLaunchTime = appRaterPrefs.getLong("date_firstlaunch", 0L);
            if (firstLaunchTime == 0L) {
                firstLaunchTime = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", firstLaunchTime);
            }
            // ask for a rating after 30 launches and at least a week since the first one
            if (count >= 30L) {
                if (System.currentTimeMillis() >= firstLaunchTime + 604800000L) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Support Timers4Me & Stopwatch");
                    dialog.setMessage("If you enjoy using Timers4Me & Stopwatch, please take a moment to give us a good rating & +1 :). Increasing this app's popularity will certainly help in motivating us to provide more features! Thank you for your support!");
                    dialog.setIcon(R.drawable.ic_clock);
                    dialog.setPositiveButton("Rate it!", new DialogClickListener2(this, editor, 13, false));
                    dialog.setNeutralButton("Later", new SwipeMenuClickListener(3));
                    dialog.setNegativeButton("Never", new DialogClickHandler(editor, 5));
                    dialog.show();
                }
            }
            // The launch count and first-launch time are committed even when no prompt is shown.
            editor.commit();
        }
        appContext = getApplicationContext();
        Object dateFormat = AlarmDatabase.dateFormat;
        Configuration config = getResources().getConfiguration();
        // Forces the font scale back to 1.0 so the fixed-size layouts are not scaled by the system
        // font setting. onPause repeats this.
        if (config.fontScale != 1.0F){
            config.fontScale = 1.0F;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // The mask 2 turns on the home element of the action bar, and the later call with mask 8
        // turns off the title.
        getSupportActionBar().setDisplayOptions(2, 2);
        Drawable appIcon = getResources().getDrawable(R.drawable.ic_clock);
        getSupportActionBar().setIcon(appIcon);
        getSupportActionBar().setDisplayOptions(0, 8);

        DateTimeFormats.startOfDay();
        DateTimeFormats.endOfDay();

        hasTimers = app.database.hasActiveAlarms();
        Intent intent = getIntent();
        // On recreation only the fullscreen flag comes from the bundle, and firstFullscreen keeps
        // its default of true.
        if (savedInstanceState != null) {
            isFullscreenTimer = savedInstanceState.getBoolean("is_fullscreen_bundle", false);
        } else {
        	firstFullscreen = intent.getBooleanExtra("is_first_fullscreen", true);
            isFullscreenTimer = intent.getBooleanExtra("is_fullscreen_timer", false);
        }

        if (!OrientationHelper.canRotate(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Fullscreen path. It locks landscape and inflates the fullscreen stub before bindViews,
        // because the views exist only after inflation. loadCurrentTimer must run before
        // updateHeader, which reads the fields it sets.
        if(isFullscreenTimer){
        	OrientationHelper.lockLandscape(this);
            prefsEditor.putBoolean("isTriggerLandscape", true);
        	prefsEditor.commit();
        	ViewStub s = (ViewStub) getWindow().findViewById(R.id.view_stub_fullscreen);
            if (s != null)
                s.inflate();
    		getSupportActionBar().hide();

            bindViews();
            loadCurrentTimer();
            updateHeader();
            uiHandler.post(updateTask);

            leftButton.setOnClickListener(clickListener);
            rightButton.setOnClickListener(clickListener);
	        if (closeButton != null)
	            closeButton.setOnClickListener(new AlarmListClickListener(this, 2));

        	if (ThemeColors.isDarkTheme) {
	            remainingView.setTextColor(Color.parseColor("#717171"));
	            nameView.setTextColor(Color.parseColor("#717171"));
	            titleView.setTextColor(Color.BLACK);
	        }
        }else{
        	// A first landscape launch with active timers switches to the fullscreen panel on its
        	// own and marks isFullscreenTimer true.
        	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && hasTimers && firstFullscreen) {
        		prefsEditor.putBoolean("isTriggerLandscape", true);
                prefsEditor.commit();
                isFullscreenTimer = true;
                OrientationHelper.lockLandscape(this);
                ViewStub s = (ViewStub) getWindow().findViewById(R.id.view_stub_fullscreen);
                if (s != null)
                    s.inflate();
        		getSupportActionBar().hide();

                bindViews();
                loadCurrentTimer();
                updateHeader();
                uiHandler.post(updateTask);

                leftButton.setOnClickListener(clickListener);
                rightButton.setOnClickListener(clickListener);
    	        if (closeButton != null)
    	            closeButton.setOnClickListener(new AlarmListClickListener(this, 2));

            	if (ThemeColors.isDarkTheme) {
    	            remainingView.setTextColor(Color.parseColor("#717171"));
    	            nameView.setTextColor(Color.parseColor("#717171"));
    	            titleView.setTextColor(Color.BLACK);
    	        }
        	}else{
        		// List path. It records whether the screen is in landscape, marks the case with no
        		// active timers for onRestart, and inflates the list stub that holds the recycler
        		// view.
        		prefsEditor.putBoolean("isTriggerLandscape", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                prefsEditor.commit();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                	intent.putExtra("isLandscape", true);
                }

                if (!hasTimers) {
        	        landscapeHandled = true;
        	    }
                ViewStub s = (ViewStub) getWindow().findViewById(R.id.view_stub_fullscreen_land);
                if (s != null)
                    s.inflate();

                recyclerView = (RecyclerView) getWindow().findViewById(R.id.timer_recycler_view);
        	    if (recyclerView != null)
        	        recyclerView.setItemAnimator(new DefaultItemAnimator());
        	}
        }

        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        prefsEditor = prefs.edit();
        app = (Timers4MePlus) this.getApplicationContext();
        app.registerActivity(this);
        defaultLabel = "Default";
        long now = System.currentTimeMillis();
        // install_time falls back to now, so it matches now only when the key was never stored,
        // which marks a first start. An empty table is then seeded with Work 1800 s, Nap 3600 s
        // and Cook 7200 s timers, all stopped, before the time is saved.
        installTime = prefs.getLong("install_time", now);
        // first start: seed the list with a few sample timers if it is empty
        if (installTime == now) {
            Cursor cursor = app.database.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS,
                null, null, null, null, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            if (count == 0) {
                Category category = Category.WORK;
                AlarmInfo work = new AlarmInfo(app.loadTimer(category.getValue()), 0, category.getLocalCategoryName(this), 1800, 1800, defaultLabel, true, AlarmStatus.STOP, now / 1000L, 100);
                app.database.insertAlarm(work);
                Category nap = Category.NAP;
                AlarmInfo napItem = new AlarmInfo(app.loadTimer(nap.getValue()), 0, nap.getLocalCategoryName(this), 3600, 3600, defaultLabel, true, AlarmStatus.STOP, now / 1000L, 100);
                app.database.insertAlarm(napItem);
                Category cook = Category.COOK;
                AlarmInfo cookItem = new AlarmInfo(app.loadTimer(cook.getValue()), 0, cook.getLocalCategoryName(this), 7200, 7200, defaultLabel, true, AlarmStatus.STOP, now / 1000L, 100);
                app.database.insertAlarm(cookItem);
            }
            prefsEditor.putLong("install_time", now);
            prefsEditor.commit();
            installTime = now;
        }
        interstitialLoader = new InterstitialAdLoader(this);
        interstitialLoader.load();
        // The stored version code is compared with the installed one. When it is lower, the about
        // dialog is shown and the new code is saved, so the dialog appears once per upgrade.
        int savedVersion = prefs.getInt("is_update", 0);
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        int currentVersion = 0;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (savedVersion < currentVersion) {
        	AppInfoHelper ver = new AppInfoHelper(this);
    		ver.showAboutDialog();

            PackageManager pm2 = getPackageManager();
            PackageInfo packageInfo2;
            int currentVersion2 = 0;
            try {
                packageInfo2 = pm2.getPackageInfo(getPackageName(), 0);
                currentVersion2 = packageInfo2.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            prefsEditor.putInt("is_update", currentVersion2);
            prefsEditor.commit();
        }

        serviceIntent = new Intent(this, TimerService.class);
        listManager = new AlarmManagerHelper(this, 5);
        // The helper is created before app.restoreTimers, which receives it along with this
        // activity.
        app.restoreTimers(listManager, this);
        notifier = new NotificationHelper(this);
        // The receiver is registered once for the local "ADVANCED_TIMER_UPDATED" action and
        // unregistered in onDestroy.
        if (installReceiver == null) {
        	installReceiver = new ScreenReceiver(this, 1);
            IntentFilter intentToReceiveFilter = new IntentFilter("com.telmelio.timers4me.ADVANCED_TIMER_UPDATED");
            LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, intentToReceiveFilter);
        }

        AlarmRefreshCallback refreshCallback = new AlarmRefreshCallback();
        messageHandler = new Handler(refreshCallback);
        use24HourFormat = prefs.getBoolean("time_format", true);
        int intTimeMode = prefs.getInt("display_mode", 0);
        CountMode timeMode = CountMode.valueOf(intTimeMode);
        // The adapter takes font style ("fonts", default 1), the 24-hour flag and the display mode
        // from preferences. onRestart rebuilds it the same way.
        timerAdapter = new TimerAdapter(this);
        int fontStyle = prefs.getInt("fonts", 1);
        timerAdapter.fontStyle = fontStyle;
        timerAdapter.expanded = use24HourFormat;
        timerAdapter.timeMode = timeMode;

        bindTouchListener();
        // The adapter is attached when in portrait, or in landscape when either firstFullscreen is
        // false or no timers are active. A first landscape launch with active timers shows the
        // panel, so no adapter is attached there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
     		   (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !firstFullscreen) ||
     		   (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !hasTimers)) {
         	recyclerView.setAdapter(timerAdapter);
     	}
        dateFormatMode = prefs.getInt("date_format", 0);

        ConnectivityUtil.updateStatus(this);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_container);
        if (adContainer != null) BannerAdView.addAdTo(adContainer);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

	   	// The fullscreen landscape panel gets an empty menu. Otherwise the light or dark menu
	   	// resource is inflated.
	   	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && hasTimers && isFullscreenTimer) {
	   	     menu.clear();
	   	}else{
	   	    if (ThemeColors.isDarkTheme)
	   	    {
	   	        getMenuInflater().inflate(R.menu.menu_alarm_list_dark, menu);
	   	    } else
	   	    {
	   	        getMenuInflater().inflate(R.menu.menu_alarm_list, menu);
	   	    }
	   	}
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy()
    {
        // Shutdown order: the receiver is unregistered, then the executor gets up to one second to
        // finish before it is forced down. If the wait is interrupted, the interrupt flag is
        // restored.
        super.onDestroy();
        if (installReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        if (executor != null)
        {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(1L, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            executor = null;
        }

        instance = null;
        if (!hasTimers) {
            wakeHelper.release();
        }

        // After Back marked an exit, notifications are cleared when shown, every activity is
        // finished, and System.exit(0) ends the process.
        if (exitRequested) {
            if (prefs.getBoolean("show_icon", true)) {
                notifier.cancelAlarmNotifications();
            }
            app.finishActivities();
            System.exit(0);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled; auto-repeat events have a non-zero repeat count.
        // When nothing is active (no timers, no enabled alarms, no running stopwatch),
        // TimerService is stopped and the exit is flagged. super then handles Back, which leads to
        // onDestroy.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	if (handleLandscapeRotation()) {
        	    return true;
        	}
        	boolean hasEnabledAlarms = AlarmUtils.hasEnabledAlarms(this);
        	boolean isStopwatchRunning = prefs.getBoolean("STOPWATCH_IS_START", false);
        	if (!hasTimers && !hasEnabledAlarms && !isStopwatchRunning) {
        	    exitRequested = true;
        	    stopService(serviceIntent);
        	}
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
        case android.R.id.home:
            startActivity(new Intent(this, StartPage.class));
            break;

        case R.id.menu_about: {
			AppInfoHelper ver = new AppInfoHelper(this);
			ver.showAboutDialog();
            break;
        }

        case R.id.menu_category_management: {
        	Intent CategoryIntent = new Intent(this, CategoryManagement.class);
			startActivity(CategoryIntent);
            break;
        }

        // The theme flag is toggled and the activity recreated, so onCreate applies the new theme
        // through setTheme.
        case R.id.menu_day_night: {
            ThemeColors.toggleTheme();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("themeID", ""
                + ThemeColors.isDarkTheme);
            recreate();
            break;
        }

        case R.id.menu_stop_all: {
        	// The confirmation appears only when the status query returns rows; otherwise a toast
        	// says there is nothing to stop. The notification is refreshed right away, before the
        	// user answers the dialog.
        	try (Cursor cursor = app.database.queryAlarmsByStatus()) {
	            if(cursor != null && cursor.getCount() > 0){
	        	    new AlertDialog.Builder(this).setMessage(R.string.dialog_stop_all_timers)
	        	            .setPositiveButton(R.string.ok, new AlarmListDialogClickListener(this, 0))
	        	            .setNegativeButton(R.string.cancel, null)
	        	            .show();
	            }else{
	        	    Toast.makeText(this, getString(R.string.nothing_to_stop), Toast.LENGTH_SHORT).show();
	            }
        	}
	        refreshNotification();
            break;
        }

		case R.id.menu_auto_start: {
			AutoStartDialog autoStartDialog = new AutoStartDialog(this);
	        autoStartDialog.autoStart = prefs.getBoolean("auto_start_status", true);
	        autoStartDialog.holder = new RuleLoaderCallback(this);
	        autoStartDialog.show();
            break;
		}

        // Stored labels for categories 0 to 19 (20 rows) are rewritten whenever category 0's
        // stored label differs from its localized name.
        case R.id.menu_filter: {
	        // refresh the stored category labels when they are not in the current language
	        if (!app.loadTimer(0).label.equals(Category.getCategoryByValue(0).getLocalCategoryName(this))) {
	    		for(int categoryId = 0; categoryId <= 19; categoryId++)
	    			app.database.updateCategoryColumns(categoryId, new String[] {"label"}, new String[] {Category.getCategoryByValue(categoryId).getLocalCategoryName(this)});
	        }

	        Cursor c = app.database.queryCategories();
			Counter flrcounter = new Counter(5);
			AlarmListDialog listDialog = new AlarmListDialog(this, c, flrcounter);
			AlertDialog.Builder filterBuilder = listDialog.builder;
			Context dialogContext = listDialog.activity;
			filterBuilder.setNegativeButton(dialogContext.getString(R.string.cancel), new AlarmListDialogListener(listDialog, 0));
			filterBuilder.setPositiveButton(dialogContext.getString(R.string.ok), new AlarmListDialogListener(listDialog, 1));
			MultiChoiceListener choiceListener = new MultiChoiceListener(listDialog, 0);
			// The multi-choice list reads its checked state from the "ischecked" column and its
			// text from the "label" column of the category cursor.
			filterBuilder.setMultiChoiceItems(listDialog.cursor, "ischecked", "label", choiceListener);
			filterBuilder.create().show();
			break;
        }

        case R.id.menu_fullscreen:
			// In portrait with active timers, it locks landscape and sets fullscreenSaved, so the
			// recreated instance reads the bundle flag and opens the panel. In landscape it starts
			// a new instance with both fullscreen extras true and finishes this one. With no
			// active timers it does nothing.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if(hasTimers){
					OrientationHelper.lockLandscape(this);
					fullscreenSaved = true;
				}
				break;
			}
			if(hasTimers){
				OrientationHelper.lockLandscape(this);

				Intent in = new Intent();
				in.putExtra("is_first_fullscreen", true);
				in.putExtra("is_fullscreen_timer", true);
	            in.setClass(this, AlarmList.class);
	            startActivity(in);
	            finish();
			}
            break;

        case R.id.menu_new_timer:
            openTimerEditor(-1);
            break;

        case R.id.menu_add_by_category: {
            IconGridDialog mAlarmAddMenu = new IconGridDialog(this);
            AlarmListItemClickListener mAddAlarmListener = new AlarmListItemClickListener(this, mAlarmAddMenu);
            int [] mMenuItems;

            if (ThemeColors.isDarkTheme)
            {
                mMenuItems = new int[] { R.drawable.ic_quick_1_min_dark, R.drawable.ic_quick_2_min_dark, R.drawable.ic_quick_5_min_dark, R.drawable.ic_quick_10_min_dark, R.drawable.ic_quick_15_min_dark, R.drawable.ic_quick_20_min_dark,
                    R.drawable.ic_quick_30_min_dark, R.drawable.ic_quick_45_min_dark, R.drawable.ic_quick_1_hour_dark, R.drawable.ic_quick_1_5_hour_dark };
            } else
            {
                mMenuItems = new int[] { R.drawable.ic_quick_1_min, R.drawable.ic_quick_2_min, R.drawable.ic_quick_5_min, R.drawable.ic_quick_10_min, R.drawable.ic_quick_15_min, R.drawable.ic_quick_20_min,
                    R.drawable.ic_quick_30_min, R.drawable.ic_quick_45_min, R.drawable.ic_quick_1_hour, R.drawable.ic_quick_1_5_hour };
            }

            GridView mAddGridView = mAlarmAddMenu.grid =
                (GridView) (mAlarmAddMenu.contentView = View.inflate(mAlarmAddMenu.context, R.layout.grid_icon_dialog_add, null))
                        .findViewById(R.id.add_timer_grid);
            ArrayList items = new ArrayList<>();
            // Each of the ten quick-add icons becomes one map under "itemImage", which
            // SimpleAdapter binds to item_image in item_menu.
            for (int i = 0; i < mMenuItems.length; i++)
            {
                HashMap map = new HashMap<>();
                map.put("itemImage", mMenuItems[i]);
                items.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(mAlarmAddMenu.context, items, R.layout.item_menu, new String[] {"itemImage"},
                    new int[] {R.id.item_image});
            mAddGridView.setAdapter(adapter);
            mAlarmAddMenu.grid.setOnItemClickListener(mAddAlarmListener);
            mAlarmAddMenu.setView(mAlarmAddMenu.contentView);
            mAlarmAddMenu.show();
            break;
        }

        case R.id.menu_quick_add: {
            // The AlarmInfo is built as STOP with zero lengths and no label, then given ACTIVE or
            // STOP from "active_status" before the date and time dialog opens.
            AlarmStatus addQuickStatus = prefs.getBoolean("active_status", true) ? AlarmStatus.ACTIVE : AlarmStatus.STOP;
            boolean isVibrate = prefs.getBoolean("viberate_staus", true);
            Category getManualTimerCategory = Category.TIMER;
            AlarmInfo DialogTimerList;
            DialogTimerList = new AlarmInfo(app.loadTimer(getManualTimerCategory.getValue()), 1,
        	getManualTimerCategory.getLocalCategoryName(this), 0, 0, null, isVibrate, AlarmStatus.STOP, 0L, 100);
            DialogTimerList.alarmStatus = addQuickStatus;
            showEditDialog(DialogTimerList);
            break;
        }

        case R.id.menu_settings: {
            Intent preference = new Intent(this, Preferences.class);
            startActivity(preference);
            break;
        }

        // Walks the adapter's positions and uses each item id as the timer id. Status values 0, 1
        // and 2 log the run, stop the timer, store STOP with the full length and the current
        // last-used time, and then start it again. Value 3 is only started, and any other value is
        // left alone.
        case R.id.menu_restart_all: {
            // restart every timer in the list
        	int size = timerAdapter.timers.size();
            for ( int i = 0; i < size; i++ ) {
                int id = (int)timerAdapter.getItemId(i);
                try (Cursor c = app.database.queryAlarm(id)) {
                    AlarmInfo parsedTimerItem = new AlarmInfo();
                    parsedTimerItem.loadFromCursor(this, c, false);
                    int statusValue = parsedTimerItem.alarmStatus.getValue();
                    if (statusValue != 0 && statusValue != 1 && statusValue != 2) {
                        if (statusValue == 3) {
                        	listManager.startTimer(id);
                        }
                    } else {
                    	TimerLogInfo record = toTimerRecord(parsedTimerItem);
                        app.database.insertTimerLog(record);
                        Timers4MePlus.stopTimer(id, parsedTimerItem.totalTime);
                        AlarmDatabase database = app.database;
                        long lastUsed = System.currentTimeMillis() / 1000L;
                        ContentValues values = new ContentValues();
                        values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
                        values.put("remaintime", Integer.valueOf(parsedTimerItem.totalTime));
                        if (lastUsed != 0L) {
                            values.put("lastusedtime", Long.valueOf(lastUsed));
                        }
                        database.db.update("AlarmInfos", values, "_id=" + id, null);
                        listManager.startTimer(id);
                   }
                }
            }
            reloadList();
            refreshNotification();
            break;
        }

        case R.id.menu_sort: {
            IconGridDialog sortDialog = new IconGridDialog(this);
            SortDialogListener sortListener = new SortDialogListener(sortDialog);
            // Six labels in two groups of three, with last used, label and length in each. The
            // current "Sort by" mode renames one entry: mode 0 renames index 0, 1 renames 3, 2
            // renames 1, 3 renames 4, 4 renames 2 and 5 renames 5. The first three entries get the
            // sort icon and the last three the up-down icon.
            String[] mLabels = new String[] { getString(R.string.sort_by_last_used_time),
                getString(R.string.sort_by_timer_label), getString(R.string.sort_by_timer_length), getString(R.string.sort_by_last_used_time),
                getString(R.string.sort_by_timer_label), getString(R.string.sort_by_timer_length) };

            int mSortMode = prefs.getInt("Sort by", 0);

            if (mSortMode == 0)
            {
                mLabels[0] = getString(R.string.sort_current_last_used);
            } else
            if (mSortMode == 1)
            {
                mLabels[3] = getString(R.string.sort_current_last_used);
            } else
            if (mSortMode == 2)
            {
                mLabels[1] = getString(R.string.sort_current_label);
            } else
            if (mSortMode == 3)
            {
                mLabels[4] = getString(R.string.sort_current_label);
            } else
            if (mSortMode == 4)
            {
                mLabels[2] = getString(R.string.sort_current_length);
            } else
            if (mSortMode == 5)
            {
                mLabels[5] = getString(R.string.sort_current_length);
            }

            sortDialog.showGrid(mLabels, ThemeColors.isDarkTheme
                    ? new int[] { R.drawable.ic_sort_dark, R.drawable.ic_sort_dark, R.drawable.ic_sort_dark, R.drawable.ic_up_down_dark, R.drawable.ic_up_down_dark, R.drawable.ic_up_down_dark }
                    : new int[] { R.drawable.ic_sort, R.drawable.ic_sort, R.drawable.ic_sort, R.drawable.ic_up_down, R.drawable.ic_up_down, R.drawable.ic_up_down },
                    sortListener);
            break;
        }

        default:
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the one-second refresh schedule that onResume created; onResume builds a new
        // scheduler each time.
        scheduler.shutdown();
        refreshNotification();
        wakeHelper.release();
        Configuration config = getResources().getConfiguration();
        if (config.fontScale != 1.0F){
            config.fontScale = 1.0F;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 2) && grantResults.length > 0) {
            int result = grantResults[0];
        }
        // A first grant result other than 0 (PERMISSION_GRANTED) means the first requested
        // permission was refused. Only notification and phone-state refusals get a hint. Status is
        // updated whatever the result.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] != 0) {
            String permission;
            if (permissions != null && permissions.length > 0) {
                permission = permissions[0];
            } else {
                permission = "";
            }
            if ("android.permission.POST_NOTIFICATIONS".equals(permission)) {
                ConnectivityUtil.showPermissionHint(this, getString(R.string.notification_permission_hint));
            } else if ("android.permission.READ_PHONE_STATE".equals(permission)) {
                ConnectivityUtil.showPermissionHint(this, getString(R.string.read_phone_state_permission_hint));
            }
        }
        ConnectivityUtil.updateStatus(this);
    }

    @Override
    public final void onRestart()
    {
        super.onRestart();
        // The adapter is rebuilt from current preferences, since settings may have changed while
        // the screen was hidden.
        use24HourFormat = prefs.getBoolean("time_format", true);
        int intTimeMode = prefs.getInt("display_mode", 0);
        CountMode timeMode = CountMode.valueOf(intTimeMode);
        timerAdapter = new TimerAdapter(this);
        int fontStyle = prefs.getInt("fonts", 1);
        timerAdapter.fontStyle = fontStyle;
        timerAdapter.expanded = use24HourFormat;
        timerAdapter.timeMode = timeMode;
        bindTouchListener();
        hasTimers = app.database.hasActiveAlarms();
        // For the landscape fullscreen panel, it reloads the current timer when timers are still
        // active. Otherwise it restarts as a list, which onCreate chooses because no timers are
        // active. Every other case reattaches the new adapter to the list.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isFullscreenTimer && !landscapeHandled){
        	if(hasTimers){
        		loadCurrentTimer();
        	}else{
        		Intent in = new Intent(this, AlarmList.class);
                in.putExtra("is_first_fullscreen", true);
    	        in.putExtra("is_fullscreen_timer", false);
    	        finish();
    	        startActivity(in);
        	}
        }else{
        	recyclerView.setAdapter(timerAdapter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        installTime = prefs.getLong("install_time", installTime);
        if (interstitialLoader != null) {
            long now = System.currentTimeMillis();
            // Once AdSessionHelper reports the install as older than three days, a loaded
            // interstitial is shown and a new one is loaded when show returns false. Before that
            // it only preloads.
            if (AdSessionHelper.isOlderThanThreeDays(installTime, now)) {
                if (!interstitialLoader.show(this, null)) {
                    interstitialLoader.load();
                }
            } else {
                interstitialLoader.load();
            }
        }
        if (prefs.getBoolean("keep_screen_on", false)) {
            wakeHelper.acquire(this);
        }
        // The executor is created once and reused across resumes; it runs a one-shot refresh in
        // mode 0. The scheduler runs mode 1 right away and then every second until onPause shuts
        // it down.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new AlarmListRefreshRunnable(this, 0));
        scheduler = new ScheduledThreadPoolExecutor(1);
        Log.d("AlarmList", "AlarmList onResume: starting scheduled task executor");
        scheduler.scheduleAtFixedRate(new AlarmListRefreshRunnable(this, 1), 0L, 1L, TimeUnit.SECONDS);
        refreshNotification();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written and then cleared, so only the next recreation sees it.
        outState.putBoolean("is_fullscreen_bundle", this.fullscreenSaved);
        this.fullscreenSaved = false;
    }

    @Override
    public final void onStop() {
    	try {
    		// The wake helper is kept while "triggerisactive" is set. The menu dialog is
    		// cancelled, and the catch also covers the case where no timer menu was ever opened
    		// and dialog is still null.
    		if(!prefs.getBoolean("triggerisactive", false)){
    			wakeHelper.release();
    		}
        	dialog.cancel();
		} catch (Exception e) {
		}
        super.onStop();
    }
}
