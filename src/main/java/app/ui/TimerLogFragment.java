package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.view.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmUtils;
import app.alarm.TableColumns;
import app.alarm.TimerLogAdapter;
import app.alarm.TimerLogInfo;
import app.events.StatusBarHelper;
import app.timer.AlarmStatus;
import app.core.AlarmListHolder;
import webview.feature.ActivityWrapper;

/**
 * One log page of the TimerLog screen, a list of TimerLog rows shown through TimerLogAdapter. The
 * page position picks what is listed: 0 every log up to the end of the chosen day, 10 rows at a
 * time (pull for more); 1 the logs of the chosen day (calendar), without stopwatch logs; 4 the
 * stopwatch logs; 5 the logs of one category (category), timers when subFilter is 2 and alarm
 * clocks when it is 3, 10 rows at a time. Pages 0 and 1 follow the "Sort by" setting.
 * A tap on a stopwatch log opens its laps (showLogDialog); a tap on any other log offers to delete
 * it.
 */
public final class TimerLogFragment extends ListFragment {
    /** Rows fetched per pull on the paged pages 0 and 5. */
    public static final int PAGE_SIZE = 10;

    /** The newest fragment made for each page; newPage replaces them. */
    public static TimerLogFragment cachedPage0;
    public static TimerLogFragment cachedPage1;
    public static TimerLogFragment cachedPage4;
    public static TimerLogFragment cachedPage5;

    /**
     * Read from the "mPagePosition" argument in onCreate; a fragment without arguments counts as
     * page 0.
     */
    public int pagePosition;
    /**
     * Only page 5 reads subFilter and category: 2 lists timers, 3 lists alarm clocks, and any
     * other subFilter lists nothing.
     */
    public int subFilter;
    public int category;
    public TimerLogAdapter adapter;
    public boolean timeFormat24 = true;
    /**
     * The chosen day. loadRows works on a clone, so the time fields set there never change this
     * value.
     */
    public Calendar calendar = Calendar.getInstance();
    public Timers4MePlus application;
    public SharedPreferences preferences;
    /** The selected log row (_id) and, for a stopwatch log, its title, laps and lap XML. */
    public int selectedId;
    public String logTitle;
    public ArrayList laps = new ArrayList();
    public String savedLog;

