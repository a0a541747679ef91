/*
 * Runs the screen shown over the lock screen when a timer, one round of a repeating timer, or a
 * task alarm ends. onCreate loads the alarm row and its ring settings from the database and
 * preferences, and onResume fills the views and starts sound, vibration and speech. The volume
 * keys call handleDismiss or snooze through snoozeWithNotification, while the buttons and slide
 * controls are wired to listener objects given this activity. Both exits write status, history and
 * scheduling changes through the app database, the alarm helper and the timer list, then refresh
 * the status-bar icon and finish. A static flag and the "triggerisactive" preference mark that a
 * ringing screen is open, so a second broadcast launch is snoozed or dismissed at once instead of
 * ringing over it. The remaining snooze count is saved per reminder in preferences on every pause.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.MediaCompletionListener;
import app.ui.SpeechProgressListener;
import app.ui.BackInvokedCallbacks;
import app.ui.SlideTouchListener;
import app.ui.TriggerDismissListener;
import app.ui.TriggerTimerTask;
import app.ui.TriggerSwipeListener;
import app.ui.ClickActionListener;
import app.ui.BackInvokedTarget;
import app.ui.DialogClickListener3;

import app.compat.NotificationManagerCompat;

import webview.feature.ActivityWrapper;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmInfoColumns;
import app.alarm.TimerLogInfo;
import app.alarm.AlarmInfo;
import app.alarm.AlarmLog;
import app.alarm.AlarmUtils;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import alarm.player.AlarmPlayer;
import alarm.player.NotificationHelper;

import static app.core.NotificationHelper.registerActivityReceiver;
import app.core.ScreenReceiver;

import screen.BackGestureHandler;

import app.util.SqlUtils;

import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

import app.prefs.CommonUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.RunningBackgroundService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Also acts as the TextToSpeech init listener, so onInit runs once the engine created in onResume
 * is ready and speaks the title then.
 */
public class TriggerActivity extends Activity implements TextToSpeech.OnInitListener {

    /**
     * Shared by every instance and true while no broadcast-started screen holds the alarm.
     * onCreate clears it on the first broadcast launch, and onPause and onDestroy set it back, so
     * a launch arriving while it is false is snoozed or dismissed without ringing.
     */
    public static boolean sActive = true;
    public Vibrator vibrator;
    public SharedPreferences prefs;
    public boolean showIcon;
    public boolean use24HourFormat;
    public boolean ringInSilentMode;
    public boolean ringDuringCall;
    public boolean speakAlarm;
    public boolean fadeIn;
    public boolean flashLed;
    /**
     * Stays true unless ringDurationMs is 0; then vibration runs once (repeat -1) instead of
     * looping, the player is given false, and playRingtone arranges what happens at the end of the
     * sound.
     */
    public boolean ringing = true;
    /**
     * Ring time in milliseconds, from seconds in the alarm row or the "ringtone_duration"
     * preference, so 60 seconds becomes 60000. Zero means no stop timer is scheduled.
     */
    public int ringDurationMs;
    /**
     * Holds minutes after onCreate, but snoozeWithNotification multiplies it by 60 in place, so
     * snoozeAlarm and the alarm helper receive seconds: 5 becomes 300.
     */
    public int snoozeMinutes;
    /**
     * Snoozes left for this reminder, saved in onPause under "timer" plus reminderId, for example
     * "timer7". The value -1 marks a final dismissal and removes that key, so the next load falls
     * back to the default count.
     */
    public int snoozeCount;
    /**
     * Ring volume as a fraction from 0 to 1, clamped in onCreate and reused as the speech volume
     * in "follow" mode.
     */
    public float volume;
    public Timers4MePlus app;
    /**
     * The row loaded in onCreate; it stays null when the intent had no extras.
     */
    public AlarmInfo alarmInfo;
    /**
     * The app's timer-list entry for this alarm, or for tasks the parent timer's entry; status
     * changes made here are saved through updateTimer.
     */
    public AlarmLog taskInfo;
    public AlarmPlayer ringtonePlayer;
    public NotificationHelper notifier;
    public TextToSpeech tts;
    /**
     * Holds one pending end action, either the ring-duration stop or the sound-length timer from
     * playRingtone; stopAlarmEffects cancels it.
     */
    public Timer timer;
    /**
     * False when the intent has no extras; otherwise read from "isFromBraodCast" with true as
     * default. Only when true does onResume start ringing, and it decides between snooze and
     * cancel on the controls.
     */
    public boolean fromBroadcast;
    /**
     * Set to -1 without extras. Holds the alarm id for plain timers and the task position for
     * tasks, since the task query matches "position" against it; a close request replaces it with
     * "CLOSE_ID_TIMER".
     */
    public int reminderId;
    public LinearLayout topLayout, bottomLayout;
    public LinearLayout buttonLayout;
    public ImageView iconView;
    public TextView titleView, startDateView, endDateView, noteView, snoozeView, countView, remainingView, labelView;
    /**
     * Acquired in onResume and released in onPause.
     */
    public final AlarmManagerHelper tracker = new AlarmManagerHelper(12, false);
    /**
     * Set by any key press; once set, startAlarmEffects skips vibration and the ringtone.
     */
    public boolean keyPressed = false;
    /**
     * Set only when startAlarmEffects plays the alarm's own ringtone URI; playRingtone reads it to
     * choose between a completion listener and a duration timer.
     */
    public String ringtoneUri;
    /**
     * isTask comes from the "isTask" extra and isRepeating from taskTimer == 1 in the loaded row;
     * together they choose the dismissal and snooze paths.
     */
    public boolean isTask = false;
    public boolean isRepeating = false;
    /**
     * One listener instance serves the dismiss, snooze and finish buttons.
     */
    public final ClickActionListener clickHandler = new ClickActionListener(this, 10);

    /**
     * Built in onCreate with this activity; it receives the scheduling and cancelling calls, keyed
     * by reminder id or by task position.
     */
    public AlarmManagerHelper alarmManager;
    public TextView daysView, hoursView, minutesView, secondsView;
    public CommonUtils prefHelper;
    public int screenWidth;
    public int dragStartX;
    public int dragOffsetX;

    /**
     * Set to this in onCreate and used where helpers are built from the activity inside methods.
     */
    public TriggerActivity self;
    /**
     * Built at the end of onCreate; onResume and onPause register and unregister its screen
     * receiver on versions below 34.
     */
    public BackGestureHandler backHandler;

