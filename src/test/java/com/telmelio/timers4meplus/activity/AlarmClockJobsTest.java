/*
 * Drives the alarm-clock screens the way a user and the system would, and checks the results in
 * the alarm provider, the shadow alarm manager, the notifications and the shared settings. Most
 * tests seed rows through AlarmUtils.addAlarm, or through the editor, and read them back with load
 * or a provider query. The helpers chain screens together: follow builds whatever activity was
 * started last, listOf waits for the list's background load and lays it out, ring fires the
 * pending alert, and returnResult passes a finished sub-screen's result back. The alarm manager's
 * next scheduled entry links an enabled or snoozed alarm to the alert it fires.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.Alarm;
import app.alarm.AlarmInfo;
import app.alarm.AlarmUtils;
import app.timer.AlarmStatus;
import app.timer.Category;

import com.telmelio.timers4meplus.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alarm-clock jobs, driven from the tab bar, the list, the editor and the alarm's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockJobsTest {
    /**
     * Robolectric's application for this test. Every helper reads the provider, the settings and
     * the system services through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills in the fields an enabled alarm needs and returns the id that addAlarm sets on the
     * object. Tests pick distinct early times such as 00:01 and 00:04 so that the seeded row sorts
     * first in the list.
     */
    private int seedAlarm(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.vibrate = true; // the "enabled" column
        alarm.extraThree = 10000; // snooze without limit, 5 minutes: an editor's new-alarm defaults
        alarm.extraTen = 300;
        AlarmUtils.addAlarm(app, alarm);
        return alarm.id;
    }

    /** Starts the screen an activity asked for, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent. A screen that started nothing fails here rather than
        // building the wrong activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the system would on
        // arrival.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The list loads off the main thread: waits for its rows. */
    private static RecyclerView listOf(AlarmClock clock) throws InterruptedException {
        // Polls for at most 100 rounds of 10 ms, about a second. Each idle lets the main looper
        // deliver the background cursor before cursorValid is checked again.
        for (int i = 0; i < 100 && !clock.alarmAdapter.cursorValid; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = clock.findViewById(R.id.alarm_clock_list);
        // Without a measure and layout pass the RecyclerView binds no children, and getChildAt
        // would return null. The 1080 by 1920 frame is big enough for the first rows to bind.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Alarm load(int id) {
        return AlarmUtils.loadAlarm(RuntimeEnvironment.getApplication().getContentResolver(), id);
    }

    /**
     * Counts every alarm row through AlarmUtils, closing the cursor, so tests can compare against
     * rows that already existed.
     */
    private int alarmCount() {
        Cursor all = AlarmUtils.queryAllAlarms(app.getContentResolver());
        int count = all.getCount();
        all.close();
        return count;
    }

    @Test
    public void tabBarOpensAlarmClockListingAlarms() throws Exception {
        seedAlarm(0, 1); // first by time of day
        Activity timers = follow(Robolectric.buildActivity(StartPage.class).setup().get(), AlarmList.class);
        timers.findViewById(R.id.tabAlarmLinearLayout).performClick();
        AlarmClock clock = follow(timers, AlarmClock.class);
        RecyclerView list = listOf(clock);
        // Compares with the provider count rather than a fixed number, so any rows already present
        // when the test starts are included.
        assertEquals(alarmCount(), list.getAdapter().getItemCount());
        assertEquals("00:01", ((TextView) list.getChildAt(0).findViewById(R.id.timeDisplay)).getText().toString());
    }

    @Test
    public void providerReturnsAlarmRows() {
        int before = alarmCount();
        int id = seedAlarm(7, 15);
        // Reads the table through the content URI rather than AlarmUtils, so the provider's own
        // routing of the list path and the id path is exercised.
        Cursor all = app.getContentResolver().query(Uri.parse("content://com.telmelio.timers4me.provider/alarm"),
                null, null, null, null);
        assertEquals(before + 1, all.getCount());
        all.close();
        Cursor one = app.getContentResolver().query(Uri.parse("content://com.telmelio.timers4me.provider/alarm/" + id),
                null, null, null, null);
        assertTrue(one.moveToFirst());
        assertEquals(15, one.getInt(one.getColumnIndexOrThrow("minutes")));
        one.close();
    }

    @Test
    public void voiceSetAlarmWithOnlyAnHourRingsOnTheHourEvenWithVibrateOff() {
        // Turns the default vibrate setting off beforehand, to show the voice path still enables
        // the alarm.
        app.getSharedPreferences("com.telmelio.timers4me", 0).edit().putBoolean("alarm_clock_default_vibrate", false).commit();
        // Only the hour extra is given, so the activity has to default the minute, and the asserts
        // expect 0.
        Intent intent = new Intent(android.provider.AlarmClock.ACTION_SET_ALARM).putExtra(android.provider.AlarmClock.EXTRA_HOUR, 6);
        VoiceActionSetAlarmClockActivity voice = Robolectric.buildActivity(VoiceActionSetAlarmClockActivity.class, intent).setup().get();
        Alarm alarm = load(voice.alarmId);
        assertEquals(6, alarm.hour);
        assertEquals(0, alarm.minute);
        // The field names are crossed over here, as in seedAlarm: the vibrate field holds the
        // enabled state and the enabled field holds vibrate.
        assertTrue("enabled", alarm.vibrate);
        assertFalse("vibrate", alarm.enabled);
        // Scheduling has to target the next 06:00 from now, which may fall on the next day.
        assertEquals(AlarmUtils.nextTimeOfDay(6, 0).getTimeInMillis(),
                shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void rowClockEnablesAndDisablesTheAlarm() throws Exception {
        int id = seedAlarm(8, 0);
        AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        View row = listOf(clock).getChildAt(0);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // The first tap on the row's clock disables the alarm, so its manager entry is cancelled
        // and nothing remains scheduled.
        row.findViewById(R.id.clock_layout).performClick();
        assertFalse(load(id).vibrate);
        assertEquals(0, alarms.getScheduledAlarms().size());

        // The list is fetched and laid out again because the tap rebinds the row, and the old view
        // may be stale.
        listOf(clock).getChildAt(0).findViewById(R.id.clock_layout).performClick();
        assertTrue(load(id).vibrate);
        // Re-enabling schedules the next 08:00 ring and shows a toast.
        assertEquals(AlarmUtils.nextTimeOfDay(8, 0).getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** Fires the alert the alarm manager holds, as the system would, and opens its screen. */
    private AlertActivity ring(int id) {
        // Takes the alarm manager's next entry, which is the seeded alarm or its snooze, and reads
        // the intent saved in its PendingIntent.
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals("com.telmelio.timers4me.ALARM_ALERT", fired.getAction());
        // Sends that intent as a broadcast, and idling lets the receiver run. The receiver starts
        // AlertActivity from the application, so the started intent is read from the app's shadow
        // and not from an activity's.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        // The alert screen gets the whole Alarm as a parcelable extra, and its id must match the
        // alarm that fired.
        assertEquals(id, ((Alarm) alert.getParcelableExtra("intent.extra.alarm")).id);
        return Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
    }

    @Test
    public void vibratingAlertEndsAlsoWhenTheRingerIsOnVibrate() throws Exception {
        // Vibrate ringer mode is the case under test: the vibration must still stop when the ring
        // time runs out.
        app.getSystemService(android.media.AudioManager.class).setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        Alarm alarm = new Alarm();
        alarm.hour = 11;
        alarm.vibrate = true; // the "enabled" column
        alarm.extraFour = 1; // ring for one second
        AlarmUtils.addAlarm(app, alarm);
        AlertActivity alert = ring(alarm.id);
        assertTrue(shadowOf(alert.vibrator).isVibrating());
        // the ring ends on the screen's java.util.Timer thread
        for (int i = 0; i < 100 && !alert.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(shadowOf(alert.vibrator).isVibrating());
        assertTrue(alert.isFinishing()); // no snoozes set: dismissed
    }

    /**
     * Counts the timer logs from one day (86400000 ms) before now to one day after, so any log
     * written during the test is counted.
     */
    private int logCount() {
        long now = System.currentTimeMillis();
        Cursor logs = ((com.telmelio.timers4meplus.Timers4MePlus) app).database.queryTimerLogs(
                new java.util.Date(now - 86400000L), new java.util.Date(now + 86400000L), 0);
        int count = logs.getCount();
        logs.close();
        return count;
    }

    @Test
    public void alertSnoozeReschedulesAndDismissWritesLog() {
        int id = seedAlarm(9, 30);
        AlertActivity alert = ring(id);
        // Snoozing closes the alert and stores the snooze time under "snooze" plus the alarm id.
        // That time must be in the future and equal to the alarm manager's next trigger.
        alert.findViewById(R.id.alert_snooze_button).performClick();
        assertTrue(alert.isFinishing());
        long snoozeAt = app.getSharedPreferences("com.telmelio.timers4me", 0).getLong("snooze" + id, -1);
        assertTrue(snoozeAt > System.currentTimeMillis());
        assertEquals(snoozeAt, shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);

        // The second ring fires the snooze entry scheduled just above.
        alert = ring(id);
        alert.findViewById(R.id.alert_dismiss_button).performClick();
        assertTrue(alert.isFinishing());
        // Dismissing writes exactly one log and removes the snooze key. The -1 default shows the
        // key is gone.
        assertEquals(1, logCount());
        assertEquals(-1, app.getSharedPreferences("com.telmelio.timers4me", 0).getLong("snooze" + id, -1));
    }

    @Test
    public void snoozeNotificationCancelEndsTheSnooze() throws Exception {
        int id = seedAlarm(10, 0);
        ring(id).findViewById(R.id.alert_snooze_button).performClick();
        org.robolectric.shadows.ShadowNotificationManager notices =
                shadowOf(app.getSystemService(android.app.NotificationManager.class));
        // The snooze notice is posted with id 5, and its first action is the cancel key.
        android.app.Notification snoozed = notices.getNotification(5);
        snoozed.actions[0].actionIntent.send(); // its cancel key
        // Idling lets the broadcast from the sent PendingIntent reach its receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlarmUtils.isSnoozed(app.getSharedPreferences("com.telmelio.timers4me", 0), id));
        assertEquals(null, notices.getNotification(5));
        assertEquals(1, logCount()); // the ended snooze is logged
        // Ending the snooze also cancels its alarm-manager entry. Nothing is left because the
        // alarm's own next ring is not scheduled again either.
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    /** Clicks a preference row of a settings screen, as a tap on it would. */
    private static void clickPreference(android.preference.PreferenceActivity screen, String key) {
        android.widget.ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is matched by identity with the Preference object, so a key missing from the
            // screen never matches and ends in the AssertionError below.
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Hands the result of a finished sub-screen back to the screen that started it. */
    private static void returnResult(Activity from, Activity sub) {
        ShadowActivity done = shadowOf(sub);
        assertTrue(sub.isFinishing());
        // Passing the sub-screen's own starting intent lets the shadow match it to the request the
        // parent made, so onActivityResult gets the sub's code and data.
        shadowOf(from).receiveResult(sub.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void addAlarmAtSetTimeIsListedWithItsNextRing() throws Exception {
        AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        // The add button opens the editor with the insert action, and not with an alarm id.
        clock.findViewById(R.id.alarm_clock_add).performClick();
        Intent insert = shadowOf(clock).getNextStartedActivity();
        assertEquals("com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM", insert.getAction());
        AlarmClockEdit edit = Robolectric.buildActivity(AlarmClockEdit.class, insert).setup().get();
        // The editor opens the time dialog by itself once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog timeDialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View picker = timeDialog.findViewById(R.id.time_picker);
        // Tapping the digit keys found by tag, 0 7 3 0, enters 07:30.
        for (String digit : new String[] {"0", "7", "3", "0"}) {
            picker.findViewWithTag(digit).performClick();
        }
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.second_button).performClick(); // save, enabled

        // The saved row's createdTime column is expected to hold the next 07:30 ring in
        // milliseconds, and the editor's time text shows the same instant formatted.
        long nextRing = AlarmUtils.nextTimeOfDay(7, 30).getTimeInMillis();
        assertEquals(AlarmUtils.formatAlertTime(app, AlarmUtils.nextTimeOfDay(7, 30), false),
                ((TextView) edit.findViewById(R.id.time_text)).getText().toString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        RecyclerView list = listOf(follow(edit, AlarmClock.class));
        boolean listed = false;
        // Every bound row is checked because the new row's position depends on the other alarms.
        for (int i = 0; i < list.getChildCount(); i++) {
            listed |= "07:30".equals(((TextView) list.getChildAt(i).findViewById(R.id.timeDisplay)).getText().toString());
        }
        assertTrue(listed);
        // The row is selected by its hour and minutes columns because the test never learns the
        // new id.
        Cursor rows = app.getContentResolver().query(Uri.parse("content://com.telmelio.timers4me.provider/alarm"),
                null, "hour=7 AND minutes=30", null, null);
        assertTrue(rows.moveToFirst());
        assertEquals(nextRing, new Alarm(rows).createdTime);
        rows.close();
    }

    @Test
    public void editRepeatDaysAndRingtone() throws Exception {
        int id = seedAlarm(0, 2);
        AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        // Tapping a row opens a choice dialog, and its second entry, index 1, opens the editor for
        // that alarm.
        listOf(clock).getChildAt(0).findViewById(R.id.alarm_row_layout).performClick();
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        AlarmClockEdit edit = follow(clock, AlarmClockEdit.class);
        assertEquals(id, edit.alarmId);

        clickPreference(edit, "advanced repeat");
        AlarmRepeatSetting repeat = follow(edit, AlarmRepeatSetting.class);
        clickPreference(repeat, "repeat_every_week");
        android.app.AlertDialog days = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The day dialog lists Monday at index 0. Picking indexes 0 and 4 sets bits 0 and 4, and
        // 0x01 plus 0x10 gives the 0x11 mask checked below.
        days.getListView().performItemClick(null, 0, 0); // Monday
        days.getListView().performItemClick(null, 4, 4); // Friday
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu.FIRST is the repeat screen's save item, which finishes it with a result for the
        // editor.
        shadowOf(repeat).clickMenuItem(android.view.Menu.FIRST); // save
        returnResult(edit, repeat);
        assertEquals(0x11, load(id).days.mask); // the repeat result is saved at once

        clickPreference(edit, "ring");
        AlarmRingSetting ring = follow(edit, AlarmRingSetting.class);
        clickPreference(ring, "ringtone");
        SelectedRingtone picker = follow(ring, SelectedRingtone.class);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Intent picked = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(picked, Activity.RESULT_OK,
                new Intent().putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        returnResult(ring, picker);
        shadowOf(ring).clickMenuItem(android.view.Menu.FIRST); // OK
        returnResult(edit, ring);
        edit.findViewById(R.id.second_button).performClick(); // save
        Alarm saved = load(id);
        assertEquals(tone, saved.ringtone);
        assertEquals(0x11, saved.days.mask);
    }

    @Test
    public void savingAnAlarmWithoutRingSettingsKeepsItsTimerTrigger() {
        com.telmelio.timers4meplus.Timers4MePlus application = (com.telmelio.timers4meplus.Timers4MePlus) app;
        // Creates a timer row in the app's database to act as the alarm's trigger, and keeps its
        // id for the alarm.
        int timerId = (int) application.database.insertAlarm(new AlarmInfo(
                application.loadTimer(Category.COOK.getValue()), 0, "Tea", 180, 180, null, true, AlarmStatus.STOP, 0L, 80));
        Alarm alarm = new Alarm();
        alarm.hour = 6;
        alarm.minute = 10;
        alarm.volume = 1; // triggered by a timer
        alarm.par_ru = timerId;
        AlarmUtils.addAlarm(app, alarm);
        // Opening the editor with the alarm id and time extras, without visiting the ring
        // settings, is the case under test: saving must not reset volume or par_ru.
        Intent open = new Intent(app, AlarmClockEdit.class).putExtra("alarm_id", alarm.id).putExtra("hour", 6).putExtra("minute", 10);
        AlarmClockEdit edit = Robolectric.buildActivity(AlarmClockEdit.class, open).setup().get();
        edit.findViewById(R.id.second_button).performClick(); // save
        Alarm saved = load(alarm.id);
        assertEquals(1, saved.volume);
        assertEquals(timerId, saved.par_ru);
    }

    @Test
    public void customWeeklyRepeatRingsOnTheChosenWeekday() throws Exception {
        int id = seedAlarm(0, 3);
        Intent open = new Intent(app, AlarmClockEdit.class).putExtra("alarm_id", id).putExtra("hour", 0).putExtra("minute", 3);
        AlarmClockEdit edit = Robolectric.buildActivity(AlarmClockEdit.class, open).setup().get();
        clickPreference(edit, "advanced repeat");
        AlarmRepeatSetting repeat = follow(edit, AlarmRepeatSetting.class);
        clickPreference(repeat, "repeat_user_defined");
        SettingsDefinedRepeatActivity custom = follow(repeat, SettingsDefinedRepeatActivity.class);
        ((android.widget.Spinner) custom.findViewById(R.id.spinnerUnit)).setSelection(1); // weeks
        shadowOf(Looper.getMainLooper()).idle();
        custom.findViewById(R.id.dayTextViewMon).performClick();
        // Back press finishes the custom repeat screen with its result, and the repeat screen is
        // then saved with its Menu.FIRST item.
        custom.onBackPressed();
        returnResult(repeat, custom);
        shadowOf(repeat).clickMenuItem(android.view.Menu.FIRST);
        returnResult(edit, repeat);

        Alarm saved = load(id);
        assertEquals(4, saved.extraFourteen); // user defined
        assertEquals(2, saved.extraFifteen); // by weeks
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(saved.createdTime);
        // With only Monday chosen, the next ring computed into createdTime must fall on a Monday
        // later than now.
        assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
        assertTrue(saved.createdTime > System.currentTimeMillis());
        // the repeat screen keeps the start date in the settings, month from 1 as the timer list's date
        assertEquals(saved.extraTwelve, app.getSharedPreferences("com.telmelio.timers4me", 0).getInt("month", 0));
    }

    @Test
    public void weeklyRepeatSkipsAStartDayThatIsNotChosen() {
        // saved on Monday 2026-12-14 for 06:45, every week on Tuesday and Thursday
        Alarm alarm = new Alarm();
        alarm.hour = 6;
        alarm.minute = 45;
        alarm.extraEleven = 2026;
        alarm.extraTwelve = 12;
        alarm.extraThirteen = 14;
        alarm.extraFourteen = 5; // every week
        // 0x0a sets bits 1 and 3. With bit 0 as Monday, as the 0x11 case shows, that is Tuesday
        // and Thursday.
        alarm.days = new app.alarm.DaysOfWeek(0x0a);
        Calendar from = Calendar.getInstance();
        from.set(2026, Calendar.DECEMBER, 14, 6, 0, 0);
        // Counting from 06:00, before the 06:45 ring on the Monday start day, the same day would
        // come next if weekdays were ignored. Because Monday is not in the mask, the result must
        // move to the next day, the Tuesday.
        Calendar next = AlarmUtils.nextTriggerTime(alarm, from, null);
        assertEquals(15, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.TUESDAY, next.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void rowSwipeKeyDeletesTheAlarm() throws Exception {
        int id = seedAlarm(0, 4);
        int count = alarmCount();
        AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        // The row's swipe-delete key asks for confirmation first. Only the positive button
        // deletes.
        listOf(clock).getChildAt(0).findViewById(R.id.swipe_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, load(id));
        // The adapter count must drop by one after the idle, so the list reloads once the row is
        // gone.
        assertEquals(count - 1, clock.alarmAdapter.getItemCount());
    }
}