    /** Pages 0, 1, 4 and 5 are log lists; any other position has none and gives null. */
    public static TimerLogFragment newPage(int position) {
        TimerLogFragment fragment = new TimerLogFragment();
        Bundle args = new Bundle();
        args.putInt("mPagePosition", position);
        fragment.setArguments(args);
        switch (position) {
            case 0:
                cachedPage0 = fragment;
                return fragment;
            case 1:
                cachedPage1 = fragment;
                return fragment;
            case 4:
                cachedPage4 = fragment;
                return fragment;
            case 5:
                cachedPage5 = fragment;
                return fragment;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments fall back to page 0, the page that lists all logs.
        pagePosition = args != null ? args.getInt("mPagePosition") : 0;
        // The cast needs the application object to be a Timers4MePlus; any other class throws
        // ClassCastException here.
        application = (Timers4MePlus) requireActivity().getApplicationContext();
        preferences = requireActivity().getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        timeFormat24 = preferences.getBoolean("time_format", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Only pages 0 and 5 get the pull-to-refresh list. onViewCreated and loadNextPage cast to
        // it on those pages, so this check and isPaged must agree.
        ListView listView = isPaged() ? new PullToRefreshListView(context, null) : new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        // The category page shows its rows with the date header mode 2.
        adapter = new TimerLogAdapter(activity, new ArrayList(), pagePosition == 5 ? 2 : pagePosition);
        adapter.shortFormat = timeFormat24;
        setListAdapter(adapter);
        ListView listView = getListView();
        if (pagePosition == 0) {
            ((PullToRefreshListView) listView).setOnRefreshListener(new AlarmListHolder(this, 3));
        } else if (pagePosition == 5) {
            ((PullToRefreshListView) listView).setOnRefreshListener(new ActivityWrapper(this, 6));
        }
        // The first load fetches 10 rows on pages 0 and 5 and every row on pages 1 and 4.
        loadRows(0, isPaged() ? PAGE_SIZE : 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on each start, so a time-format change made on another screen shows on
        // return. The adapter is null until onViewCreated has run.
        timeFormat24 = preferences.getBoolean("time_format", true);
        if (adapter != null) {
            adapter.shortFormat = timeFormat24;
        }
    }

    public final boolean isPaged() {
        return pagePosition == 0 || pagePosition == 5;
    }

    /**
     * Reloads the page from the database with the current day, filter, sort and time format. A
     * paged list keeps as many rows as it showed.
     */
    public final void refreshList() {
        // Before the view exists there is no adapter and nothing to reload.
        if (adapter == null) {
            return;
        }
        // At least one page is reloaded: with 23 rows shown it reloads 23, with 4 shown it reloads
        // 10.
        int shown = Math.max(PAGE_SIZE, adapter.getCount());
        // loadRows only appends, so the old rows must go first or they would appear twice.
        adapter.logItems.clear();
        loadRows(0, isPaged() ? shown : 0);
        timeFormat24 = preferences.getBoolean("time_format", true);
        adapter.shortFormat = timeFormat24;
        adapter.notifyDataSetChanged();
    }

    /** Pull to refresh on pages 0 and 5 (LoadLogsTask): appends the next 10 rows. */
    public final void loadNextPage() {
        if (adapter == null) {
            return;
        }
        // The next rows start at the current count: with 20 shown this fetches rows 20 to 29
        // (limit "20,10").
        loadRows(adapter.getCount(), PAGE_SIZE);
        adapter.notifyDataSetChanged();
        ListView listView = getListView();
        // Only the paged pages have a pull-to-refresh header to close.
        if (listView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) listView).onRefreshComplete();
        }
    }

    /** Appends rows from offset on; a count of 0 means all of them. */
    private void loadRows(int offset, int count) {
        // SQLite "offset,count" limit, e.g. "10,10" for the second page; null leaves the query
        // unlimited.
        String limit = count > 0 ? offset + "," + count : null;
        int sortBy = preferences.getInt("Sort by", 3);
        // A clone, so the day bounds below leave the chosen calendar untouched.
        Calendar day = (Calendar) calendar.clone();
        // The bounds run from 00:00:00 to 23:59:59 of the chosen day. Milliseconds keep whatever
        // value the calendar had.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        Date dayStart = day.getTime();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        Date dayEnd = day.getTime();
        AlarmDatabase database = application.database;
        String order = StatusBarHelper.getTimerSortClause(sortBy);
        // endtime desc orders rows the sort leaves tied, or alone when the sort gives no clause:
        // "X" becomes "X , endtime desc". Only page 0 uses this order; page 1 passes sortBy
        // itself.
        order = order.isEmpty() ? "endtime desc" : order + " , endtime desc";
        Cursor cursor = null;
        switch (pagePosition) {
            case 0:
                // Page 0 lists every log that ended before the end of the chosen day. The
                // comparison is on the stored text.
                cursor = database.db.query("TimerLog", TableColumns.TIMER_LOG_COLUMNS, "endtime<?",
                        new String[]{AlarmDatabase.dateFormat.format(dayEnd)}, null, null, order, limit);
                break;
            case 1:
                cursor = database.queryTimerLogs(dayStart, dayEnd, sortBy);
                break;
            case 4:
                // Stopwatch logs, with category 19 and timerid -2. Rows whose start equals their
                // end are the alarm-clock kind (see subFilter 3) and are left out.
                cursor = database.db.query("TimerLog", TableColumns.TIMER_LOG_COLUMNS,
                        "category=? and starttime!=endtime and timerid=?", new String[]{"19", "-2"},
                        null, null, "endtime desc", limit);
                break;
            case 5:
                if (subFilter == 2) {
                    // Timers of the category: a start different from the end, and no stopwatch
                    // rows (timerid -2).
                    cursor = database.db.query("TimerLog", TableColumns.TIMER_LOG_COLUMNS,
                            "category=? and starttime!=endtime and timerid!=?",
                            new String[]{String.valueOf(category), "-2"}, null, null, "starttime desc", limit);
                } else if (subFilter == 3) {
                    cursor = database.db.query("TimerLog", TableColumns.TIMER_LOG_COLUMNS,
                            "category=? and starttime=endtime", new String[]{String.valueOf(category)},
                            null, null, "starttime desc", limit);
                }
                break;
        }
        // A page position or subFilter with no query of its own leaves the list as it was.
        if (cursor == null) {
            return;
        }
        // A date that fails to parse stops the load at that row; rows read before it stay in the
        // list.
        try {
            while (cursor.moveToNext()) {
                adapter.logItems.add(readLog(cursor));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are looked up by name, so a query whose column list lacks one throws. Both times
     * must parse with AlarmDatabase.dateFormat.
     */
    private static TimerLogInfo readLog(Cursor cursor) throws ParseException {
        TimerLogInfo log = new TimerLogInfo(
                cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("iconuri")),
                cursor.getInt(cursor.getColumnIndexOrThrow("timerid")),
                cursor.getInt(cursor.getColumnIndexOrThrow("category")),
                cursor.getInt(cursor.getColumnIndexOrThrow("timercolor")),
                cursor.getString(cursor.getColumnIndexOrThrow("timerlabel")),
                AlarmStatus.getAlarmStatusByValue(cursor.getInt(cursor.getColumnIndexOrThrow("startstatus"))),
                AlarmDatabase.dateFormat.parse(cursor.getString(cursor.getColumnIndexOrThrow("starttime"))),
                AlarmStatus.getAlarmStatusByValue(cursor.getInt(cursor.getColumnIndexOrThrow("endstatus"))),
                AlarmDatabase.dateFormat.parse(cursor.getString(cursor.getColumnIndexOrThrow("endtime"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("plannedduration")),
                cursor.getInt(cursor.getColumnIndexOrThrow("snoozeduration")),
                cursor.getInt(cursor.getColumnIndexOrThrow("dismissduration")));
        // other2 holds the lap XML that showLogDialog reads for a stopwatch log.
        log.stopwatchLap = cursor.getString(cursor.getColumnIndexOrThrow("other2"));
        return log;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Rows that are not TimerLogInfo do nothing.
        Object item = listView.getItemAtPosition(position);
        if (!(item instanceof TimerLogInfo)) {
            return;
        }
        TimerLogInfo log = (TimerLogInfo) item;
        selectedId = log.id;
        // timerid -2 marks a stopwatch log, which keeps its laps.
        if (log.timerId == -2) {
            showLogDialog();
        } else {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(log.timerLabel)
                    .setMessage(R.string.alert_delete_selected)
                    .setPositiveButton(R.string.delete, new DialogClickListener(this, 1))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Shows the laps of the selected stopwatch log, read fresh from the database: Edit renames it
     * and its laps, Delete removes the log.
     */
    public final void showLogDialog() {
        FragmentActivity activity = requireActivity();
        // Cleared first so a failed read shows no title or laps from a log opened earlier.
        laps.clear();
        logTitle = null;
        savedLog = null;
        Cursor cursor = application.database.db.query("TimerLog", new String[]{"timerlabel", "other2"},
                "_id=?", new String[]{String.valueOf(selectedId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                logTitle = cursor.getString(0);
                savedLog = cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        // Only a non-empty value is parsed; null or empty gives an empty lap list.
        if (savedLog != null && !savedLog.isEmpty()) {
            try {
                laps.addAll(AlarmUtils.readAlarmsFromXml(
                        new ByteArrayInputStream(savedLog.getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                // Unreadable lap data shows an empty lap list.
                e.printStackTrace();
            }
        }
        ListView lapList = new ListView(activity);
        lapList.setAdapter(new ItemListAdapter(activity, laps));
        new AlertDialog.Builder(activity)
                .setTitle(logTitle)
                .setView(lapList)
                .setPositiveButton(R.string.edit, new DialogClickListener(this, 2))
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.delete, new DialogClickListener(this, 1))
                .show();
    }
}
