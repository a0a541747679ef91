/*
 * Runs a full-screen alarm alert over the lock screen: it plays the tone, vibrates, can speak the
 * alarm name, and lets the user snooze or dismiss. onCreate reads the Alarm from the
 * "intent.extra.alarm" extra and derives the snooze length, ring duration and volume from its
 * fields. onResume binds the views, draws the clock and alarm info, builds either button or slide
 * controls, stops any running sound and then posts BackgroundTask 3 to the main looper. snooze()
 * and dismissAlarm() both end with stopAlarm() and finish(). State shared across alerts is the
 * static isIdle flag and a per-alarm remaining-snooze count kept in SharedPreferences, which
 * onPause writes and onResume reads back.
 */
package com.telmelio.timers4meplus.activity;

import app.core.BackgroundTask;
import app.core.ScreenReceiver;

import app.ui.AlertClickListener;
import app.ui.AlertSlideTouchListener;
import app.ui.AlertSnoozeTask;
import app.ui.BaseActivity;
import app.ui.MediaCompletionListener;
import app.ui.DialogClickListener3;
import app.ui.SpeechProgressListener;

import app.compat.NotificationManagerCompat;
import compat.NotificationPermissions;

import webview.feature.ActivityWrapper;

import app.alarm.Alarm;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.Category;
import app.alarm.TimerLogInfo;

import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import screen.OrientationHelper;

import screen.BackGestureHandler;

import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

import app.util.SqlUtils;

import app.prefs.CommonUtils;

import ads.AdSessionHelper;

import alarm.player.AlarmPlayer;
import alarm.player.NotificationHelper;

import static app.core.NotificationHelper.registerActivityReceiver;
import static app.core.NotificationHelper.registerAlertReceiver;
import static app.timer.Category.getLargerCategoryIcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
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
import com.telmelio.timers4meplus.broadcast.AlarmReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Full screen alarm alert: shows over the lock screen, plays the alarm
 * tone and offers snooze and dismiss.
 */
