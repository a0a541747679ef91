package app.timer;

import android.content.Context;

import com.telmelio.timers4meplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and duration texts for the timer list, the log, notifications and widgets.
 * Durations are in seconds. The date-format index (setting "date_format") is 0 year-month-day,
 * 1 month-day-year, 2 day-month-year.
 */
public final class DateTimeFormats {
    /** Text used before anything has been computed. */
    public static String DEFAULT_TEXT = "";

    /** Today's bounds, as last worked out by {@link #refreshToday}. */
    public static Date todayStart;
    public static Date todayEnd;

    /**
     * SimpleDateFormat is not thread-safe. These shared instances are used only inside
     * synchronized methods, which keeps one thread from formatting while another swaps them.
     */
    private static SimpleDateFormat dayFormat;
    private static SimpleDateFormat time24;
    private static SimpleDateFormat time12;
    private static SimpleDateFormat shortTime24;
    private static SimpleDateFormat shortTime12;

    static {
        // Runs once when the class loads, so the bounds and formats are ready before first use.
        // They go stale after midnight or a locale change until refreshed.
        refreshToday();
        refreshFormats();
    }

    private DateTimeFormats() {
    }

    /** Today at 00:00:00.000. */
    public static Date startOfDay() {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY, not HOUR, so midnight is set whatever the AM/PM field holds.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Also updates the shared todayStart, as endOfDay does todayEnd.
        todayStart = c.getTime();
        return todayStart;
    }

