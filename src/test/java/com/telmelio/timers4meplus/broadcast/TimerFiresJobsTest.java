/*
 * Robolectric tests that drive a timer from start to finish. Each test starts from the list screen
 * opened in openList, adds timers through its list manager and starts them with
 * AlarmList.changeTimerStatus. It then fires the scheduled alarm through the shadow AlarmManager
 * and opens the TriggerActivity that the broadcast starts. Checks go against the database row, the
 * TimerLog table, the alarms still scheduled and the posted notifications. The helpers that add
 * timers need the list field, so they only work after openList; fire needs a TRIGGER_ALARM to be
 * scheduled first. closeScreens tears down every screen opened through open.
 */
package com.telmelio.timers4meplus.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import app.alarm.AlarmInfo;
import app.timer.AlarmStatus;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.StartPage;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.activity.VoiceActionSetTimerActivity;
import com.telmelio.timers4meplus.service.RunningBackgroundService;
import com.telmelio.timers4meplus.service.TimerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** A timer started in the list ends, rings, and is dismissed, snoozed or restarted. */
@RunWith(RobolectricTestRunner.class)
public class TimerFiresJobsTest {

    /**
     * The timers use this URI as their ringtone, and the media shadow is given the tone length
     * under the same data source, so the two must stay the same value.
     */
    private static final Uri RINGTONE = Settings.System.DEFAULT_ALARM_ALERT_URI;

