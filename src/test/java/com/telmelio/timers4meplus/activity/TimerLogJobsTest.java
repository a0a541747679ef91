/*
 * Robolectric tests that drive the timer-log screen the way a user would. Each test writes log
 * rows straight into the application's database with logRun, then opens the log through
 * openLogTab, which goes from the start page to the alarm list and taps the log tab. The pages are
 * then inspected through TimerLogFragment's static cachedPage fields, and statistics pages are
 * found in the fragment manager by their pagePosition. The main looper is idled after every step
 * that posts work, so lists and dialogs have settled before assertions run. The export test
 * registers FolderProvider over a temporary folder, so the folder the picker returns receives real
 * files that the test reads back.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import app.alarm.Lap;
import app.alarm.TimerLogInfo;
import app.timer.AlarmStatus;
import app.ui.StatisticsFragment;
import app.ui.TimerLogFragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimerLogJobsTest {
    /**
     * One day in milliseconds, 86,400,000. Because it is a long, expressions such as now - 10 *
     * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Gives each test a fresh directory that is removed afterwards. The export test hands it to
     * FolderProvider as its document root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A log row as a run writes it when it ends (AlarmDatabase.insertTimerLog); start == end marks an alarm clock. */
    private static void logRun(String label, int timerId, int category, long startMs, long endMs, Lap... laps) {
        TimerLogInfo log = new TimerLogInfo();
        // Laps are serialized only when some are passed in. A run without laps leaves stopwatchLap
        // at the value a new TimerLogInfo starts with.
        if (laps.length > 0) log.stopwatchLap = StopWatch.serializeLaps(new ArrayList<>(Arrays.asList(laps)));
        log.timerId = timerId;
        log.categoryId = category;
        log.timerLabel = label;
        log.startStatus = AlarmStatus.ACTIVE;
        log.endStatus = AlarmStatus.STOP;
        log.startTimestamp = new Date(startMs);
        log.endTimestamp = new Date(endMs);
        // Every row gets the same planned duration of 60. The assertions look only at counts,
        // labels, categories and laps.
        log.plannedDuration = 60;
        ((Timers4MePlus) RuntimeEnvironment.getApplication()).database.insertTimerLog(log);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by the activities and
        // fragments finishes before the next step reads their state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** StartPage -> AlarmList -> tap the log tab -> TimerLog. */
    private static TimerLog openLogTab() {
        // Each activity is built from the intent that the previous one actually started, so it
        // receives the extras the app itself put there.
        Activity shown = Robolectric.buildActivity(StartPage.class).setup().get();
        idle();
        shown = Robolectric.buildActivity(AlarmList.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        idle();
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        shown.findViewById(R.id.tabLogLinearLayout).performClick();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Fails here with a class-name mismatch if the tab opened anything other than TimerLog,
        // rather than later inside buildActivity.
        assertEquals(TimerLog.class.getName(), next.getComponent().getClassName());
        TimerLog log = Robolectric.buildActivity(TimerLog.class, next).setup().get();
        idle();
        return log;
    }

    private static int rows(Fragment page) {
        // A statistics page keeps its grid adapter in its own field, while a log page is a list
        // fragment. Passing any other fragment type throws ClassCastException.
        ListAdapter a = page instanceof StatisticsFragment ? ((StatisticsFragment) page).adapter
                : ((TimerLogFragment) page).getListAdapter();
        return a.getCount();
    }

    private static StatisticsFragment statsPage(TimerLog log, int position) {
        // Matches on pagePosition instead of relying on the order of the fragment list.
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment && ((StatisticsFragment) f).pagePosition == position) {
                return (StatisticsFragment) f;
            }
        }
        // No page with that position is attached, so the test fails and the message names the
        // missing page.
        throw new AssertionError("no statistics page " + position);
    }

    @Test
    public void eachPageShowsItsRowsAndAStatisticsRowOpensTheItemPage() {
        long now = System.currentTimeMillis();
        logRun("Tea", 1, 1, now - 60000, now - 1000);
        logRun("Eggs", 2, 1, now - 3 * DAY - 60000, now - 3 * DAY);
        // Start equals end, so this row counts as an alarm clock and belongs on page 3, not among
        // the timers.
        logRun("Wake", 7, 2, now - 2000, now - 2000);
        // Timer id -2 with category 19 puts this run on the stopwatch page. It is also the row
        // that today's page leaves out, which is why page 1 counts 2 (Tea and Wake) and not 3.
        logRun("Stopwatch", -2, 19, now - 5000, now - 3000);
        TimerLog log = openLogTab();
        assertEquals(4, rows(TimerLogFragment.cachedPage0));   // everything up to today
        assertEquals(2, rows(TimerLogFragment.cachedPage1));   // today, without the stopwatch
        // Tea and Eggs share category 1, so the category statistics collapse them into a single
        // row.
        assertEquals(1, rows(statsPage(log, 2)));              // timers by category
        assertEquals(1, rows(statsPage(log, 3)));              // alarm clocks by category
        assertEquals(1, rows(TimerLogFragment.cachedPage4));   // stopwatch
        GridView grid = statsPage(log, 2).gridView;
        // Clicking grid row 0, category 1, adds a sixth pager page at index 5 that lists that
        // category's runs.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(6, TimerLog.pagerAdapter.getCount());
        assertEquals(2, rows(TimerLogFragment.cachedPage5));   // both runs of category 1
    }

    @Test
    public void aStopwatchLogShowsItsLapsWithTheirWholeNames() {
        long now = System.currentTimeMillis();
        Lap lap = new Lap();
        lap.id = 1;
        // The name includes an ampersand, and the assertions check that it comes back whole after
        // the laps are serialized and read again.
        lap.lapName = "Up & down";
        lap.lapTime = 1234;
        logRun("Run", -2, 19, now - 5000, now - 3000, lap);
        openLogTab();
        // Clicking the only stopwatch row loads that run's laps into the page's laps list.
        TimerLogFragment.cachedPage4.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(1, TimerLogFragment.cachedPage4.laps.size());
        assertEquals("Up & down", ((Lap) TimerLogFragment.cachedPage4.laps.get(0)).lapName);
        assertEquals(1234, ((Lap) TimerLogFragment.cachedPage4.laps.get(0)).lapTime);
    }

    @Test
    public void aStatisticsRowOpensItsOwnCategoryAfterANewRunIsLogged() {
        long now = System.currentTimeMillis();
        logRun("Tea", 1, 3, now - 60000, now - 1000);
        TimerLog log = openLogTab();
        // Because this run is logged after the grid was built, the grid and the category it
        // reports can drift apart.
        logRun("Eggs", 2, 1, now - 30000, now - 500);   // a timer ends while the log is open
        statsPage(log, 2).gridView.performItemClick(null, 0, 0);   // the grid's only row: category 3
        idle();
        // The opened page must carry category 3, the row that was shown, and not category 1 of the
        // newer run.
        assertEquals(3, TimerLogFragment.cachedPage5.category);
        assertEquals(5, log.viewPager.getCurrentItem());   // the opened item's page is shown
    }

    @Test
    public void filterPageNarrowsToThePickedDayAndTheMenuSortsIt() {
        long now = System.currentTimeMillis();
        logRun("Tea", 1, 1, now - 60000, now - 1000);
        logRun("Eggs", 2, 1, now - 3 * DAY - 60000, now - 3 * DAY);
        logRun("Apple", 3, 1, now - 3 * DAY - 90000, now - 3 * DAY - 30000);
        TimerLog log = openLogTab();
        // Before filtering, today's page holds only Tea, because Eggs and Apple ended three days
        // ago.
        assertEquals(1, rows(TimerLogFragment.cachedPage1));

        log.onCenterItemClick(1);   // the Filters title
        Calendar day = Calendar.getInstance();
        // Picks the calendar date of now - 3 * DAY so that the picker's year, month and day match
        // the day Eggs and Apple were logged.
        day.setTimeInMillis(now - 3 * DAY);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the filter, page 1 lists the two runs from that day, and the pager moves to (or
        // stays on) page 1.
        assertEquals(2, rows(TimerLogFragment.cachedPage1));
        assertEquals(1, log.viewPager.getCurrentItem());

        shadowOf(log).clickMenuItem(R.id.alarm_filter);
        GridView grid = ((app.dialog.IconGridDialog) ShadowDialog.getLatestDialog()).grid;
        // Grid item 4 sorts by name ascending, so Apple comes before Eggs and Tea. Item 1 reverses
        // the order and Tea comes first.
        grid.performItemClick(null, 4, 4);   // by name, ascending
        assertEquals("Apple", ((TimerLogInfo) TimerLogFragment.cachedPage0.getListAdapter().getItem(0)).timerLabel);
        grid.performItemClick(null, 1, 1);   // by name, descending
        assertEquals("Tea", ((TimerLogInfo) TimerLogFragment.cachedPage0.getListAdapter().getItem(0)).timerLabel);
    }

    @Test
    public void clearAllEmptiesTheLog() {
        long now = System.currentTimeMillis();
        logRun("Tea", 1, 1, now - 60000, now - 1000);
        TimerLog log = openLogTab();
        shadowOf(log).clickMenuItem(R.id.clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing ends by starting TimerLog again. Building that intent gives fresh pages, and
        // page 0 is read only after that rebuild.
        Intent restart = shadowOf(log).getNextStartedActivity();
        Robolectric.buildActivity(TimerLog.class, restart).setup();
        idle();
        assertEquals(0, rows(TimerLogFragment.cachedPage0));
    }

    @Test
    public void exportWithNoFolderChosenAsksForOne() {
        TimerLog log = openLogTab();
        // The latest alert dialog is captured before the click, so assertSame proves the export
        // menu opened no new alert dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(log).clickMenuItem(R.id.exportfilter);
        Intent asked = shadowOf(log).getNextStartedActivityForResult().intent;
        // With no folder chosen yet, export first asks the system picker for a document tree.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.getAction());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());   // no export dialog yet
    }

    @Test
    public void exportOfADateRangeWritesTheRowsToACsvFile() throws Exception {
        long now = System.currentTimeMillis();
        logRun("Tea", 1, 1, now - 60000, now - 1000);
        logRun("Eggs", 2, 1, now - 2 * DAY - 60000, now - 2 * DAY);
        logRun("Old", 3, 1, now - 10 * DAY - 60000, now - 10 * DAY);
        Lap lap = new Lap();
        lap.id = 1;
        lap.lapName = "Uphill";
        logRun("Run", -2, 19, now - DAY - 5000, now - DAY, lap);
        // The folder must be set before the provider is registered, because Robolectric creates
        // the provider instance itself.
        FolderProvider.dir = tmp.newFolder();
        // Registers the provider under the authority used in the tree URI passed back below.
        Robolectric.setupContentProvider(FolderProvider.class, "test.folder");
        TimerLog log = openLogTab();
        shadowOf(log).clickMenuItem(R.id.exportfilter);
        Intent asked = shadowOf(log).getNextStartedActivityForResult().intent;
        // Feeds the activity a picker result pointing at document "root", as if the user had
        // picked that folder.
        shadowOf(log).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.folder", "root")));
        idle();
        // Drops the activities started so far, so the mail count below sees only what the export
        // starts.
        shadowOf(log).clearNextStartedActivities();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The from date becomes three days back. Old (10 days) then falls outside the range, while
        // Eggs (2 days) and Tea fall inside it.
        confirm.findViewById(R.id.pick_from).performClick();
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(now - 3 * DAY);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) confirm.findViewById(R.id.export_show_icon_box)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.export_other_box)).setChecked(true);        // and the laps
        ((CheckBox) confirm.findViewById(R.id.export_auto_start_box)).setChecked(true);   // mail it
        // Confirming writes both files and, with the mail box checked, starts one send per file.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int mails = 0;
        // Drains every started activity. Each must wrap an ACTION_SEND intent in EXTRA_INTENT, and
        // each one is counted.
        for (Intent i; (i = shadowOf(log).getNextStartedActivity()) != null; mails++) {
            assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
        assertEquals(2, mails);   // one per file, each once the file is complete
        // The file whose name contains "Timer" is taken as the timer CSV. The other file holds the
        // laps.
        File timers = FolderProvider.dir.listFiles((d, n) -> n.contains("Timer"))[0];
        List<String> lines = Files.readAllLines(timers.toPath());
        // The stopwatch run is not among the timer lines. Its lap shows up in the laps file
        // instead.
        assertEquals(3, lines.size());   // header, Tea, Eggs
        assertTrue(lines.get(0).startsWith("\"Label\""));
        assertTrue(String.join("\n", lines).contains("\"Tea\"") && String.join("\n", lines).contains("\"Eggs\""));
        File laps = FolderProvider.dir.listFiles((d, n) -> !n.contains("Timer"))[0];
        // Each lap line holds the lap id, a tab, and the lap name.
        assertTrue(new String(Files.readAllBytes(laps.toPath())).contains("1\tUphill"));
    }

    /** A document folder as the system folder picker hands it out, kept in a temp directory. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider, so the test can reach it only
         * through a static field. It must be set before any file is opened.
         */
        static File dir;

        @Override public boolean onCreate() { return true; }

        /**
         * Answers every document query with one row. The id "root" reports a directory and any
         * other id reports text/csv, and both carry create and write flags. Any requested column
         * other than these three is left null.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            String doc = DocumentsContract.getDocumentId(uri);
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                if (cols[i].equals(Document.COLUMN_MIME_TYPE)) row[i] = doc.equals("root") ? Document.MIME_TYPE_DIR : "text/csv";
                if (cols[i].equals(Document.COLUMN_FLAGS)) row[i] = Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE;
                if (cols[i].equals(Document.COLUMN_DOCUMENT_ID)) row[i] = doc;
            }
            c.addRow(row);
            return c;
        }

        /**
         * The method name is not checked, so every call is treated as a document creation. It
         * returns a child URI whose document id is the requested display name.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI,
                    DocumentsContract.buildDocumentUriUsingTree(parent, extras.getString(Document.COLUMN_DISPLAY_NAME)));
            return out;
        }

        /**
         * Maps a document id to a file of that name under dir, so a document created as X is
         * written to dir/X. parseMode turns mode strings such as "w" into open flags.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, DocumentsContract.getDocumentId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining provider operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }
}
