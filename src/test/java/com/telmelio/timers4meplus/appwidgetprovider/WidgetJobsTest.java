/*
 * Robolectric tests of the home-screen widget. configuredTimerWidget adds a 300 s timer, places a
 * widget through the shadow AppWidgetManager, and runs WidgetConfigActivity with the configure
 * intent. It then taps the timer's row, which must finish the activity with RESULT_OK. The tests
 * read the widget's rendered views back from the shadow manager after a tap or after the
 * background job's tick. Two more tests cover a configure intent without a widget id and
 * recreation of the configure activity.
 */
package com.telmelio.timers4meplus.appwidgetprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.timer.AlarmStatus;
import app.timer.DateTimeFormats;
import app.timerlist.WidgetConfigFragment;
import app.widget.WidgetJobTimerTask;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.WidgetConfigActivity;
import com.telmelio.timers4meplus.service.WidgetBackgroundJobService;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private final Timers4MePlus app = (Timers4MePlus) RuntimeEnvironment.getApplication();
    /**
     * The shadow manager hosts the widgets in memory, and getViewFor returns their remote views
     * inflated as real views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Places a widget and configures it, as the launcher does, for a new 300 s timer "Tea". */
    private int configuredTimerWidget(int[] timerId) {
        AlarmInfo info = new AlarmInfo();
        info.totalTime = 300;
        info.message = "Tea";
        // The new alarm's id is cast to int and stored in timerId[0], so callers get it alongside
        // the returned widget id.
        timerId[0] = (int) new AlarmManagerHelper(app, 5).addAlarm(info);
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
        ShadowLooper.idleMainLooper();
        // page stays null if no fragment has mode 0, and getListView then throws
        // NullPointerException. Mode 0 is the page whose rows carry a "timerId" entry.
        WidgetConfigFragment page = null;
        for (androidx.fragment.app.Fragment f : config.getSupportFragmentManager().getFragments())
            if (f instanceof WidgetConfigFragment && ((WidgetConfigFragment) f).mode == 0) page = (WidgetConfigFragment) f;
        ListView rows = page.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is a map, and the row whose "timerId" equals the new id is clicked. Because
            // the id is boxed as an Integer, a value stored under any other boxed type would never
            // match.
            if (Integer.valueOf(timerId[0]).equals(((java.util.Map) rows.getItemAtPosition(i)).get("timerId"))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        // Choosing a row must finish the configure activity and report success to the launcher.
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        return widgetId;
    }

    @Test
    public void configuredWidgetShowsTheTimerAndATapStartsIt() {
        int[] timerId = new int[1];
        int widgetId = configuredTimerWidget(timerId);
        View shown = widgets.getViewFor(widgetId);
        assertEquals("Tea", ((TextView) shown.findViewById(R.id.widget_msg)).getText().toString());
        // The idle widget shows the full 300 s, formatted exactly as the app formats it.
        assertEquals(DateTimeFormats.formatSecondsCompact(300, app), ((TextView) shown.findViewById(R.id.widget_time)).getText().toString());

        shown.findViewById(R.id.widget_container).performClick(); // the widget's click PendingIntent
        ShadowLooper.idleMainLooper();
        // The tap must leave the stored timer ACTIVE.
        assertEquals(AlarmStatus.ACTIVE, new AlarmManagerHelper(app, 5).getAlarm(timerId[0]).alarmStatus);
        View updated = widgets.getViewFor(widgetId);
        // The running layout exposes widget_timer, which still shows 300 s because no time has
        // passed.
        assertTrue(updated.findViewById(R.id.widget_timer) != null);
        assertEquals(DateTimeFormats.formatSecondsCompact(300, app), ((TextView) updated.findViewById(R.id.widget_timer)).getText().toString());
    }

    @Test
    public void jobServiceRefreshesARunningTimersRemainingTime() {
        int[] timerId = new int[1];
        int widgetId = configuredTimerWidget(timerId);
        new AlarmManagerHelper(app, 5).startTimer(timerId[0]);
        // The timer started a minute ago.
        ContentValues started = new ContentValues();
        // starttime is stored in seconds, so now / 1000 - 60 moves the start one minute back. That
        // leaves 300 - 60 = 240 s.
        started.put("starttime", System.currentTimeMillis() / 1000L - 60);
        app.database.db.update("AlarmInfos", started, "_id=?", new String[]{String.valueOf(timerId[0])});

        WidgetBackgroundJobService service = Robolectric.buildService(WidgetBackgroundJobService.class).create().get();
        service.onStartJob(null);
        new WidgetJobTimerTask(service, null).run(); // the job's 15 s tick
        ShadowLooper.idleMainLooper();
        TextView time = widgets.getViewFor(widgetId).findViewById(R.id.txt_widget_timer);
        String shown = time.getText().toString(); // 4 min left, or a second less if the clock ticked
        // The expected text is 240 s, or 239 s if a second boundary passed between the database
        // write and the tick.
        assertTrue(shown, shown.equals(DateTimeFormats.formatSecondsCompact(240, app)) || shown.equals(DateTimeFormats.formatSecondsCompact(239, app)));
        // The service's static timer is cancelled so that no scheduled tick outlives this test.
        WidgetBackgroundJobService.timer.cancel();
    }

    @Test
    public void configureWithoutAWidgetIdEndsCancelled() {
        // No EXTRA_APPWIDGET_ID is given, so the activity must finish at once with
        // RESULT_CANCELED.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    }

    @Test
    public void alarmPageStillListsAlarmsAfterTheScreenIsRecreated() {
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        org.robolectric.android.controller.ActivityController<WidgetConfigActivity> config =
                Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup();
        config.recreate(); // e.g. the device is turned
        ShadowLooper.idleMainLooper();
        java.util.Set<Integer> modes = new java.util.HashSet<>();
        for (androidx.fragment.app.Fragment f : config.get().getSupportFragmentManager().getFragments())
            if (f instanceof WidgetConfigFragment) modes.add(((WidgetConfigFragment) f).mode);
        // After recreation, both the mode 0 page and the mode 1 page must be attached.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(0, 1)), modes);
    }
}
