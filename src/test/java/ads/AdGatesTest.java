/*
 * Checks the ad limits in AdSessionHelper by firing the same callbacks the app uses, and moves
 * time with Robolectric's shadow clock instead of waiting. Robolectric gives each test a fresh
 * application, so every gate starts open.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ui.IntervalChangeListener;
import app.ui.RuleCallback;

import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The ad limits stay in force: reward window, two interstitials a day ten minutes apart, three-day grace. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"ads", "app.ui"})
public class AdGatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rewardedAdSuppressesAdsForADay() {
        assertTrue(AdSessionHelper.isAdAllowed(context));
        // The reward callback needs a Preferences activity for its banner loader and its listener,
        // so one is built and run through to resume.
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        // What the rewarded ad's reward listener does once the user has watched it.
        new RuleCallback(new BannerAdLoader(preferences), new IntervalChangeListener(preferences)).onReward();
        assertFalse(AdSessionHelper.isAdAllowed(context));
        assertFalse(AdSessionHelper.shouldShowInterstitial(context));
        // One second past the full day puts the clock beyond the window, whichever comparison the
        // gate uses.
        ShadowSystemClock.advanceBy(Duration.ofHours(24).plusSeconds(1));
        assertTrue(AdSessionHelper.isAdAllowed(context));
    }

    @Test
    public void interstitialsTwoADayTenMinutesApart() {
        AlarmList activity = Robolectric.buildActivity(AlarmList.class).setup().get();
        AdCallbackTask shown = new AdCallbackTask(new InterstitialAdLoader(activity), 0, null);
        assertTrue(AdSessionHelper.shouldShowInterstitial(context));
        shown.e();
        assertFalse(AdSessionHelper.shouldShowInterstitial(context));
        // Exactly ten minutes after the first call reopens the gate, so the gap check includes its
        // boundary.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        assertTrue(AdSessionHelper.shouldShowInterstitial(context));
        shown.e();
        // Two calls are already counted, so the gate stays shut even thirty minutes later.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        assertFalse(AdSessionHelper.shouldShowInterstitial(context));
    }

    @Test
    public void noInterstitialBeforeInstallIsThreeDaysOld() {
        long installed = 1_000_000_000L;
        // Three days less one millisecond fails and exactly three days passes: the age check means
        // at least three days.
        assertFalse(AdSessionHelper.isOlderThanThreeDays(installed, installed + Duration.ofDays(3).toMillis() - 1));
        assertTrue(AdSessionHelper.isOlderThanThreeDays(installed, installed + Duration.ofDays(3).toMillis()));
        // 1_000_000_000 ms is about 11.6 days, well past three, yet an install time of 0 still
        // does not count as old, so zero is handled on its own.
        assertFalse(AdSessionHelper.isOlderThanThreeDays(0L, installed));
    }
}
