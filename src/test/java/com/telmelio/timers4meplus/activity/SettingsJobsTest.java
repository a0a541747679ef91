/*
 * Checks the settings pages by reaching them as a user does, from the launcher through the timer
 * list menu, and then checks what each stored value changes elsewhere. The helpers chain screens
 * together: next builds the activity started last and idles the looper, tap clicks a preference
 * row by its key, choose picks a dialog row, and all collects views of one type from a view tree.
 * Results are read from the shared settings file "com.telmelio.timers4me", the app database, the
 * notification manager and the shown dialogs. The overlay permission is granted before each test
 * unless a test revokes it.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import alarm.player.NotificationHelper;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.alarm.AlarmInfo;
import app.timer.ThemeColors;

/** The settings jobs, driven from the launcher and the timer list's menu as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("com.telmelio.timers4me", 0);

    /** The timer list asks for the overlay permission before it lets a timer be added. */
    @Before
    public void grantOverlay() {
        // Granting the overlay permission keeps the timer list from stopping a new timer at the
        // permission step. The card test turns it off again.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Builds the activity the given one started last, and checks it is of the expected class. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the next started intent, so each call sees only what started since the previous
        // call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        // Idling runs the work the new screen posted during setup, such as dialogs and list loads.
        ShadowLooper.idleMainLooper();
        return started;
    }

    private static AlarmList launch() {
        // Each call goes through StartPage, so each launch counts as a new app start for the
        // launch-based checks below.
        return next(Robolectric.buildActivity(StartPage.class).setup().get(), AlarmList.class);
    }

    private static Preferences openPreferences() {
        AlarmList list = launch();
        shadowOf(list).clickMenuItem(R.id.menu_settings);
        return next(list, Preferences.class);
    }

    /** Taps the row of a preference in the page's list, as the user does. */
    private static void tap(PreferenceActivity page, String key) {
        Preference pref = page.findPreference(key);
        ListView list = page.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matched by identity with the Preference object. A key not on the page never matches,
            // so the method throws.
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static <T extends Activity> T openPage(PreferenceActivity from, String key, Class<T> page) {
        tap(from, key);
        return next(from, page);
    }

    /** Picks a row of the single-choice dialog the last tap opened. */
    private static void choose(int row) {
        // Works on the last alert dialog shown, so it has to follow the tap that opened that
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        ShadowLooper.idleMainLooper();
    }

    /** Every view of the given type in the tree under v. */
    private static <T> List<T> all(View v, Class<T> type, List<T> out) {
        // Walks the tree depth first, visiting a parent before its children, and appends to out,
        // so matches come in layout order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Taps the back arrow of the page's toolbar and checks which screen it asks for. */
    private static void backTo(Activity page, Class<?> expected) {
        // Uses the first Toolbar in the window, and the last ImageButton child of that toolbar is
        // taken as the navigation arrow.
        Toolbar bar = all(page.getWindow().getDecorView(), Toolbar.class, new ArrayList<>()).get(0);
        View arrow = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) arrow = bar.getChildAt(i);
        }
        assertNotNull("no back arrow on " + page.getClass().getSimpleName(), arrow);
        arrow.performClick();
        assertEquals(expected.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preferencesOpensFromTheTimerListMenuAndOpensEachPage() {
        Preferences hub = openPreferences();
        SettingGeneral general = openPage(hub, "general", SettingGeneral.class);
        // The headset page sits under the general page, so its arrow leads back there. The other
        // pages lead back to the hub.
        backTo(openPage(general, "headset", SettingsHeadset.class), SettingGeneral.class);
        backTo(openPage(hub, "timer", SettingsTimer.class), Preferences.class);
        backTo(openPage(hub, "alarm_clock", SettingAlarmClock.class), Preferences.class);
        backTo(openPage(hub, "default_timer", SettingsDefaultTimer.class), Preferences.class);
        backTo(openPage(hub, "default_alarm", SettingsDefaultAlarmClock.class), Preferences.class);
        backTo(openPage(hub, "icon_in_status_bar", SettingsIconInStatusBar.class), Preferences.class);
        backTo(hub, AlarmList.class);
    }

    @Test
    public void startPageSettingPicksTheScreenTheLauncherOpens() {
        SettingGeneral general = openPage(openPreferences(), "general", SettingGeneral.class);
        tap(general, "start_up_page");
        // Row 2 of the start-up dialog is the stopwatch, as the summary and the next StartPage
        // launch both show.
        choose(2);
        assertEquals(context.getString(R.string.startInScreen) + " " + context.getString(R.string.stopwatch),
                general.findPreference("start_up_page").getSummary());
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        assertEquals(StopWatch.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateFormatSettingChangesTheTimerListText() {
        AlarmList first = launch();
        Timers4MePlus app = (Timers4MePlus) context;
        Calendar when = Calendar.getInstance();
        when.set(2013, Calendar.MAY, 28, 12, 0, 0);
        // Seconds since the epoch, because the database columns written below store seconds and
        // not milliseconds.
        String seconds = String.valueOf(when.getTimeInMillis() / 1000L);
        // Stopped timers last used in 2013 show their last-used date in the row.
        for (int i = 0; i < first.timerAdapter.getItemCount(); i++) {
            // Status "3" with last-used and predicted-end times in the past makes each row show a
            // date, which the format setting then controls.
            app.database.updateAlarmColumns((int) first.timerAdapter.getItemId(i),
                    new String[] {"status", "lastusedtime", "predictendtime"}, new String[] {"3", seconds, seconds});
        }

        SettingGeneral general = openPage(openPreferences(), "general", SettingGeneral.class);
        tap(general, "date_format");
        // Row 2 is stored as the integer 2 and gives the day-first dashed form looked for below.
        choose(2);
        assertEquals(2, prefs.getInt("date_format", 0));

        AlarmList list = launch();
        StringBuilder shown = new StringBuilder();
        // All text in the relaunched list is joined with '|', so the date can be found in any row
        // without knowing the row layout.
        for (TextView t : all(list.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            shown.append(t.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("28-05-2013"));
    }

    @Test
    public void defaultTimerSnoozeIsUsedByANewTimer() {
        SettingsDefaultTimer page = openPage(openPreferences(), "default_timer", SettingsDefaultTimer.class);
        tap(page, "snooze_duration");
        // The stored value is in minutes, and the new timer's snoozeDuration is in seconds: 10 ×
        // 60 = 600.
        choose(4); // 10 minutes
        assertEquals(10, prefs.getInt("snooze_duration_time", 5));

        AlarmList list = launch();
        shadowOf(list).clickMenuItem(R.id.menu_new_timer);
        ShadowLooper.idleMainLooper();
        app.dialog.TimerPickerFragment picker = (app.dialog.TimerPickerFragment)
                list.getSupportFragmentManager().findFragmentByTag("TimerAddDialog");
        // The dialog's second quick button adds the timer without starting it.
        picker.getView().findViewById(R.id.quick_button2).performClick(); // add without starting
        Timers4MePlus app = (Timers4MePlus) context;
        // Sorting by _id descending with a limit of "1" returns the newest row, the timer just
        // added.
        try (Cursor c = app.database.queryAlarmsWhere("_id desc", "1")) {
            c.moveToFirst();
            AlarmInfo info = new AlarmInfo();
            info.loadFromCursor(context, c, false);
            assertEquals(600L, info.snoozeDuration);
        }
    }

    @Test
    public void statusBarIconSettingShowsAndHidesTheIcon() {
        SettingsIconInStatusBar page = openPage(openPreferences(), "icon_in_status_bar", SettingsIconInStatusBar.class);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        tap(page, "alwaysShowTimerIconInStatusBar"); // keep the icon while no timer runs
        // Notification id 0 is the timer icon, which the "always show" setting posts even with no
        // timer running.
        assertNotNull(shadowOf(nm).getNotification(0));
        tap(page, "ShowIconInStatusbar"); // off
        assertFalse(prefs.getBoolean("show_icon", true));
        assertEquals(null, shadowOf(nm).getNotification(0));
        // Relaunching checks that the stored off value wins over any refresh the timer list does
        // on start.
        launch(); // the timer list refreshes its notification by the stored setting
        assertEquals(null, shadowOf(nm).getNotification(0));
    }

    @Test
    public void stopwatchIconSettingKeepsTheNextAlarmNotice() {
        app.alarm.Alarm alarm = new app.alarm.Alarm();
        alarm.hour = 7;
        alarm.vibrate = true; // enabled
        app.alarm.AlarmUtils.addAlarm(context, alarm);
        SettingsIconInStatusBar page = openPage(openPreferences(), "icon_in_status_bar", SettingsIconInStatusBar.class);
        // Two taps turn the stopwatch setting on and back off. The next-alarm notice on the
        // alarm_clock channel has to survive both changes.
        tap(page, "StopWatchShowIconInStatusbar");
        tap(page, "StopWatchShowIconInStatusbar");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "alarm_clock".equals(n.getChannelId())));
        // no stopwatch runs, so it gets no icon
        assertEquals(null, shadowOf(nm).getNotification(NotificationHelper.stopWatchNotificationId));
    }

    @Test
    public void themeSwitchRecreatesTheTimerListInTheOtherTheme() {
        // ThemeColors.isDarkTheme is static and may carry over from earlier tests, so the starting
        // theme is read first and every check is made relative to it.
        boolean dark = ThemeColors.isDarkTheme;
        ActivityController<AlarmList> screen = Robolectric.buildActivity(AlarmList.class).setup();
        AlarmList before = screen.get();
        shadowOf(before).clickMenuItem(R.id.menu_day_night);
        ShadowLooper.idleMainLooper();
        // The controller's get() returns the new instance after the menu item recreates the
        // activity.
        assertNotSame(before, screen.get());
        assertEquals(!dark, ThemeColors.isDarkTheme);
        assertEquals(!dark, prefs.getBoolean("themeid", dark));
        int theme = shadowOf(screen.get()).callGetThemeResId();
        assertEquals(dark ? R.style.Theme_Timers4me_Day : R.style.Theme_Timers4me_Night, theme);
    }

    private static boolean ratePromptShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && "Support Timers4Me & Stopwatch".contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ratePromptShowsOnlyAfterThirtyLaunchesAndSevenDays() {
        SharedPreferences rater = context.getSharedPreferences("apprater", 0);
        long day = 24L * 3600 * 1000;
        // Starting from 28 stored launches, the three launches below make counts of 29, 30 and 31.
        // The prompt needs both the launch count and more than seven days since the first launch,
        // so only the last one qualifies.
        rater.edit().putLong("launch_count", 28).putLong("date_firstlaunch", System.currentTimeMillis() - 8 * day).commit();
        launch(); // the 29th launch
        assertFalse(ratePromptShown());
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 6 * day).commit();
        launch(); // 30 launches but only six days
        assertFalse(ratePromptShown());
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 8 * day).commit();
        launch();
        assertTrue(ratePromptShown());
    }

    @Test
    public void emptyWearIntervalIsRefused() {
        Preferences hub = openPreferences();
        tap(hub, "wear_notification_interval_stopwatch");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Setting every NumberPicker in the dialog to 0 gives an interval of zero length.
        for (NumberPicker p : all(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>())) p.setValue(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(hub.getString(R.string.interval_error), ShadowToast.getTextOfLatestToast());
        // A refused interval must leave the key unwritten, and not just unchanged.
        assertFalse(prefs.contains("wear_notification_interval_stopwatch"));
    }

    /** The dialogs shown and still open whose window holds a view with the given id. */
    private static View shownView(int id) {
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks every dialog and keeps the last match, so an older dialog still showing does
            // not hide a newer one. Returns null when none is open.
            if (d.isShowing() && d.findViewById(id) != null) found = d.findViewById(id);
        }
        return found;
    }

    @Test
    public void permissionReminderOpensPreferencesUntilTurnedOff() {
        AlarmList list = launch();
        shownView(R.id.permission_settings_button).performClick();
        next(list, Preferences.class);

        launch();
        // Ticking the box stores the opt-out. The ShadowDialog reset below clears the earlier
        // dialogs, so the last launch is judged only on what it shows.
        shownView(R.id.permission_remind_check).performClick(); // "don't remind me again"
        ShadowLooper.idleMainLooper();
        ShadowDialog.reset();
        launch();
        assertEquals(null, shownView(R.id.permission_settings_button));
    }

    @Test
    public void permissionCardOpensTheOverlayPageAndShowsTheNewState() {
        ShadowSettings.setCanDrawOverlays(false);
        AlarmList list = launch();
        shadowOf(list).clickMenuItem(R.id.menu_settings);
        ActivityController<Preferences> screen =
                Robolectric.buildActivity(Preferences.class, shadowOf(list).getNextStartedActivity()).setup();
        Preferences hub = screen.get();
        assertEquals(hub.getString(R.string.permission_status_action_required), hub.cardViews.secondView.getText().toString());
        hub.findViewById(R.id.card_repeat_setting).performClick();
        Intent asked = shadowOf(hub).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The permission page is asked for this app only, through a "package:" data URI.
        assertEquals("package:" + hub.getPackageName(), asked.getDataString());
        ShadowSettings.setCanDrawOverlays(true); // granted there; the user comes back
        // The card is refreshed on resume, so pause and resume stand in for the user coming back
        // from the system page.
        screen.pause().resume();
        assertEquals(hub.getString(R.string.permission_status_allowed), hub.cardViews.secondView.getText().toString());
    }

    @Test
    public void aboutDialogShowsOnceAfterAnUpdate() {
        // An is_update value of 0 makes the next launch show the dialog once and store 1. The
        // second launch then shows no alert dialog.
        prefs.edit().putInt("is_update", 0).commit();
        launch();
        assertEquals("v1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, prefs.getInt("is_update", 0));
        ShadowAlertDialog.reset();
        launch();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