    /**
     * Runs once per launch: it picks the layout, loads the alarm and its ring settings, starts the
     * next round of a repeating timer, and applies the single-screen rule before any view is
     * filled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        self = this;
        String[] defaultNames = Timers4MePlus.databaseNames;
        SharedPreferences appPrefs = getSharedPreferences("com.telmelio.timers4me", 0);
        boolean isTriLandscape = appPrefs.getBoolean("isTriggerLandscape", false);
        prefHelper = new CommonUtils(appPrefs, 1);
        // The landscape layout is used exactly when the device is in landscape. With
        // "isTriggerLandscape" set and a portrait device, the first branch inflates the portrait
        // layout just as the last one does. Each branch applies the same theme-dependent bar
        // colours and leaves the orientation unspecified.
        if (isTriLandscape && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.triggertactivity);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            } else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.triggertactivity_land);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            } else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setContentView(R.layout.triggertactivity);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            } else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Configuration configuration = getResources().getConfiguration();
        // Forces a font scale of 1.0 on this activity's resources so a large system font setting
        // does not enlarge the trigger layout.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // The back-invoked dispatcher exists only from Android 13 (TIRAMISU) on, so older versions
        // skip this registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackInvokedCallbacks.registerSecondaryCallback(getOnBackInvokedDispatcher(),
                    new BackInvokedTarget(TriggerActivity.this, 3));
        }

        app = (Timers4MePlus) getApplicationContext();
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        alarmManager = new AlarmManagerHelper(this, 5);
        ringtonePlayer = new AlarmPlayer(this);
        notifier = new NotificationHelper(this);

        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        showIcon = prefs.getBoolean("show_icon", true);
        use24HourFormat = prefs.getBoolean("time_format", true);

        // Without extras, alarmInfo stays null and onResume finishes the screen at once.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras == null) {
            reminderId = -1;
            isTask = false;
            fromBroadcast = false;
        } else {
            reminderId = extras.getInt("ReminderID", -1);
            // A close request carries its own id, which replaces "ReminderID"; without
            // "CLOSE_ID_TIMER" the id becomes 0.
            if (getIntent().getBooleanExtra("IS_CLOSE_TIMER_OR_CLOCK", false)) {
                reminderId = getIntent().getIntExtra("CLOSE_ID_TIMER", 0);
            }

            // A missing or unreadable "isTask" leaves it false, which is the plain-timer path.
            try {
                isTask = extras.getBoolean("isTask");
            } catch (Exception e) {
                e.printStackTrace();
            }

            fromBroadcast = extras.getBoolean("isFromBraodCast", true);
            if (!isTask) {
                // Plain and repeating timers load their row by id, and the cursor is closed in
                // finally even when loading throws.
                Cursor c = app.database.queryAlarm(reminderId);
                try {
                    alarmInfo = new AlarmInfo();
                    alarmInfo.loadFromCursor(this, c, false);
                    taskInfo = Timers4MePlus.getTimer(reminderId);
                } finally {
                    c.close();
                }
            } else {
                // Tasks are looked up in TaskAlarmInfos by position, and taskInfo comes from the
                // parent timer through parentId, not from the task itself.
                Cursor c = app.database.db.query(true, "TaskAlarmInfos", AlarmInfoColumns.alarmInfoColumns,
                        SqlUtils.concat("position=", reminderId), null, null, null, null, null);
                c.moveToFirst();
                try {
                    alarmInfo = new AlarmInfo();
                    alarmInfo.loadFromCursor(this, c, isTask);
                    taskInfo = Timers4MePlus.getTimer(alarmInfo.parentId);
                } finally {
                    c.close();
                }
            }

            // A count saved by an earlier pause of this reminder takes precedence over the row's
            // count; the branch without a per-alarm volume below replaces this with a global
            // fallback.
            snoozeCount = prefs.getInt("timer" + reminderId, alarmInfo.snoozeCount);

            isRepeating = alarmInfo.taskTimer == 1;

            // A volume of -1 means the alarm has no settings of its own, so the else branch takes
            // every ring setting from preferences.
            if (alarmInfo.volume != -1) {
                float volumePercent = alarmInfo.volume;
                float vol = 1;
                // Turns a percent into a fraction capped at 1: a value of 40 becomes 0.4 and 150
                // becomes 1.
                if (volumePercent >= 0 && !Float.isNaN(volumePercent / 100) && !Float.isInfinite(volumePercent / 100)) {
                    if (volumePercent / 100 < 0) {
                        vol = 0;
                    } else {
                        vol = Math.min(1, volumePercent / 100);
                    }
                }
                this.volume = vol;

                ringDurationMs = (alarmInfo.ringDuration) * 1000;
                ringInSilentMode = alarmInfo.ringInSilent;
                ringDuringCall = alarmInfo.ringInPhoneCall;
                speakAlarm = alarmInfo.readLabelInRing;
                fadeIn = alarmInfo.ringFadeIn;
                flashLed = alarmInfo.ringLed;
                // snoozeDuration is in seconds, and integer division keeps whole minutes, so 300
                // becomes 5 and 90 becomes 1.
                snoozeMinutes = (int) alarmInfo.snoozeDuration / 60;
            } else {
                snoozeMinutes = prefs.getInt("snooze_duration_time", 5);
                // The preference already stores a fraction, so it is only clamped to 0..1, with
                // 0.5 as the default.
                float volumePercent = prefs.getFloat("volume", 0.5F);
                float vol = 1;
                if (!Float.isNaN(volumePercent) && !Float.isInfinite(volumePercent)) {
                    if (volumePercent < 0) {
                        vol = 0;
                    } else {
                        vol = Math.min(1, volumePercent);
                    }
                }
                this.volume = vol;

                ringDurationMs = prefs.getInt("ringtone_duration", 60) * 1000;
                ringInSilentMode = prefs.getBoolean("ring_in_silent_mode", true);
                ringDuringCall = prefs.getBoolean("alarm_in_phone_call", true);
                speakAlarm = prefs.getBoolean("text_to_speech", true);
                fadeIn = prefs.getBoolean("timer_ring_fade_in", true);
                flashLed = prefs.getBoolean("flashesLedWhenAlarm", true);
                // Without a per-alarm volume, the global snooze count is the fallback when no count
                // was saved for this reminder, with a default of 10000 that acts as practically unlimited.
                snoozeCount = prefs.getInt("timer" + reminderId, prefs.getInt("timer_clock_snooze_count", 10000));
            }
        }

        // appPrefs and prefs open the same preference file, so onPause and onDestroy see this flag
        // through prefs.
        SharedPreferences.Editor spedit = appPrefs.edit();
        spedit.putBoolean("triggerisactive", true);
        spedit.commit();

        // From the second round on, cancels each earlier round's task alarm and marks it stopped;
        // with currentBound 3, tasks 1 and 2 are handled. A failure on one task is logged and the
        // loop goes on.
        if (isRepeating && alarmInfo.currentBound > 1) {
            int alarmId = alarmInfo.alarmId;
            for (int i = 1; i < alarmInfo.currentBound; i++) {
                try {
                    Cursor c = app.database.queryTask(alarmId, i);
                    try {
                        AlarmInfo task = new AlarmInfo();
                        task.loadFromCursor(TriggerActivity.this, c, true);
                        alarmManager.cancelAlarm(task.position);
                        app.database.updateTaskStatus(task.alarmId, AlarmStatus.STOP);
                    } finally {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // When rounds remain, the next round starts right away: recordTimerStart reschedules the
        // timer and the stored round counter goes up by one, while alarmInfo.currentBound keeps
        // the loaded value for the rest of this screen. snoozeCount is set one above the row's
        // count because onResume subtracts one for repeating timers before deciding on the snooze
        // control.
        if (isRepeating && alarmInfo.currentBound < alarmInfo.repeatTimes) {
            recordTimerStart();
            ContentValues values = new ContentValues();
            values.put("currentbound", Integer.valueOf(alarmInfo.currentBound + 1));
            app.database.db.update("AlarmInfos", values, SqlUtils.concat("_id=", alarmInfo.alarmId), null);
            snoozeCount = alarmInfo.snoozeCount + 1;
        }

        // Only broadcast launches take part in the single-screen rule. The first one claims
        // sActive, and any later one arriving while it is false is snoozed at once. Tasks and
        // repeating timers are dismissed instead when "timer_no_auto_snooze" is 0.
        if (fromBroadcast) {
            if (sActive) {
                synchronized (TriggerActivity.this) {
                    sActive = false;
                }
            } else {
                if (!isTask && !isRepeating) {
                    snoozeCount = snoozeCount - 1;
                    snoozeWithNotification(true);
                } else {
                    if (appPrefs.getInt("timer_no_auto_snooze", 1) == 0) {
                        snoozeCount = -1;
                        handleDismiss();
                    } else {
                        snoozeCount = snoozeCount - 1;
                        snoozeWithNotification(true);
                    }
                }
            }
        }

        backHandler = new BackGestureHandler(this);
        backHandler.listener = new ActivityWrapper(this, 10);
        backHandler.receiver = new ScreenReceiver(backHandler, 3);
    }

    /**
     * Restarts the timer for its next round. The timer-list entry becomes ACTIVE with sequence set
     * to the full length, and the row gets start, planned end and predicted end in seconds, so a
     * 600 second timer started at 1,000,000 s ends at 1,000,600. The alarm is then scheduled after
     * totalTime, a history row is written for the round that just ended, the timer notification is
     * cancelled and the icon refreshed.
     */
    public final void recordTimerStart() {
        long now = System.currentTimeMillis();

        taskInfo.alarmStatus = AlarmStatus.ACTIVE;
        taskInfo.date = new Date(now);
        new Date(alarmInfo.totalTime * 1000L + now);
        taskInfo.sequence = alarmInfo.totalTime;
        Timers4MePlus.updateTimer(taskInfo);

        AlarmInfo info = new AlarmInfo();
        info.alarmId = reminderId;
        info.totalTime = alarmInfo.totalTime;
        info.alarmStatus = AlarmStatus.ACTIVE;
        info.lastUsedTime = now / 1000;
        info.planedEndTime = info.predictEndTime = info.totalTime + info.lastUsedTime;
        info.startTime = info.lastUsedTime;
        app.database.updateAlarmStatusStart(info);

        alarmManager.scheduleAlarm(reminderId, info.totalTime);

        saveTimerLog();
        notifier.cancelTimerNotification();
        updateForegroundIcon(use24HourFormat);
    }

