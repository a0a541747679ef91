package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.alarm.Alarm;
import app.alarm.AlarmUtils;

import com.telmelio.timers4meplus.R;

/**
 * The app's grab-bag of permission, phone-state and alarm-text helpers.
 * <p>
 * Permissions are asked one at a time and at most once per run: first POST_NOTIFICATIONS
 * (request code 1, API 33+), then READ_PHONE_STATE (request code 2). The screens call
 * {@link #updateStatus} again from onRequestPermissionsResult, which moves on to the next one.
 */
public final class ConnectivityUtil {
    /**
     * Flags kept for the process: once asked, a permission is not asked again until the app
     * restarts, even after a refusal.
     */
    private static boolean notificationsAsked;
    private static boolean phoneStateAsked;

    private ConnectivityUtil() {
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the notification permission (needed for the running notices) if missing. */
    public static void checkPermissions(Activity activity) {
        // POST_NOTIFICATIONS exists only from API 33; on older versions it is never asked.
        if (Build.VERSION.SDK_INT >= 33 && !notificationsAsked
                && !granted(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // Set before the request, so that a result callback which calls updateStatus again
            // moves on to the phone state.
            notificationsAsked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /** Asks for the next missing permission: notifications first, then the phone state. */
    public static void updateStatus(Activity activity) {
        // The same check as checkPermissions: while notifications are still unasked, the phone
        // state waits for their result.
        if (Build.VERSION.SDK_INT >= 33 && !notificationsAsked
                && !granted(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            checkPermissions(activity);
            return;
        }
        if (!phoneStateAsked && !granted(activity, Manifest.permission.READ_PHONE_STATE)) {
            // Set before the request so that the result callback does not ask again.
            phoneStateAsked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        }
    }

    /** Explains a refused permission and offers the app's settings page. */
    public static void showPermissionHint(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.go_to_settings), (dialog, which) -> {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI opens this app's own details page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * True when the phone is not in a call, so an alert may ring or speak. The call state needs
     * READ_PHONE_STATE; without it the audio mode tells.
     */
    public static boolean isEnabled(Context context) {
        // The permission can be revoked between the check and getCallState; a SecurityException
        // then falls back to the audio mode.
        try {
            if (granted(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    // Ringing and off-hook both count as a call.
                    return telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                }
            }
        } catch (SecurityException ignored) {
        }
        // A missing audio service counts as normal mode, so the phone counts as not in a call.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio == null ? AudioManager.MODE_NORMAL : audio.getMode();
        return mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_IN_COMMUNICATION;
    }

    /** The short name of a month numbered 1 to 12; null for any other number. */
    public static String getMonthName(Context context, int month) {
        // Months are 1-based here, unlike the 0-based Calendar.MONTH.
        switch (month) {
            case 1: return context.getString(R.string.jan);
            case 2: return context.getString(R.string.feb);
            case 3: return context.getString(R.string.mar);
            case 4: return context.getString(R.string.apr);
            case 5: return context.getString(R.string.may);
            case 6: return context.getString(R.string.jun);
            case 7: return context.getString(R.string.jul);
            case 8: return context.getString(R.string.aug);
            case 9: return context.getString(R.string.sep);
            case 10: return context.getString(R.string.oct);
            case 11: return context.getString(R.string.nov);
            case 12: return context.getString(R.string.dec);
            default: return null;
        }
    }

    /**
     * How an alarm repeats, as shown under its time: weekdays, every day/month/year, or the
     * custom rule (every N days, weeks on days, months on a day or weekday, years). Empty when it
     * does not repeat.
     */
    public static String describeAlarm(Context context, Alarm alarm) {
        // An alarm with no days gives empty weekday text.
        String weekdays = alarm.days == null ? "" : alarm.days.describe(context, false);
        switch (alarm.extraFourteen) {
            case 1:
                return context.getString(R.string.every_day);
            case 2:
                return context.getString(R.string.every_month);
            case 3:
                return context.getString(R.string.every_year);
            case 4:
                return describeCustom(context, alarm, weekdays);
            default:
                // 0 (no repeat mode) and 5 (every week) show the chosen weekdays.
                return weekdays;
        }
    }

    /** The custom rule of an alarm; empty when none is set. */
    public static String formatRepeatSummary(Context context, Alarm alarm) {
        return describeCustom(context, alarm, alarm.days == null ? "" : alarm.days.describe(context, false));
    }

    private static String describeCustom(Context context, Alarm alarm, String weekdays) {
        // An interval of 0 or less shows as 1.
        int interval = Math.max(alarm.extraSixteen, 1);
        int year = alarm.extraEleven;
        int month = alarm.extraTwelve;
        int day = alarm.extraThirteen;
        switch (alarm.extraFifteen) {
            case 1:
                // unit labels: day, week, month, year (as in the custom-repeat screen)
                return interval + " " + context.getString(R.string.days);
            case 2: {
                String text = interval + " " + context.getString(R.string.weeks);
                return weekdays.length() == 0 ? text : text + " (" + weekdays + ")";
            }
            case 3: {
                String text = interval + " " + context.getString(R.string.months);
                // Without a full start date, the monthly rule shows only the interval, e.g. "2"
                // and the months label.
                if (year <= 0 || month <= 0 || day <= 0) {
                    return text;
                }
                String on;
                // extraSeventeen picks the form: 2 is the n-th weekday of the month, 3 is the last
                // weekday, anything else is the day of the month.
                if (alarm.extraSeventeen == 2) {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    // clear() drops the current time of day and fields. Calendar months are
                    // 0-based, hence month - 1.
                    c.clear();
                    c.set(year, month - 1, day);
                    // DAY_OF_WEEK_IN_MONTH counts weeks from the 1st: days 1 to 7 give 1 and days
                    // 15 to 21 give 3.
                    on = AlarmUtils.weekOfMonthText(context, c.get(java.util.Calendar.DAY_OF_WEEK_IN_MONTH))
                            + " " + AlarmUtils.dayOfWeekText(year, month, day, context);
                } else if (alarm.extraSeventeen == 3) {
                    on = "\u6bcf\u6708\u7684\u6700\u540e\u4e00\u4e2a" + AlarmUtils.dayOfWeekText(year, month, day, context);
                } else {
                    on = AlarmUtils.formatDay(day) + context.getString(R.string.of_every_month);
                }
                return text + " (" + on + ")";
            }
            case 4: {
                String text = interval + " " + context.getString(R.string.years);
                // Yearly rules ignore the year; a missing month or day shows only the interval.
                if (month <= 0 || day <= 0) {
                    return text;
                }
                return text + " (" + getMonthName(context, month) + " " + day + ")";
            }
            default:
                return "";
        }
    }
}
