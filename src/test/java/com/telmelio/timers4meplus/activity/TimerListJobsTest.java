/*
 * Robolectric tests of the timer list as StartPage opens it. Each test drives the list through its
 * own rows, menus and dialogs, then reads results back from AlarmList.timerAdapter, the database,
 * the TimerLog table and the shadow AlarmManager. Every screen is built through build(), which
 * records it so close() can stop its scheduler after the test. settle() waits for the list's
 * executor, idles the main looper and lays out the RecyclerView, so rows exist before they are
 * read. The clock is set in clock() and moved with ShadowSystemClock.advanceBy, so remaining times
 * and alarm trigger times can be checked to within a second.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmInfo;
import app.dialog.ColorLabelDialog;

import app.timer.AlarmStatus;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.nfc.NFCWriteTagActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

/** The timer list (AlarmList) as the launcher opens it: its jobs driven through the list's own views and menus. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.", "com.telmelio."}) // the program's clock reads then follow the shadow clock
public class TimerListJobsTest {

    // The screen that helpers act on; open() and the manual-sort test replace it with the newest
    // screen.
    private AlarmList list;
    // Every list screen built in the current test, kept so close() can shut each scheduler down.
    private final List<AlarmList> opened = new ArrayList<>();

    /** What the program's System.currentTimeMillis() reads in the sandbox (the shadow clock). */
    private static long now() {
        // Trigger times are compared against this reading, which moves with
        // ShadowSystemClock.advanceBy.
        return android.os.SystemClock.uptimeMillis();
    }

    @Before
    public void clock() {
        // the shadow clock starts at the real time, which java.util.Calendar keeps reading
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Builds the list screen as the started intent asks. */
    private AlarmList build(Intent intent) {
        AlarmList a = Robolectric.buildActivity(AlarmList.class, intent).setup().get();
        // Recording the screen here is what lets close() stop its refresh threads; screens built
        // another way would not be stopped.
        opened.add(a);
        return a;
    }

    @After
    public void close() {
        // stops the once-a-second refresh threads of every list screen built, as leaving it does
        for (AlarmList a : opened) {
            // shutdownNow interrupts the running refresh, then each screen gets at most one second
            // to stop.
            a.scheduler.shutdownNow();
            try {
                a.scheduler.awaitTermination(1, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // the next test starts anyway
            }
        }
    }

    /** StartPage -> AlarmList, then lets the list's background load land. */
    private AlarmList open() throws Exception {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        list = build(next);
        settle();
        return list;
    }

    private void settle() throws Exception {
        // Waiting on an empty task's Future holds the test until the executor reaches it; idling
        // then delivers work posted to the main thread. The exact 720 by 4000 layout binds enough
        // rows for row() to find them.
        list.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
    }

    private List<AlarmInfo> timers() {
        List<AlarmInfo> out = new ArrayList<>();
        // timerAdapter is static, so this reads whatever the most recently loaded list screen
        // holds; items are cast to AlarmInfo.
        for (Object o : AlarmList.timerAdapter.timers) out.add((AlarmInfo) o);
        return out;
    }

    private AlarmInfo stored(int id) {
        try (Cursor c = AlarmList.app.database.queryAlarm(id)) {
            // The list screen serves as the context for the AlarmInfo, and try-with-resources
            // closes the cursor.
            return new AlarmInfo(list, c);
        }
    }

    private View row(int index) {
        return list.recyclerView.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Long-presses the row and taps the entry with this label in the timer menu. */
    private void menu(int index, String label) throws Exception {
        menu(index, label, 1);
    }

    /** As menu(index, label), taking the nth entry of that label (vibrate and sound both say on/off). */
    private void menu(int index, String label, int nth) throws Exception {
        // A long press on main_content shows list.dialog. nth is decremented only when a label
        // matches, so with nth 2 the first match takes it to 1 and is skipped, and the second
        // match reaches 0 and is clicked.
        row(index).findViewById(R.id.main_content).performLongClick();
        GridView grid = list.dialog.grid;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText")) && --nth == 0) {
                grid.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    private long nextAlarmAt() {
        // peekNextScheduledAlarm returns null when nothing is scheduled; -1 is the value tests
        // assert for "no alarm".
        ShadowAlarmManager.ScheduledAlarm a = shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        return a == null ? -1 : a.triggerAtTime;
    }

    private int logRows() {
        // Counts every row of the TimerLog table; tests compare the count before and after an
        // action.
        try (Cursor c = AlarmList.app.database.db.query("TimerLog", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }

    private void clickDialog(int which) {
        // which is an AlertDialog button constant; the looper is idled so the click's posted work
        // lands.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunShowsSampleTimers() throws Exception {
        open();
        // With no timers stored yet, the list starts with three sample timers.
        assertEquals(3, AlarmList.timerAdapter.getItemCount());
        TextView name = row(0).findViewById(R.id.timer_name_text);
        assertEquals(timers().get(0).message, name.getText().toString());
    }

    @Test
    public void conciseStyleListsTimersAndOpensTheirMenu() throws Exception {
        // The style preference is written before open(), so the list is built with the concise
        // layout, whose rows long-press on baseLayout.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
                .edit().putString("timer_ui_style", "timer_concise_style").commit();
        open();
        assertEquals(3, list.recyclerView.getChildCount());
        row(0).findViewById(R.id.baseLayout).performLongClick();
        assertTrue(list.dialog.isShowing());
    }

    @Test
    public void startCountsDownAndSchedulesAlarmThenStopWritesLog() throws Exception {
        open();
        AlarmInfo first = timers().get(0);
        int id = first.alarmId;
        row(0).findViewById(R.id.expand_layout).performClick();
        settle();
        assertEquals(AlarmStatus.ACTIVE, stored(id).alarmStatus);
        // Starting schedules an alarm at now plus totalTime seconds, within a second.
        assertEquals(now() + first.totalTime * 1000L, nextAlarmAt(), 1000);
        int before = Timers4MePlus.getRemainingSeconds(id);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        AlarmList.reloadList();
        settle();
        // After 10 minutes the remaining time has dropped by 600 s, within a second; reloadList
        // refreshes the static adapter.
        assertEquals(before - 600, Timers4MePlus.getRemainingSeconds(id), 1);
        // the running timer leads the list and its row shows 20 minutes left
        assertEquals(id, timers().get(0).alarmId);
        // The first sample is 30 minutes long (restart later schedules 1,800,000 ms): 1800 − 600 =
        // 1200 s, shown as " 20" with a leading space.
        assertEquals(" 20", ((TextView) row(0).findViewById(R.id.minutes_value)).getText().toString());
        int logs = logRows();
        row(0).findViewById(R.id.expand_layout).performClick();
        settle();
        assertEquals(AlarmStatus.STOP, stored(id).alarmStatus);
        assertEquals(-1, nextAlarmAt());
        // Stopping clears the alarm and adds exactly one log row.
        assertEquals(logs + 1, logRows());
    }

    @Test
    public void reopenedListRestoresARunningTimer() throws Exception {
        open();
        int id = timers().get(0).alarmId;
        row(0).findViewById(R.id.expand_layout).performClick();
        settle();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // With activeTimers cleared, the reopened list must rebuild the countdown from the stored
        // row: 1800 − 600 = 1200 s left.
        Timers4MePlus.activeTimers.clear(); // what a new process starts with
        open();
        assertEquals(1200, Timers4MePlus.getRemainingSeconds(id), 1);
    }

    @Test
    public void pauseResumeRestartAndStopFromTheMenu() throws Exception {
        open();
        int id = timers().get(0).alarmId;
        row(0).findViewById(R.id.expand_layout).performClick();
        settle();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        menu(0, list.getString(R.string.pause));
        assertEquals(AlarmStatus.PAUSE, stored(id).alarmStatus);
        assertEquals(-1, nextAlarmAt());
        // The remaining time stored at pause is the basis for resume. Resume schedules at now plus
        // that value, so the 5 paused minutes are not counted.
        int left = stored(id).remainTime;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        menu(0, list.getString(R.string.resume));
        assertEquals(AlarmStatus.ACTIVE, stored(id).alarmStatus);
        assertEquals(now() + left * 1000L, nextAlarmAt(), 1000);
        int logs = logRows();
        menu(0, list.getString(R.string.restart));
        // Restart schedules the full 30 minutes from now again.
        assertEquals(now() + 1800_000L, nextAlarmAt(), 1000);
        menu(0, list.getString(R.string.stop));
        assertEquals(AlarmStatus.STOP, stored(id).alarmStatus);
        assertEquals(-1, nextAlarmAt());
        // Two rows are added between the count and here, one across restart and stop each, as
        // asserted.
        assertEquals(logs + 2, logRows());
    }

    @Test
    public void quickPickerAddsAndStartsATimer() throws Exception {
        open();
        // The overlay permission is granted before the new-timer menu item is clicked.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(list).clickMenuItem(R.id.menu_new_timer);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TimerAddDialog");
        View v = picker.getView();
        // Digits 5, 0, 0 give 300 s; quick_button3 adds the timer and starts it, and it then leads
        // the list.
        v.findViewWithTag("5").performClick();
        v.findViewWithTag("0").performClick();
        v.findViewWithTag("0").performClick();
        v.findViewById(R.id.quick_button3).performClick();
        settle();
        assertEquals(4, timers().size());
        AlarmInfo added = timers().get(0);
        assertEquals(300, added.totalTime);
        assertEquals(AlarmStatus.ACTIVE, added.alarmStatus);
        assertEquals(now() + 300_000L, nextAlarmAt(), 1000);
    }

    @Test
    public void addByCategoryGridAddsPresetTimer() throws Exception {
        open();
        shadowOf(list).clickMenuItem(R.id.menu_add_by_category);
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_timer_grid);
        // Grid position 2 of the add-by-category dialog adds an active 300 s timer to the three
        // samples.
        grid.performItemClick(null, 2, 2);
        settle();
        assertEquals(4, timers().size());
        assertTrue(timers().stream().anyMatch(t -> t.totalTime == 300 && t.alarmStatus == AlarmStatus.ACTIVE));
    }

    @Test
    public void quickDialogAddsTimerToTheChosenTime() throws Exception {
        open();
        shadowOf(list).clickMenuItem(R.id.menu_quick_add);
        AlertDialog quick = ShadowAlertDialog.getLatestAlertDialog();
        // tomorrow (the date button's picker), 12:00 (the time button's picker, 24-hour mode)
        java.util.Calendar at = java.util.Calendar.getInstance();
        // The target is tomorrow at 12:00:00. The date is fed to the date picker fragment, and the
        // time picker dialog is set and confirmed before the quick dialog's own positive button.
        at.add(java.util.Calendar.DAY_OF_MONTH, 1);
        list.dateButton.performClick();
        settle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                list.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        picker.onDayOfMonthSelected(at.get(java.util.Calendar.YEAR), at.get(java.util.Calendar.MONTH), at.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        list.timeButton.performClick();
        ((CustomTimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_time_picker)).j(1, 2, 0, 0, 3);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        quick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(4, timers().size());
        at.set(java.util.Calendar.HOUR_OF_DAY, 12);
        at.set(java.util.Calendar.MINUTE, 0);
        at.set(java.util.Calendar.SECOND, 0);
        // predictEndTime is in seconds, so the expected instant is divided by 1000 and compared
        // within 2 s.
        assertEquals(at.getTimeInMillis() / 1000L, timers().get(0).predictEndTime, 2);
    }

    @Test
    public void restartAllAndResetAll() throws Exception {
        open();
        // Restart-all needs no confirmation; stop-all asks first, and then every timer is STOP and
        // no alarm remains.
        shadowOf(list).clickMenuItem(R.id.menu_restart_all);
        settle();
        for (AlarmInfo t : timers()) assertEquals(AlarmStatus.ACTIVE, stored(t.alarmId).alarmStatus);
        shadowOf(list).clickMenuItem(R.id.menu_stop_all);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        settle();
        for (AlarmInfo t : timers()) assertEquals(AlarmStatus.STOP, stored(t.alarmId).alarmStatus);
        assertEquals(-1, nextAlarmAt());
    }

    @Test
    public void menuPinChainAndDelete() throws Exception {
        open();
        int id0 = timers().get(0).alarmId;
        menu(0, list.getString(R.string.pin_to_top));
        // Pinning stores position -1 and moves the timer to the top of the list.
        assertEquals(-1, stored(id0).position);
        assertEquals(id0, timers().get(0).alarmId);
        menu(0, list.getString(R.string.trigger));
        AlertDialog chain = ShadowAlertDialog.getLatestAlertDialog();
        chain.getListView().performItemClick(null, 1, 1); // the choices go shortest first: the 1-hour timer
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, stored(id0).triggerMode);
        // The chained timer is looked up by the stored triggerTimerId and checked by its length.
        assertEquals(3600, stored(stored(id0).triggerTimerId).totalTime);
        menu(0, list.getString(R.string.delete));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals(2, timers().size());
        assertFalse(timers().stream().anyMatch(t -> t.alarmId == id0));
    }

    @Test
    public void menuColourLabelVibrateSoundAndNfc() throws Exception {
        // NFC hardware and the NFC feature are both reported, so the menu has an "NFC" entry.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        open();
        int id = timers().get(0).alarmId;
        menu(0, list.getString(R.string.label));
        // Text and colour are set on the dialog class's static fields, then confirmed with the
        // positive button.
        ColorLabelDialog.textField.setText("Tea");
        ColorLabelDialog.colorPicker.setColor(Color.RED);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tea", stored(id).message);
        assertEquals(Color.RED, stored(id).labelColor);
        // the vibrate and sound entries offer the opposite of the timer's setting
        menu(0, list.getString(R.string.off));
        assertFalse(stored(id).isVibrate);
        menu(0, list.getString(R.string.on));
        assertTrue(stored(id).isVibrate);
        // With vibrate back on, both vibrate and sound offer "off", so the second "off" is sound's
        // and sets volume to 0; after that only sound offers "on", which restores 100.
        menu(0, list.getString(R.string.off), 2);
        assertEquals(0, stored(id).volume);
        menu(0, list.getString(R.string.on)); // vibrate now offers "off", sound "on"
        assertEquals(100, stored(id).volume);
        org.robolectric.shadows.ShadowToast.reset();
        menu(0, "NFC");
        assertEquals(0, org.robolectric.shadows.ShadowToast.shownToastCount()); // it opens a screen instead
        // The NFC entry starts NFCWriteTagActivity with the timer id as a string extra under
        // "AlarmInfoId".
        Intent nfc = shadowOf(list).getNextStartedActivity();
        assertEquals(NFCWriteTagActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals(String.valueOf(id), nfc.getStringExtra("AlarmInfoId"));
    }

    @Test
    public void menuRepeatCountAndDuplicate() throws Exception {
        open();
        int id = timers().get(0).alarmId;
        menu(0, list.getString(R.string.repeat));
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        ((CustomNumberPicker) count.findViewById(R.id.number_picker)).b(0, 3);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The number picker's value is saved as repeatTimes once the dialog is confirmed.
        assertEquals(3, stored(id).repeatTimes);
        menu(0, list.getString(R.string.duplicate));
        // Duplicating adds a fourth timer to the three samples.
        assertEquals(4, timers().size());
    }

    @Test
    public void sortByLengthAndFilterByCategory() throws Exception {
        open();
        shadowOf(list).clickMenuItem(R.id.menu_sort);
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.icon_grid_view);
        grid.performItemClick(null, 2, 2); // "Length": longest first
        settle();
        // With the three samples sorted longest first, the 7200 s timer leads and the 1800 s timer
        // is last.
        assertEquals(7200, timers().get(0).totalTime);
        assertEquals(1800, timers().get(2).totalTime);
        // ticking a category shows only the ticked ones
        int shown = timers().get(0).category.id;
        shadowOf(list).clickMenuItem(R.id.menu_filter);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView rows = filter.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each filter row is a cursor whose column 0 holds a category id; only the row for the
            // leading timer's category is clicked.
            if (((Cursor) rows.getItemAtPosition(i)).getInt(0) == shown) rows.performItemClick(null, i, i);
        }
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals(1, timers().size());
        assertEquals(shown, timers().get(0).category.id);
    }

    @Test
    public void manualSortDragsATimerDown() throws Exception {
        open();
        int firstId = timers().get(0).alarmId;
        menu(0, list.getString(R.string.sort_by_drag));
        Intent sort = shadowOf(list).getNextStartedActivity();
        // The preference is checked after the drag-sort entry is chosen, and before the sort
        // screen is built from the started intent.
        assertEquals(26, AlarmList.prefs.getInt("Sort_by_manual", 0));
        AlarmListSortByManual sorter = Robolectric.buildActivity(AlarmListSortByManual.class, sort).setup().get();
        // Dropping from 0 to 2 moves the first timer to the third place. OK saves and starts a new
        // list screen, which becomes the current one.
        sorter.dropListener.drop(0, 2);
        sorter.findViewById(R.id.sort_ok_button).performClick();
        list = build(shadowOf(sorter).getNextStartedActivity());
        settle();
        assertEquals(firstId, timers().get(2).alarmId);
    }

    @Test
    public void fullscreenShowsTheRunningTimer() throws Exception {
        // The landscape qualifier is set before open(), so the fullscreen screen is built in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        open();
        AlarmInfo first = timers().get(0);
        row(0).findViewById(R.id.expand_layout).performClick();
        settle();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        shadowOf(list).clickMenuItem(R.id.menu_fullscreen);
        AlarmList full = build(shadowOf(list).getNextStartedActivity());
        assertEquals(first.message, ((TextView) full.findViewById(R.id.full_name_view)).getText().toString());
        // Ten minutes into the 30-minute timer, the fullscreen view shows "20" minutes left.
        assertEquals("20", ((TextView) full.findViewById(R.id.full_seconds_view)).getText().toString()); // minutes left
        // rightButton on the fullscreen screen pauses the running timer.
        full.findViewById(R.id.rightButton).performClick();
        assertEquals(AlarmStatus.PAUSE, stored(first.alarmId).alarmStatus);
    }
}
