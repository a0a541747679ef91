/*
 * Decides whether ads may be shown by combining in-memory state with values in the AD_PREFS
 * SharedPreferences. The in-memory state is the adDisabled flag and the activeInterstitials
 * counter. The prefs hold a no-ads-until time, a per-day interstitial count and the last show
 * time. isAdAllowed is the base gate. shouldShowInterstitial adds a unit-id check and frequency
 * caps after calling resetDailyCountIfNeeded. The count and time keys are written by
 * AdCallbackTask.e and cleared here when the date changes.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmelio.timers4meplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import util.ResourceUtil;

public abstract class AdSessionHelper {

    static final String AD_PREFS = "ad_session_prefs";
    static final String KEY_NO_ADS_UNTIL = "no_ads_until";
    static final String KEY_INTERSTITIAL_COUNT_TODAY = "interstitial_count_today";
    static final String KEY_INTERSTITIAL_LAST_DATE = "interstitial_last_date";
    static final String KEY_INTERSTITIAL_LAST_TIME = "interstitial_last_time";
    /**
     * Equals 259,200,000 ms and is used only by isOlderThanThreeDays.
     */
    private static final long THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000;
    private static final long TEN_MINUTES_MS = 10L * 60 * 1000;
    public static final AtomicBoolean adDisabled = new AtomicBoolean(false);
    public static final AtomicInteger activeInterstitials = new AtomicInteger(0);

    /**
     * Whether any ad may be shown right now.
     */
    public static boolean isAdAllowed(Context context) {
        if (context == null) {
            return false;
        }
        if (adDisabled.get()) {
            return false;
        }
        if (activeInterstitials.get() > 0) {
            return false;
        }
        if (!AdFlags.adsEnabled) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, which allows ads. A stored time equal to now also allows them.
        long noAdsUntil = prefs.getLong(KEY_NO_ADS_UNTIL, 0L);
        return noAdsUntil <= System.currentTimeMillis();
    }

    /**
     * Interstitials are limited to two a day, at least ten minutes apart.
     */
    public static boolean shouldShowInterstitial(Context context) {
        if (!isAdAllowed(context)) {
            return false;
        }
        // An empty interstitial unit id turns interstitials off entirely.
        if (TextUtils.isEmpty(ResourceUtil.getString(context,
                R.string.AdMobInterstitial))) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
        // This must run before the count is read, or yesterday's count would block today.
        resetDailyCountIfNeeded(prefs);
        int todayCount = prefs.getInt(KEY_INTERSTITIAL_COUNT_TODAY, 0);
        // With two shows already today, the count of 2 refuses a third.
        if (todayCount >= 2) {
            return false;
        }
        long lastShownTime = prefs.getLong(KEY_INTERSTITIAL_LAST_TIME, 0L);
        long now = System.currentTimeMillis();
        // A stored 0 means no show since the last reset. For example, with a last show at
        // 1,000,000 ms, 1,599,999 gives a gap of 599,999 and returns false, while 1,600,000
        // returns true.
        return lastShownTime <= 0 || now - lastShownTime >= TEN_MINUTES_MS;
    }

    /**
     * No ads are allowed while this counter is above zero.
     */
    public static void incrementActive() {
        activeInterstitials.incrementAndGet();
    }

    public static void decrementActive() {
        // When the counter reads zero, an unmatched decrement is skipped rather than driving the
        // counter to minus one.
        if (activeInterstitials.get() > 0) {
            activeInterstitials.decrementAndGet();
        }
    }

    public static boolean isOlderThanThreeDays(long firstSeenMs, long nowMs) {
        // A non-positive firstSeenMs returns false. For example, 1,000 and 259,201,000 gives
        // exactly three days and returns true.
        return firstSeenMs > 0 && nowMs - firstSeenMs >= THREE_DAYS_MS;
    }

    public static void resetDailyCountIfNeeded(SharedPreferences prefs) {
        // The day key uses the default time zone, so the count rolls over at local midnight.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        String today = formatter.format(new Date());
        String storedDate = prefs.getString(KEY_INTERSTITIAL_LAST_DATE, null);
        // TextUtils.equals treats a null stored date as different, so the first call on a fresh
        // install writes today's date.
        if (!TextUtils.equals(today, storedDate)) {
            // Clearing the last time too keeps the ten-minute gap from carrying across midnight.
            prefs.edit()
                    .putString(KEY_INTERSTITIAL_LAST_DATE, today)
                    .putInt(KEY_INTERSTITIAL_COUNT_TODAY, 0)
                    .putLong(KEY_INTERSTITIAL_LAST_TIME, 0L)
                    .apply();
        }
    }

}
