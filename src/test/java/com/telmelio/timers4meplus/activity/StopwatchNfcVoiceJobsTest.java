/*
 * Exercises the stopwatch, NFC tag and voice-assistant entry points end to end under Robolectric.
 * The stopwatch test runs real laps with wall-clock sleeps, renames a lap in the timer log and
 * checks the stored log row with raw SQL. The NFC tests write a timer or stopwatch tag to a
 * reflection-built tag whose transport is a dynamic proxy, then feed the written message to the
 * reader and watch the timer's status in AlarmManagerHelper. The voice tests send ACTION_SET_TIMER
 * and ACTION_SET_ALARM intents and check that rows are added only when a time is given.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.timer.AlarmStatus;
import app.ui.TimerLogFragment;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.nfc.NFCReadTagActivity;
import com.telmelio.timers4meplus.nfc.NFCWriteTagActivity;

/** Stopwatch with laps, NFC timer tags, voice SET_TIMER / SET_ALARM. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchNfcVoiceJobsTest {

    /** LocalBroadcastManager lives for the whole JVM: screens that earlier tests left open stay registered. */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Static field, so the target object is null; the next getInstance call then creates a
        // manager with no receivers.
        instance.set(null, null);
    }

    private Timers4MePlus app() {
        return (Timers4MePlus) RuntimeEnvironment.getApplication();
    }

    /** Lets the stopwatch run: its tick threads read the wall clock and post to the main looper. */
    private static void run(long millis) throws InterruptedException {
        // A real sleep, not a shadow-clock advance, because the tick threads measure real elapsed
        // time.
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    private Cursor query(String sql, Object... args) {
        String[] s = new String[args.length];
        // rawQuery binds only strings, so each argument goes through String.valueOf: an int 5
        // becomes "5". Callers own the returned cursor.
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        return app().database.db.rawQuery(sql, s);
    }

    private int addTimer(int seconds) {
        AlarmInfo info = new AlarmInfo();
        info.totalTime = seconds;
        info.message = "Tea";
        // Returns the new timer's row id narrowed to int, the type the tests and the NFC extras
        // use.
        return (int) new AlarmManagerHelper(app(), 5).addAlarm(info);
    }

    @Test
    public void stopwatchTabRunsLapsAndLogsTheSessionWithARenamedLap() throws Exception {
        ActivityController<AlarmList> tab = Robolectric.buildActivity(AlarmList.class).setup();
        AlarmList list = tab.get();
        list.findViewById(R.id.tabStopWatchLinearLayout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StopWatch.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // The AlarmList is torn down before StopWatch is built, so only one screen keeps its
        // threads and receivers.
        tab.pause().stop().destroy(); // the tab bar finished it
        StopWatch watch = Robolectric.buildActivity(StopWatch.class, next).setup().get();

        watch.findViewById(R.id.start_stop_button).performClick();
        // About 150 ms of running before the first lap and 250 ms more before the second, 400 ms
        // in all.
        run(150);
        watch.findViewById(R.id.lap_or_reset_button).performClick();
        run(250);
        watch.findViewById(R.id.lap_or_reset_button).performClick();
        // Two lap taps while running give two rows.
        assertEquals(2, watch.lapListView.getAdapter().getCount());
        watch.findViewById(R.id.start_stop_button).performClick(); // pause
        // Reset while paused empties the laps and ends the session, which is what the log tab then
        // shows.
        watch.findViewById(R.id.lap_or_reset_button).performClick(); // reset
        assertEquals(0, watch.lapListView.getAdapter().getCount());

        // The log tab shows the session; its laps are renamed there.
        watch.findViewById(R.id.tabLogLinearLayout).performClick();
        next = shadowOf(watch).getNextStartedActivity();
        assertEquals(TimerLog.class.getName(), next.getComponent().getClassName());
        TimerLog logScreen = Robolectric.buildActivity(TimerLog.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The log screen holds several TimerLogFragment pages; only the one at page position 0 is
        // searched.
        TimerLogFragment log = null;
        for (androidx.fragment.app.Fragment f : logScreen.getSupportFragmentManager().getFragments())
            if (f instanceof TimerLogFragment && ((TimerLogFragment) f).pagePosition == 0) log = (TimerLogFragment) f;
        ListView rows = log.getListView();
        int position = -1;
        // Scans every row and keeps the last one whose timerId is -2, so a leftover earlier
        // session would not be chosen over the new one.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof app.alarm.TimerLogInfo && ((app.alarm.TimerLogInfo) item).timerId == -2) position = i;
        }
        assertTrue("stopwatch session in the log", position >= 0);
        // Tapping the row opens a dialog whose positive button leads to the edit dialog.
        rows.performItemClick(rows.getChildAt(position), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Edit
        ShadowLooper.idleMainLooper();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ListView laps = edit.findViewById(R.id.categories);
        ((EditText) laps.getAdapter().getView(0, null, laps).findViewById(R.id.lap_name)).setText("Sprint");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Update
        ShadowLooper.idleMainLooper();
        // other2 holds the laps as markup and plannedduration the session length.
        try (Cursor c = query("SELECT other2, plannedduration FROM TimerLog WHERE timerid=-2")) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0), c.getString(0).contains("<lapname>Sprint</lapname>"));
            // Exactly two laps are stored: id 2 exists and id 3 does not.
            assertTrue(c.getString(0).contains("<lapdata id=\"2\">") && !c.getString(0).contains("<lapdata id=\"3\">"));
            // 400 ms of sleeps is 40 hundredths, so a stored session must be at least that long.
            assertTrue(c.getInt(1) >= 40); // hundredths of a second
        }
    }

    /** A blank writable NDEF tag on the device; what the app writes lands in written[0]. */
    private static Tag writableTag(NdefMessage[] written) throws Exception {
        Class<?> service = Class.forName("android.nfc.INfcTag");
        // Every call on the tag's service interface lands here; only ndefWrite is recorded, taking
        // the message from its second argument.
        Object tagService = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, m, a) -> {
            if (m.getName().equals("ndefWrite")) written[0] = (NdefMessage) a[1];
            // Boolean calls return true and int calls return 0, any other return type gets null,
            // so each tag operation the app calls reports success.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
        });
        Bundle ndef = new Bundle();
        ndef.putInt("ndefcardstate", 2); // read-write
        ndef.putInt("ndefmaxlength", 137);
        // The tag is built through its constructor by reflection, with a four-byte id, a single
        // NDEF technology and the proxy as its service.
        Tag tag = Tag.class.getConstructor(byte[].class, int[].class, Bundle[].class, int.class, long.class, service)
                .newInstance(new byte[]{1, 2, 3, 4}, new int[]{6 /* NDEF */}, new Bundle[]{ndef}, 1, 0L, tagService);
        // Robolectric's BasicTagTechnology.connect() only flags itself: the tag comes connected to NDEF.
        Tag.class.getMethod("setConnectedTechnology", int.class).invoke(tag, 6);
        // The same array passed in receives the message once the app writes, so callers read
        // written[0] after the tag intent is delivered.
        return tag;
    }

    @Test
    public void timerTagWrittenThenReadTogglesTheTimer() throws Exception {
        int id = addTimer(300);
        // Hardware, system feature and adapter state are all set so the writer treats NFC as
        // present and enabled.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        Intent writeIntent = new Intent(app(), NFCWriteTagActivity.class).putExtra("AlarmInfoId", String.valueOf(id));
        ActivityController<NFCWriteTagActivity> writer = Robolectric.buildActivity(NFCWriteTagActivity.class, writeIntent).setup();

        NdefMessage[] written = new NdefMessage[1];
        // A tag-discovered intent delivered to the running writer is what starts the write.
        writer.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, writableTag(written)));
        // The toast text is the failure message, so a write error shows up in the assertion.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), writer.get().isFinishing());
        assertNotNull(written[0]);

        // the system dispatches a tag by its record's type: each type reaches its own reader
        Intent read = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setType(new String(written[0].getRecords()[0].getType(), java.nio.charset.StandardCharsets.US_ASCII))
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, written);
        // Resolving through the package manager checks the manifest filters: a timer tag's MIME
        // type reaches NFCReadTagActivity.
        assertEquals(NFCReadTagActivity.class.getName(), app().getPackageManager().resolveActivity(read, 0).activityInfo.name);
        Intent stopwatchTag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(new String(
                com.telmelio.timers4meplus.nfc.NFCWriteStopwatchTagActivity.MIME_TYPE, java.nio.charset.StandardCharsets.US_ASCII));
        // A stopwatch tag's MIME type must resolve to a different reader.
        assertEquals(com.telmelio.timers4meplus.nfc.NFCReadStopwatchTagActivity.class.getName(),
                app().getPackageManager().resolveActivity(stopwatchTag, 0).activityInfo.name);
        NFCReadTagActivity reader = Robolectric.buildActivity(NFCReadTagActivity.class, read).setup().get();
        AlarmManagerHelper helper = new AlarmManagerHelper(app(), 5);
        // The first read of the tag makes the timer active, and the reader then opens the alarm
        // list.
        assertEquals(AlarmStatus.ACTIVE, helper.getAlarm(id).alarmStatus);
        assertEquals(AlarmList.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        // A second fresh reader on the same message toggles the timer again, to STOP.
        Robolectric.buildActivity(NFCReadTagActivity.class, read).setup();
        assertEquals(AlarmStatus.STOP, helper.getAlarm(id).alarmStatus);
    }

    @Test
    public void readTagTogglesOnceWhenTheReaderComesBackToFront() throws Exception {
        int id = addTimer(300);
        Intent write = new Intent(app(), NFCWriteTagActivity.class).putExtra("AlarmInfoId", String.valueOf(id));
        NdefMessage[] written = new NdefMessage[1];
        prepareNfc();
        Robolectric.buildActivity(NFCWriteTagActivity.class, write).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, writableTag(written)));
        // No MIME type is set here; the reader is built directly, so type matching plays no part.
        Intent read = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, written);
        ActivityController<NFCReadTagActivity> reader = Robolectric.buildActivity(NFCReadTagActivity.class, read).setup();
        AlarmManagerHelper helper = new AlarmManagerHelper(app(), 5);
        assertEquals(AlarmStatus.ACTIVE, helper.getAlarm(id).alarmStatus);

        // Bringing the reader back to the front must not read the same tag again: the status stays
        // ACTIVE after one toggle.
        reader.pause().stop().restart().start().resume(); // back from the alarm list it opened
        assertEquals(AlarmStatus.ACTIVE, helper.getAlarm(id).alarmStatus);
    }

    @Test
    public void stopwatchTagIsWrittenToASmallTag() throws Exception {
        prepareNfc();
        ActivityController<com.telmelio.timers4meplus.nfc.NFCWriteStopwatchTagActivity> writer =
                Robolectric.buildActivity(com.telmelio.timers4meplus.nfc.NFCWriteStopwatchTagActivity.class).setup();
        ((EditText) writer.get().findViewById(R.id.tagname)).setText("Run");
        NdefMessage[] written = new NdefMessage[1];
        writer.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, writableTag(written)));
        // On failure the assertion message shows the latest toast.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), written[0]);
        assertTrue(writer.get().isFinishing());
    }

    /**
     * Same three NFC setup steps the first tag test runs inline.
     */
    private void prepareNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
    }

    @Test
    public void setTimerWithALengthStartsATimerOfThatLength() {
        // EXTRA_LENGTH is in seconds; the timer is then looked up by totaltime 90.
        Intent intent = new Intent(AlarmClock.ACTION_SET_TIMER).putExtra(AlarmClock.EXTRA_LENGTH, 90);
        Robolectric.buildActivity(VoiceActionSetTimerActivity.class, intent).setup();
        try (Cursor c = query("SELECT _id, totaltime FROM AlarmInfos WHERE totaltime=90")) {
            assertTrue(c.moveToFirst());
            AlarmInfo timer = new AlarmManagerHelper(app(), 5).getAlarm(c.getInt(0));
            assertEquals(AlarmStatus.ACTIVE, timer.alarmStatus);
        }
        // Starting the timer also leaves a pending system alarm.
        assertNotNull(shadowOf(app().getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void voiceActionsWithoutATimeAddNothing() {
        // Row counts before the intents, so the test holds whatever earlier tests left in the
        // database.
        int timers = query("SELECT _id FROM AlarmInfos").getCount();
        int alarms = app.alarm.AlarmUtils.queryAllAlarms(app().getContentResolver()).getCount();
        VoiceActionSetTimerActivity timer = Robolectric.buildActivity(VoiceActionSetTimerActivity.class,
                new Intent(AlarmClock.ACTION_SET_TIMER)).create().get();
        assertTrue(timer.isFinishing());
        assertEquals(timers, query("SELECT _id FROM AlarmInfos").getCount());
        VoiceActionSetAlarmClockActivity alarm = Robolectric.buildActivity(VoiceActionSetAlarmClockActivity.class,
                new Intent(AlarmClock.ACTION_SET_ALARM)).create().get();
        assertTrue(alarm.isFinishing());
        assertEquals(alarms, app.alarm.AlarmUtils.queryAllAlarms(app().getContentResolver()).getCount());
    }

    @Test
    public void setAlarmLeavesAnEnabledAlarmAtThatTime() {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, 7).putExtra(AlarmClock.EXTRA_MINUTES, 45);
        // The activity exposes the id of the alarm it stored, which is loaded back to check hour
        // and minute.
        VoiceActionSetAlarmClockActivity activity = Robolectric.buildActivity(VoiceActionSetAlarmClockActivity.class, intent).setup().get();
        app.alarm.Alarm alarm = app.alarm.AlarmUtils.loadAlarm(app().getContentResolver(), activity.alarmId);
        assertEquals(7, alarm.hour);
        assertEquals(45, alarm.minute);
        assertTrue("enabled", alarm.vibrate); // the "enabled" column is read into vibrate (see Alarm)
    }
}
