/*
 * End-to-end Robolectric tests of editing a stored timer. Each test inserts timers straight into
 * the app database, opens StartPage, and follows each started intent through AlarmList, the timer
 * screen and TimerEdit. It then reads both the database row and the rebuilt list row to check what
 * was saved. Sub-screens that TimerEdit starts for a result are built with sub() and answered with
 * back(), so the order is sub, act on it, finish it, back, then save(). Most helpers idle the main
 * looper after each step, so posted UI work has run before anything is asserted.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmInfo;
import app.alarm.TimerViewHolder;
import app.dialog.IconGridDialog;
import app.dialog.TimerPickerFragment;
import app.timer.AlarmStatus;
import app.timer.Category;

import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class TimerEditJobsTest {

    /**
     * Casts the sandbox application to the app class so tests can reach its database field and
     * loadTimer().
     */
    private static Timers4MePlus app() {
        return (Timers4MePlus) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task queued on the paused main looper; without it, dialogs and row updates posted
     * by a click would not yet exist when a test looks for them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored timer "Tea" of 3 minutes in the cook category; returns its id. */
    private static int addTimer(String label) {
        // Total and remaining time are both 180 s (3 minutes), the status is STOP, and the
        // category is whatever loadTimer returns for COOK's value; the remaining arguments are
        // passed as they stand.
        AlarmInfo timer = new AlarmInfo(app().loadTimer(Category.COOK.getValue()), 0, label, 180, 180,
                null, true, AlarmStatus.STOP, 0L, 80);
        // insertAlarm returns a long row id, narrowed here to the int that stored() and the
        // screens' ids are compared with.
        return (int) app().database.insertAlarm(timer);
    }

    private static AlarmInfo stored(int id) {
        Cursor cursor = app().database.queryAlarm(id);
        try {
            // Returns null when no row has this id, which deleteTimer relies on; the finally block
            // closes the cursor even if building the AlarmInfo throws.
            return cursor.moveToFirst() ? new AlarmInfo(app(), cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks that the started intent targets the expected class before building it, so a wrong
        // navigation fails here rather than at a later cast or lookup; setup() takes the activity
        // through create, start and resume.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return shown;
    }

    /** StartPage -> AlarmList (the timers tab). */
    private static AlarmList openList() {
        // Grants the overlay permission in the shadow settings before StartPage runs; the
        // AlarmList intent is then taken from StartPage's shadow.
        ShadowSettings.setCanDrawOverlays(true);
        Activity shown = Robolectric.buildActivity(StartPage.class).setup().get();
        idle();
        return start(AlarmList.class, shadowOf(shown).getNextStartedActivity());
    }

    private static TimerViewHolder row(AlarmList list, int position) {
        RecyclerView rows = list.recyclerView;
        // A RecyclerView binds no view holders until it is measured and laid out; the 1000 by 2000
        // box gives the first rows room, so findViewHolderForAdapterPosition returns them rather
        // than null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return (TimerViewHolder) rows.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row, then the item labelled with the given string in the timer menu. */
    private static void menu(AlarmList list, int labelId) {
        // Tapping row 0 shows list.dialog, whose grid items are maps keyed "itemText". The loop
        // clicks the first item whose text equals the resource string, and the test fails if none
        // matches.
        row(list, 0).mainLayout.performClick();
        idle();
        GridView grid = list.dialog.grid;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (list.getString(labelId).equals(((Map) grid.getAdapter().getItem(i)).get("itemText"))) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + list.getString(labelId));
    }

    /** List -> tap the timer -> "Edit" -> TimerFragmentActivity. */
    private static TimerFragmentActivity openTimer(AlarmList list) {
        menu(list, 2131755259);
        // The menu click has made the list start the timer screen; its intent is popped from the
        // list's shadow.
        return start(TimerFragmentActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /** The timer screen's settings button -> TimerEdit. */
    private static TimerEdit openEdit(TimerFragmentActivity screen) {
        // On this screen, clicking resetButton is what starts TimerEdit, as the class check in
        // start() confirms.
        screen.resetButton.performClick();
        return start(TimerEdit.class, shadowOf(screen).getNextStartedActivity());
    }

    /** Opens the sub-screen the caller started for a result. */
    private static <T extends Activity> T sub(Activity caller, Class<T> cls) {
        // Pops the pending for-result request; only its intent is used to build the sub-screen.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        return start(cls, request.intent);
    }

    /** Hands the finished sub-screen's result back to the screen that started it. */
    private static void back(Activity caller, Activity sub) {
        // A fresh intent naming the sub-screen's class identifies the pending request. The result
        // code and data are whatever the sub-screen set before it finished, so it must be finished
        // first.
        shadowOf(caller).receiveResult(new Intent(caller, sub.getClass()), shadowOf(sub).getResultCode(),
                shadowOf(sub).getResultIntent());
        idle();
    }

    /** Saves in TimerEdit and returns the list it opens. */
    private static AlarmList save(TimerEdit edit) {
        // Clicking resetButton in TimerEdit saves and starts a new AlarmList, which is returned
        // already built.
        edit.resetButton.performClick();
        return start(AlarmList.class, shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void editLabelDurationCategoryAndColour() {
        int id = addTimer("Tea");
        AlarmList list = openList();
        TimerFragmentActivity screen = openTimer(list);
        // Digit keys 5, 0, 0 enter 5:00 on the picker, read back after saving as totalTime 300 s.
        for (String key : new String[] {"5", "0", "0"}) screen.dhmsPicker.findViewWithTag(key).performClick();
        TimerEdit edit = openEdit(screen);

        // Calling onPreferenceTreeClick directly stands in for tapping the "category" preference,
        // which starts CategoryLabelActivity for a result.
        edit.onPreferenceTreeClick(edit.getPreferenceScreen(), edit.findPreference("category"));
        CategoryLabelActivity label = sub(edit, CategoryLabelActivity.class);
        // The icon background opens an IconGridDialog; grid position 4 is the choice later read
        // back as category id 5.
        label.iconBkg.performClick();
        idle();
        ((IconGridDialog) ShadowDialog.getLatestDialog()).grid.performItemClick(null, 4, 4);
        label.mMessage.setText("Soup");
        // Finishing first fixes the result that back() then hands to TimerEdit.
        label.finish();
        back(edit, label);
        // The summary already shows the new label before saving, so the result was applied in
        // TimerEdit itself.
        assertTrue(edit.categoryPref.getSummary().toString().contains("Soup"));

        list = save(edit);
        AlarmInfo timer = stored(id);
        assertEquals("Soup", timer.message);
        assertEquals(300, timer.totalTime);
        assertEquals(5, timer.category.id);
        // The name shows in the row because save() builds a fresh AlarmList that reloads from the
        // database.
        assertEquals("Soup", row(list, 0).nameText.getText().toString());

        // colour: the timer menu's colour label
        menu(list, 2131755352);
        AlertDialog colour = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour is set on the dialog class's static picker rather than by touch, then
        // confirmed with the positive button.
        app.dialog.ColorLabelDialog.colorPicker.setColor(0xFF00FF00);
        colour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF00FF00, stored(id).labelColor);
        assertEquals(0xFF00FF00, row(list, 0).nameText.getCurrentTextColor());
    }

    /** Picks row {@code row} of TimerEdit's ringtone list, answers its picker with {@code picked}, saves. */
    private void pickSound(int row, Intent picked) {
        // Each call opens a fresh chain from StartPage, so one test can call it twice; it acts on
        // row 0 of the list.
        TimerEdit edit = openEdit(openTimer(openList()));
        edit.onPreferenceTreeClick(edit.getPreferenceScreen(), edit.findPreference("timer_ringtone"));
        TimerEditRingTone ring = sub(edit, TimerEditRingTone.class);
        ring.onPreferenceTreeClick(ring.getPreferenceScreen(), ring.findPreference("ring"));
        SelectedRingtone picker = sub(ring, SelectedRingtone.class);
        // The item index chooses which picker SelectedRingtone starts for a result. That request
        // is answered directly with the picked intent, and the screen must then be finishing.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        back(ring, picker);
        // Pressing back finishes the ringtone screen with its result, which back() then hands to
        // TimerEdit before saving.
        ring.onBackPressed();
        back(edit, ring);
        save(edit);
    }

    /** A media store holding one song file. */
    public static class Songs extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and always returns one row whose only column is _data; the write
         * methods below do nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] {"_data"});
            rows.addRow(new Object[] {"/sdcard/Music/Morning Song.mp3"});
            return rows;
        }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickRingtoneOrMusicFile() {
        int id = addTimer("Tea");
        Uri song = Uri.parse("content://media/internal/audio/media/7");
        pickSound(0, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, song));
        // A ringtone picked from the first row is stored as the URI string itself.
        assertEquals(song.toString(), stored(id).ringtoneUri);
        // a music file is stored as the file the player opens
        Robolectric.setupContentProvider(Songs.class, "songs");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        pickSound(1, new Intent().setData(Uri.parse("content://songs/12")));
        // For a file picked through the second row, the stored value is the _data path from Songs,
        // not the content URI.
        assertEquals("/sdcard/Music/Morning Song.mp3", stored(id).ringtoneUri);
    }

    @Test
    public void setNextTimerAndEarlyRing() {
        int[] ids = {addTimer("Rice"), addTimer("Tea")};
        int[] told = {0};
        // Records the extra_timer_id carried by the local broadcast, so the test can check which
        // timer the advanced screen reported.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = intent.getIntExtra("extra_timer_id", 0);
            }
        }, new IntentFilter("com.telmelio.timers4me.ADVANCED_TIMER_UPDATED"));
        AlarmList list = openList();
        TimerEdit edit = openEdit(openTimer(list));
        // next is the other of the two ids: with ids 1 and 2 and the edited id 2, next = 1 + 2 - 2
        // = 1.
        int id = edit.timerId, next = ids[0] + ids[1] - id;
        edit.onPreferenceTreeClick(edit.getPreferenceScreen(), edit.findPreference("advanced_features"));
        TimerEditAdvanced advanced = sub(edit, TimerEditAdvanced.class);
        advanced.onPreferenceTreeClick(advanced.getPreferenceScreen(), advanced.findPreference("trigger"));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog row whose timer in advanced.timers has the id next, taking the dialog
        // rows to follow that list's order.
        for (int i = 0; i < advanced.timers.size(); i++) {
            if (advanced.timers.get(i).alarmId == next) shadowOf(pick).clickOnItem(i);
        }
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        advanced.onPreferenceTreeClick(advanced.getPreferenceScreen(), advanced.findPreference("early_ring"));
        // Item 2 of the early-ring dialog is the choice later read back as an earlyRing of 180.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        advanced.onBackPressed();
        idle();
        // The broadcast has arrived once the advanced screen is left, before TimerEdit saves, and
        // it names the edited timer.
        assertEquals(id, told[0]);
        back(edit, advanced);

        list = save(edit);
        AlarmInfo timer = stored(id);
        assertEquals(1, timer.triggerMode);
        assertEquals(next, timer.triggerTimerId);
        assertEquals(180L, timer.earlyRing);
        // Only the row whose adapter item id equals the edited timer's id shows the left status
        // icon; the other is GONE.
        for (int i = 0; i < 2; i++) {
            TimerViewHolder row = row(list, i);
            assertEquals(list.recyclerView.getAdapter().getItemId(i) == id ? View.VISIBLE : View.GONE,
                    row.leftStatusIcon.getVisibility());
        }
    }

    @Test
    public void deleteTimer() {
        int id = addTimer("Tea");
        TimerEdit edit = openEdit(openTimer(openList()));
        // The toolbar action with this id brings up a confirmation dialog; its positive button
        // deletes the timer.
        edit.toolbar.getMenu().performIdentifierAction(2131297274, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete, TimerEdit has started AlarmList; the row is gone from the database and
        // the list shows no rows.
        AlarmList list = start(AlarmList.class, shadowOf(edit).getNextStartedActivity());
        assertNull(stored(id));
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyDurationIsRefused() {
        AlarmList list = openList();
        shadowOf(list).clickMenuItem(2131297059);
        idle();
        // The new-timer menu item shows the picker fragment under the tag "TimerAddDialog"; no
        // digits are entered before quickButton4 is clicked.
        TimerPickerFragment add = (TimerPickerFragment) list.getSupportFragmentManager().findFragmentByTag("TimerAddDialog");
        add.quickButton4.performClick();
        TimerEdit edit = start(TimerEdit.class, shadowOf(list).getNextStartedActivity());
        // The last id is taken before saving, so an unchanged value proves no row was inserted.
        int last = app().database.getLastAlarmId();
        edit.resetButton.performClick();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(com.telmelio.timers4meplus.R.string.timer_time_not_set),
                shadowOf(shown).getMessage().toString());
        // Saving with no duration shows the timer_time_not_set dialog and starts no screen.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals(last, app().database.getLastAlarmId());
    }

    @Test
    public void switchPickerStyleThenSaveDuration() {
        int id = addTimer("Tea");
        TimerFragmentActivity screen = openTimer(openList());
        screen.backButton.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        screen = start(TimerFragmentActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(id, screen.alarmId);
        // Keys 1 and 0 on the picker without seconds give 10 minutes, read back as 600 s after
        // stopButton saves and opens the list.
        for (String key : new String[] {"1", "0"}) screen.noSecPicker.findViewWithTag(key).performClick();
        screen.stopButton.performClick();
        start(AlarmList.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(600, stored(id).totalTime);
    }
}
