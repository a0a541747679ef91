package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telmelio.timers4meplus.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The launcher routes by start_display; the bottom tab bar of the timer list opens the other tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.", "com.telmelio."}) // the tab bar's clock reads then follow the shadow clock
public class StartPageTest {

    // Commits synchronously so StartPage reads the new start_display value when it is set up, then
    // returns the class of the screen it launched.
    private static String routeFor(int startDisplay) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
                .edit().putInt("start_display", startDisplay).commit();
        Activity start = Robolectric.buildActivity(StartPage.class).setup().get();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startDisplayPicksTheFirstTab() {
        // Values 0 to 3 map to these four screens in this order; each call builds a fresh
        // StartPage.
        assertEquals(AlarmList.class.getName(), routeFor(0));
        assertEquals(AlarmClock.class.getName(), routeFor(1));
        assertEquals(StopWatch.class.getName(), routeFor(2));
        assertEquals(TimerLog.class.getName(), routeFor(3));
    }

    @Test
    public void tabBarOpensTheOtherTabs() {
        Activity start = Robolectric.buildActivity(StartPage.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        AlarmList list = Robolectric.buildActivity(AlarmList.class, next).setup().get();
        // The finally block stops the refresh thread even when an assertion fails part way.
        try {
        int[] tabs = {R.id.tabAlarmLinearLayout, R.id.tabStopWatchLinearLayout, R.id.tabLogLinearLayout};
        Class<?>[] screens = {AlarmClock.class, StopWatch.class, TimerLog.class};
            for (int i = 0; i < tabs.length; i++) {
                // A one-second step before each tap keeps every switch past the 800 ms refusal
                // window of the one before it.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                list.findViewById(tabs[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            }
            // a second tap within 800 ms of the last switch is refused
            list.findViewById(R.id.tabLogLinearLayout).performClick();
            // No clock step before this tap, so it falls inside the window opened by the last
            // switch.
            Intent again = shadowOf(list).getNextStartedActivity();
            // (the list may also have asked for a permission meanwhile: that one has no component)
            assertTrue(again == null || again.getComponent() == null);
        } finally {
            list.scheduler.shutdownNow(); // the list's refresh thread, stopped as leaving it does
        }
    }
}
