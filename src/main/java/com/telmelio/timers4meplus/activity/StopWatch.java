/*
 * Runs a stopwatch screen whose elapsed time and lap time are held in static fields as hundredths
 * of a second, so they outlive a single activity instance. Three java.util.Timer instances drive
 * it: the main and lap timers tick every 10 ms while running, and the blink timer ticks every 350
 * ms while paused. Start, pause and reset move the session between running (isStarted and isLive
 * set), paused (only isLive set) and idle, and save those flags to the stopwatch_preference
 * SharedPreferences. Laps are kept in the static lapList and mirrored to lapdata.xml in the files
 * directory. onPause saves the counters and the time the page was left, and onResume restores
 * them, adds the time spent away and restarts the timers. A reset stores the finished session and
 * its lap XML in the database as a TimerLogInfo.
 */
package com.telmelio.timers4meplus.activity;

import app.core.MessageHandler;

import app.ui.StopWatchClickListener;
import app.ui.StopWatchTickTask;
import app.ui.ItemListAdapter;
import app.ui.TriggerState;

import ads.InterstitialAdLoader;
import ads.AdSessionHelper;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.AlarmInfo;
import app.alarm.AlarmDatabase;
import app.alarm.Lap;
import app.alarm.TimerLogInfo;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import alarm.player.NotificationHelper;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.nfc.NFCWriteStopwatchTagActivity;
import com.telmelio.timers4meplus.service.TimerService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.xmlpull.v1.XmlSerializer;

/**
 * Must be registered with the application in onCreate. Its timers, lap file and preferences are
 * only valid after onCreate has run, because the stop methods call handler.removeMessages and the
 * handler is created there.
 */
public class StopWatch extends AppCompatActivity
{
    public Timers4MePlus app;
    /**
     * Holds the application context, set in onCreate. It is static so resetStopwatch and the
     * theming helpers can use it without an activity reference.
     */
    public static Context appContext;
    public boolean exitRequested = false;
    /**
     * True only while the clock is running. startStopwatch sets it, and pause and resetStopwatch
     * clear it. It is saved as STOPWATCH_IS_START, which onKeyDown and onResume read back.
     */
    public static boolean isStarted;
    /**
     * True from startStopwatch until resetStopwatch, so it stays set while paused. Together with
     * isStarted it tells running, paused and idle apart. It is saved as STOPWATCH_IS_LIVE.
     */
    public static boolean isLive;
    // Time the stopwatch started at
    public static long startTime = 0L;
    // Time the lap started at
    public static long startLap = 0L;
    // Time the stopwatch was last paused at
    public static long pauseStartTime = 0L;
    /**
     * Saved as PAUSE_TIME_T in onPause and restored in onResume; resetStopwatch sets it back to 0.
     */
    public static long pauseTime = 0L;
    /**
     * Saved as PAUSE_TIME_TT in onPause and restored in onResume; resetStopwatch sets it back to
     * 0.
     */
    public static long pauseTimeTotal = 0L;
    // Time leaving the page
    public static long leavePageTime;
    // Elapsed time in hundredths of a second
    public static long timerCount;
    /**
     * The current lap's elapsed time, in the same hundredths-of-a-second unit as timerCount.
     * onResume advances it by the time spent away, just as it does timerCount.
     */
    public static long lapTimerCount;
    /**
     * Only saved and restored (PRE_TIMER_COUNT) alongside the other counters in onPause and
     * onResume.
     */
    public static long preTimerCount;

    /**
     * Passed into the Lap that pause appends; resetStopwatch sets it back to 0.
     */
    public static int currentLapIndex;
    /**
     * Static, so laps survive activity recreation such as a theme toggle. It is also the backing
     * list of lapAdapter, so every change must be followed by notifyDataSetChanged.
     * loadLapsFromFile only appends to it, which is why onResume clears it first.
     */
    public static final ArrayList lapList = new ArrayList();
    /**
     * Set back to 1 by resetStopwatch and by loadLapsFromFile for each lap read.
     */
    public static int lapState = 1;

    /**
     * The path of lapdata.xml inside the app files directory, built in onCreate. The lap file
     * keeps laps across process restarts, and resetStopwatch empties it.
     */
    public String lapFilePath;
    /**
     * Targets TimerService. onKeyDown stops the service with it when nothing needs it any more.
     */
    public Intent serviceIntent;
    public InterstitialAdLoader adController;
    /**
     * The install timestamp from settings, which defaults to the current time when absent.
     * onResume passes it to AdSessionHelper to choose between preloading and showing the
     * interstitial.
     */
    public long installTime;

    public TextView titleLabel;
    public TextView hoursLabel;
    public TextView minutesLabel;
    public TextView secondsLabel;
    public TextView centisecondsLabel;
    public TextView lapLabelTwo;
    public TextView lapLabelThree;

    public TextView timerLabel;
    public TextSwitcher hoursSwitcher;
    public TextSwitcher minutesSwitcher;
    public TextSwitcher secondsSwitcher;
    public TextSwitcher centisecondsSwitcher;
    public TextSwitcher lapHoursSwitcher;
    public TextSwitcher lapMinutesSwitcher;
    public TextSwitcher lapSecondsSwitcher;
    public TextSwitcher lapCentisecondsSwitcher;
    public TextView hintLabelFirst;
    public TextView hintLabelSecond;
    public TextView hintLabelThird;
    public TextView hintLabelFourth;

    public Button lapOrResetButton;
    public Button startStopButton;
    public ListView lapListView;
    /**
     * Renders lapList in lapListView.
     */
    public ItemListAdapter lapAdapter;
    public LinearLayout lapPanel;
    public LinearLayout colorBar;
    public DisplayMetrics displayMetrics;

    public MessageHandler handler;

    /**
     * The number of laps read from the lap file, excluding entries whose id is 0. resetStopwatch
     * stores it in the session log.
     */
    public int lapCount;
    /**
     * The stopwatch_preference store, holding the running flags and every counter saved in
     * onPause.
     */
    public SharedPreferences stopwatchPreferences;
    /**
     * The shared settings store ("com.telmelio.timers4me"), read for the notification,
     * keep-screen-on, font, install-time and show_icon options.
     */
    public SharedPreferences settingsPreferences;