    /**
     * Set by openList before each test; addTimer and changeTimerStatus both go through this
     * screen.
     */
    private AlarmList list;
    /**
     * Holds every controller that open creates, including ring screens, so closeScreens can
     * destroy all of them after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private static Timers4MePlus app() {
        return (Timers4MePlus) RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow keeps only alarms that have not been cancelled, so a stopped timer drops out of
     * this list.
     */
    private static List<ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Returns null when nothing is posted under the id. The tests look up 5 for the snooze notice,
     * 6 for the early ring, 0 for the running icon, and a timer id for an overdue notice.
     */
    private static Notification posted(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Before
    public void openList() {
        // Timer lists that earlier test classes left open keep ticking into this sandbox's
        // looper; with no list of this test up yet, their refresh has nothing to do.
        AlarmList.hasRunningTimer = false;
        // Without a language the shadow reports as available, the ring screen's speech engine
        // could not read the label aloud.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // A ringtone the user picked; the media shadow knows its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RINGTONE), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The list is built from the intent StartPage itself starts, so it opens with the same
        // extras as in the app.
        Activity shown = open(Robolectric.buildActivity(StartPage.class));
        list = open(Robolectric.buildActivity(AlarmList.class, shadowOf(shown).getNextStartedActivity()));
    }

    /**
     * setup takes the screen through create, start and resume. Idling the main looper then runs
     * whatever the screen posted before the caller asserts anything.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void closeScreens() {
        // Pause, stop and destroy run in that order because the controllers expect the lifecycle
        // to unwind step by step.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Adds a stopped timer with a ringtone the user picked. */
    private int addTimer(String label, int seconds, long earlyRing, int chainedTo) {
        // Every timer rings for 60 s, snoozes for 300 s up to three times and reads its label
        // aloud. The tests override the ring and snooze lengths later with ringFor.
        AlarmInfo timer = new AlarmInfo();
        timer.message = label;
        timer.totalTime = seconds;
        timer.ringtoneUri = RINGTONE.toString();
        timer.isVibrate = true;
        timer.volume = 80;
        timer.ringDuration = 60;
        timer.snoozeDuration = 300;
        timer.snoozeCount = 3;
        timer.earlyRing = earlyRing;
        timer.ringInPhoneCall = true;
        timer.readLabelInRing = true;
        // A chainedTo of 0 means no chain (mode 0). Any positive id selects mode 1, and dismissing
        // then starts that timer, as dismissStartsTheChainedTimer checks.
        timer.triggerMode = chainedTo > 0 ? 1 : 0;
        timer.triggerTimerId = chainedTo;
        // addAlarm returns a long row id; it is narrowed to int because the alarm intents carry
        // the id as an int extra.
        return (int) list.listManager.addAlarm(timer);
    }

    /** Adds a timer "Tea" and starts it the way a tap in the list does. */
    private int startTimer(int seconds, long earlyRing) {
        int id = addTimer("Tea", seconds, earlyRing, 0);
        // This is the same static call the list uses on a tap, and the tests expect it to schedule
        // a TRIGGER_ALARM for the timer.
        AlarmList.changeTimerStatus(list, id, AlarmStatus.ACTIVE);
        return id;
    }

    /**
     * Gives the first scheduled alarm whose pending intent has this action, or null when there is
     * none, so tests can prove a cancellation with assertNull.
     */
    private static ScheduledAlarm alarmFor(String action) {
        for (ScheduledAlarm a : scheduled()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** Broadcasts the scheduled alert as AlarmManager would and opens the screen it starts. */
    private TriggerActivity fire() {
        ScheduledAlarm alarm = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM");
        assertNotNull(alarm);
        // fireAlarm sends the stored pending intent. The idle then lets the receiver run and start
        // TriggerActivity, whose intent is taken next and used to build the screen.
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(TriggerActivity.class.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(TriggerActivity.class, next));
    }

    /**
     * Drains the queue of started services until one matches. Services queued before the match are
     * discarded, and fail throws, so the null is never returned.
     */
    private static Intent startedService(Class<?> service) {
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getName().equals(started.getComponent().getClassName())) return started;
        }
        fail(service.getSimpleName() + " not started");
        return null;
    }

    private static MediaPlayer player(TriggerActivity trigger) {
        // The ring screen's player is cast to MediaPlayer so the tests can ask isPlaying directly.
        return (MediaPlayer) trigger.ringtonePlayer.player;
    }

    /**
     * Reads the row fresh from the database, so a status check sees what was stored, not a copy
     * held by a screen. It assumes the row exists.
     */
    private static AlarmInfo row(int id) {
        Cursor c = app().database.queryAlarm(id);
        c.moveToFirst();
        AlarmInfo info = new AlarmInfo(app(), c);
        c.close();
        return info;
    }

    @Test
    public void timerEndsRingsAndDismissWritesLog() {
        int id = startTimer(60, 0);
        // due is the number of milliseconds left until the alarm. For a 60 s timer checked 20 ms
        // after starting, it is 59980, inside the 55000 to 60000 window that leaves room for slow
        // test steps.
        long due = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM").triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 55000 && due <= 60000);
        TriggerActivity trigger = fire();
        assertEquals("Tea", trigger.titleView.getText().toString());
        assertTrue(player(trigger).isPlaying());
        assertTrue(shadowOf(trigger.vibrator).isVibrating());
        // The test calls the init listener itself with SUCCESS; only after that does the screen
        // speak the label.
        shadowOf(trigger.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Tea", shadowOf(trigger.tts).getLastSpokenText());
        trigger.findViewById(R.id.dismiss).performClick();
        assertTrue(trigger.isFinishing());
        assertFalse(player(trigger).isPlaying());
        assertFalse(shadowOf(trigger.vibrator).isVibrating());
        assertEquals(AlarmStatus.STOP, row(id).alarmStatus);
        // A dismiss must leave one TimerLog row carrying the timer's label.
        Cursor logs = app().database.db.rawQuery("select timerlabel from TimerLog where timerid=?", new String[]{"" + id});
        assertTrue(logs.moveToFirst());
        assertEquals("Tea", logs.getString(0));
        logs.close();
    }

    @Test
    public void slideToDismissInSlideMode() {
        // Turning the finish mode off puts the ring screen in slide mode, where a tap on dismiss
        // is replaced by a drag on the slider.
        app().getSharedPreferences("com.telmelio.timers4me", 0).edit().putBoolean("alarm_clock_finish_mode", false).commit();
        int id = startTimer(60, 0);
        TriggerActivity trigger = fire();
        View slider = trigger.findViewById(R.id.LLxDismiss_R);
        // A press at x 0 on its own must not end the ring.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        assertFalse(trigger.isFinishing());
        // Lifting at x 300 ten milliseconds later completes the slide and dismisses.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 5, 0));
        assertTrue(trigger.isFinishing());
        assertFalse(player(trigger).isPlaying());
        assertEquals(AlarmStatus.STOP, row(id).alarmStatus);
    }

    @Test
    public void dismissStartsTheChainedTimer() {
        // The chained timer is added first so its id exists when the first timer is pointed at it.
        int next = addTimer("Eggs", 300, 0, 0);
        int first = addTimer("Tea", 60, 0, next);
        AlarmList.changeTimerStatus(list, first, AlarmStatus.ACTIVE);
        fire().findViewById(R.id.dismiss).performClick();
        assertEquals(AlarmStatus.STOP, row(first).alarmStatus);
        assertEquals(AlarmStatus.ACTIVE, row(next).alarmStatus);
        ScheduledAlarm alarm = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM");
        // After the dismiss, the only TRIGGER_ALARM must carry the chained timer's id, not the
        // first timer's.
        assertEquals(next, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void snoozeRingsAgainLater() {
        int id = startTimer(60, 0);
        TriggerActivity trigger = fire();
        trigger.findViewById(R.id.snooze_btn).performClick();
        assertTrue(trigger.isFinishing());
        assertFalse(player(trigger).isPlaying());
        // With snoozeDuration 300 s, the next ring is due within the 295000 to 300000 ms window.
        long due = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM").triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 295000 && due <= 300000);
        assertEquals(AlarmStatus.SNOOZE, row(id).alarmStatus);
        // The snooze notice's action cancels the snooze: the timer stops and will not ring.
        app().sendBroadcast(shadowOf(posted(5).actions[0].actionIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmStatus.STOP, row(id).alarmStatus);
        assertNull(alarmFor("com.telmelio.timers4me.TRIGGER_ALARM"));
    }

    /** Gives the timer other ring and snooze lengths in seconds, as its ring settings would. */
    private static void ringFor(int id, int ringSeconds, int snoozeSeconds) {
        // Writes both lengths straight into the row as strings, after the timer was added, so they
        // take effect when the ring screen reads the row.
        app().database.updateAlarmColumns(id, new String[]{"ringduration", "snoozeduration"},
                new String[]{"" + ringSeconds, "" + snoozeSeconds});
    }

    /** The ring screen ends a ring on its own java.util.Timer thread, finishing last: waits for it. */
    private static void waitForRingEnd(TriggerActivity trigger) throws InterruptedException {
        // Tries at most 100 times at 50 ms, about 5 s, idling each round so work the timer thread
        // posted can run. On timeout it returns quietly and leaves the failure to the caller's
        // asserts.
        for (int i = 0; i < 100 && !trigger.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unansweredRingWithCustomSnoozeLengthSnoozesFiveMinutes() throws Exception {
        int id = startTimer(60, 0);
        // One second of ring and a snooze length of 0. The assert below expects a five-minute
        // snooze in that case.
        ringFor(id, 1, 0);
        waitForRingEnd(fire());
        assertEquals(AlarmStatus.SNOOZE, row(id).alarmStatus);
        long due = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM").triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 295000 && due <= 300000);
    }

    @Test
    public void ringEndsAlsoWhenTheRingerIsOnVibrate() throws Exception {
        ((android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        int id = startTimer(60, 0);
        // A one-second ring with a normal 300 s snooze, so only the vibration path is left to end
        // the ring.
        ringFor(id, 1, 300);
        TriggerActivity trigger = fire();
        assertTrue(shadowOf(trigger.vibrator).isVibrating());
        waitForRingEnd(trigger);
        assertFalse(shadowOf(trigger.vibrator).isVibrating());
        assertEquals(AlarmStatus.SNOOZE, row(id).alarmStatus);
    }

    @Test
    public void toneDismissedBeforeItsEndIsLoggedOnce() throws Exception {
        // This replaces the 5000 ms length registered in openList with a 300 ms tone that ends
        // quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RINGTONE), new ShadowMediaPlayer.MediaInfo(300, 0));
        int id = startTimer(60, 0);
        ringFor(id, 0, 300); // ring once through the tone
        fire().findViewById(R.id.dismiss).performClick();
        // Sleeping past the tone's end lets any completion of the tone run after the dismiss,
        // which must not add a second log row.
        Thread.sleep(1000); // past the tone's end
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmStatus.STOP, row(id).alarmStatus);
        Cursor logs = app().database.db.rawQuery("select count(*) from TimerLog where timerid=?", new String[]{"" + id});
        logs.moveToFirst();
        assertEquals(1, logs.getInt(0)); // dismissed once, logged once
        logs.close();
    }

    @Test
    public void voiceTimerReusingAStoppedOneRings() {
        Intent voice = new Intent(AlarmClock.ACTION_SET_TIMER).putExtra(AlarmClock.EXTRA_LENGTH, 90);
        open(Robolectric.buildActivity(VoiceActionSetTimerActivity.class, voice));
        // The voice screen's timer id is read from the alarm it scheduled.
        int id = shadowOf(alarmFor("com.telmelio.timers4me.TRIGGER_ALARM").operation).getSavedIntent().getIntExtra("id", 0);
        AlarmList.changeTimerStatus(list, id, AlarmStatus.STOP);
        assertNull(alarmFor("com.telmelio.timers4me.TRIGGER_ALARM"));
        // The second request takes the stopped timer of the first one.
        open(Robolectric.buildActivity(VoiceActionSetTimerActivity.class, voice.putExtra(AlarmClock.EXTRA_LENGTH, 120)));
        ScheduledAlarm alarm = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM");
        assertNotNull(alarm);
        assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 115000 && due <= 120000);
    }

    @Test
    public void restartRunsTheTimerAgain() {
        int id = startTimer(60, 0);
        TriggerActivity trigger = fire();
        // The finish button restarts the same timer at its full 60 s.
        trigger.findViewById(R.id.finish).performClick();
        assertTrue(trigger.isFinishing());
        assertEquals(AlarmStatus.ACTIVE, row(id).alarmStatus);
        long due = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM").triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 55000 && due <= 60000);
    }

    @Test
    public void earlyRingPostsItsNotification() {
        // A 600 s timer with an early ring of 120 schedules a separate earlyring alarm next to the
        // trigger alarm.
        startTimer(600, 120);
        ScheduledAlarm early = alarmFor("com.telmelio.timers4me.earlyring");
        assertNotNull(early);
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(early);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = posted(6);
        assertNotNull(n);
        assertEquals("Tea", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootRearmsRunningTimerAndReportsOverdueOne() {
        // Two running timers: one that will be made overdue and one still running at the second
        // boot.
        int overdue = startTimer(60, 0);
        int id = startTimer(600, 0);
        // Cancelling every alarm stands for the reboot clearing them, so only the boot handling
        // can schedule them again.
        for (ScheduledAlarm a : scheduled()) {
            ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        // Emptying the started-service queue ensures that later checks only see services started
        // by the boot broadcasts.
        while (shadowOf(app()).getNextStartedService() != null) { }
        // With auto start off, the first boot must start no service.
        app().getSharedPreferences("com.telmelio.timers4me", 0).edit().putBoolean("auto_start_status", false).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedService());
        // The phone stays off past the end of the first timer.
        app().database.updateAlarmColumns(overdue, new String[]{"predictendtime"}, new String[]{"" + (row(overdue).predictEndTime - 120)});
        app().getSharedPreferences("com.telmelio.timers4me", 0).edit().putBoolean("auto_start_status", true).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = startedService(TimerService.class);
        // The boot only starts TimerService; running its start command is what schedules the
        // alarms again.
        Robolectric.buildService(TimerService.class, service).create().startCommand(0, 1);
        // Exactly one alarm is expected: the trigger for the timer still running, and none for the
        // overdue one.
        assertEquals(1, scheduled().size());
        ScheduledAlarm alarm = alarmFor("com.telmelio.timers4me.TRIGGER_ALARM");
        assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
        // The timer that ended while the phone was off: an overdue notice, a log row, stopped.
        assertNotNull(posted(overdue));
        assertEquals(AlarmStatus.STOP, row(overdue).alarmStatus);
        Cursor logs = app().database.db.rawQuery("select count(*) from TimerLog where timerid=?", new String[]{"" + overdue});
        logs.moveToFirst();
        assertEquals(1, logs.getInt(0));
        logs.close();
    }

    @Test
    public void statusBarIconShowsWhileTimerRuns() throws Exception {
        // The static flag is reset so the service does not count as already running from an
        // earlier test.
        RunningBackgroundService.running = false;
        int id = startTimer(600, 0);
        Intent service = startedService(RunningBackgroundService.class);
        // The service is created and started from the intent the list launched, so it sees the
        // same extras as in the app.
        ServiceController<RunningBackgroundService> running = Robolectric.buildService(RunningBackgroundService.class, service).create().startCommand(0, 1);
        // Its tick runs on a java.util.Timer thread and posts to the main looper.
        for (int i = 0; i < 100 && posted(0) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification n = posted(0);
        // The service is destroyed before the asserts so its timer thread is stopped even when an
        // assert fails.
        running.destroy();
        assertNotNull(n);
        // The title only has to start with the label, since the running icon can add more text
        // after it.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).startsWith("Tea"));
        // Stopping the last running timer takes the icon away.
        AlarmList.changeTimerStatus(list, id, AlarmStatus.STOP);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the last running timer is stopped, no notification is left under id 0.
        assertNull(posted(0));
    }
}