    /**
     * Decodes an image at a power-of-two reduction so the longer side lands near 1080 pixels. The
     * first pass reads only the size, and the exponent is the rounded base-0.5 logarithm of 1080
     * over the longer side. A 4000 by 3000 photo gives log(0.27)/log(0.5) ≈ 1.89, rounded to 2, so
     * inSampleSize is 4 and the result is 1000 by 750. Returns null when reading or decoding
     * fails.
     */
    public static Bitmap decodeScaledBitmap(File file) {
        Bitmap b = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, opts);
            fis.close();

            int maxDim = 1080;

            int scale = 1;
            if (opts.outHeight > maxDim || opts.outWidth > maxDim) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(maxDim / (double) Math.max(opts.outHeight, opts.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;

            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Returns src rotated by degree, with filtering. If the copy cannot be allocated, src comes
     * back unrotated. src is recycled only when a different bitmap is returned, so callers must
     * use the returned bitmap from then on.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp;
        try {
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            bmp = null;
        }
        if (bmp == null) {
            bmp = src;
        }
        if (src != bmp) {
            src.recycle();
        }
        return bmp;
    }

    /**
     * Ends a timer for good. The row gets status 3, its remaining time is reset to the full
     * length, and the last-used time is stored in seconds. A pending snooze alarm is cancelled
     * only when the loaded status is SNOOZE. Failures from cancelSnoozeIfSet are ignored so the
     * history, notification and icon steps still run before finish.
     */
    public final void recordDismissal() {
        long timestamp = System.currentTimeMillis();
        app.database.updateAlarmColumns(reminderId, new String[]{"status", "remaintime", "lastusedtime"},
                new String[]{"3", String.valueOf(alarmInfo.totalTime), String.valueOf(timestamp / 1000)});

        taskInfo.sequence = alarmInfo.totalTime;
        if (alarmInfo.alarmStatus == AlarmStatus.SNOOZE) {
            alarmManager.cancelAlarm(alarmInfo.alarmId);
        }
        taskInfo.alarmStatus = AlarmStatus.STOP;
        app.updateTimer(taskInfo);

        try {
            AlarmUtils.cancelSnoozeIfSet(TriggerActivity.this, reminderId);
        } catch (Exception e) {
        }

        notifier.cancelSnooze();
        saveTimerLog();
        notifier.cancelTimerNotification();
        updateForegroundIcon(use24HourFormat);
        finish();
    }

    /**
     * Writes one history row for the ring that is ending. Lateness is now minus the planned end,
     * both in seconds: a planned end of 1000 and a current time of 1090 give a snooze duration of
     * 90, and the dismiss duration adds that to the planned length. Paused time is what the
     * predicted end adds beyond start plus length: start 0, length 600 and predicted end 660 give
     * 60.
     */
    public final void saveTimerLog() {
        long now = System.currentTimeMillis();
        TimerLogInfo log = new TimerLogInfo();
        log.timerId = reminderId;
        log.iconUri = alarmInfo.iconUri;
        log.categoryId = alarmInfo.category.id;
        log.labelColor = alarmInfo.labelColor;
        log.timerLabel = alarmInfo.message;
        log.startTimestamp = new Date(alarmInfo.startTime * 1000L);
        log.endTimestamp = new Date(now);
        log.plannedDuration = alarmInfo.totalTime;
        int delaySec = (int) (now / 1000 - alarmInfo.planedEndTime);
        log.snoozeDuration = delaySec;
        log.dismissDuration = log.plannedDuration + log.snoozeDuration;
        log.pausedTime = (int) (alarmInfo.predictEndTime - alarmInfo.startTime - log.plannedDuration);

        app.database.insertTimerLog(log);
    }

    /**
     * Chooses the dismissal path. Tasks are stopped and logged directly. A repeating timer is
     * ended only after its last round; earlier rounds just close the screen, because onCreate has
     * already started the next round. Plain timers and finished repeats go through
     * recordDismissal, and with triggerMode 1 they then pass triggerTimerId to startNextTimer; the
     * finish call inside recordDismissal does not stop the rest of this method.
     */
    public final void handleDismiss() {
        if (isTask) {
            if (alarmInfo.alarmStatus == AlarmStatus.SNOOZE) {
                alarmManager.cancelAlarm(alarmInfo.position);
            }
            app.database.updateTaskStatus(alarmInfo.alarmId, AlarmStatus.STOP);
            saveTimerLog();
            notifier.cancelTimerNotification();
            updateForegroundIcon(use24HourFormat);
            finish();
        } else if (isRepeating) {
            if (alarmInfo.currentBound >= alarmInfo.repeatTimes) {
                alarmManager.markFinished(alarmInfo.alarmId);
                recordDismissal();
                if (alarmInfo.triggerMode == 1) {
                    int parent = alarmInfo.triggerTimerId;
                    alarmManager.startNextTimer(parent);
                }
            } else {
                notifier.cancelTimerNotification();
                updateForegroundIcon(use24HourFormat);
                finish();
            }
        } else {
            recordDismissal();
            if (alarmInfo.triggerMode == 1) {
                int parent = alarmInfo.triggerTimerId;
                alarmManager.startNextTimer(parent);
            }
        }
    }

    /**
     * Dialog -1 asks for a custom snooze time and is requested when snoozeMinutes is 0.
     * snoozeMinutes is set to 5 and item 2 is preselected before DialogClickListener3 receives the
     * choice.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (id == -1) {
            builder.setTitle(R.string.choose_snooze_time);
            snoozeMinutes = 5;
            builder.setSingleChoiceItems(R.array.array_choose_snooze_duration, 2, new DialogClickListener3(this, 4));
        }
        return builder.create();
    }

    /**
     * Releases the single-screen claim and clears "triggerisactive" however the screen closed,
     * then silences sound, vibration and timers. stopAlarmEffects checks alarmInfo for null
     * because a launch without extras never loads it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            sActive = true;
        }
        SharedPreferences.Editor spedit = prefs.edit();
        spedit.putBoolean("triggerisactive", false);
        spedit.commit();
        stopAlarmEffects();
    }

    /**
     * Speaks the alarm title once the engine is ready. It stops without speaking when the screen
     * is already finishing (the engine is then shut down), when the alarm volume counts as zero,
     * when the default locale has no voice (a toast says so), or when speakAlarm or
     * ConnectivityUtil.isEnabled is false.
     */
    @Override
    public final void onInit(int arg0) {
        if (arg0 == TextToSpeech.SUCCESS) {
            if (isFinishing()) {
                if (tts != null) {
                    tts.shutdown();
                }
                return;
            }

            // The media volume is read before speech starts and handed to SpeechProgressListener
            // along with this activity.
            int volume = AlarmPlayer.getMediaVolume(TriggerActivity.this);

            if (AlarmPlayer.isZeroVolume(alarmInfo.volume)) {
                return;
            }

            int result = tts.setLanguage(Locale.getDefault());

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(TriggerActivity.this, R.string.tts_language_not_supported, Toast.LENGTH_SHORT).show();
                return;
            }

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            tts.setAudioAttributes(attributes);

            if (!speakAlarm || !ConnectivityUtil.isEnabled(TriggerActivity.this)) {
                return;
            }

            tts.setOnUtteranceProgressListener(new SpeechProgressListener(TriggerActivity.this, volume, 1));

            // Any failure reading the player's state, such as a player that is not a MediaPlayer,
            // counts as not playing. A ringtone that is playing is released so that speech is not
            // mixed with it.
            boolean isPlaying;
            try {
                isPlaying = ((MediaPlayer) ringtonePlayer.player).isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                isPlaying = false;
            }
            if (isPlaying) {
                ringtonePlayer.releaseAudio();
            }
            tts.setPitch(1f);
            tts.setSpeechRate(1f);
            // In "follow" mode speech uses the ring volume, otherwise the stored percent, and both
            // are clamped to 0..1, so a stored 1.4 speaks at 1. The "volume" bundle key is the
            // engine's volume parameter, QUEUE_FLUSH drops anything already queued, and "FINISHED
            // PLAYING" is the utterance id the progress listener sees.
            String mode = prefs.getString("alarm_clock_tts_volume_mode", "follow");
            float pct = prefs.getFloat("alarm_clock_tts_volume_percent", 0.6F);
            float v = Math.max(0f, Math.min(1f, this.volume));
            float ttsVol = "follow".equals(mode) ? v : Math.max(0f, Math.min(1f, pct));
            Bundle params = new Bundle();
            params.putFloat("volume", ttsVol);
            tts.speak(titleView.getText().toString(), TextToSpeech.QUEUE_FLUSH, params, "FINISHED PLAYING");
        }
    }

