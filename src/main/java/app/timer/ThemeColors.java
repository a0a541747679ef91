package app.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

/**
 * The day/night theme switch and the colours and drawables that follow it. Every pair below is
 * {dark, light}: index 0 is used while {@link #isDarkTheme} is true. Methods that take a boolean
 * use it in place of the global flag (the timer list passes its own copy).
 */
public final class ThemeColors {
    /**
     * The static block reads this same file and key, and toggleTheme writes them. If either
     * changes, the stored choice is lost on restart.
     */
    private static final String PREFS_NAME = "com.telmelio.timers4me";
    private static final String THEME_KEY = "themeid";

    /** True while the dark theme is on; stored under "themeid". */
    public static boolean isDarkTheme;

    static {
        // This runs once, on first use of the class, and is not read again later. If the
        // application instance is not set yet, the flag stays false (light) until toggleTheme
        // flips it.
        Timers4MePlus app = Timers4MePlus.instance;
        if (app != null) {
            isDarkTheme = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(THEME_KEY, false);
        }
    }

    /** Card and icon backgrounds of list rows. */
    public static int[] iconBackgrounds = {R.drawable.clock_selector_night, R.drawable.clock_selector_day};
    /** Background of the small edit icon of a category row. */
    public static int[] iconDrawablesSecondary = {R.drawable.category_selector_night, R.drawable.category_selector_day};
    /** Colour of the extra (overrun) time shown on a running timer. */
    public static int[] timeTextColors = {R.color.text_message_color_night, R.color.text_value_color};
    /** Titles of the log page indicator. */
    public static int[] textColorsSubtitle = {R.color.text_lable_message_color_night, R.color.pause_text_message_color};
    /** Dismiss and snooze buttons of the alarm-clock alert. */
    public static int[] progressDrawablesA = {R.drawable.btn_raised_dissmiss, R.drawable.btn_raised_dissmiss_day};
    public static int[] progressDrawablesB = {R.drawable.btn_raised_snooze, R.drawable.btn_raised_snooze_day};
    /** Dismiss, finish (restart) and snooze buttons of the timer alert. */
    public static int[] dismissButtonDrawables = {R.drawable.btn_raised_dissmiss, R.drawable.btn_raised_dissmiss_day};
    public static int[] finishButtonDrawables = {R.drawable.btn_raised_restart, R.drawable.btn_raised_restart_day};
    public static int[] snoozeButtonDrawables = {R.drawable.btn_raised_snooze, R.drawable.btn_raised_snooze_day};

    private ThemeColors() {
    }

    /** Switches between dark and light and stores the choice; screens recreate themselves after. */
    public static void toggleTheme() {
        // The flag flips before the write. It still changes even when there is no application
        // instance to store it.
        isDarkTheme = !isDarkTheme;
        Timers4MePlus app = Timers4MePlus.instance;
        if (app != null) {
            SharedPreferences.Editor editor = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(THEME_KEY, isDarkTheme);
            // commit writes synchronously, so the choice is on disk before screens recreate
            // themselves.
            editor.commit();
        }
    }

    /** The activity theme to pass to setTheme before the views are inflated. */
    public static int getSwitchColorId() {
        // Must be called before the content view is set. A theme applied after inflation does not
        // restyle views that already exist.
        return isDarkTheme ? R.style.Theme_Timers4me_Night : R.style.Theme_Timers4me_Day;
    }

    /** The timer picker layout: with the seconds wheel (new style) or without, in the theme. */
    public static int getToggleColorId(boolean newPickerStyle) {
        if (newPickerStyle) {
            return isDarkTheme ? R.layout.alarm_timerlayout : R.layout.alarm_timerlayout_light;
        }
        return isDarkTheme ? R.layout.alarm_timerlayout_nosecs : R.layout.alarm_timerlayout_nosecs_light;
    }

    /**
     * useDark picks the dark resource. Callers pass either their own flag or isDarkTheme.
     */
    private static int color(Context context, int dark, int light, boolean useDark) {
        return ContextCompat.getColor(context, useDark ? dark : light);
    }

