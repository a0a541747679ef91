package com.telmelio.timers4meplus.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.view.BottomTabUserController;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.AlarmAdapter;
import app.alarm.AlarmUtils;
import app.core.MessageHandler;
import app.events.StatusBarHelper;
import app.prefs.CommonUtils;
import app.timer.ThemeColors;
import app.ui.ClickActionListener;
import app.ui.OnClickListener;
import app.ui.ReportTask;
import app.ui.ScheduledTask;
import webview.feature.ActivityWrapper;

/**
 * The alarm-clock tab: a clock header that ticks every second, the list of alarm clocks from the
 * alarm provider, a key to add an alarm, and the bottom tab bar. Tapping the clock header shows the
 * clock alone, full screen, until it is tapped again.
 */
public class AlarmClock extends AppCompatActivity {

    /** Whether the clock fills the screen, with the list and the tab bar hidden. */
    public static boolean isFullscreen;

    public Timers4MePlus app;
    public SharedPreferences preferences;
    /** The same settings file as {@link #preferences}; some listeners use these names. */
    public SharedPreferences sharedPrefs;
    public SharedPreferences alarmSettings;

    /** Gets message 1 each second from the clock timer and then updates the clock header. */
    public Handler handler;
    public Time now;
    public int hour;
    public int minute;
    public int second;
    public int day;
    public int month;
    public int weekDay;
    public String[] monthNames;
    public String[] weekDayNames;
    public TextView timeView;
    public TextView dateView;
    public ProgressBar secondsBar;

    public AlarmAdapter alarmAdapter;
    public RecyclerView recyclerView;
    /** The same list as {@link #recyclerView}. */
    public RecyclerView alarmList;
    public AlertDialog.Builder alertBuilder;
    public LinearLayout bottomTabContainer;

    private View clockHeader;
    private View listContainer;
    private TextView emptyView;
    private Timer clockTimer;
    private ExecutorService executor;

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundle);
        setContentView(R.layout.alarm_clock);
        StatusBarHelper.applyEdgeToEdgePadding(this);
        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_dark_theme_statusbar), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_light_theme_statusbar), this, false);
        }
        app = (Timers4MePlus) getApplicationContext();
        app.registerActivity(this);
        preferences = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        // All three names point to one object, so a write through any of them lands in the same
        // file.
        sharedPrefs = preferences;
        alarmSettings = preferences;

        now = new Time();
        DateFormatSymbols symbols = new DateFormatSymbols();
        monthNames = symbols.getShortMonths();
        // Time.weekDay counts from 0 for Sunday; the symbols start at index 1.
        weekDayNames = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        clockHeader = findViewById(R.id.alarm_clock_header);
        timeView = (TextView) findViewById(R.id.alarm_clock_time);
        dateView = (TextView) findViewById(R.id.alarm_clock_date);
        secondsBar = (ProgressBar) findViewById(R.id.alarm_clock_seconds);
        clockHeader.setOnClickListener(new OnClickListener(this, 1));
        handler = new MessageHandler(this, 1);

        findViewById(R.id.alarm_clock_add).setOnClickListener(new ClickActionListener(this, 0));
        emptyView = (TextView) findViewById(R.id.alarm_clock_empty);
        emptyView.setText(R.string.alarm_clock_add_alarm);
        emptyView.setOnClickListener(new OnClickListener(this, 0));
        listContainer = findViewById(R.id.alarm_clock_list_container);
        bottomTabContainer = (LinearLayout) findViewById(R.id.bottom_tab_container);

        recyclerView = (RecyclerView) findViewById(R.id.alarm_clock_list);
        alarmList = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        alarmAdapter = new AlarmAdapter();
        alarmAdapter.activity = this;
        alarmAdapter.app = app;
        alarmAdapter.preferences = preferences;
        // Mode 0: the rows read the alarm clocks' throw-away ids.
        alarmAdapter.store = new CommonUtils(preferences, 0);
        // Handles the swipe keys of a row (ActivityWrapper.onAlarmItemClick).
        alarmAdapter.listener = new ActivityWrapper(this, 3);
        // The empty hint follows only full data changes (onChanged), not item-range notifications.
        alarmAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(alarmAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(alarmAdapter);
        // Applies the stored state, so a clock that was full screen stays full screen after
        // recreation.
        applyFullscreen();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on each return to the screen, so alarms changed elsewhere show up.
        refreshAlarms();
        // The clock header ticks once a second while the screen is in front.
        clockTimer = new Timer(true);
        clockTimer.schedule(new ScheduledTask(this, 0), 0L, 1000L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        // Drops a tick already queued, so no update runs after the pause.
        handler.removeMessages(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // Lets a running query finish but takes no new one.
            executor.shutdown();
        }
        // Closes the adapter's cursor.
        alarmAdapter.swapCursor(null);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The bottom tab bar is rebuilt so that it matches the new orientation.
        bottomTabContainer.removeAllViews();
        bottomTabContainer.addView(new BottomTabUserController(this, null));
        // The new bar is in place before the platform handles the change.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves the full-screen clock.
        if (isFullscreen) {
            onActionClick();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called each second by the handler once the clock fields hold the current time: in 12-hour
     * mode the hour is shown as 1 to 12.
     */
    public void updateClock() {
        if (!AlarmUtils.is24HourFormat(this)) {
            // Example: 0 shows as 12, 13 as 1, and 12 stays 12.
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
    }

    /** Reloads the alarms off the main thread and swaps them into the list. */
    public void refreshAlarms() {
        if (executor == null) {
            // A single thread runs the reloads one after another, so their results reach the list
            // in the order they were asked for.
            executor = Executors.newSingleThreadExecutor();
        }
        // Taken here on the calling thread; only the query runs on the executor.
        final ContentResolver resolver = getContentResolver();
        executor.execute(() -> runOnUiThread(new ReportTask(this, 0, AlarmUtils.queryAllAlarms(resolver))));
    }

    /** Tapping the clock header: switches the full-screen clock on or off. */
    public void onActionClick() {
        isFullscreen = !isFullscreen;
        applyFullscreen();
    }

    private void applyFullscreen() {
        int visibility = isFullscreen ? View.GONE : View.VISIBLE;
        listContainer.setVisibility(visibility);
        bottomTabContainer.setVisibility(visibility);
        ViewGroup.LayoutParams params = clockHeader.getLayoutParams();
        // In full screen the header takes the whole height that the hidden list left free.
        params.height = isFullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        clockHeader.setLayoutParams(params);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isFullscreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }
}