public class AlertActivity extends BaseActivity implements
        TextToSpeech.OnInitListener {

    /**
     * Static, so every AlertActivity instance sees it. onCreate sets it to false when it takes the
     * screen, and an alert created while it is false snoozes itself at once. onPause and onDestroy
     * set it back to true.
     */
    public static boolean isIdle = true;


    /**
     * isToday is true when the alarm's default trigger time falls on the current calendar day;
     * dismissAlarm and onPause branch on it. is24Hour comes from the "time_format" preference,
     * which defaults to true.
     */
    public boolean isToday, is24Hour;
    public Timers4MePlus app;
    public Uri ringtoneUri;
    public boolean vibrateEnabled = true;
    /**
     * Milliseconds until AlertSnoozeTask 0 fires; 0 means startRinging schedules no timer.
     */
    public long ringDuration;
    public AlarmPlayer mediaHelper;
    /**
     * Read from the "isPlayAlarm" intent extra; when false, onResume never posts the task that
     * starts playback.
     */
    public boolean isPlayAlarm = true;
    /**
     * At most one Timer is kept: each new schedule first cancels the previous one, and stopAlarm
     * cancels it.
     */
    public Timer timer;
    public TextView messageView, timeView, elapsedView, dateView, clockView, amPmView;

    public ImageView imageView;


    public RelativeLayout headerLayout;
    public Vibrator vibrator;
    public Button snoozeButton;
    public AlarmManagerHelper alarmController;
    /**
     * Minutes per snooze. -1 disables the snooze control, and 0 means custom: volume-down then
     * opens the choice dialog, and snooze() treats it as 5.
     */
    public int snoozeMinutes;
    /**
     * Remaining snoozes. 10000 counts as unlimited in onKeyDown and -1 marks a dismiss; the value
     * is stored under alarmIdKey between pause and resume.
     */
    public int snoozeLeft;
    public TextToSpeech tts;
    public int screenWidth;
    public SharedPreferences prefs;
    public CommonUtils settings;
    /**
     * Captured once when the activity is constructed, so updateDisplay shows that moment and not a
     * ticking clock.
     */
    public final Calendar now = Calendar.getInstance();
    public Alarm alarm;
    public LinearLayout footerLayout;
    /**
     * Preference key for this alarm's remaining snoozes: the alarm id as a decimal string, for
     * example "12". onResume sets it, and onPause relies on it being set.
     */
    public String alarmIdKey;
    public float maxVolume;
    /**
     * Playback level from 0 to 1, taken from alertType / 100 in onCreate and reused for TTS in
     * "follow" mode.
     */
    public float volume;
    public NotificationHelper notificationHelper;
    /**
     * Set by any key press. If it is already set when startRinging runs, vibration and sound are
     * skipped.
     */
    public boolean keyPressed = false;
    /**
     * Registered in onCreate for the kill, snooze and dismiss broadcasts, and unregistered in
     * onDestroy.
     */
    public final ScreenReceiver alarmReceiver = new ScreenReceiver(this, 2);

    /**
     * Its receiver is registered in onCreate and onResume and unregistered in onPause, so each
     * resume/pause pair stays balanced.
     */
    public BackGestureHandler receiverHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the window and
        // inflated views pick it up.
        setTheme(ThemeColors.getSwitchColorId());

        super.onCreate(savedInstanceState);


        // Paired with AdSessionHelper.decrementActive() in onDestroy.
        AdSessionHelper.incrementActive();
        final String[] databaseNames = Timers4MePlus.databaseNames;
        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        settings = new CommonUtils(prefs, 0);
        // Three layout cases. With the landscape preference set and the device in portrait, the
        // portrait layout is inflated and OrientationHelper.lockLandscape is called. A device
        // already in landscape gets the landscape layout and the same lock. Any other case gets
        // the portrait layout with the orientation left unspecified. In every case the dark theme
        // uses actionbar colours with a true flag, and the light theme uses actionbar_night with
        // false.
        boolean isLandscape = prefs.getBoolean("isAlertLandscape", false);
        if (!OrientationHelper.canRotate(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (isLandscape && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.alert_activity);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            }
            else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            OrientationHelper.lockLandscape(this);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.alert_activity_land);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            }
            else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            OrientationHelper.lockLandscape(this);
        }
        else {
            setContentView(R.layout.alert_activity);
            if (ThemeColors.isDarkTheme) {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar), this, true);
            }
            else {
                StatusBarHelper.applyEdgeToEdgePadding(this);
                StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
                StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Configuration config = getResources().getConfiguration();

        // Pins the font scale to 1.0, so the large clock and labels keep their layout sizes
        // whatever the system font size is.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        app = (Timers4MePlus) getApplicationContext();

        alarmController = new AlarmManagerHelper(this, 5);

        notificationHelper = new NotificationHelper(this);

        final TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        // Points hardware volume changes at the ring stream. onKeyDown still consumes the volume
        // keys for snooze and dismiss.
        setVolumeControlStream(AudioManager.STREAM_RING);

        mediaHelper = new AlarmPlayer(this);
        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);

        final Intent startingIntent = getIntent();

        // The alarm extra must be present; the rest of the activity dereferences alarm without a
        // null check.
        alarm = startingIntent.getParcelableExtra("intent.extra.alarm");

        // extraTen -1 takes the "alarm_clock_snooze_time" preference, which defaults to 5. Any
        // other value is in seconds and is cut down to whole minutes: 600 gives 10, 90 gives 1,
        // and 30 gives 0, which is custom mode.
        if (alarm.extraTen == -1) {
            snoozeMinutes = prefs.getInt("alarm_clock_snooze_time", 5);
        } else {
            snoozeMinutes = (int) (alarm.extraTen / 60L);
        }

        long triggerTime = AlarmUtils.defaultTriggerTime(alarm);
        long currentTime = System.currentTimeMillis();

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(triggerTime);
        Calendar currentTimeCalendar = Calendar.getInstance();
        currentTimeCalendar.setTimeInMillis(currentTime);

        // Calendar-day match only: an alarm set for 23:59 yesterday that rings now after midnight
        // gives false.
        isToday = (alarmTime.get(Calendar.YEAR) == currentTimeCalendar.get(Calendar.YEAR) &&
                alarmTime.get(Calendar.MONTH) == currentTimeCalendar.get(Calendar.MONTH) &&
                alarmTime.get(Calendar.DAY_OF_MONTH) == currentTimeCalendar.get(Calendar.DAY_OF_MONTH)
        );

        // An alarm with extraTwo (early ring) set that has not reached its trigger time rings for
        // only 30 s. Otherwise extraFour gives the duration in seconds, and 0 means no limit: ring until the
        // sound completes.
        if (alarm.extraTwo != 0L && triggerTime > currentTime)
            ringDuration = (30000L);
        else ringDuration = (alarm.extraFour * 1000L);


        this.is24Hour = prefs.getBoolean("time_format", true);

        // Initial snooze budget; onResume replaces it with a stored count when one exists for this
        // alarm id.
        snoozeLeft = alarm.extraThree;

        // Example: alertType 75 gives 0.75. Values above 100 clamp to 1 and negative values clamp
        // to 0. Any alertType that AlarmPlayer.isZeroVolume reports forces 0.
        volume = AlarmPlayer.isZeroVolume(alarm.alertType) ? 0 :
                Math.max(0, Math.min(1, (float) (alarm.alertType) / 100));

        isPlayAlarm = startingIntent.getBooleanExtra("isPlayAlarm", true);

        final IntentFilter alarmFilter = new IntentFilter("alarm_killed");
        alarmFilter.addAction("com.telmelio.timers4me.ALARM_SNOOZE");
        alarmFilter.addAction("com.telmelio.timers4me.ALARM_DISMISS");
        // The receiver is registered before the busy check, so even an alert that snoozes at once
        // has it registered for onDestroy to remove.
        registerAlertReceiver(this, alarmReceiver, alarmFilter);
        // Another alert is already on screen: snooze this one right away
        if (!isIdle) {
            snooze();
        } else {
            // The first alert claims the screen here; any alert created after it, until the flag
            // is reset, goes down the snooze branch above.
            synchronized (this) {
                isIdle = false;
            }
        }


        receiverHelper = new BackGestureHandler(this);

        // The listener and receiver are set on the helper before registration, and the same
        // receiver object is unregistered in onPause.
        receiverHelper.listener = new ActivityWrapper(this, 4);
        receiverHelper.receiver = new ScreenReceiver(receiverHelper, 3);

        ScreenReceiver backReceiver = (ScreenReceiver) receiverHelper.receiver;
        if (backReceiver != null) {
            registerActivityReceiver((Activity) receiverHelper.activity, backReceiver,
                    (IntentFilter) receiverHelper.intentFilter);
        }


        // A close request replaces alarm.id with "CLOSE_ID_CLOCK" (0 when that extra is absent),
        // keys the snooze count to that id and silences everything at once.
        if (startingIntent.getBooleanExtra("IS_CLOSE_TIMER_OR_CLOCK", false)) {
            alarm.id = startingIntent.getIntExtra("CLOSE_ID_CLOCK", 0);
            alarmIdKey = Integer.toString(alarm.id);
            stopAlarm();
        }

    }


    public final void snooze() {
        // Early alarms (extraTwo set, trigger still ahead) keep their original trigger time as
        // the snooze target. Otherwise the alarm snoozes from the current minute.
        long triggerTime = AlarmUtils.defaultTriggerTime(alarm);

        if (alarm.extraTwo == 0L || System.currentTimeMillis() >= triggerTime) {
            // Custom mode (0) falls back to 5 minutes here. Example: at 07:03:40 with 10 minutes,
            // the seconds are zeroed to 07:03:00 and the snooze is set for 07:13:00.
            if (snoozeMinutes == 0) snoozeMinutes = 5;
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            triggerTime = c.getTimeInMillis() + snoozeMinutes * 60000L;
        }

        // Schedules the snooze through AlarmUtils before anything else, so the reschedule happens
        // even if building the notification below fails.
        AlarmUtils.snoozeAlarm(getApplication(), alarm.id, triggerTime);
        try {
            // The title pairs the alarm name with its set hour and minute, and the message gives
            // the snooze end, both in the 24-hour or 12-hour form chosen by is24Hour. Any
            // exception in this block is swallowed, so the alert still stops and finishes.
            CharSequence timeText = DateFormat.format(is24Hour ? "kk:mm" : "h:mm aa", new Date(triggerTime));
            Calendar current = Calendar.getInstance();
            current.set(Calendar.HOUR_OF_DAY, alarm.hour);
            current.set(Calendar.MINUTE, alarm.minute);
            current.set(Calendar.SECOND, 0);

            CharSequence timerStartTime = DateFormat.format(is24Hour ? "kk:mm" : "h:mm aa", current);

            String title = alarm.getDisplayName(this) + " (" + timerStartTime + ")";
            String message = getString(R.string.snooze) + " " + getString(R.string.until) + " " + timeText;

            // The snooze notification is posted only when notification access is granted.
            if (NotificationPermissions.hasNotificationAccess(new NotificationManagerCompat(this).mNotificationManager)) {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("intent.extra.alarm", alarm);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int intentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                // Using alarm.id as the request code gives each alarm its own PendingIntent, and
                // FLAG_UPDATE_CURRENT refreshes the alarm extra in it.
                PendingIntent mainIntent = PendingIntent.getActivity(this, alarm.id, intent, intentFlag);
                Intent cancelIntent = new Intent(this, AlarmReceiver.class);
                // Tapping cancel sends a "cancel_snooze" broadcast to AlarmReceiver under the
                // fixed SNOOZE_REQUEST_CODE.
                cancelIntent.setAction("cancel_snooze");
                notificationHelper.notifySnooze(title, message, mainIntent,
                        PendingIntent.getBroadcast(this, NotificationHelper.SNOOZE_REQUEST_CODE, cancelIntent,
                                PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception e) {
        }

        // Sound, vibration, timer and notification are stopped before the activity closes.
        stopAlarm();
        finish();
    }

    /**
     * Pass true when the caller has already stopped playback; false makes this method stop it
     * first.
     */
    public final void dismissAlarm(boolean dismissed) {
        if (!dismissed) {
            stopAlarm();
            Log.d("SSS", "stopPlaying called.");
        }
        // volume == 1 on the alarm marks "don't keep snoozes". Any pending snooze with id par_ru
        // is cancelled, and a toast reports a failure to cancel.
        boolean dontSnooze = (alarm.volume == 1);
        int snoozeId = alarm.par_ru;
        if (dontSnooze) {
            try {
                alarmController.cancelSnoozeAlarm(snoozeId);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.timer_missing), Toast.LENGTH_LONG).show();
            }
        }
        // Rescheduling happens only when the alarm fell on today. A one-shot alarm (no repeat days
        // and extraFourteen 0) is disabled. Otherwise the next alert time is computed: if there is
        // none the alarm is disabled; if there is one, pending intents are cancelled, the new time
        // is stored in createdTime and saved, and the status notification, toast and next-alert
        // state are refreshed.
        Alarm a = alarm;
        if (isToday) {
            if (!a.days.hasDays() && a.extraFourteen == 0L) {
                AlarmUtils.enableAlarm(this, a.id, false);
            } else {

                Calendar startCal = AlarmUtils.findNextAlertTime(this, a);
                if (startCal == null) {
                    AlarmUtils.enableAlarm(this, a.id, false);
                } else {
                    AlarmUtils.cancelAlarmIntents(this, a.id);
                    a.createdTime = startCal.getTimeInMillis();
                    AlarmUtils.updateAlarm(this, a);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(a.createdTime);
                    String timeString = AlarmUtils.formatAlertTime(this, cal, true);
                    AlarmUtils.updateStatusNotification(this, true, a.getDisplayName(this), timeString);
                    Toast toast = Toast.makeText(this, getString(R.string.alarm_snoozed_toast), Toast.LENGTH_SHORT);
                    toast.show();
                    AlarmUtils.updateNextAlert(this);

                }
            }
        }

        // Builds a log entry for the alarm's hour:minute today. The elapsed value is milliseconds
        // divided by 1000, so it holds seconds: an alarm set for 07:00 and dismissed at 07:02:30
        // logs 150. It is negative when that time is still ahead today.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, alarm.hour);
        now.set(Calendar.MINUTE, alarm.minute);
        now.set(Calendar.SECOND, 0);

        long diffInMilli = System.currentTimeMillis() - now.getTimeInMillis();

        int durationMin = (int) (diffInMilli / 1000);

        TimerLogInfo timerLogValues = new TimerLogInfo();
        timerLogValues.timerId = a.id;
        timerLogValues.iconUri = a.imagePath;
        timerLogValues.categoryId = a.category;
        // The alarm's snoozeCount is stored in labelColor, and the start and end timestamps are
        // both the alarm's set time.
        timerLogValues.labelColor = a.snoozeCount;
        timerLogValues.timerLabel = a.label;
        timerLogValues.endTimestamp = new Date(now.getTimeInMillis());
        timerLogValues.startTimestamp = new Date(now.getTimeInMillis());
        timerLogValues.snoozeDuration = durationMin;
        timerLogValues.pausedTime = 0;

        ((Timers4MePlus) getApplicationContext()).database.insertTimerLog(timerLogValues);

        // Any pending snooze for this id is dropped before the next alert is recomputed, so a
        // dismissed alarm does not ring again from a snooze.
        AlarmUtils.cancelSnoozeIfSet(this, alarm.id);
        AlarmUtils.updateNextAlert(this);
        finish();
    }


    /**
     * Order matters: warn about low volume, start vibration, send the wear notice, start the stop
     * timer, honour the ringer mode, then start sound.
     */
    public final void startRinging() {
        boolean silentSet = false;
        if (alarm.ringtone != null) {
            // The literal ringtone string "Silent" marks a silent alarm; the low-volume warning is
            // shown only for alarms that should be audible.
            silentSet = ("Silent".equals(alarm.ringtone.toString()));
        }
        if (!AlarmPlayer.isZeroVolume(alarm.alertType) && !silentSet) {
            boolean inSilentMode = AlarmPlayer.isLowVolume(this);

            if (inSilentMode) {

                String message = getString(R.string.alarm_in_silent_mode, AlarmPlayer.getVolumePercent(this));

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }


        // With no ring limit, vibrateEnabled becomes false and the pattern below plays once.
        // Otherwise it repeats from index 0 until stopAlarm cancels the vibrator.
        if (ringDuration == 0L) vibrateEnabled = false;

        // When ConnectivityUtil.isEnabled reports false and extraSix is unset, the method stops
        // here, with no vibration, wear notice, timer or sound.
        if (!ConnectivityUtil.isEnabled(this) && !alarm.extraSix) return;
        if (alarm.enabled && !keyPressed) {

            // Repeat index for Vibrator.vibrate: 0 loops the whole pattern and -1 plays it once.
            int vibPattern = (vibrateEnabled ? 0 : -1);
            int vibPatternId;
            vibPatternId = prefs.getInt("alarm_clock_vibrate_pattern", 0);
            switch (vibPatternId) {
                case 1:
                    // Patterns alternate wait and on times in ms. Pattern 1 waits 1000, vibrates
                    // 1500, pauses 500 and vibrates 2500.
                    vibrator.vibrate(new long[]{1000, 1500, 500, 2500}, vibPattern);
                    break;
                case 2:
                    vibrator.vibrate(new long[]{300, 200, 150, 300}, vibPattern);
                    break;
                default:
                    vibrator.vibrate(new long[]{500, 500, 400, 600}, vibPattern);
            }
        }

        // The wear notice is controlled by "wear_notification_enable_timer", which defaults to on,
        // and is sent before the ringer-mode check, so it also goes out when the phone is silent.
        if (prefs.getBoolean("wear_notification_enable_timer", true)) {
            notificationHelper.notifyWear(null, getString(R.string.alarm), getString(R.string.time_is_up),
                    R.drawable.ic_alarm_clock, 7, alarm.enabled);
        }

        // With a positive duration, a timer fires AlertSnoozeTask when it ends, also when the ringer
        // mode keeps the alarm quiet. A duration of 0 lets playRingtone decide how the ring ends
        // instead.
        boolean limitCount = ringDuration != 0L;
        if (limitCount) {
            if (timer != null) timer.cancel();
            timer = new Timer(false);
            timer.schedule(new AlertSnoozeTask(this, 0), ringDuration);
        }

        // Stay quiet in silent or vibrate ringer mode unless the alarm overrides it
        if (!alarm.extraFive) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                    audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                return;
            }
        }

        Alarm currentAlarm = alarm;
        Uri alert = currentAlarm.ringtone;

        // alarm.silent skips playback entirely; a "Default" ringtone plays the built-in tone, and
        // any other string goes to playAlarm as the sound source, with extraEight passed through
        // to the player.
        if (alert != null && !currentAlarm.silent) {

            ringtoneUri = alert;

            if (volume != 0 && !AlarmPlayer.isZeroVolume(currentAlarm.alertType) && !ringtoneUri.toString().equals("Silent") && !keyPressed) {
                if (ringtoneUri.toString().equals("Default")) {
                    mediaHelper.playBuiltInAlarm(volume, vibrateEnabled, alarm.extraEight);
                } else {
                    // Never true here, because the condition above already excluded "Silent".
                    if (ringtoneUri.toString().equals("Silent")) return;
                    mediaHelper.playAlarm(ringtoneUri.toString(), volume, vibrateEnabled, alarm.extraEight);
                }
            }

            if (!limitCount) {
                playRingtone();
            }

        }
    }

    public final void playRingtone() {

        boolean contentRingtone = (ringtoneUri.toString().contains("content://"));
        if (!contentRingtone) {
            ((MediaPlayer) mediaHelper.player).setOnCompletionListener(new MediaCompletionListener(this, 0));

        } else {
            // Cancel previous playback schedule if there's any
            if (timer != null) timer.cancel();

            timer = new Timer(false);
            // If the duration lookup throws, the error is only printed; the new Timer then holds
            // no task and the ring is not ended by a timer.
            try {
                timer.schedule(new AlertSnoozeTask(this, 1),
                        mediaHelper.getSoundDuration(ringtoneUri.toString()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (IllegalStateException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }


    public final void updateDisplay() {
        if (ThemeColors.isDarkTheme) {
            imageView.setBackgroundColor(Color.WHITE);
        }
        Calendar calendar = now;
        boolean b24 = is24Hour;
        // Calendar.HOUR runs from 0 to 11, so midnight and noon become 12 on the 12-hour clock.
        int hour = calendar.get(Calendar.HOUR);
        hour = hour == 0 ? 12 : hour;

        int minute = calendar.get(Calendar.MINUTE);
        int date = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String dayOfWeekStr = "";
        String[] dayOfWeeks = new String[7];
        String[] daysOfWeek = new DateFormatSymbols().getWeekdays();
        String[] monthsStr = new DateFormatSymbols().getShortMonths();

        // getWeekdays() is 1-based, with Sunday at index 1 and index 0 empty. Shifting down by one
        // matches DAY_OF_WEEK - 1, so DAY_OF_WEEK 2 (Monday) gives dayOfWeeks[1].
        dayOfWeeks[0] = daysOfWeek[1];
        dayOfWeeks[1] = daysOfWeek[2];
        dayOfWeeks[2] = daysOfWeek[3];
        dayOfWeeks[3] = daysOfWeek[4];
        dayOfWeeks[4] = daysOfWeek[5];
        dayOfWeeks[5] = daysOfWeek[6];
        dayOfWeeks[6] = daysOfWeek[7];

        String[] months = new String[12];
        // Short month names are 0-based like Calendar.MONTH, so MONTH 0 gives January's short
        // name.
        months[0] = monthsStr[0];
        months[1] = monthsStr[1];
        months[2] = monthsStr[2];
        months[3] = monthsStr[3];
        months[4] = monthsStr[4];
        months[5] = monthsStr[5];
        months[6] = monthsStr[6];
        months[7] = monthsStr[7];
        months[8] = monthsStr[8];
        months[9] = monthsStr[9];
        months[10] = monthsStr[10];
        months[11] = monthsStr[11];

        dayOfWeekStr = dayOfWeeks[dayOfWeek - 1];
        String monthOfYear = months[month];

        // In 24-hour mode the AM/PM label is hidden and HOUR_OF_DAY replaces the 12-hour value,
        // for example 19 instead of 7.
        if (b24) {
            amPmView.setVisibility(View.INVISIBLE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }

        // Set am/pm label
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
            // Only "PM" is ever written; before noon the label keeps whatever text the layout
            // gives it.
            amPmView.setText("PM");
        }

        // Example: 7 hours and 5 minutes show as "7:05" through padTwoDigits. The date uses the
        // default locale's names, as in "Monday, Jan 5".
        clockView.setText(String.format("%d:%s", hour, DateTimeFormats.padTwoDigits(minute)));
        String dateStr = String.format("%s, %s %d", dayOfWeekStr, monthOfYear, date);
        dateView.setText(dateStr);
        messageView.setText(alarm.getDisplayName(this));

        int categoryId = alarm.category;
        Category t = app.loadTimer(categoryId);
        String iconPath = alarm.txt;
        String iconUri = t.largeIconUri;

        // A per-alarm image (txt) comes first. Then the category's large image, then the
        // built-in category icon.
        if (iconPath == null || !SqlUtils.fileExists(iconPath)) {
            if (iconUri != null && SqlUtils.fileExists(iconUri)) {
                Bitmap b;
                try {

                    File imageFile = new File(iconUri);
                    b = loadScaledBitmap(imageFile);
                    File f = new File(iconUri);
                    // The EXIF orientation is read from the same file so the decoded image is
                    // turned upright before display.
                    int rotate = StatusBarHelper.getExifRotation(f.getAbsolutePath());
                    b = rotateBitmap(b, rotate);
                    imageView.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The built-in category icon is tinted gray in the dark theme, where the image
                // view gets a white background.
                Drawable d = getLargerCategoryIcon(this, alarm.category);
                if (ThemeColors.isDarkTheme) {
                    d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                }
                imageView.setImageDrawable(d);
            }
        } else {
            Bitmap b;
            try {
                File imageFile = new File(iconPath);
                b = loadScaledBitmap(imageFile);
                int picHeight = b.getHeight();
                int picWidth = b.getWidth();
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // An image larger than the screen in either dimension is center-cropped; a smaller
                // one is fitted and centered.
                if (picHeight > getWindowManager().getDefaultDisplay().getHeight() || picWidth > screenWidth) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                int rotate = StatusBarHelper.getExifRotation(iconPath);
                b = rotateBitmap(b, rotate);
                imageView.setImageBitmap(b);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The alarm's set time today is shown with a leading minus, as in "-07:00". It is hidden
        // when the captured time falls in the same minute.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minute);
        c.set(Calendar.SECOND, 0);

        CharSequence timerStartTime = DateFormat.format(b24 ? "kk:mm" : "h:mm aa", c);

        timeView.setText(String.format("-%s", timerStartTime));

        if (calendar.get(Calendar.HOUR_OF_DAY) == c.get(Calendar.HOUR_OF_DAY) &&
                calendar.get(Calendar.MINUTE) == c.get(Calendar.MINUTE)) {
            timeView.setVisibility(View.GONE);
        }

        long now1 = System.currentTimeMillis();

        long timerStartTimeMillis = c.getTimeInMillis();

        long diffInMilli = now1 - timerStartTimeMillis;

        // Overdue text appears from one full minute late. Example: an alarm for 07:00 displayed at
        // 07:03 gives 180000 ms, so formatDuration gets 180 seconds.
        if (diffInMilli >= 60000L) {
            elapsedView.setVisibility(View.VISIBLE);
            elapsedView.setText(getString(R.string.alarm_overdue) + ": " + DateTimeFormats.formatDuration(StatusBarHelper.millisToSeconds(diffInMilli)));
        } else {
            elapsedView.setVisibility(View.GONE);
        }


        // Header and footer use the day colour resources whatever the theme is.
        headerLayout.setBackgroundResource(R.color.trigger_days_linerlayout_day);
        footerLayout.setBackgroundResource(R.color.trigger_title_background_day);


    }

    /**
     * Undoes everything a ring start sets up: it cancels the notification and the timer, stops
     * vibration (only for enabled alarms, the same condition startRinging uses to vibrate) and
     * releases audio. onResume calls it before every start, so it also runs when nothing is
     * playing yet.
     */
    public final void stopAlarm() {
        new NotificationManagerCompat(this).cancelNotification();
        if (timer != null) timer.cancel();
        if (alarm.enabled) {
            vibrator.cancel();
        }

        mediaHelper.releaseAudio();

    }

    @Override
    public final void onPause() {
        super.onPause();

        // Unregisters the receiver that onResume registered.
        ScreenReceiver backReceiver = (ScreenReceiver) receiverHelper.receiver;
        if (backReceiver != null) {
            ((Activity) receiverHelper.activity).unregisterReceiver(backReceiver);
        }

        // Matches the acquire call in onResume.
        Timers4MePlus.getAlarmQueue().flush();

        synchronized (this) {
            isIdle = true;
        }


        boolean dontSnooze = (alarm.volume == 1);
        int snoozeId = alarm.par_ru;
        // With "don't keep snoozes" set, the pending snooze is also cancelled here for alarms not
        // on today; for today's alarms dismissAlarm does it.
        if (dontSnooze && !isToday) {
            try {
                alarmController.cancelSnoozeAlarm(snoozeId);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.timer_missing), Toast.LENGTH_LONG).show();
            }
        }


        // The remaining snooze count is saved under the alarm's key, then removed when it is
        // negative (a dismiss) or the alarm is for today. Example: after a volume-up dismiss,
        // snoozeLeft is -1 and the key is removed.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(alarmIdKey, snoozeLeft);
        ed.commit();
        if (snoozeLeft < 0 || isToday) {
            ed.remove(alarmIdKey);
            ed.commit();
        }


        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // While the keyguard is up, a pause leaves the alarm sounding; it is stopped only when the
        // device is unlocked.
        if (!km.inKeyguardRestrictedInputMode()) {
            stopAlarm();
        }

        notificationHelper.cancelTimerNotification();
        Timers4MePlus.getAlarmQueue().flush();
        // TTS is shut down here, so each resume needs a new engine before onInit can speak again.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The time format is re-read in case the preference changed while the activity was
        // stopped.
        is24Hour = prefs.getBoolean("time_format", true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenReceiver backReceiver = (ScreenReceiver) receiverHelper.receiver;
        if (backReceiver != null) {
            registerActivityReceiver((Activity) receiverHelper.activity, backReceiver,
                    (IntentFilter) receiverHelper.intentFilter);
        }
        alarmIdKey = Integer.toString(alarm.id);

        int lastValue = prefs.getInt(alarmIdKey, -1);
        // A stored value of 0 or more overrides the alarm's extraThree. A missing key (-1) keeps
        // the initial count.
        snoozeLeft = lastValue < 0 ? snoozeLeft : prefs.getInt(alarmIdKey, -1);
        // Matches the two flush calls in onPause.
        Timers4MePlus.getAlarmQueue().acquire(this);
        try {
            // These window flags let the alert show over the lock screen and wake the display. An
            // exception while adding them is printed and the alert continues.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageView = (TextView) findViewById(R.id.alert_message);
        timeView = (TextView) findViewById(R.id.alert_time);
        elapsedView = (TextView) findViewById(R.id.alert_elapsed);
        dateView = (TextView) findViewById(R.id.alert_date);
        clockView = (TextView) findViewById(R.id.alert_clock);
        imageView = (ImageView) findViewById(R.id.alert_image_view);
        amPmView = (TextView) findViewById(R.id.alert_am_pm);
        headerLayout = (RelativeLayout) findViewById(R.id.alert_header_layout);
        footerLayout = (LinearLayout) findViewById(R.id.alert_footer_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.alert_header_layout);



        // Must follow the view lookups above, since updateDisplay writes to all of those views.
        updateDisplay();

        // "alarm_clock_page_finish_mode" (default true) picks plain dismiss and snooze buttons;
        // false switches to the slide panels. In both modes snoozeMinutes -1 disables snooze, and
        // a snoozeLeft of 0 hides it.
        if (prefs.getBoolean("alarm_clock_page_finish_mode", true)) {
            RelativeLayout rightButtonHolder = (RelativeLayout) findViewById(R.id.right_button_holder);
            rightButtonHolder.setVisibility(View.GONE);
            Button dismissButton = (Button) findViewById(R.id.alert_dismiss_button);
            if (ThemeColors.isDarkTheme) {
                dismissButton.setBackgroundResource(ThemeColors.progressDrawablesA[0]);
            } else {
                dismissButton.setBackgroundResource(ThemeColors.progressDrawablesA[1]);
            }

            snoozeButton = (Button) findViewById(R.id.alert_snooze_button);


            dismissButton.setOnClickListener(new AlertClickListener(this, 0));

            if (snoozeMinutes == -1) {
                snoozeButton.setEnabled(false);
            } else {
                snoozeButton.requestFocus();
                snoozeButton.setOnClickListener(new AlertClickListener(this, 1));
            }

            if (snoozeLeft == 0) {
                snoozeButton.setVisibility(View.GONE);
            }
        } else {
            LinearLayout fullScreenButtonLayout = (LinearLayout) findViewById(R.id.alert_button_layout);
            fullScreenButtonLayout.setVisibility(View.GONE);
            TextView leftButton, rightButton;
            RelativeLayout leftSlidePanel, rightSlidePanel;
            leftButton = (TextView) findViewById(R.id.alert_left_button);
            rightButton = (TextView) findViewById(R.id.alert_right_button);
            leftSlidePanel = (RelativeLayout) findViewById(R.id.alert_left_panel);
            rightSlidePanel = (RelativeLayout) findViewById(R.id.alert_right_panel);
            int ldw = leftButton.getWidth();
            int rdw = rightButton.getWidth();
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            if (snoozeLeft == 0) {
                rightSlidePanel.setVisibility(View.GONE);
            }

            leftButton.setOnTouchListener(new AlertSlideTouchListener(this, leftButton, rightSlidePanel, ldw, rightButton, rdw));

            if (snoozeMinutes == -1) {
                rightButton.setEnabled(false);
            } else {
                rightButton.setOnTouchListener(new AlertSlideTouchListener(this, rightButton, leftSlidePanel, leftButton, ldw, rdw));
            }
        }
        Calendar c = Calendar.getInstance();


        // Early-ring case: a plain "Snooze" label instead of a duration, only in button mode.
        if (alarm.extraTwo != 0L && c.get(Calendar.HOUR_OF_DAY) <= alarm.hour && c.get(Calendar.MINUTE) < alarm.minute && isToday
                && prefs.getBoolean("alarm_clock_page_finish_mode", true)) {
            snoozeButton.setText(getString(R.string.snooze));
        } else if (prefs.getBoolean("alarm_clock_page_finish_mode", true)) {
            // Only 0, 1, 2, 5, 10, 15, 30, 60 and 120 minutes have labels; any other value leaves
            // the button text as the layout set it.
            switch (snoozeMinutes) {
                case (0):
                    snoozeButton.setText(getString(R.string.snooze) + " (" + getString(R.string.custom) + ")");
                    break;
                case (1):
                    snoozeButton.setText("+" + getString(R.string.m1_minute));
                    break;
                case (2):
                    snoozeButton.setText("+" + getString(R.string.m2_minute));
                    break;
                case (5):
                    snoozeButton.setText("+" + getString(R.string.m5_minute));
                    break;
                case (10):
                    snoozeButton.setText("+" + getString(R.string.m10_minute));
                    break;
                case (15):
                    snoozeButton.setText("+" + getString(R.string.m15_minute));
                    break;
                case (30):
                    snoozeButton.setText("+" + getString(R.string.m30_minute));
                    break;
                case (60):
                    snoozeButton.setText("+" + getString(R.string.m1_hour));
                    break;
                case (120):
                    snoozeButton.setText("+" + getString(R.string.m2_hour));
                    break;
            }

            if (ThemeColors.isDarkTheme) {
                snoozeButton.setBackgroundResource(ThemeColors.progressDrawablesB[0]);
            } else {
                snoozeButton.setBackgroundResource(ThemeColors.progressDrawablesB[1]);
            }
        } else {

            // In slide mode there is no snooze button, so the snooze length label goes into
            // elapsedView, replacing any overdue text from updateDisplay.
            switch (snoozeMinutes) {
                case (0):
                    elapsedView.setText(getString(R.string.snooze) + " (" + getString(R.string.custom) + ")");
                    break;
                case (1):
                    elapsedView.setText("+" + getString(R.string.m1_minute));
                    break;
                case (2):
                    elapsedView.setText("+" + getString(R.string.m2_minute));
                    break;
                case (5):
                    elapsedView.setText("+" + getString(R.string.m5_minute));
                    break;
                case (10):
                    elapsedView.setText("+" + getString(R.string.m10_minute));
                    break;
                case (15):
                    elapsedView.setText("+" + getString(R.string.m15_minute));
                    break;
                case (30):
                    elapsedView.setText("+" + getString(R.string.m30_minute));
                    break;
                case (60):
                    elapsedView.setText("+" + getString(R.string.m1_hour));
                    break;
                case (120):
                    elapsedView.setText("+" + getString(R.string.m2_hour));
                    break;
            }

        }

        // Clears any earlier playback first, so resuming does not stack a second player, timer or
        // vibration.
        stopAlarm();


        // Playback is posted only when allowed and the activity is not finishing. An alert that
        // snoozed itself in onCreate has already called finish(), so it never starts.
        if (isPlayAlarm && !isFinishing()) {
            Handler startPlayer = new Handler(Looper.getMainLooper());
            startPlayer.post(new BackgroundTask(this, 3));
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the alarm and the display are refreshed; snoozeMinutes, ringDuration, volume and
        // isToday keep the values derived from the first intent.
        alarm = (Alarm) intent.getParcelableExtra("intent.extra.alarm");
        updateDisplay();
    }


    @Override
    public final Dialog onCreateDialog(int id) {

        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id) {
            // Dialog -1 comes from volume-down in custom mode. snoozeMinutes is preset to 5 to
            // match preselected item 2, and DialogClickListener3 handles the choice. Any other id
            // builds an empty dialog.
            case (-1): {
                builder.setTitle(R.string.choose_snooze_time);
                snoozeMinutes = 5;
                builder.setSingleChoiceItems(R.array.array_choose_snooze_duration, 2,
                        new DialogClickListener3(this, 2));
            }
            break;
        }

        dialog = builder.create();
        dialog.show();
        return dialog;

    }

    @Override
    public final void onDestroy() {
        AdSessionHelper.decrementActive();
        super.onDestroy();
        // The busy slot is freed even if onPause did not run.
        synchronized (this) {
            isIdle = true;
        }

        try {
            // The receiver may already be gone; unregisterReceiver then throws, and the exception
            // is only printed.
            unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only when Build.MODEL equals this exact string.
        if (Build.MODEL.equals("KFTHWI")) {
            stopAlarm();
        }
    }

    /**
     * Text-to-speech callback. Nothing happens unless the engine is ready, the activity is not
     * finishing, and the alarm is audible with a ringtone other than "Silent".
     */
    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (isFinishing()) {
                if (tts != null) tts.shutdown();
                return;
            }
            boolean notificationSpeakEnabled = alarm.extraSeven;
            if (AlarmPlayer.isZeroVolume(alarm.alertType) ||
                    alarm.ringtone == null ||
                    "Silent".equals(alarm.ringtone.toString())) {
                return;
            }

            // The media volume is read before speaking and handed to SpeechProgressListener along
            // with the engine.
            int targetVolume = AlarmPlayer.getMediaVolume(this);
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, R.string.tts_language_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                // Speech uses the alarm usage, so it follows alarm routing instead of media.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();

                tts.setAudioAttributes(audioAttributes);

                // Speaking also needs extraSeven set and ConnectivityUtil.isEnabled to report
                // true.
                if (!notificationSpeakEnabled || !ConnectivityUtil.isEnabled(this))
                    return;

                tts.setOnUtteranceProgressListener(new SpeechProgressListener(this, targetVolume, 0));

                boolean playing;
                try {
                    playing = ((MediaPlayer) mediaHelper.player).isPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                    playing = false;
                }
                // A playing tone is released before speaking, so the two do not overlap.
                if (playing) {
                    mediaHelper.releaseAudio();

                }
                tts.setPitch(1);
                tts.setSpeechRate(1);

                String mode = prefs.getString("alarm_clock_tts_volume_mode", "follow");
                float fixedPercent = prefs.getFloat("alarm_clock_tts_volume_percent", 0.6f);

                float alarmVol = Math.max(0f, Math.min(1f, volume));
                // In "follow" mode speech matches the alarm volume (alertType 75 gives 0.75).
                // Otherwise the fixed fraction is used, default 0.6, clamped to 0..1.
                float target = "follow".equals(mode)
                        ? alarmVol
                        : Math.max(0f, Math.min(1f, fixedPercent));

                Bundle params = new Bundle();
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, target);

                String messageStr = messageView.getText().toString();
                // Speaks the alarm name that updateDisplay put in messageView; QUEUE_FLUSH drops
                // any queued utterance.
                tts.speak(messageStr, TextToSpeech.QUEUE_FLUSH, params, "FINISHED PLAYING");
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key marks the alert as handled and returns true, so no key reaches default
        // handling, including the system volume adjustment.
        keyPressed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                event.getRepeatCount();
                return true;
            case (KeyEvent.KEYCODE_VOLUME_DOWN):
                if (snoozeMinutes == 0) {
                    showDialog(-1);
                } else {
                    // Example: snoozeLeft 3 becomes 2 and the alarm snoozes. 10000 snoozes without
                    // counting down, and 0 or a negative value does nothing.
                    if (snoozeLeft > 0 || snoozeLeft == 10000) {
                        if (snoozeLeft != 10000) snoozeLeft--;
                        snooze();
                    }
                }
                break;
            case (KeyEvent.KEYCODE_VOLUME_UP):
                // Setting -1 makes onPause drop the stored count before dismissAlarm finishes the
                // activity.
                snoozeLeft = -1;
                dismissAlarm(false);
                new NotificationManagerCompat(this).cancelNotification();
                break;
        }

        return true;
    }

    @Override
    public final void onRequestPermissionsResult
            (int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult
                (requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 2) && grantResults.length > 0) {
            int result = grantResults[0];
        }

    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes with a
     * power-of-two sample size so the longer side lands near 1080 px. Returns null when the file
     * cannot be read.
     */
    public static Bitmap loadScaledBitmap(File file) {

        // Let's use bitmapfactory to see original dimensions of image
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        Bitmap b = null;
        try {

            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int origDimension = Math.max(o.outHeight, o.outWidth);
            int newDimension = 1080;

            int scale = 1;
            if (origDimension > newDimension) {
                // Example: 4000 px gives log(0.27)/log(0.5) ≈ 1.89, which rounds to 2, so the
                // sample size is 4 and the image is about 1000 px. 2000 px gives about 0.89, so
                // sample size 2. 1080 px or less keeps sample size 1.
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(
                                Math.log(newDimension / (double) origDimension) /
                                        Math.log(0.5)));
            }

            // Decode again with the computed sample size
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Rotates by the given degrees with filtering. On OutOfMemoryError the original is returned
     * unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap b, int rotation) {

        // rotate the bitmap

        Matrix m = new Matrix();
        m.postRotate(rotation);

        Bitmap newBitmap = null;

        try {

            newBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

        } catch (OutOfMemoryError e) {

            return b;

        }

        // if rotated properly
        if (newBitmap != null) {

            // recycle old bitmap
            if (b != newBitmap) b.recycle();
            return newBitmap;

        } else return b;

    }

}