    /**
     * Used to track and handle timer updates.
     */
    public Timer mainTimer;
    /**
     * Each Timer is paired with its tick task. A cancelled TimerTask or Timer cannot be scheduled
     * again, so the stop methods null both and the start methods then build fresh ones.
     */
    public StopWatchTickTask mainTask = null;
    public Message mainMessage = null;
    /**
     * Runs only while paused; started by pause and onResume, stopped by resetStopwatch and
     * onPause.
     */
    public Timer blinkTimer = null;
    public StopWatchTickTask blinkTask = null;
    public Message blinkMessage = null;
    /**
     * Runs alongside mainTimer at the same 10 ms period while the stopwatch is running.
     */
    public Timer lapTimer = null;
    public StopWatchTickTask lapTask = null;
    public Message lapMessage = null;


    /**
     * Comes from the read_tag intent in onResume. resetStopwatch uses it as the log label, falling
     * back to the stopwatch string when it is empty or null.
     */
    public String stopwatchName;

    public final TriggerState lapStore = new TriggerState(0);

    /**
     * Whether the landscape layout was requested
     */
    public boolean isLandscape;

    /**
     * Acquired in onResume when keep_screen_on is enabled and released in every onPause.
     */
    public final AlarmManagerHelper screenKeeper = new AlarmManagerHelper(12, false);
    /**
     * Bound to startStopButton in onCreate.
     */
    public final StopWatchClickListener startStopListener = new StopWatchClickListener(this, 0);
    /**
     * Bound to lapOrResetButton in onCreate.
     */
    public final StopWatchClickListener lapOrResetListener = new StopWatchClickListener(this, 1);

    public NotificationHelper notificationHelper;