    private static void tint(ImageView view, Context context, int colorId) {
        // SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
        view.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN);
    }

    // ------------------------------------------------------------------
    // Icons
    // ------------------------------------------------------------------

    /** Tints an icon by timer status: 0 snooze, 1 running, 2 paused, anything else stopped. */
    public static void tintIconByState(ImageView view, int state, Context context) {
        switch (state) {
            case 0:
                tint(view, context, isDarkTheme ? R.color.snooze_start_night : R.color.snooze_start_day);
                break;
            case 1:
                tint(view, context, isDarkTheme ? R.color.play_start : R.color.play_start_day);
                break;
            case 2:
                tint(view, context, isDarkTheme ? R.color.pause_start_night : R.color.pause_start_day);
                break;
            default:
                // A dark stopped icon keeps its own drawable colours. Clearing the filter drops
                // any tint left on this view by an earlier state.
                if (isDarkTheme) {
                    view.clearColorFilter();
                } else {
                    tint(view, context, R.color.default_start_day);
                }
                break;
        }
    }

    /** Tints the status clock icon: 1 running, 0 snoozing; other values leave it. */
    public static void tintIconByMode(ImageView view, int mode, Context context) {
        // Any mode other than 0 or 1 leaves the current filter on the view, so a tint from an
        // earlier call stays.
        if (mode == 1) {
            tint(view, context, isDarkTheme ? R.color.play_start : R.color.play_start_day);
        } else if (mode == 0) {
            tint(view, context, isDarkTheme ? R.color.snooze_start_night : R.color.snooze_start_day);
        }
    }

    /** The on/off indicator of a running timer. */
    public static void tintIconPrimary(ImageView view, Context context) {
        if (isDarkTheme) {
            // In the dark theme the indicator swaps its image. In the light branch it tints
            // whatever image the view holds and does not set one.
            view.clearColorFilter();
            view.setImageResource(R.drawable.ic_indicator_on);
        } else {
            tint(view, context, R.color.play_start_day);
        }
    }

    /** The on/off indicator of a snoozing timer. */
    public static void tintIconSecondary(ImageView view, Context context) {
        if (isDarkTheme) {
            view.clearColorFilter();
            view.setImageResource(R.drawable.ic_indicator_snooze);
        } else {
            tint(view, context, R.color.snooze_start_day);
        }
    }

    /** The on/off indicator of a stopped timer. */
    public static void tintIconAccent(ImageView view, Context context) {
        if (isDarkTheme) {
            view.clearColorFilter();
            view.setImageResource(R.drawable.ic_indicator_off);
        } else {
            tint(view, context, R.color.default_start_day);
        }
    }

    /** Small option icons (repeat, vibrate, ringtone...): tinted in the light theme only. */
    public static void tintIconMuted(ImageView view, Context context) {
        if (isDarkTheme) {
            view.clearColorFilter();
        } else {
            tint(view, context, R.color.menu_image_day);
        }
    }

    // ------------------------------------------------------------------
    // Texts of a timer row (dark = the caller's theme flag)
    // ------------------------------------------------------------------

    /** Countdown digits and unit labels of a running timer. */
    public static void setSecondaryTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.start_text_color_night, R.color.text_value_color_start, dark));
    }

    /** Name of a running timer. */
    public static void setHighlightTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.start_text_color_night, R.color.pause_text_message_color, dark));
    }

    /** End time and total of a running timer. */
    public static void setInfoTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_message_color_night, R.color.text_value_color_start, dark));
    }

    /**
     * Same pair as timeTextColors: night message colour when dark, text_value_color when light.
     */
    public static void setTextColorNormal(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_message_color_night, R.color.text_value_color, dark));
    }

    /** Countdown digits of a snoozing timer. */
    public static void setSubtitleTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.snooze_text_value_color_night, R.color.snooze_start_day, dark));
    }

    /** Countdown unit labels of a snoozing timer. */
    public static void setLabelTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_format_color_night, R.color.snooze_start_day, dark));
    }

    /** Name of a snoozing timer. */
    public static void setFooterTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_message_color_night, R.color.pause_text_message_color, dark));
    }

    /** End time and total of a snoozing timer. */
    public static void setAccentTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_message_color_night, R.color.pause_text_message_colors, dark));
    }

    /** Digits and status text of a paused or stopped timer. */
    public static void setMutedTextColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_lable_message_color_night, R.color.text_value_color, dark));
    }

    /** Unit labels of a paused or stopped timer. */
    public static void setMutedLabelColor(TextView view, boolean dark, Context context) {
        view.setTextColor(color(context, R.color.text_lable_message_color_night, R.color.pause_text_format_color, dark));
    }

    /** Name of a paused or stopped timer (global theme). */
    public static void setPrimaryTextColor(TextView view, Context context) {
        // Reads the global flag, unlike the row setters above, which take the caller's copy.
        view.setTextColor(color(context, R.color.text_lable_message_color_night, R.color.pause_text_message_color, isDarkTheme));
    }

    /** Grey secondary texts (lap lists, empty rows). */
    public static void setHintTextColor(TextView view, Context context) {
        view.setTextColor(color(context, R.color.text_lable_message_color_night, R.color.stopwatch_text_grey, isDarkTheme));
    }

    // ------------------------------------------------------------------
    // Bars and backgrounds
    // ------------------------------------------------------------------

    /** Progress of a paused timer. */
    public static void setProgressDrawableA(ProgressBar bar, boolean dark, Context context) {
        bar.setProgressDrawable(ContextCompat.getDrawable(context, dark ? R.drawable.progress_pause_night : R.drawable.progress_pause_day));
    }

    /** Progress of a running timer. */
    public static void setProgressDrawableB(ProgressBar bar, boolean dark, Context context) {
        bar.setProgressDrawable(ContextCompat.getDrawable(context, dark ? R.drawable.progress_play_night : R.drawable.progress_play_day));
    }

    /** Progress of a snoozing or stopped timer. */
    public static void setProgressDrawableC(ProgressBar bar, boolean dark, Context context) {
        bar.setProgressDrawable(ContextCompat.getDrawable(context, dark ? R.drawable.progress_stop_night : R.drawable.progress_stop_day));
    }

    public static void setLayoutBackground(LinearLayout layout, Context context) {
        // Index 0 is the dark entry, as in every array above.
        layout.setBackgroundResource(isDarkTheme ? iconBackgrounds[0] : iconBackgrounds[1]);
    }

    public static void setButtonBackground(Button button) {
        button.setBackgroundResource(isDarkTheme ? R.drawable.list_selector_background : R.drawable.list_selector_background_day);
    }
}