    /**
     * Volume up dismisses for good: snoozeCount becomes -1, so onPause removes the saved count.
     * Volume down spends one snooze, or only closes a screen that was not started by a broadcast.
     * Every key sets keyPressed and is reported as handled.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressed = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            snoozeCount = -1;
            NotificationManagerCompat notificationHelper = new NotificationManagerCompat(self);
            notificationHelper.cancelNotification();
            handleDismiss();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            snoozeCount = snoozeCount - 1;
            if (fromBroadcast) {
                if (snoozeMinutes == 0) { // Show dialog if snooze time not set
                    showDialog(-1);
                } else {
                    snoozeFromKey();
                }
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * Passes false, so a snooze time of 0 is not turned into the 300-second fallback here;
     * onKeyDown calls it only when snoozeMinutes is not 0.
     */
    public final void snoozeFromKey() {
        snoozeWithNotification(false);
        NotificationManagerCompat notificationHelper = new NotificationManagerCompat(self);
        notificationHelper.cancelNotification();
    }

    /**
     * Undoes onResume: it unregisters the screen receiver below SDK 34 and releases the tracker.
     * The snooze count is saved every time and removed again when it is -1. Sound and vibration
     * stop only when the keyguard is not up, so an alarm keeps ringing when the screen locks,
     * while speech is always shut down and sActive is released.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 34) {
            BackGestureHandler p = backHandler;
            ScreenReceiver receiver = (ScreenReceiver) p.receiver;
            if (receiver != null)
                ((Activity) p.activity).unregisterReceiver(receiver);
        }

        notifier.cancelTimerNotification();

        // When no ringing screen is marked active, the app's alarm queue is flushed.
        if (!prefs.getBoolean("triggerisactive", false)) {
            Timers4MePlus.getAlarmQueue().flush();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("timer" + reminderId, snoozeCount);
        editor.commit();

        if (snoozeCount == -1) {
            editor.remove("timer" + reminderId);
            editor.commit();
        }
        tracker.release();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();

        if (!isLocked) {
            stopAlarmEffects();
        }

        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            sActive = true;
        }
    }

    /**
     * Starts the ring for this alarm. hasFollowUp is true for tasks and for repeating timers with
     * rounds left; in that case the "repeat_timer_ringtone" preference can replace the timer's own
     * ringtone, with "Silent" playing nothing and "Default" playing the built-in alarm.
     */
    public final void startAlarmEffects(boolean hasFollowUp) {
        boolean hasAlarmSilentUri = false;
        try {
            String uri = alarmInfo.ringtoneUri;
            if (uri != null && "Silent".equals(uri)) {
                hasAlarmSilentUri = true;
            }
        } catch (Exception e) {
        }
        boolean volumeZero = AlarmPlayer.isZeroVolume(alarmInfo.volume);

        // Warns with the current volume percent when the device volume is low, unless the alarm is
        // silenced by its volume or its ringtone.
        if (!volumeZero && !hasAlarmSilentUri && AlarmPlayer.isLowVolume(TriggerActivity.this)) {
            String msg = getString(R.string.alarm_in_silent_mode, AlarmPlayer.getVolumePercent(TriggerActivity.this));
            Toast.makeText(TriggerActivity.this, msg, Toast.LENGTH_LONG).show();
        }

        if (ringDurationMs == 0) {
            ringing = false;
        }

        // Vibration, the stop timer and sound start only when ConnectivityUtil.isEnabled is true
        // or ringDuringCall is set.
        if (ConnectivityUtil.isEnabled(TriggerActivity.this) || ringDuringCall) {
            if (alarmInfo.isVibrate && !keyPressed) {
                long[] pattern;
                // A repeat of 0 loops the pattern from its start while ringing is true, and -1
                // plays it once. Each pattern alternates off and on times in milliseconds,
                // starting with a pause.
                int repeat = ringing ? 0 : -1;
                int vibratePattern = prefs.getInt("vibrate_pattern", 0);
                switch (vibratePattern) {
                    case 1:
                        pattern = new long[]{1000, 1500, 400, 2500};
                        vibrator.vibrate(pattern, repeat);
                        break;
                    case 2:
                        pattern = new long[]{300, 200, 150, 300};
                        vibrator.vibrate(pattern, repeat);
                        break;
                    default:
                        pattern = new long[]{500, 500, 400, 600};
                        vibrator.vibrate(pattern, repeat);
                        break;
                }
            }

            // A positive duration stops the ringing after ringDurationMs through a timer, also
            // when the ringer mode keeps the sound off, cancelling any earlier timer first so
            // that only one is pending.
            if (ringDurationMs != 0) {
                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer(false);
                timer.schedule(new TriggerTimerTask(this, 0), ringDurationMs);
            }

            // Sound plays when ringInSilentMode is set or the ringer is in normal mode; otherwise
            // silent and vibrate modes keep it off.
            if (ringInSilentMode
                    || (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT
                    && ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)) {
                // The alarm needs a non-empty ringtone and a nonzero alarm volume, and the ring
                // volume fraction is then checked for 0 as well before anything is passed to the
                // player.
                if (alarmInfo.ringtoneUri != null && !AlarmPlayer.isZeroVolume(alarmInfo.volume) && alarmInfo.ringtoneUri.length() != 0) {
                    if (!keyPressed) {
                        Uri uri = Uri.parse(alarmInfo.ringtoneUri);
                        String repeatTimerRingtone = prefs.getString("repeat_timer_ringtone", "use_the_timer_ringtone");
                        if (hasFollowUp && !repeatTimerRingtone.equals("use_the_timer_ringtone")) {
                            if (volume != 0) {
                                if (repeatTimerRingtone.equals("Silent")) {
                                } else if (repeatTimerRingtone.equals("Default")) {
                                    ringtonePlayer.playBuiltInAlarm(volume, ringing, fadeIn);
                                } else {
                                    ringtonePlayer.playAlarm(repeatTimerRingtone, volume, ringing, fadeIn);
                                }
                            }
                        } else {
                            if (volume != 0) {
                                if (uri.toString().equals("Default")) {
                                    ringtonePlayer.playBuiltInAlarm(volume, ringing, fadeIn);
                                } else if (uri.toString().equals("Silent")) {
                                } else {
                                    ringtoneUri = alarmInfo.ringtoneUri;
                                    ringtonePlayer.playAlarm(ringtoneUri, volume, ringing, fadeIn);
                                }
                            }
                        }
                    }

                    if (ringDurationMs == 0) { // Otherwise play through to end
                        playRingtone();
                    }
                }
            }
        }

        // flashLed gates a wearable notification that reopens this screen for the same reminder
        // and broadcast state. It is sent only when "wear_notification_enable_timer" is on.
        if (flashLed) {
            Intent notificationIntent = new Intent(this, TriggerActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("ReminderID", reminderId);
            extras.putBoolean("isFromBraodCast", fromBroadcast);
            notificationIntent.putExtras(extras);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (prefs.getBoolean("wear_notification_enable_timer", true)) {
                notifier.notifyWear(notificationIntent, (alarmInfo.message + " " + getString(R.string.time_is_up)),
                        AlarmList.formatRemaining(alarmInfo, self), R.drawable.ic_timer_category_default,
                        7, alarmInfo.isVibrate);
            }
        }
    }

    /**
     * Arranges what happens when a ring without a duration ends. A null or non-content URI, as
     * with the built-in alarm, gets a completion listener on the player's MediaPlayer. A content
     * URI gets a timer set to the sound's length, and a failure measuring that length is logged
     * with no end action scheduled.
     */
    public final void playRingtone() {
        Log.i("TAG", "ringtoneUri: " + ringtoneUri);
        if (ringtoneUri == null || !ringtoneUri.contains("content://")) {
            AlarmPlayer p = ringtonePlayer;
            MediaCompletionListener completionListener = new MediaCompletionListener(this, 1);
            ((MediaPlayer) p.player).setOnCompletionListener(completionListener);
        } else {
            // Content URIs get a timer for the sound's length instead of a completion listener;
            // it is the screen's timer, so stopAlarmEffects cancels it.
            timer = new Timer(false);
            try {
                timer.schedule(new TriggerTimerTask(this, 1), ringtonePlayer.getSoundDuration(ringtoneUri));
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Snoozes a plain timer or the last round of a repeating one. snoozeMinutes holds seconds
     * here, so a 5 minute snooze writes a predicted end of now + 300 s, schedules the alarm 300 s
     * ahead, and shows the end time as now + 300000 ms. Status 0 goes to the row and SNOOZE to the
     * timer list.
     */
    public final void snoozeAlarm() {
        long now = System.currentTimeMillis();
        app.database.updateAlarmColumns(
                reminderId,
                new String[]{"status", "predictendtime"},
                new String[]{"0", String.valueOf(now / 1000 + snoozeMinutes)});
        taskInfo.sequence = snoozeMinutes;
        taskInfo.alarmStatus = AlarmStatus.SNOOZE;
        taskInfo.date = new Date(System.currentTimeMillis());
        long snoozeEnd = snoozeMinutes * 1000L + now;
        new Date(snoozeEnd);
        app.updateTimer(taskInfo);
        alarmManager.scheduleAlarm(reminderId, snoozeMinutes);
        notifier.cancelTimerNotification();
        updateForegroundIcon(use24HourFormat);
        try {
            // In Android's DateFormat, kk is the 1 to 24 hour field, and h:mm aa is the 12-hour
            // form with an AM/PM marker.
            String formatSnoozedAt = (use24HourFormat ? "kk:mm" : "h:mm aa");
            CharSequence snoozedAt = DateFormat.format(formatSnoozedAt, new Date(snoozeEnd));
            String title = alarmInfo.message + " (" + DateTimeFormats.formatDurationLocalized(alarmInfo.totalTime, TriggerActivity.this) + ")";
            String text = getString(R.string.snooze) + " " + getString(R.string.until) + " " + snoozedAt;
            // The reopen intent carries both extra spellings and uses reminderId as its request
            // code, so each reminder has its own PendingIntent whose extras FLAG_UPDATE_CURRENT
            // refreshes. Failures building the notification are ignored, and the screen still
            // finishes.
            if (new NotificationManagerCompat(TriggerActivity.this).mNotificationManager.areNotificationsEnabled()) {
                Intent myIntent = new Intent(TriggerActivity.this, TriggerActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putInt("ReminderID", reminderId);
                myBundle.putBoolean("isTask", isTask);
                myBundle.putBoolean("isFromBroadcast", true);
                myBundle.putBoolean("isFromBraodCast", true);
                myIntent.putExtras(myBundle);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(TriggerActivity.this, reminderId, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                notifier.showSnoozeWithAction(this, title, text, pendingIntent, reminderId);
            }
        } catch (Exception e) { //ignore
        }
        finish();
    }

    /**
     * Turns snoozeMinutes into seconds in place, so it must run at most once per screen: 5 becomes
     * 300, and 0 becomes 300 when isVolumePressed is true but stays 0 otherwise. Tasks, and
     * repeating timers with rounds left, snooze a task row through updateSnoozeMinutes and show
     * their own notification; everything else goes to snoozeAlarm.
     */
    public final void snoozeWithNotification(boolean isVolumePressed) {
        if (snoozeMinutes == 0 & isVolumePressed) {
            snoozeMinutes = 300;
        } else {
            snoozeMinutes = snoozeMinutes * 60;
        }
        if (isTask) {
            alarmManager.updateSnoozeMinutes(alarmInfo.position, snoozeMinutes);
            app.database.updateTaskStatus(alarmInfo.alarmId, AlarmStatus.SNOOZE);
            try {
                long now = System.currentTimeMillis();
                String formatSnoozedAt = (use24HourFormat ? "kk:mm" : "h:mm aa");
                CharSequence snoozedAt = DateFormat.format(formatSnoozedAt, new Date(now + snoozeMinutes * 1000L));
                String title = alarmInfo.message + " (" + DateTimeFormats.formatDurationLocalized(alarmInfo.totalTime, TriggerActivity.this) + ")";
                String text = getString(R.string.snooze) + " " + getString(R.string.until) + " " + snoozedAt;
                if (new NotificationManagerCompat(TriggerActivity.this).mNotificationManager.areNotificationsEnabled()) {
                    Intent myIntent = new Intent(TriggerActivity.this, TriggerActivity.class);
                    Bundle myBundle = new Bundle();
                    myBundle.putInt("ReminderID", reminderId);
                    myBundle.putBoolean("isTask", isTask);
                    myBundle.putBoolean("isFromBroadcast", true);
                    myBundle.putBoolean("isFromBraodCast", true);
                    myIntent.putExtras(myBundle);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(TriggerActivity.this, reminderId, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    notifier.showSnoozeWithAction(this, title, text, pendingIntent, reminderId);
                }

            } catch (Exception e) {
            }
            finish();
        } else if (isRepeating) {
            // With rounds left, the task row at the loaded round number is snoozed, and its
            // notification has no tap action. A failed lookup is logged, and the notification is
            // still tried.
            if (alarmInfo.currentBound < alarmInfo.repeatTimes) {
                try {
                    Cursor c = app.database.queryTask(alarmInfo.alarmId, alarmInfo.currentBound);
                    try {
                        AlarmInfo task = new AlarmInfo();
                        task.loadFromCursor(TriggerActivity.this, c, true);
                        alarmManager.updateSnoozeMinutes(task.position, snoozeMinutes);
                        app.database.updateTaskStatus(task.alarmId, AlarmStatus.SNOOZE);
                    } finally {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    long now = System.currentTimeMillis();
                    String formatSnoozedAt = (use24HourFormat ? "kk:mm" : "h:mm aa");
                    CharSequence snoozedAt = DateFormat.format(formatSnoozedAt, new Date(now + snoozeMinutes * 1000L));
                    String title = alarmInfo.message + " (" + DateTimeFormats.formatDurationLocalized(alarmInfo.totalTime, TriggerActivity.this) + ")";
                    String text = getString(R.string.snooze) + " " + getString(R.string.until) + " " + snoozedAt;
                    if (new NotificationManagerCompat(TriggerActivity.this).mNotificationManager.areNotificationsEnabled()) {
                        notifier.showSnoozeWithAction(this, title, text, null, reminderId);
                    }

                } catch (Exception e) {
                }
                finish();
            } else {
                snoozeAlarm();
            }
        } else {
            snoozeAlarm();
        }
    }

    /**
     * Runs before each showing of dialog -1 and attaches a fresh dismiss listener.
     */
    @Override
    public final void onPrepareDialog(int id, Dialog dialog) {
        if (id == -1) {
            dialog.setOnDismissListener(new TriggerDismissListener(TriggerActivity.this));
        }
    }

    /**
     * Silences everything that startAlarmEffects and playRingtone started: the audio, the
     * notification, the pending timer and, for vibrating alarms, the vibrator. A cancelled Timer
     * cannot be reused, which is why both of those methods create a new one.
     */
    public final void stopAlarmEffects() {
        ringtonePlayer.releaseAudio();
        NotificationManagerCompat notificationHelper = new NotificationManagerCompat(this);
        notificationHelper.cancelNotification();
        if (timer != null) {
            timer.cancel();
        }
        if (alarmInfo != null && alarmInfo.isVibrate) {
            vibrator.cancel();
        }
    }

    /**
     * Keeps the status-bar presence in line with the remaining timers. With showIcon off, the
     * background service and notifications are removed. With active alarms, "enable_timer_icon"
     * off replaces the service with a plain status notification built from getAlarmSummary, and on
     * starts the service if it is not running. With none active, both are removed unless
     * "timer_hide_icon_after_all_finished" is true.
     */
    public final void updateForegroundIcon(boolean use24HourFormat) {
        if (showIcon) {
            if (app.database.hasActiveAlarms()) {
                if (!prefs.getBoolean("enable_timer_icon", true)) {
                    app.stopService(new Intent(app, RunningBackgroundService.class));
                    notifier.cancelAlarmNotifications();
                    String[] result = app.getAlarmSummary();
                    String contentTitle = result[0];
                    String contentText = result[1];
                    Intent gotoList = new Intent(TriggerActivity.this, AlarmList.class);
                    notifier.updateStatusNotification(gotoList, R.drawable.ic_stat_timer,
                            contentTitle, contentText);
                } else {
                    if (!RunningBackgroundService.running) {
                        app.startBackgroundService();
                    }
                }
            } else {
                if (!prefs.getBoolean("timer_hide_icon_after_all_finished", false)) {
                    notifier.cancelAlarmNotifications();
                    Intent bgService = new Intent(app, RunningBackgroundService.class);
                    app.stopService(bgService);
                }
            }
        } else {
            Intent bgService = new Intent(app, RunningBackgroundService.class);
            app.stopService(bgService);
            notifier.cancelAlarmNotifications();
        }
    }

    /**
     * Builds the whole screen on each resume and, for broadcast launches, starts the ring again,
     * which is why earlier effects are stopped first. The receiver and tracker steps here pair
     * with those in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 34) {
            BackGestureHandler p = backHandler;
            ScreenReceiver receiver = (ScreenReceiver) p.receiver;
            if (receiver != null) {
                registerActivityReceiver((Activity) p.activity, receiver, (IntentFilter) p.intentFilter);
            }
        }

        tracker.acquire(TriggerActivity.this);

        try {
            // These flags let the screen appear over the lock screen and wake the display; a
            // failure is only logged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (alarmInfo == null) {
            finish();
            return;
        }

        buttonLayout = (LinearLayout) findViewById(R.id.LLbuttons);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.text_message);
        daysView = (TextView) findViewById(R.id.RLdayTxt);
        hoursView = (TextView) findViewById(R.id.RLhourTxt);
        minutesView = (TextView) findViewById(R.id.RLminTxt);
        secondsView = (TextView) findViewById(R.id.RLsecTxt);
        startDateView = (TextView) findViewById(R.id.timer_start);
        endDateView = (TextView) findViewById(R.id.timer_end);
        noteView = (TextView) findViewById(R.id.text_description);
        labelView = (TextView) findViewById(R.id.description_label);
        snoozeView = (TextView) findViewById(R.id.snoozed_start);
        countView = (TextView) findViewById(R.id.bound_info);
        remainingView = (TextView) findViewById(R.id.remaining);

        // "alarm_clock_finish_mode" chooses between tap buttons and slide controls, and each mode
        // hides the other's layout.
        if (prefs.getBoolean("alarm_clock_finish_mode", true)) {
            RelativeLayout rlyMove = (RelativeLayout) findViewById(R.id.RLyMove);
            rlyMove.setVisibility(View.GONE);

            Button btnDismiss = (Button) findViewById(R.id.dismiss);
            if (ThemeColors.isDarkTheme) {
                btnDismiss.setBackgroundResource(ThemeColors.dismissButtonDrawables[0]);
            } else {
                btnDismiss.setBackgroundResource(ThemeColors.dismissButtonDrawables[1]);
            }

            Button btnFinish = (Button) findViewById(R.id.finish);
            if (ThemeColors.isDarkTheme) {
                btnFinish.setBackgroundResource(ThemeColors.finishButtonDrawables[0]);
            } else {
                btnFinish.setBackgroundResource(ThemeColors.finishButtonDrawables[1]);
            }

            Button btnSnoozeDelayValue = (Button) findViewById(R.id.snooze_btn);
            if (fromBroadcast) {
                // Labels known durations in minutes; 0 shows the custom choice, and any other
                // value keeps the layout's own text.
                switch (snoozeMinutes) {
                    case 0:
                        btnSnoozeDelayValue.setText(getString(R.string.snooze) + " (" + getString(R.string.custom) + ")");
                        break;
                    case 1:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m1_minute));
                        break;
                    case 2:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m2_minute));
                        break;
                    case 5:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m5_minute));
                        break;
                    case 10:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m10_minute));
                        break;
                    case 15:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m15_minute));
                        break;
                    case 30:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m30_minute));
                        break;
                    case 60:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m1_hour));
                        break;
                    case 2 * 60:
                        btnSnoozeDelayValue.setText("+" + getString(R.string.m2_hour));
                        break;
                }
                // The theme drawable set just below replaces this background.
                btnSnoozeDelayValue.setBackgroundResource(R.drawable.btn_trigger_snooze);
                if (ThemeColors.isDarkTheme) {
                    btnSnoozeDelayValue.setBackgroundResource(ThemeColors.snoozeButtonDrawables[0]);
                } else {
                    btnSnoozeDelayValue.setBackgroundResource(ThemeColors.snoozeButtonDrawables[1]);
                }
            } else {
                btnSnoozeDelayValue.setText(R.string.cancel);
            }

            btnDismiss.setOnClickListener(clickHandler);
            btnSnoozeDelayValue.setOnClickListener(clickHandler);
            btnFinish.setOnClickListener(clickHandler);

            // Finish is hidden for tasks and repeating timers, which leaves dismiss and snooze.
            if (isTask || isRepeating) {
                btnFinish.setVisibility(Button.GONE);
            }

            // Repeating non-task timers check one less because onCreate stored their count one
            // higher. The snooze control is hidden when no snoozes remain, but on the last round
            // it comes back while snoozeCount is still above 0; with snoozeCount 1 on round 2 of 3
            // it stays hidden.
            int snoozeCountToCheck = snoozeCount;
            if (!isTask && isRepeating) {
                snoozeCountToCheck = snoozeCount - 1;
            }

            if (snoozeCount == 0 || snoozeCountToCheck == 0) {
                btnSnoozeDelayValue.setVisibility(Button.GONE);
                if (alarmInfo.currentBound >= alarmInfo.repeatTimes) {
                    if (snoozeCount > 0) {
                        btnSnoozeDelayValue.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            LinearLayout llButtons = (LinearLayout) findViewById(R.id.LLyButtons);
            llButtons.setVisibility(View.GONE);
            TextView dismiss = (TextView) findViewById(R.id.LLxDismiss_R);
            TextView finish = (TextView) findViewById(R.id.LLxFinish_R);
            TextView snooze = (TextView) findViewById(R.id.LLxSnooze_R);
            RelativeLayout dismissLayout = (RelativeLayout) findViewById(R.id.dismissLayout);
            RelativeLayout finishLayout = (RelativeLayout) findViewById(R.id.finishLayout);
            RelativeLayout snoozeLayout = (RelativeLayout) findViewById(R.id.snoozeLayout);
            int dismissTextWidth = dismiss.getWidth();
            int finishTextWidth = finish.getWidth();
            int snoozeCountToCheck = snoozeCount;
            if (!isTask && isRepeating) {
                snoozeCountToCheck = snoozeCount - 1;
            }
            if (snoozeCount == 0 || snoozeCountToCheck == 0) {
                snoozeLayout.setVisibility(View.GONE);
                if (alarmInfo.currentBound >= alarmInfo.repeatTimes) {
                    if (snoozeCount > 0) {
                        snoozeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (!fromBroadcast) {
                snooze.setText(R.string.cancel);
            }

            if (isTask || isRepeating) {
                finishLayout.setVisibility(LinearLayout.GONE);
            }

            Display screensize = getWindowManager().getDefaultDisplay();
            screenWidth = screensize.getWidth();

            // The dismiss and finish controls each get a slide listener that knows the opposite
            // control and both text widths, with the arguments in a different order for each.
            SlideTouchListener dismissTouchListener = new SlideTouchListener(TriggerActivity.this, dismiss, finishLayout,
                    dismissTextWidth, finish, finishTextWidth);
            dismiss.setOnTouchListener(dismissTouchListener);

            SlideTouchListener finishTouchListener = new SlideTouchListener(TriggerActivity.this, finish, dismissLayout,
                    dismiss, dismissTextWidth, finishTextWidth);
            finish.setOnTouchListener(finishTouchListener);

            TriggerSwipeListener snoozeSwipeListener = new TriggerSwipeListener(TriggerActivity.this, snooze);
            snooze.setOnTouchListener(snoozeSwipeListener);
        }

        // The dark theme here switches several views to a white icon background, black text and
        // day colours.
        if (ThemeColors.isDarkTheme) {
            iconView.setBackgroundColor(Color.WHITE);
            if (startDateView != null) {
                startDateView.setTextColor(Color.BLACK);
            }
            if (endDateView != null) {
                endDateView.setTextColor(Color.BLACK);
            }
            if (labelView != null) {
                labelView.setTextColor(Color.BLACK);
            }
            bottomLayout.setBackgroundResource(R.color.trigger_days_linerlayout_day);
            topLayout.setBackgroundResource(R.color.trigger_days_linerlayout_day);
            buttonLayout.setBackgroundResource(R.color.trigger_title_background_day);
        }

        String message = alarmInfo.message;
        titleView.setText(message);

        // Splits the length in seconds into days, hours, minutes and seconds: 90061 gives 1, 1, 1,
        // 1, since 90061 / 3600 = 25 and the 24 hours of the whole day are taken out.
        int sec = alarmInfo.totalTime;
        int d = sec / 86400;
        int h = sec / 3600 - d * 24;
        int m = sec / 60 % 60;
        int s = sec % 60;
        daysView.setText(DateTimeFormats.padTwoDigits(d));
        hoursView.setText(DateTimeFormats.padTwoDigits(h));
        minutesView.setText(DateTimeFormats.padTwoDigits(m));
        secondsView.setText(DateTimeFormats.padTwoDigits(s));

        int dateFormat = prefs.getInt("date_format", 0);

        long endTime = alarmInfo.planedEndTime;
        long startTime = alarmInfo.startTime;
        // The cached current day and formats are refreshed first so the relative dates match today
        // and the current settings.
        DateTimeFormats.refreshToday();
        DateTimeFormats.refreshFormats();

        String startStr = DateTimeFormats.formatRelativeDate(use24HourFormat, new Date(startTime * 1000), dateFormat);
        String endStr = " >>" + DateTimeFormats.formatRelativeDate(use24HourFormat, new Date(endTime * 1000), dateFormat);
        startDateView.setText(startStr);
        endDateView.setText(endStr);

        long snoozeLimit = 0;
        AlarmStatus timerStatus = alarmInfo.alarmStatus;

        System.currentTimeMillis();

        // Only a snoozed alarm shows the snooze line and a pause time, computed as predicted end
        // minus start minus length in seconds: start 0, length 600 and predicted end 660 give 60.
        // A result of zero or less hides the paused line.
        if (timerStatus == AlarmStatus.SNOOZE) {
            snoozeView.setVisibility(View.VISIBLE);

            getString(R.string.alarm_overdue);

            snoozeLimit = alarmInfo.predictEndTime - alarmInfo.startTime - alarmInfo.totalTime;
        }

        if (snoozeLimit <= 0) {
            remainingView.setVisibility(View.GONE);
        } else {
            remainingView.setVisibility(View.VISIBLE);
            Locale.getDefault();
            remainingView.setText(getString(R.string.paused) + ": " + DateTimeFormats.formatDuration(snoozeLimit));
        }

        String note = alarmInfo.timerDescription;
        if (StatusBarHelper.isEmptyString(note)) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(note);
        }

        String photo = alarmInfo.photoRealPath;
        String categoryIconPath = alarmInfo.category.largeIconUri;

        // Prefers the alarm's own photo, then the category's large icon file, then the built-in
        // category icon, tinted gray in the dark theme. A photo larger than the screen in either
        // direction is cropped to fill the view, and a smaller one is fitted whole. Any failure,
        // including a null bitmap, is logged and the icon is left as it was.
        if (photo != null && SqlUtils.fileExists(photo)) {
            String photoPath = alarmInfo.photoRealPath;
            try {
                File file = new File(photoPath);
                Bitmap bm = decodeScaledBitmap(file);
                int imgHeight = bm.getHeight();
                int imgWidth = bm.getWidth();
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidthDisplay = display.getWidth();
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

                if (imgHeight > screenHeight || imgWidth > screenWidthDisplay) {
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // The EXIF rotation is applied after scaling, reading the angle from the file's
                // absolute path.
                bm = rotateBitmap(bm, StatusBarHelper.getExifRotation(new File(photoPath).getAbsolutePath()));
                iconView.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (categoryIconPath != null && SqlUtils.fileExists(categoryIconPath)) {
            try {
                Bitmap bm = rotateBitmap(decodeScaledBitmap(new File(categoryIconPath)),
                        StatusBarHelper.getExifRotation(new File(categoryIconPath).getAbsolutePath()));
                iconView.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Drawable categoryIcon = Category.getLargerCategoryIcon(this, alarmInfo.category.id);
            if (ThemeColors.isDarkTheme) {
                categoryIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            }
            iconView.setImageDrawable(categoryIcon);
        }

        // Shows the round as "label:  current/total", for example 2/5; tasks use their sort
        // position in place of the round.
        if (isRepeating) {
            String boundInfo = String.format(Locale.getDefault(), "%s:  %d/%d",
                    getString(R.string.current_bount),
                    alarmInfo.currentBound, alarmInfo.repeatTimes);
            countView.setText(boundInfo);
            if (alarmInfo.alarmStatus == AlarmStatus.SNOOZE) {
                countView.setTextColor(getResources().getColor(R.color.repeat_number_color));
            } else {
                countView.setTextColor(getResources().getColor(R.color.repeat_number_color));
            }
        }

        if (isTask) {
            String boundInfo = String.format(Locale.getDefault(), "%s:  %d/%d",
                    getString(R.string.current_bount),
                    alarmInfo.sortTask, alarmInfo.repeatTimes);
            countView.setText(boundInfo);
            countView.setTextColor(getResources().getColor(R.color.repeat_number_color));
        }

        // Ringing starts only for broadcast launches still on screen. The engine calls onInit
        // later, after titleView already holds the message to speak. hasFollowUp is true for tasks
        // and for repeating timers with rounds left, and false for plain timers.
        if (fromBroadcast && !isFinishing()) {
            stopAlarmEffects();

            try {
                tts = new TextToSpeech(this, this);
            } catch (Exception e) {
                Toast.makeText(TriggerActivity.this, R.string.tts_language_not_supported, Toast.LENGTH_SHORT).show();
            }
            boolean hasFollowUp;
            if (!isTask) {
                hasFollowUp = !isRepeating ? false : alarmInfo.currentBound < alarmInfo.repeatTimes;
            } else {
                hasFollowUp = true;
            }

            startAlarmEffects(hasFollowUp);
            if (fromBroadcast) {
                // While ringing, non-repeating alarms are marked SNOOZE in the timer list and
                // status 0 in the row, and the icon is refreshed to match.
                if (!isRepeating) {
                    taskInfo.alarmStatus = AlarmStatus.SNOOZE;
                    app.database.updateAlarmColumns(reminderId, new String[]{"status"}, new String[]{"0"});
                }
                app.updateTimer(taskInfo);
                updateForegroundIcon(use24HourFormat);
            }
        }
    }

    /**
     * Only the time format is read again on return; other preferences keep the values read in
     * onCreate.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        use24HourFormat = prefs.getBoolean("time_format", true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 2) && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