    /** Today at 23:59:59.999. */
    public static Date endOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        todayEnd = c.getTime();
        return todayEnd;
    }

    /** Works out today's bounds again (after midnight or a clock change). */
    public static void refreshToday() {
        startOfDay();
        endOfDay();
    }

    /** Builds the time patterns again for the current locale. */
    public static synchronized void refreshFormats() {
        // The locale is read here only; a later locale change needs another call.
        Locale locale = Locale.getDefault();
        dayFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
        time24 = new SimpleDateFormat("HH:mm:ss", locale);
        time12 = new SimpleDateFormat("h:mm:ss a", locale);
        shortTime24 = new SimpleDateFormat("HH:mm", locale);
        shortTime12 = new SimpleDateFormat("h:mm aa", locale);
    }

    /** The date pattern for a format index; with example a sample date is returned instead. */
    public static String getDatePattern(int format, boolean example) {
        switch (format) {
            case 1:
                return example ? "05-28-2013" : "MM-dd-yyyy";
            case 2:
                return example ? "28-05-2013" : "dd-MM-yyyy";
            default:
                return example ? "2013-05-28" : "yyyy-MM-dd";
        }
    }

    private static String patternWithoutYear(int format) {
        // Only format 2 is day first; formats 0 and 1 both fall back to month-day.
        return format == 2 ? "dd/MM" : "MM/dd";
    }

    /** Full date and time with seconds, e.g. "2013-05-28 14:03:09". */
    public static String formatDateTime(boolean is24Hour, Date date, int format) {
        // A new SimpleDateFormat on each call, because the pattern depends on the arguments;
        // nothing shared is touched, so no lock is needed.
        String pattern = getDatePattern(format, false) + (is24Hour ? " HH:mm:ss" : " h:mm:ss a");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static String formatWithoutYear(boolean is24Hour, Date date, int format) {
        String pattern = patternWithoutYear(format) + (is24Hour ? " HH:mm:ss" : " h:mm:ss a");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Time with seconds. */
    public static synchronized String formatTime(boolean is24Hour, Date date) {
        // time24 and time12 are read under the class lock so refreshFormats cannot replace them
        // mid-call.
        return (is24Hour ? time24 : time12).format(date);
    }

    /** Time without seconds. */
    public static synchronized String formatShortTime(boolean is24Hour, Date date) {
        return (is24Hour ? shortTime24 : shortTime12).format(date);
    }

    /** "yyyy/MM/dd", also used to test whether two times fall on the same day. */
    public static synchronized String formatDateSlash(Date date) {
        return dayFormat.format(date);
    }

    /**
     * The shortest form that is still clear from today: another year shows the full date, another
     * day of this year the date without the year, today only the time.
     */
    public static String formatRelativeDate(boolean is24Hour, Date date, int format) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The year is compared first: the same DAY_OF_YEAR in another year must still show the
        // full date.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return formatDateTime(is24Hour, date, format);
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return formatWithoutYear(is24Hour, date, format);
        }
        return formatTime(is24Hour, date);
    }

    /**
     * A time range: within one day "h:mm - h:mm", else the start with its date and the end time.
     * A start after the end gives an empty text.
     */
    public static String formatDateRange(boolean is24Hour, Date todayStart, Date todayEnd, Date start, Date end, int format) {
        // An equal start and end passes, e.g. "14:00 - 14:00".
        if (start.after(end)) {
            return "";
        }
        // The same day is judged by equal yyyy/MM/dd text. Across days only the start carries its
        // date, e.g. "2013-05-28 23:00:00 - 01:00" with format 0 and 24 hours.
        if (formatDateSlash(start).equals(formatDateSlash(end))) {
            return formatShortTime(is24Hour, start) + " - " + formatShortTime(is24Hour, end);
        }
        return formatDateTime(is24Hour, start, format) + " - " + formatShortTime(is24Hour, end);
    }

    /** Pads to two digits: 5 gives "05". */
    public static String padTwoDigits(int value) {
        // Negative values stay unpadded: -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** "[dd ]hh:mm:ss" for a number of seconds; a negative count is shown with a minus sign. */
    public static String formatDuration(long seconds) {
        String sign = seconds < 0 ? "-" : "";
        long total = Math.abs(seconds);
        long days = total / 86400;
        // Hours within the day: 90061 s is 25 whole hours minus 1 day * 24 = 1, giving "01
        // 01:01:01".
        long hours = total / 3600 - days * 24;
        long minutes = (total / 60) % 60;
        long secs = total % 60;
        StringBuilder sb = new StringBuilder(sign);
        if (days != 0) {
            // The day part appears only when non-zero. Counts over 99 print with more digits, e.g.
            // "100 00:00:00".
            sb.append(padTwoDigits((int) days)).append(' ');
        }
        sb.append(padTwoDigits((int) hours)).append(':').append(padTwoDigits((int) minutes)).append(':')
                .append(padTwoDigits((int) secs));
        return sb.toString();
    }

    /** "1d 2h 3m 4s", leaving out leading zero units ("3m 4s", "4s"). */
    public static String formatDhms(int days, int hours, int minutes, int seconds, Context context) {
        String d = context.getString(R.string.d);
        String h = context.getString(R.string.h);
        String m = context.getString(R.string.m);
        String s = context.getString(R.string.s);
        if (days != 0) {
            return " " + days + d + " " + hours + h + " " + minutes + m + " " + seconds + s;
        }
        if (hours != 0) {
            return hours + h + " " + minutes + m + " " + seconds + s;
        }
        if (minutes != 0) {
            return minutes + m + " " + seconds + s;
        }
        return seconds + s;
    }

    /** {@link #formatDhms} for a number of seconds. */
    public static String formatSecondsDhms(long totalSeconds, Context context) {
        // The same split as formatDuration, but without the sign handling: 3725 s gives 0 days, 1
        // hour, 2 minutes, 5 seconds.
        int days = (int) (totalSeconds / 86400);
        int hours = (int) (totalSeconds / 3600 - days * 24L);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int seconds = (int) (totalSeconds % 60);
        return formatDhms(days, hours, minutes, seconds, context);
    }

    /** Widget form: the two largest units without spaces ("1d2h", "2h3m", "3m4s", "4s"). */
    public static String formatSecondsCompact(long totalSeconds, Context context) {
        // The smaller units are dropped: 93784 s (1d 2h 3m 4s) shows only days and hours.
        int days = (int) (totalSeconds / 86400);
        int hours = (int) (totalSeconds / 3600 - days * 24L);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int seconds = (int) (totalSeconds % 60);
        String d = context.getString(R.string.d);
        String h = context.getString(R.string.h);
        String m = context.getString(R.string.m);
        String s = context.getString(R.string.s);
        if (days != 0) {
            return days + d + hours + h;
        }
        if (hours != 0) {
            return hours + h + minutes + m;
        }
        if (minutes != 0) {
            return minutes + m + seconds + s;
        }
        return seconds + s;
    }

    /** A length in words from its largest unit down: "1 Hour 2 Minute 3 Second". */
    public static String formatDurationLocalized(int totalSeconds, Context context) {
        int days = totalSeconds / 86400;
        int hours = totalSeconds / 3600 - days * 24;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        String hour = context.getString(R.string.hour);
        String minute = context.getString(R.string.minute);
        String second = context.getString(R.string.second);
        // The thresholds test the total, so 3600 s still lists the zero units after hours: 1 hour,
        // 0 minutes, 0 seconds.
        if (totalSeconds >= 86400) {
            return days + context.getString(R.string.day) + " " + hours + hour + " " + minutes + minute + " " + seconds + second;
        }
        if (totalSeconds >= 3600) {
            return hours + hour + " " + minutes + minute + " " + seconds + second;
        }
        if (totalSeconds >= 60) {
            return minutes + minute + " " + seconds + second;
        }
        return seconds + second;
    }

    /** A timer length with every unit: "0d 1h 2m 3s". */
    public static String formatElapsedLocalized(int totalSeconds, Context context) {
        // Unlike formatDurationLocalized, every unit is shown, zero or not: 3723 s gives 0d 1h 2m
        // 3s.
        int days = totalSeconds / 86400;
        int hours = totalSeconds / 3600 - days * 24;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        return days + context.getString(R.string.d) + " " + hours + context.getString(R.string.h) + " "
                + minutes + context.getString(R.string.m) + " " + seconds + context.getString(R.string.s);
    }
}