    /**
     * Takes milliseconds and returns a compact two-field form chosen by magnitude. For example,
     * 5430 gives "05.43" (seconds and hundredths), 65430 gives "01:05" (minutes and seconds), and
     * 3725000 gives "01:02" (hours and minutes).
     */
    public static String formatShortTime(long time) {
        int hours = (int)(time / 3600000L);
        // Total seconds modulo 3600 gives the seconds within the hour, and dividing by 60 gives
        // the minutes within the hour.
        int mins = (int)(time / 1000L % 3600L / 60L);
        int secs = (int)(time / 1000L % 60L);
        // The milliseconds within the second, divided by 10, give hundredths: 5430 % 1000 = 430,
        // and 430 / 10 = 43.
        int centis = (int)(time % 1000L / 10L);

        // mins is taken modulo an hour, so at whole hours, such as 3600000, it is 0; hours is
        // checked as well so those times reach the hours:minutes branch.
        if (hours == 0 && mins == 0) {
            return String.format("%02d.%02d", new Object[]{Integer.valueOf(secs), Integer.valueOf(centis)});
        } else if (hours == 0) {
            return String.format("%02d:%02d", new Object[]{Integer.valueOf(mins), Integer.valueOf(secs)});
        } else {
            return String.format("%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(mins)});
        }
    }

    /**
     * Pads values below 10 with one leading zero. Negative values are also below 10 and get a zero
     * in front of the minus sign.
     */
    public static String zeroPad(int value) {
        return value < 10?"0" + value:Integer.toString(value);
    }

    public static String padTwoDigits(int value) {
        return value < 10?"0" + String.valueOf(value):String.valueOf(value);
    }

    /**
     * Builds an XML string with a lapdatas root and one lapdata element per Lap, carrying the id
     * attribute and the lapname, laptime and gaptime children, in list order. An empty list yields
     * just the empty root. Serializer failures are rethrown unchecked, so callers get no partial
     * string.
     */
    public static String serializeLaps(ArrayList laps)
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();

        try
        {
            xmlSerializer.setOutput(stringWriter);
            // Writes the XML declaration with UTF-8 encoding and standalone="yes".
            xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlSerializer.startTag("", "lapdatas");
            int lapCount = laps.size();

            for (int lapIndex = 0; lapIndex < lapCount; ++lapIndex)
            {
                xmlSerializer.startTag("", "lapdata");
                xmlSerializer.attribute("", "id", String.valueOf(((Lap) laps.get(lapIndex)).id));
                xmlSerializer.startTag("", "lapname");
                xmlSerializer.text(String.valueOf(((Lap)laps.get(lapIndex)).lapName));
                xmlSerializer.endTag("", "lapname");
                xmlSerializer.startTag("", "laptime");
                xmlSerializer.text(String.valueOf(Long.valueOf(((Lap)laps.get(lapIndex)).lapTime)));
                xmlSerializer.endTag("", "laptime");
                xmlSerializer.startTag("", "gaptime");
                xmlSerializer.text(String.valueOf(Long.valueOf(((Lap)laps.get(lapIndex)).gapTime)));
                xmlSerializer.endTag("", "gaptime");
                xmlSerializer.endTag("", "lapdata");
            }

            xmlSerializer.endTag("", "lapdatas");
            xmlSerializer.endDocument();
            return stringWriter.toString();
        }
        catch (Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Takes milliseconds and always returns hh:mm:ss.cc. For example, 3725430 gives hours 1,
     * minutes 2, seconds 5 and hundredths 43, which is "01:02:05.43". The value is narrowed to int
     * first, so inputs beyond Integer.MAX_VALUE milliseconds wrap around.
     */
    public static String formatFullTime(long time)
    {
        int totalTime = (int) time;
        int hours = totalTime / 3600000;
        int minutes = (totalTime / 1000) % 3600 / 60;
        int seconds = (totalTime / 1000) % 60;
        int centis = totalTime % 1000 / 10;
        return zeroPad(hours) + ":" + zeroPad(minutes) +
                ":" + zeroPad(seconds) + "." + zeroPad(centis);
    }

    /**
     * Same as formatFullTime without the hundredths: 3725430 gives "01:02:05".
     */
    public static String formatTimeNoCentis(long milliseconds) {
        int time = (int)milliseconds;
        int hours = time / 3600000;
        int minutes = time / 1000 % 3600 / 60;
        int seconds = time / 1000 % 60;
        return zeroPad(hours) + ":" + zeroPad(minutes) + ":" + zeroPad(seconds);
    }

    /**
     * Replaces the whole file with data, using the platform's default charset. Passing an empty
     * string truncates the file. An IOException is swallowed, so callers get no signal that the
     * write failed.
     */
    public static void writeFile(String outputFile, String data)
    {

            try
            {
                File file = new File(outputFile);
                OutputStream out = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(out);
                writer.write(data);
                // Closing the writer flushes its buffered characters into the stream, so it has to
                // come before the stream is closed.
                writer.close();
                out.close();
            }
            catch (IOException io)
            {

            }
    }

    /**
     * Creates an empty lap file when none exists, so the FileInputStream opened by the readers
     * normally finds a file. Failures are only printed.
     */
    public final void ensureLapFile() {
        File file = new File(this.lapFilePath);

        try {
            if(!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Cancels the lap task and timer and nulls both so startLapTimer builds new ones.
     */
    public final void stopLapTimer() {
        if(this.lapTask != null) {
            this.lapTask.cancel();
            this.lapTask = null;
        }

        if(this.lapTimer != null) {
            this.lapTimer.cancel();
            this.lapTimer.purge();
            // Drops any messages with code 3 still queued on the handler, so none is handled after
            // the timer has stopped.
            this.handler.removeMessages(3);
            this.lapTimer = null;
        }

    }

    public final void stopBlinkTimer() {
        if(this.blinkTask != null) {
            this.blinkTask.cancel();
            this.blinkTask = null;
        }

        if(this.blinkTimer != null) {
            this.blinkTimer.cancel();
            this.blinkTimer.purge();
            // Same as in stopLapTimer, for code 2.
            this.handler.removeMessages(2);
            this.blinkTimer = null;
        }

    }

    public final void stopMainTimer() {
        if(this.mainTask != null) {
            this.mainTask.cancel();
            this.mainTask = null;
        }

        if(this.mainTimer != null) {
            this.mainTimer.cancel();
            this.mainTimer.purge();
            // Same as in stopLapTimer, for code 1.
            this.handler.removeMessages(1);
            this.mainTimer = null;
        }

    }

    /**
     * Moves a running stopwatch into the paused state. It records when the pause began, saves the
     * flags, swaps the buttons to Start and Reset, stops the 10 ms timers and starts the blink
     * timer. It then appends a Lap built from zeros and currentLapIndex, and rewrites the whole
     * lap file from lapList. isLive stays true, so onResume treats the session as paused rather
     * than idle.
     */
    public final void pause() {
        pauseStartTime = System.currentTimeMillis();
        isStarted = false;
        this.saveRunningState();
        this.startStopButton.setText(R.string.start);
        if(ThemeColors.isDarkTheme)
        {
            this.startStopButton.setBackground(this.getResources().getDrawable(R.drawable.btn_start_dark));
        }
        else
        {
            this.startStopButton.setBackground(this.getResources().getDrawable(R.drawable.btn_start));
        }

        this.lapOrResetButton.setText(R.string.reset);
        this.stopMainTimer();
        this.stopLapTimer();
        this.startBlinkTimer();
        SharedPreferences.Editor editor = this.stopwatchPreferences.edit();
        // pause saves PAUSE_START_TIME right away instead of waiting for onPause.
        editor.putLong("PAUSE_START_TIME", pauseStartTime);
        editor.commit();
        lapList.add(new Lap(0, 0L, currentLapIndex));
        this.lapAdapter.notifyDataSetChanged();
        this.ensureLapFile();
        writeFile(this.lapFilePath, serializeLaps(lapList));
        if (settingsPreferences.getBoolean("stop_watch_show_icon_in_status_bar", true)) {
            updateNotification(false);
        } else {
            updateNotification(false);
        }

    }

    /**
     * Ends the session. It reads the lap file to recount laps, then writes a TimerLogInfo holding
     * the start and end timestamps, the elapsed count, the lap count and the lap XML. After that
     * it clears every counter, the lap list and the lap file, stops all three timers, and shows
     * zeros on every digit switcher. The log is written before the clearing, because it reads
     * startTime, timerCount and lapList.
     */
    public final void resetStopwatch() {
        AlarmDatabase  alarmDatabase = this.app.database;
        this.ensureLapFile();
        FileInputStream fileInputStream = null;

        try {
            // When the file cannot be opened, the stream stays null and the read below fails
            // inside the try. In that case lapCount keeps its previous value.
            fileInputStream = new FileInputStream(this.lapFilePath);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }

        try {
            ArrayList laps = AlarmUtils.readAlarmsFromXml(fileInputStream);
            int actualLap = 0;

            for(int lapIndex = 0; lapIndex < laps.size(); ++lapIndex) {
                if(((Lap)laps.get(lapIndex)).id == 0) {
                    ++actualLap;
                }
            }

            // Counts only entries whose id is not 0. With five entries of which two have id 0,
            // lapCount becomes 3.
            this.lapCount = laps.size() - actualLap;
        } catch (Exception exception) {
        }

        // Serialized before lapList is cleared below, so the log keeps this session's laps.
        String stopwatchLapsXml = serializeLaps(lapList);
        String stopwatchName = this.stopwatchName;
        long endTime = System.currentTimeMillis();
        TimerLogInfo timerLog = new TimerLogInfo();
        timerLog.timerId = -2;
        timerLog.iconUri = null;
        timerLog.categoryId = 19;
        timerLog.labelColor = -1;
        if(TextUtils.isEmpty(stopwatchName)) {
            timerLog.timerLabel = appContext.getString(R.string.stopwatch);
        } else {
            timerLog.timerLabel = stopwatchName;
        }

        timerLog.startTimestamp = new Date(startTime);
        timerLog.endTimestamp = new Date(endTime);
        // timerCount is in hundredths of a second and is narrowed to int here.
        timerLog.plannedDuration = (int)timerCount;
        timerLog.snoozeDuration = this.lapCount;
        timerLog.dismissDuration = 0;
        timerLog.pausedTime = 0;
        timerLog.stopwatchLap = stopwatchLapsXml;
        alarmDatabase.insertTimerLog(timerLog);
        pauseTime = 0L;
        pauseTimeTotal = 0L;
        startTime = 0L;
        lapList.clear();
        this.lapCount = 0;
        this.lapAdapter.notifyDataSetChanged();
        File file = new File(this.lapFilePath);
        if(file.exists()) {
            // Overwrites the file with an empty string, keeping the file itself for later reads.
            writeFile(this.lapFilePath, "");
        }

        // lapList was cleared above, so this always hides the lap panel.
        if (lapList.isEmpty()) {
            this.lapPanel.setVisibility(View.INVISIBLE);
        } else {
            this.lapPanel.setVisibility(View.VISIBLE);
        }
        this.centisecondsSwitcher.setVisibility(View.VISIBLE);
        this.stopMainTimer();
        this.stopLapTimer();
        this.stopBlinkTimer();
        pauseStartTime = 0L;
        currentLapIndex = 0;
        isLive = false;
        isStarted = false;
        this.saveRunningState();
        lapState = 1;
        timerCount = 0L;
        lapTimerCount = 0L;
        // Every digit switcher is reset to "00" by hand, because no tick runs after the timers are
        // stopped.
        this.secondsSwitcher.setCurrentText("00");
        this.hoursSwitcher.setCurrentText("00");
        this.minutesSwitcher.setCurrentText("00");
        this.centisecondsSwitcher.setCurrentText("00");
        this.lapSecondsSwitcher.setCurrentText("00");
        this.lapHoursSwitcher.setCurrentText("00");
        this.lapMinutesSwitcher.setCurrentText("00");
        this.lapCentisecondsSwitcher.setCurrentText("00");
    }

    /**
     * Puts the stopwatch into the running state. It sets both flags, saves them, and starts the
     * main and lap timers. startTime and startLap are then both set to the same current time, and
     * a status-bar notification is posted only when the stop_watch_show_icon_in_status_bar setting
     * allows it.
     */
    public final void startStopwatch() {
        ConnectivityUtil.checkPermissions(this);
        pauseStartTime = 0L;
        this.startStopButton.setText(R.string.stop);
        // Unlike the start background, the stop background has no dark-theme variant.
        this.startStopButton.setBackground(this.getResources().getDrawable(R.drawable.btn_stop));
        this.lapOrResetButton.setText(R.string.lap);
        this.centisecondsSwitcher.setVisibility(View.VISIBLE);
        isStarted = true;
        isLive = true;
        this.saveRunningState();
        this.startMainTimer();
        this.startLapTimer();
        startLap = System.currentTimeMillis();
        startTime = startLap;
        if (settingsPreferences.getBoolean("stop_watch_show_icon_in_status_bar", true)) {
            updateNotification(true);
        } else {
            updateNotification(false);
        }

    }

    /**
     * Does nothing while a lap timer already exists, so repeated calls cannot stack schedules. The
     * daemon Timer thread does not keep the process alive, and the task first runs at once, then
     * every 10 ms.
     */
    public final void startLapTimer() {
        if(this.lapTimer == null) {
            if(this.lapTask == null) {
                this.lapTask = new StopWatchTickTask(this, 2);
            }

            this.lapTimer = new Timer(true);
            this.lapTimer.schedule(this.lapTask, 0L, 10L);
        }

    }

    /**
     * Same pattern as startLapTimer, with a 350 ms period for the paused display.
     */
    public final void startBlinkTimer() {
        if(this.blinkTimer == null) {
            if(this.blinkTask == null) {
                this.blinkTask = new StopWatchTickTask(this, 1);
            }

            this.blinkTimer = new Timer(true);
            this.blinkTimer.schedule(this.blinkTask, 0L, 350L);
        }

    }

    /**
     * Same pattern as startLapTimer, with the 10 ms main tick.
     */
    public final void startMainTimer() {
        if(this.mainTimer == null) {
            if(this.mainTask == null) {
                this.mainTask = new StopWatchTickTask(this, 0);
            }

            this.mainTimer = new Timer(true);
            this.mainTimer.schedule(this.mainTask, 0L, 10L);
        }

    }

    /**
     * Builds one digit view for the lap switchers. Portrait screens of at least 600x1024 px and
     * landscape screens of at least 1024x600 px, both at 160 dpi, get the stopwatch_text_size
     * dimension; all others get 65sp. The default font (fontsValue 0) shrinks that fallback to
     * 58sp, while any other value selects the Transist asset font.
     */
    public final TextView createLapTextView(int fontsValue) {
        TextView textView = new TextView(this);
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
        this.displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        float density = this.displayMetrics.density;
        int densityDpi = this.displayMetrics.densityDpi;
        if(this.getResources().getConfiguration().orientation == 1 && this.displayMetrics.widthPixels >= 600 && this.displayMetrics.heightPixels >= 1024 && densityDpi == 160) {
            textView.setTextSize(this.getResources().getDimension(R.dimen.stopwatch_text_size));
        } else if(this.getResources().getConfiguration().orientation == 2 && this.displayMetrics.widthPixels >= 1024 && this.displayMetrics.heightPixels >= 600 && densityDpi == 160) {
            textView.setTextSize(this.getResources().getDimension(R.dimen.stopwatch_text_size));
        } else {
            textView.setTextSize(65.0F);
        }

        textView.setText("00");
        if(ThemeColors.isDarkTheme) {
            // Black digits on the dark theme (-16777216 is Color.BLACK) and white otherwise (-1 is
            // Color.WHITE).
            textView.setTextColor(-16777216);
        } else {
            textView.setTextColor(-1);
        }

        if(fontsValue == 0) {
            textView.setTypeface(Typeface.DEFAULT);
            if(this.getResources().getConfiguration().orientation == 1 && this.displayMetrics.widthPixels >= 600 && this.displayMetrics.heightPixels >= 1024 && densityDpi == 160) {
                textView.setTextSize(this.getResources().getDimension(R.dimen.stopwatch_text_size));
            } else if(this.getResources().getConfiguration().orientation == 2 && this.displayMetrics.widthPixels >= 1024 && this.displayMetrics.heightPixels >= 600 && densityDpi == 160) {
                textView.setTextSize(this.getResources().getDimension(R.dimen.stopwatch_text_size));
            } else {
                textView.setTextSize(58.0F);
            }
        } else {
            textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Transist.ttf"));
        }

        return textView;
    }

    /**
     * Reads the lap file into lapList by appending, so callers that reload must clear the list
     * first. lapCount is set to the number of entries whose id is not 0. A missing file or a parse
     * failure leaves lapList and lapCount as they were, except for any laps already appended.
     */
    public final void loadLapsFromFile() {
        this.ensureLapFile();
        FileInputStream laps = null;

        try {
            laps = new FileInputStream(this.lapFilePath);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }

        try {
            ArrayList alarms = AlarmUtils.readAlarmsFromXml(laps);
            int lapTotalIndex = 0;

            for(int lapIndex = 0; lapIndex < alarms.size(); ++lapIndex) {
                Lap lap = (Lap)alarms.get(lapIndex);
                if(lap.id == 0) {
                    ++lapTotalIndex;
                }

                lapList.add(lap);
                lapState = 1;
            }

            this.lapCount = alarms.size() - lapTotalIndex;
        } catch (Exception exception) {
        }

    }

    /**
     * Builds one digit view for the main time switchers, using the same screen-size test as
     * createLapTextView. It uses the digit_text_size_small dimension or 45sp, and takes its colour
     * from the hint text colour. The size branch is the same for both font choices.
     */
    public final TextView createTimeTextView(int fontsValue) {
        TextView textView = new TextView(this);
        textView.setGravity(17);
        this.displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        float density = this.displayMetrics.density;
        int densityDpi = this.displayMetrics.densityDpi;
        if(this.getResources().getConfiguration().orientation == 1 && this.displayMetrics.widthPixels >= 600 && this.displayMetrics.heightPixels >= 1024 && densityDpi == 160) {
            textView.setTextSize(this.getResources().getDimension(R.dimen.digit_text_size_small));
        } else if(this.getResources().getConfiguration().orientation == 2 && this.displayMetrics.widthPixels >= 1024 && this.displayMetrics.heightPixels >= 600 && densityDpi == 160) {
            textView.setTextSize(this.getResources().getDimension(R.dimen.digit_text_size_small));
        } else {
            textView.setTextSize(45.0F);
        }

        textView.setText("00");
        ThemeColors.setHintTextColor(textView, appContext);
        if(fontsValue == 0) {
            textView.setTypeface(Typeface.DEFAULT);
            if(this.getResources().getConfiguration().orientation == 1 && this.displayMetrics.widthPixels >= 600 && this.displayMetrics.heightPixels >= 1024 && densityDpi == 160) {
                textView.setTextSize(this.getResources().getDimension(R.dimen.digit_text_size_small));
            } else if(this.getResources().getConfiguration().orientation == 2 && this.displayMetrics.widthPixels >= 1024 && this.displayMetrics.heightPixels >= 600 && densityDpi == 160) {
                textView.setTextSize(this.getResources().getDimension(R.dimen.digit_text_size_small));
            } else {
                textView.setTextSize(45.0F);
            }
        } else {
            textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Transist.ttf"));
        }

        return textView;
    }

    /**
     * Commits the two flags synchronously so they are already stored when onKeyDown or onResume
     * reads them.
     */
    public final void saveRunningState() {
        SharedPreferences.Editor editor = this.stopwatchPreferences.edit();
        editor.putBoolean("STOPWATCH_IS_LIVE", isLive);
        editor.putBoolean("STOPWATCH_IS_START", isStarted);
        editor.commit();
    }

    /**
     * With true, posts the stopwatch notification, which opens this activity and shows startTime
     * in 12- or 24-hour form as the system setting gives it. With false, cancels that notification
     * by its id when the helper has a manager.
     */
    public final void updateNotification(boolean result)
    {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        if (result)
        {
            String title = this.getString(R.string.stopwatch);
            String content = this.getString(R.string.start_time) + ":" + DateTimeFormats.formatTime(AlarmUtils.is24HourFormat(this), new Date(startTime));
            notificationHelper.notifyStopWatch(new Intent(this, StopWatch.class), title, content);
        }
        else
        {
            if(notificationHelper.manager != null)
            {
                notificationHelper.manager.cancel(NotificationHelper.stopWatchNotificationId);
            }
        }

    }

    public StopWatch() {
    }

    @Override
    public final void onCreate(Bundle bundles)
    {
        // The theme has to be set before super.onCreate so the inflated views use it.
        this.setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundles);
        this.app = (Timers4MePlus)this.getApplicationContext();
        // Fixed before loadLapsFromFile runs below, since that reads from this path.
        this.lapFilePath = this.app.getFilesDir().getPath() + "/lapdata.xml";
        this.app.getFilesDir().getPath();
        this.setContentView(R.layout.stopwatch);
        StatusBarHelper.applyEdgeToEdgePadding(this);
        if(ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar_night), this, false);
        }

        // Keep the digits independent of the system font scale
        Configuration configuration = this.getResources().getConfiguration();
        // Forces the font scale back to 1.0 so the digit layouts keep their size whatever the
        // system font scale is. onRestart and onResume repeat this.
        if(configuration.fontScale != 1.0F) {
            configuration.fontScale = 1.0F;
            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        }

        appContext = this.getApplicationContext();
        this.isLandscape = this.getIntent().getBooleanExtra("isLandscape", true);
        // Orientation 2 is landscape. Only one of the two lap stubs is inflated, and either way
        // the laps are loaded into lapList before the adapter is attached below.
        if(this.getResources().getConfiguration().orientation == 2 && this.isLandscape) {
            ((ViewStub)this.findViewById(R.id.view_stub_laps_land)).inflate();
            this.loadLapsFromFile();
        } else {
            ((ViewStub)this.findViewById(R.id.view_stub_laps)).inflate();
            this.loadLapsFromFile();
        }

        this.app = (Timers4MePlus)this.getApplicationContext();
        this.app.registerActivity(this);
        String[] databaseNames = Timers4MePlus.databaseNames;
        // Mode 0 is Context.MODE_PRIVATE.
        this.settingsPreferences = this.getSharedPreferences("com.telmelio.timers4me", 0);
        long currentTimeMillis = System.currentTimeMillis();
        this.installTime = this.settingsPreferences.getLong("install_time", currentTimeMillis);
        this.adController = new InterstitialAdLoader(this);
        this.adController.load();
        this.stopwatchPreferences = this.getSharedPreferences("stopwatch_preference", 0);
        this.notificationHelper = new NotificationHelper(this);
        this.serviceIntent = new Intent(this, TimerService.class);

        this.titleLabel = (TextView) this.findViewById(R.id.stopwatch_title);
        this.timerLabel = (TextView) this.findViewById(R.id.stopwatch_timer_label);
        this.hoursSwitcher = (TextSwitcher) this.findViewById(R.id.hours_switcher);
        this.minutesSwitcher = (TextSwitcher) this.findViewById(R.id.minutes_switcher);
        this.secondsSwitcher = (TextSwitcher) this.findViewById(R.id.seconds_switcher);
        this.centisecondsSwitcher = (TextSwitcher) this.findViewById(R.id.centiseconds_switcher);
        this.lapHoursSwitcher = (TextSwitcher) this.findViewById(R.id.lap_hours_switcher);
        this.lapMinutesSwitcher = (TextSwitcher) this.findViewById(R.id.lap_minutes_switcher);
        this.lapSecondsSwitcher = (TextSwitcher) this.findViewById(R.id.lap_seconds_switcher);
        this.lapCentisecondsSwitcher = (TextSwitcher) this.findViewById(R.id.lap_centiseconds_switcher);
        this.hoursLabel = (TextView) this.findViewById(R.id.stopwatch_hours_label);
        this.minutesLabel = (TextView) this.findViewById(R.id.stopwatch_minutes_label);
        this.secondsLabel = (TextView) this.findViewById(R.id.stopwatch_seconds_label);
        this.centisecondsLabel = (TextView) this.findViewById(R.id.centiseconds_label);
        this.lapLabelTwo = (TextView) this.findViewById(R.id.lap_label_two);
        this.lapLabelThree = (TextView) this.findViewById(R.id.lap_label_three);
        this.colorBar = (LinearLayout) this.findViewById(R.id.color_bar);
        this.lapListView = (ListView) this.findViewById(R.id.lap_list_view);
        this.lapPanel = (LinearLayout) this.findViewById(R.id.lap_panel);
        this.hintLabelFirst = (TextView) this.findViewById(R.id.hint_label_first);
        this.hintLabelSecond = (TextView) this.findViewById(R.id.hint_label_second);
        this.hintLabelThird = (TextView) this.findViewById(R.id.hint_label_third);
        this.hintLabelFourth = (TextView) this.findViewById(R.id.hint_label_fourth);
        // 2 is ActionBar.DISPLAY_SHOW_HOME, passed as both the value and the mask, so only that
        // option changes.
        this.getSupportActionBar().setDisplayOptions(2, 2);
        Drawable icon = this.getResources().getDrawable(R.drawable.ic_clock);
        this.getSupportActionBar().setIcon(icon);
        if(ThemeColors.isDarkTheme) {
            this.lapPanel.setBackgroundColor(this.getResources().getColor(R.color.actionbar));
        }

        if(ThemeColors.isDarkTheme) {
            this.hoursLabel.setTextColor(-16777216);
            this.minutesLabel.setTextColor(-16777216);
            this.secondsLabel.setTextColor(-16777216);
        }

        ThemeColors.setHintTextColor(this.titleLabel, appContext);
        ThemeColors.setHintTextColor(this.centisecondsLabel, appContext);
        ThemeColors.setHintTextColor(this.lapLabelTwo, appContext);
        ThemeColors.setHintTextColor(this.lapLabelThree, appContext);
        ThemeColors.setHintTextColor(this.timerLabel, appContext);
        ThemeColors.setHintTextColor(this.hintLabelFirst, appContext);
        ThemeColors.setHintTextColor(this.hintLabelSecond, appContext);
        ThemeColors.setHintTextColor(this.hintLabelThird, appContext);
        ThemeColors.setHintTextColor(this.hintLabelFourth, appContext);
        if(!ThemeColors.isDarkTheme) {
            this.colorBar.setBackgroundColor(Color.parseColor("#0099CF"));
        }

        // The adapter shares the static lapList, so later changes to the list appear after
        // notifyDataSetChanged.
        this.lapAdapter = new ItemListAdapter(this, lapList);
        this.lapListView.setAdapter(this.lapAdapter);
        // Defaults to 1, so the Transist font is used unless the setting is 0.
        int fontsValue = this.getSharedPreferences("com.telmelio.timers4me", 0).getInt("fonts", 1);
        this.centisecondsSwitcher.addView(this.createTimeTextView(fontsValue));
        this.lapCentisecondsSwitcher.addView(this.createLapTextView(fontsValue));
        this.hoursSwitcher.addView(this.createTimeTextView(fontsValue));
        this.minutesSwitcher.addView(this.createTimeTextView(fontsValue));
        this.secondsSwitcher.addView(this.createTimeTextView(fontsValue));
        this.lapHoursSwitcher.addView(this.createLapTextView(fontsValue));
        this.lapMinutesSwitcher.addView(this.createLapTextView(fontsValue));
        this.lapSecondsSwitcher.addView(this.createLapTextView(fontsValue));
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Transist.ttf");
        this.hoursLabel.setTypeface(typeface);
        this.minutesLabel.setTypeface(typeface);
        this.secondsLabel.setTypeface(typeface);
        this.centisecondsLabel.setTypeface(typeface);
        this.lapLabelTwo.setTypeface(typeface);
        this.lapLabelThree.setTypeface(typeface);
        this.lapOrResetButton = (Button)this.findViewById(R.id.lap_or_reset_button);
        this.startStopButton = (Button)this.findViewById(R.id.start_stop_button);
        this.lapOrResetButton.setOnClickListener(this.lapOrResetListener);
        this.startStopButton.setOnClickListener(this.startStopListener);
        if(ThemeColors.isDarkTheme) {
            this.startStopButton.setBackground(this.getResources().getDrawable(R.drawable.btn_start_dark));
        }

        // Created after the views it updates. onResume, which may start the timers, runs only
        // after onCreate returns.
        this.handler = new MessageHandler(this, 2);
        FrameLayout frameLayout = (FrameLayout)this.findViewById(R.id.ad_container);
        // The ad container may be absent from the layout, so it is checked for null before being
        // cleared and hidden.
        if(frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if(ThemeColors.isDarkTheme) {
            this.getMenuInflater().inflate(R.menu.menu_stopwatch_dark, menu);
        } else {
            this.getMenuInflater().inflate(R.menu.menu_stopwatch, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Calls the application's finishActivities and then System.exit(0) only when onKeyDown has set
     * exitRequested; the alarm notifications are cancelled first when show_icon is enabled.
     * Otherwise it only does the normal destroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(this.exitRequested) {
            if(this.settingsPreferences.getBoolean("show_icon", true)) {
                this.notificationHelper.cancelAlarmNotifications();
            }
            this.app.finishActivities();
            System.exit(0);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // Key code 4 is KEYCODE_BACK, and a repeat count of 0 limits this to the first press. The
        // service is stopped and exit is requested only when the database has no active alarms,
        // AlarmUtils finds no enabled alarms and the stored flag says the stopwatch is not
        // running. The event still goes to super, so Back finishes the activity as usual.
        if(keyCode == 4 && keyevent.getRepeatCount() == 0) {
            boolean hasActiveAlarms = this.app.database.hasActiveAlarms();
            boolean hasEnabledAlarms = AlarmUtils.hasEnabledAlarms(this);
            boolean isStopwatchStarted = this.stopwatchPreferences.getBoolean("STOPWATCH_IS_START", false);
            if(!hasActiveAlarms && !hasEnabledAlarms && !isStopwatchStarted)
            {
                this.stopService(this.serviceIntent);
                this.exitRequested = true;
            }
        }

        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs next, reads the new read_tag and
        // stopwatchName extras.
        this.setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                this.startActivity(new Intent(this, StartPage.class));
                break;
            // The theme flag is toggled before recreate, so the rebuilt activity picks up the
            // other theme in onCreate.
            case R.id.menu_day_night:
                ThemeColors.toggleTheme();
                HashMap events = new HashMap();
                events.put("themeID", "" + ThemeColors.isDarkTheme);
                this.recreate();
                break;
            case R.id.menu_nfc_write:
                if(this.getPackageManager().hasSystemFeature("android.hardware.nfc")) {
                    this.startActivity(new Intent(this, NFCWriteStopwatchTagActivity.class));
                } else {
                    Toast.makeText(this, this.getString(R.string.nfc_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_save_as_timer:
                // Needs at least one whole second. timerCount is in hundredths, so 99 gives 0 and
                // fails, while 12345 creates a timer of 123 seconds.
                if(timerCount / 100L > 0L) {
                    long currentTimeMillis = System.currentTimeMillis();
                    int categoryId = Category.TIMER.getValue();
                    AlarmInfo alarmInfo = new AlarmInfo(this.app.loadTimer(categoryId), 0, this.getApplicationContext().getResources().getString(R.string.stopwatch_timer), 1800, 1800, "Default", true, AlarmStatus.STOP, currentTimeMillis / 1000L, -1);
                    // Both the total and the remaining time are set to the whole seconds elapsed.
                    alarmInfo.totalTime = alarmInfo.remainTime = (int)(timerCount / 100L);
                    AlarmManagerHelper alarmHelper = new AlarmManagerHelper(this, 5);
                    try {
                        alarmHelper.addAlarm(alarmInfo);
                        Toast.makeText(this, getString(R.string.stopwatch_reading) + getString(R.string.saved_as_timer), Toast.LENGTH_LONG).show();
                    } catch(Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(this, R.string.failed_create_timer, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.failed_create_timer, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.menu_settings:
                this.startActivity(new Intent(this, Preferences.class));
                break;
            default:
                break;
        }

        // Every branch falls through to super, whether the item was handled here or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the tick timers while the page is hidden and records in leavePageTime when it was
     * left, so onResume can add the time away. All counters and timestamps are then committed to
     * preferences. When no session is live, leavePageTime is not updated but is still saved.
     */
    @Override
    public final void onPause()
    {
        super.onPause();

        // Released on every pause, whether or not onResume acquired it.
        this.screenKeeper.release();
        if(isLive) {
            if(isStarted) {
                this.stopMainTimer();
                this.stopLapTimer();
                leavePageTime = System.currentTimeMillis();
            } else {
                leavePageTime = System.currentTimeMillis();
                this.stopBlinkTimer();
            }
        }

        SharedPreferences.Editor editor = this.stopwatchPreferences.edit();
        editor.putLong("START_TIME", startTime);
        editor.putLong("START_LAP", startLap);
        editor.putLong("PAUSE_TIME_TT", pauseTimeTotal);
        editor.putLong("PAUSE_TIME_T", pauseTime);
        editor.putLong("LEAVE_PAGE_TIME", leavePageTime);
        editor.putLong("PAUSE_START_TIME", pauseStartTime);
        editor.putLong("TIMER_COUNT", timerCount);
        editor.putLong("PRE_TIMER_COUNT", preTimerCount);
        editor.putLong("LAP_TIMER_COUNT", lapTimerCount);
        editor.commit();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grantResults[0] of 0 is PackageManager.PERMISSION_GRANTED. The notification is only
        // posted again for request codes 1 and 2, while a session is running or paused and the
        // status-bar setting is on.
        if((requestCode == 1 || requestCode == 2) && grantResults.length > 0 && grantResults[0] == 0 && (isStarted || isLive)
                && this.settingsPreferences.getBoolean("stop_watch_show_icon_in_status_bar", true))
        {
            this.updateNotification(true);
        }
        ConnectivityUtil.checkPermissions(this);
    }

    @Override
    public final void onRestart()
    {
        super.onRestart();
        Configuration configuration = this.getResources().getConfiguration();
        if(configuration.fontScale != 1.0F)
        {
            configuration.fontScale = 1.0F;
            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        }
    }

    /**
     * Rebuilds the screen from the saved preferences, because the static fields may have been lost
     * with the process. It renders both readouts and, for a running session, adds the time spent
     * away and restarts the 10 ms timers, or restarts blinking for a paused one. It then handles
     * an NFC tag intent that starts, or pauses and resets, the stopwatch.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        this.installTime = this.settingsPreferences.getLong("install_time", this.installTime);
        if(this.adController != null)
        {
            long currentTimeMillis = System.currentTimeMillis();
            boolean timerStarted = this.stopwatchPreferences.getBoolean("STOPWATCH_IS_START", false);
            // While the stopwatch is running, or isOlderThanThreeDays returns false, the
            // interstitial is only preloaded. Otherwise it is shown, and reloaded when show
            // returns false.
            if(timerStarted || !AdSessionHelper.isOlderThanThreeDays(this.installTime, currentTimeMillis))
            {
                this.adController.load();
            } else if(!this.adController.show(this, null)) {
                this.adController.load();
            }
        }

        if(this.settingsPreferences.getBoolean("keep_screen_on", false)) {
            this.screenKeeper.acquire(this);
        }

        isLive = this.stopwatchPreferences.getBoolean("STOPWATCH_IS_LIVE", false);
        isStarted = this.stopwatchPreferences.getBoolean("STOPWATCH_IS_START", false);
        startTime = this.stopwatchPreferences.getLong("START_TIME", 0L);
        startLap = this.stopwatchPreferences.getLong("START_LAP", 0L);
        pauseTime = this.stopwatchPreferences.getLong("PAUSE_TIME_T", 0L);
        pauseTimeTotal = this.stopwatchPreferences.getLong("PAUSE_TIME_TT", 0L);
        leavePageTime = this.stopwatchPreferences.getLong("LEAVE_PAGE_TIME", 0L);
        timerCount = this.stopwatchPreferences.getLong("TIMER_COUNT", 0L);
        lapTimerCount = this.stopwatchPreferences.getLong("LAP_TIMER_COUNT", 0L);
        preTimerCount = this.stopwatchPreferences.getLong("PRE_TIMER_COUNT", 0L);
        // The digits are worked out from hundredths. For 367512: hours = 367512 / 360000 = 1,
        // total seconds = 3675, minutes = 3675 % 3600 / 60 = 1, seconds = 15, and hundredths = 12,
        // which shows as 01:01:15.12.
        int totalCentis = (int) timerCount;
        int hours = totalCentis / 360000;
        int totalSeconds = totalCentis / 100;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        // Multiplying by 10 and taking % 1000 / 10 leaves the same result as totalCentis % 100.
        int centis = totalCentis * 10 % 1000 / 10;
        this.hoursSwitcher.setCurrentText(padTwoDigits(hours));
        this.minutesSwitcher.setCurrentText(padTwoDigits(minutes));
        this.secondsSwitcher.setCurrentText(padTwoDigits(seconds));
        this.centisecondsSwitcher.setCurrentText(padTwoDigits(centis));
        int lapTotalCentis = (int) lapTimerCount;
        int lapHours = lapTotalCentis / 360000;
        int lapTotalSeconds = lapTotalCentis / 100;
        int lapMinutes = lapTotalSeconds % 3600 / 60;
        int lapSeconds = lapTotalSeconds % 60;
        int lapCentis = lapTotalCentis * 10 % 1000 / 10;
        this.lapHoursSwitcher.setCurrentText(padTwoDigits(lapHours));
        this.lapMinutesSwitcher.setCurrentText(padTwoDigits(lapMinutes));
        this.lapSecondsSwitcher.setCurrentText(padTwoDigits(lapSeconds));
        this.lapCentisecondsSwitcher.setCurrentText(padTwoDigits(lapCentis));
        // The panel shows only when laps are loaded, but any live session below makes it visible
        // regardless.
        if(lapList.isEmpty()) {
            this.lapPanel.setVisibility(View.INVISIBLE);
        } else {
            this.lapPanel.setVisibility(View.VISIBLE);
        }

        if(isLive) {
            if(isStarted) {
                this.lapPanel.setVisibility(View.VISIBLE);
                this.startStopButton.setText(R.string.stop);
                this.startStopButton.setBackground(this.getResources().getDrawable(R.drawable.btn_stop));
                this.lapOrResetButton.setText(R.string.lap);
                // Add the time spent away from the page
                long previousTimerCount = timerCount;
                // The time away is in milliseconds and is divided by 10 to give hundredths.
                // Leaving for 2530 ms adds 253 to timerCount and the same to lapTimerCount.
                timerCount = (System.currentTimeMillis() - leavePageTime) / 10L + previousTimerCount;
                long previousLapTimerCount = lapTimerCount;
                lapTimerCount = (System.currentTimeMillis() - leavePageTime) / 10L + previousLapTimerCount;
                this.startMainTimer();
                this.startLapTimer();
                // Cleared before reloading, because loadLapsFromFile appends and onCreate has
                // already filled the list.
                lapList.clear();
                this.loadLapsFromFile();
            } else {
                this.lapPanel.setVisibility(View.VISIBLE);
                this.startBlinkTimer();
                lapList.clear();
                this.loadLapsFromFile();
            }
        }

        Configuration configuration = this.getResources().getConfiguration();
        if(configuration.fontScale != 1.0F) {
            configuration.fontScale = 1.0F;
            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        }

        Log.d("DEBUG", "Stopwatch-onResume");
        // A tag intent toggles the stopwatch. A live session (running or paused) is ended and
        // logged under the tag's stopwatchName, pausing it first when it is running. An idle one
        // is started.
        if(this.getIntent().getBooleanExtra("read_tag", false)) {
            this.stopwatchName = this.getIntent().getStringExtra("stopwatchName");
            if(isLive) {
                if(isStarted) {
                    this.pause();
                    this.resetStopwatch();
                } else {
                    this.resetStopwatch();
                }
            } else {
                this.startStopwatch();
            }

            // Clears the flag on the stored intent so a later onResume does not toggle the
            // stopwatch again.
            this.getIntent().putExtra("read_tag", false);
        }

    }
}
