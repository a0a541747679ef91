/*
 * Binds one alarm item into the compact list row. bind sets the theme background, status tints,
 * fonts, the throw-away label, click listeners, the repeat and lock icons and the picture, then
 * calls bindProgress. bindProgress picks one of three progress bars by status and writes the count
 * of seconds to show into the adapter's shared displaySeconds field. The adapter's partial-update
 * path calls bindProgress alone and then reads displaySeconds, so that field must be written
 * before the time text is formatted. Colors come from ThemeColors helpers keyed on the adapter's
 * dark-theme flag.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.events.StatusBarHelper;
import app.prefs.CommonUtils;
import app.timer.AlarmStatus;
import app.timer.CountMode;
import app.timer.ThemeColors;
import app.ui.LongClickListener;
import app.util.SqlUtils;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import static app.timer.Category.TIMER;
import static app.timer.Category.getIconId;

import java.io.File;

/**
 * View references are looked up once in the constructor and reused as RecyclerView recycles the
 * row for other items, so a bind has to set again any view state an earlier item may have changed.
 */
public final class ConciseTimerViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout accentLayout;
    public final TimerAdapter adapter;
    public final TextView captionText;
    public final RelativeLayout clickArea;
    public final TextView dayLabel;
    public final TextView dayValue;
    public final LinearLayout detailRow;
    public final ProgressBar elapsedBar;
    public final TextView hintText;
    public final LinearLayout hintLayout;
    public final TextView hourLabel;
    public final TextView hourValue;
    public final ImageView iconView;
    public final ImageView actionView;
    public final TextView statusText;
    public final TextView minuteLabel;
    public final TextView minuteValue;
    public final ProgressBar remainingBar;
    public final ProgressBar snoozeBar;
    public final LinearLayout rootLayout;
    public final TextView secondLabel;
    public final TextView secondValue;
    public final TextView statusLabel;
    public final ImageView lockIcon;
    public final ImageView repeatIcon;
    public final ImageView stateIcon;
    /**
     * Text the status label had in the inflated layout, kept so bind can restore it on a recycled
     * row that last showed the not-auto-delete string.
     */
    private final CharSequence statusLabelDefault;

    /**
     * Every stored id must exist in the inflated layout or its field is null at first use; a
     * missing statusLabel fails here already, since its text is read at once.
     */
    public ConciseTimerViewHolder(TimerAdapter timerAdapter, View view) {
        super(view);
        this.adapter = timerAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.imgIcon);
        this.actionView = (ImageView) view.findViewById(R.id.action);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutStatusBadge);
        this.statusText = (TextView) view.findViewById(R.id.statusLabel);
        this.repeatIcon = (ImageView) view.findViewById(R.id.imgtimeroff);
        this.lockIcon = (ImageView) view.findViewById(R.id.imgPined);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.layoutCountUp);
        this.dayValue = (TextView) view.findViewById(R.id.diff_day);
        this.dayLabel = (TextView) view.findViewById(R.id.diff_dayt);
        this.hourValue = (TextView) view.findViewById(R.id.diff_hour);
        this.hourLabel = (TextView) view.findViewById(R.id.diff_hourt);
        this.minuteValue = (TextView) view.findViewById(R.id.diff_minute);
        this.minuteLabel = (TextView) view.findViewById(R.id.diff_minutet);
        this.secondValue = (TextView) view.findViewById(R.id.diff_second);
        this.secondLabel = (TextView) view.findViewById(R.id.diff_secondt);
        this.captionText = (TextView) view.findViewById(R.id.description);
        this.hintLayout = (LinearLayout) view.findViewById(R.id.showDescription);
        this.hintText = (TextView) view.findViewById(R.id.extra_description);
        this.detailRow = (LinearLayout) view.findViewById(R.id.layoutDetailRow);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivprevious);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.ivnext);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.layoutCountBar);
        this.remainingBar = (ProgressBar) view.findViewById(R.id.countBar);
        this.elapsedBar = (ProgressBar) view.findViewById(R.id.countBarPlay);
        this.snoozeBar = (ProgressBar) view.findViewById(R.id.countBarStop);
        LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.layoutCountDown);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.baseLayout);
        LinearLayout linearLayout5 = (LinearLayout) view.findViewById(R.id.layoutRemainTime);
        this.statusLabel = (TextView) view.findViewById(R.id.remainingTime);
        this.statusLabelDefault = this.statusLabel.getText();
        this.clickArea = (RelativeLayout) view.findViewById(R.id.clickableSection);
        this.accentLayout = (RelativeLayout) view.findViewById(R.id.accentStrip);
        this.stateIcon = (ImageView) view.findViewById(R.id.navigationArrow);
    }

    /**
     * Muted colors for the four value views and the four unit labels; used by the status 2 and 3
     * branches of bindProgress, while status 0 and 1 set their own text colors.
     */
    public final void applyTextColors() {
        TimerAdapter adapter = this.adapter;
        ThemeColors.setMutedTextColor(this.dayValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(this.hourValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(this.minuteValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(this.secondValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(this.dayLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(this.hourLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(this.minuteLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(this.secondLabel, adapter.darkTheme, adapter.context);
    }

    /**
     * Chooses the bar by status value: 0 shows the snooze-styled bar with the seconds from
     * getSecondsSinceLastUse, 1 fills the remaining bar, 2 fills the elapsed bar, 3 shows the
     * snooze-styled bar with the full total time. Any other value keeps the remaining-seconds
     * figure read on entry and changes no view. A labelColor of -1 means the theme color for
     * statusText; any other value is applied as a raw ARGB color.
     */
    public final void bindProgress(AlarmInfo timerItem) {
        int i = timerItem.totalTime;
        TimerAdapter adapter = this.adapter;
        adapter.displaySeconds = Timers4MePlus.getRemainingSeconds(timerItem.alarmId);
        int i2 = timerItem.alarmStatus.getValue();
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    // Status 3 sets no max or progress on the snooze bar, and the shown count is
                    // the item's full totalTime.
                    if (i2 == 3) {
                        this.snoozeBar.setVisibility(View.VISIBLE);
                        this.remainingBar.setVisibility(View.GONE);
                        this.elapsedBar.setVisibility(View.GONE);
                        ThemeColors.setProgressDrawableC(this.snoozeBar, adapter.darkTheme, adapter.context);
                        adapter.displaySeconds = i;
                        applyTextColors();
                        int i3 = timerItem.labelColor;
                        if (i3 == -1) {
                            ThemeColors.setPrimaryTextColor(this.statusText, adapter.context);
                            return;
                        } else {
                            this.statusText.setTextColor(i3);
                            return;
                        }
                    }
                    return;
                }
                // Status 2 takes its count from the item's stored remainTime rather than from a
                // lookup by alarm id.
                adapter.app.getElapsedSeconds(timerItem.alarmId);
                adapter.displaySeconds = timerItem.remainTime;
                this.elapsedBar.setMax(i);
                this.remainingBar.setVisibility(View.GONE);
                this.elapsedBar.setVisibility(View.VISIBLE);
                this.snoozeBar.setVisibility(View.GONE);
                ThemeColors.setProgressDrawableA(this.elapsedBar, adapter.darkTheme, adapter.context);
                // Progress is elapsed time, total minus remaining: with totalTime 600 and
                // remainTime 150 the bar sits at 450. ProgressBar clamps progress into 0..max, so
                // a remaining value above the total reads back as 0.
                this.elapsedBar.setProgress(i - adapter.displaySeconds);
                // In elapsed mode the clamped progress replaces the count, so the row shows 450
                // instead of 150 in the example above.
                if (adapter.timeMode == CountMode.ELAPSEDTIME) {
                    adapter.displaySeconds = this.elapsedBar.getProgress();
                }
                applyTextColors();
                int i4 = timerItem.labelColor;
                if (i4 == -1) {
                    ThemeColors.setPrimaryTextColor(this.statusText, adapter.context);
                    return;
                } else {
                    this.statusText.setTextColor(i4);
                    return;
                }
            }
            // The max and progress both go on the remaining bar.
            this.remainingBar.setMax(i);
            Timers4MePlus timers4MePlus = adapter.app;
            int i5 = timerItem.alarmId;
            timers4MePlus.getClass();
            // Status 1 reads remaining seconds from the application by alarm id rather than from
            // the item.
            adapter.displaySeconds = Timers4MePlus.getRemainingSeconds(i5);
            this.remainingBar.setVisibility(View.VISIBLE);
            this.elapsedBar.setVisibility(View.GONE);
            this.snoozeBar.setVisibility(View.GONE);
            // Same elapsed arithmetic as status 2: total 300 with 120 remaining gives progress
            // 180, which ELAPSEDTIME mode then shows.
            this.remainingBar.setProgress(i - adapter.displaySeconds);
            ThemeColors.setProgressDrawableB(this.remainingBar, adapter.darkTheme, adapter.context);
            if (adapter.timeMode == CountMode.ELAPSEDTIME) {
                adapter.displaySeconds = this.remainingBar.getProgress();
            }
            // Status 1 uses secondary colors for both values and unit labels, unlike the muted
            // pair that applyTextColors applies.
            ThemeColors.setSecondaryTextColor(this.dayValue, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.hourValue, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.minuteValue, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.secondValue, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.dayLabel, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.hourLabel, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.minuteLabel, adapter.darkTheme, adapter.context);
            ThemeColors.setSecondaryTextColor(this.secondLabel, adapter.darkTheme, adapter.context);
            int i6 = timerItem.labelColor;
            if (i6 == -1) {
                ThemeColors.setTextColorNormal(this.statusText, adapter.darkTheme, adapter.context);
                return;
            } else {
                this.statusText.setTextColor(i6);
                return;
            }
        }
        // Status 0 gives the hidden remaining bar the max and a zero progress, so it starts empty
        // if a later bind shows it; the visible snooze-styled bar carries the display.
        this.remainingBar.setMax(i);
        adapter.displaySeconds = adapter.app.getSecondsSinceLastUse(timerItem.alarmId);
        this.remainingBar.setVisibility(View.GONE);
        this.elapsedBar.setVisibility(View.GONE);
        this.snoozeBar.setVisibility(View.VISIBLE);
        ThemeColors.setProgressDrawableC(this.snoozeBar, adapter.darkTheme, adapter.context);
        this.remainingBar.setProgress(0);
        // Subtitle colors for values, label colors for units, and the footer color as the
        // statusText default.
        ThemeColors.setSubtitleTextColor(this.dayValue, adapter.darkTheme, adapter.context);
        ThemeColors.setSubtitleTextColor(this.hourValue, adapter.darkTheme, adapter.context);
        ThemeColors.setSubtitleTextColor(this.minuteValue, adapter.darkTheme, adapter.context);
        ThemeColors.setSubtitleTextColor(this.secondValue, adapter.darkTheme, adapter.context);
        ThemeColors.setLabelTextColor(this.dayLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setLabelTextColor(this.hourLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setLabelTextColor(this.minuteLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setLabelTextColor(this.secondLabel, adapter.darkTheme, adapter.context);
        int i7 = timerItem.labelColor;
        if (i7 == -1) {
            ThemeColors.setFooterTextColor(this.statusText, adapter.darkTheme, adapter.context);
        } else {
            this.statusText.setTextColor(i7);
        }
    }

    /**
     * Shows the timer category's icon whatever the item's own category is, tinted by status value;
     * the drawable must be a BitmapDrawable or the cast throws ClassCastException.
     */
    public final void showDefaultIcon(AlarmInfo timerItem) {
        int i = TIMER.getValue();
        TimerAdapter adapter = this.adapter;
        this.iconView.setImageBitmap(((BitmapDrawable) adapter.context.getResources().getDrawable(getIconId(i))).getBitmap());
        ThemeColors.tintIconByState(this.iconView, timerItem.alarmStatus.getValue(), adapter.context);
    }

    public final void bind(AlarmInfo timerItem) {
        // Reads the global ThemeColors.isDarkTheme flag, not the adapter's darkTheme preference,
        // and only switches to the light background.
        if (!ThemeColors.isDarkTheme) {
            this.rootLayout.setBackgroundResource(R.drawable.timer_item_bg_light);
        }
        // The action icon tint follows the status; in pause the dark theme tints the current
        // image, while the light theme swaps the image to the play drawable.
        if (AlarmStatus.ACTIVE.equals(timerItem.alarmStatus)) {
            ThemeColors.tintIconPrimary(this.actionView, this.adapter.context);
        } else if (AlarmStatus.PAUSE.equals(timerItem.alarmStatus)) {
            Boolean bool = this.adapter.darkTheme;
            ImageView imageView = this.actionView;
            if (bool.booleanValue()) {
                imageView.setColorFilter(this.adapter.context.getResources().getColor(R.color.md_dark_text_primary), PorterDuff.Mode.SRC_IN);
            } else {
                imageView.setImageResource(R.drawable.play);
            }
        } else if (AlarmStatus.SNOOZE.equals(timerItem.alarmStatus)) {
            ThemeColors.tintIconSecondary(this.actionView, this.adapter.context);
        } else if (AlarmStatus.STOP.equals(timerItem.alarmStatus)) {
            ThemeColors.tintIconAccent(this.actionView, this.adapter.context);
        }
        int i = timerItem.alarmStatus.getValue();
        TimerAdapter adapter = this.adapter;
        // Status value 1 gets a green strip and the play arrow; every other value gets gray and
        // the pause icon.
        if (1 == i) {
            this.accentLayout.setBackgroundColor(ContextCompat.getColor(adapter.app, R.color.md_green_600));
            this.stateIcon.setImageDrawable(ContextCompat.getDrawable(adapter.app, R.drawable.ic_play_arrow_white_24px));
        } else {
            this.accentLayout.setBackgroundColor(ContextCompat.getColor(adapter.app, R.color.md_gray_600));
            this.stateIcon.setImageDrawable(ContextCompat.getDrawable(adapter.app, R.drawable.ic_pause_white_24px));
        }
        // fontStyle 1 loads the Transist face from assets on each bind; any other value uses the
        // default bold face for the four numbers.
        if (1 == adapter.fontStyle) {
            Typeface createFromAsset = Typeface.createFromAsset(adapter.context.getAssets(), "fonts/Transist.ttf");
            this.dayValue.setTypeface(createFromAsset);
            this.hourValue.setTypeface(createFromAsset);
            this.minuteValue.setTypeface(createFromAsset);
            this.secondValue.setTypeface(createFromAsset);
        } else {
            this.dayValue.setTypeface(Typeface.DEFAULT_BOLD);
            this.hourValue.setTypeface(Typeface.DEFAULT_BOLD);
            this.minuteValue.setTypeface(Typeface.DEFAULT_BOLD);
            this.secondValue.setTypeface(Typeface.DEFAULT_BOLD);
        }
        Timers4MePlus timers4MePlus = adapter.app;
        String[] strArr = Timers4MePlus.databaseNames;
        SharedPreferences sharedPreferences = timers4MePlus.getSharedPreferences("com.telmelio.timers4me", 0);
        new CommonUtils(sharedPreferences, 1);
        // Items whose ids are in the throw-away list show the not-auto-delete label; otherwise the
        // label goes back to its layout text.
        if (CommonUtils.containsId(CommonUtils.loadThrowAwayIds(), timerItem.alarmId)) {
            this.statusLabel.setText(R.string.not_auto_delete);
        } else {
            this.statusLabel.setText(this.statusLabelDefault);
        }
        // New listener objects are attached on each bind, each given this holder and a distinct
        // mode number per view: 0 for the row, 1 for the clickable section, 2 for the accent
        // strip, 3 for the long click.
        LinearLayout linearLayout = this.rootLayout;
        linearLayout.setOnClickListener(new TimerClickListener(this, 0));
        linearLayout.setOnLongClickListener(new LongClickListener(this, 3));
        this.clickArea.setOnClickListener(new TimerClickListener(this, 1));
        this.accentLayout.setOnClickListener(new TimerClickListener(this, 2));
        // triggerMode 1 shows the repeat icon and position -1 below shows the lock icon; both are
        // hidden otherwise so recycled rows clear them.
        if (timerItem.triggerMode == 1) {
            this.repeatIcon.setVisibility(View.VISIBLE);
            ThemeColors.tintIconMuted(this.repeatIcon, adapter.context);
        } else {
            this.repeatIcon.setVisibility(View.GONE);
        }
        if (timerItem.position == -1) {
            this.lockIcon.setVisibility(View.VISIBLE);
            ThemeColors.tintIconMuted(this.lockIcon, adapter.context);
        } else {
            this.lockIcon.setVisibility(View.GONE);
        }
        // The category icon is used only if the database still has the category id and its small
        // icon path exists as a file.
        Category category = timerItem.category;
        int i2 = category.id;
        String str = category.smallIconUri;
        boolean hasIcon = adapter.app.database.hasCategory(i2);
        ImageView imageView2 = this.iconView;
        // The item's own picture wins over the category icon
        Bitmap bitmap;
        // str ends as the path actually decoded, so the EXIF rotation below reads the same file
        // that produced the bitmap; it is null when neither file is usable.
        if (timerItem.iconUri != null && new File(timerItem.iconUri).exists()) {
            // decodeFile returns null when the file is not a decodable image, which also leads to
            // the default icon.
            bitmap = BitmapFactory.decodeFile(timerItem.iconUri);
            str = timerItem.iconUri;
        } else if (hasIcon && str != null && SqlUtils.fileExists(str)) {
            bitmap = BitmapFactory.decodeFile(str);
        } else {
            bitmap = null;
            str = null;
        }
        if (bitmap != null) {
            // The bitmap is scaled first and then rotated by the file's EXIF angle; a null from
            // either step falls back to the default icon.
            int rotation = StatusBarHelper.getExifRotation(str);
            Bitmap iconBitmap = StatusBarHelper.scaleBitmap(bitmap);
            if (iconBitmap != null) {
                iconBitmap = StatusBarHelper.rotateBitmap(iconBitmap, rotation);
            }
            if (iconBitmap != null) {
                imageView2.setImageBitmap(iconBitmap);
            } else {
                showDefaultIcon(timerItem);
            }
        } else {
            showDefaultIcon(timerItem);
        }
        // Also writes the adapter's displaySeconds and the statusText color; the time values
        // themselves are not written in this method.
        bindProgress(timerItem);
        // Rows with taskTimer other than 1 hide both the detail row and the hint row.
        if (timerItem.taskTimer != 1) {
            this.detailRow.setVisibility(View.GONE);
            this.hintLayout.setVisibility(View.GONE);
            return;
        }
        // A task timer shows its current round out of the repeat count.
        this.detailRow.setVisibility(View.VISIBLE);
        this.hintLayout.setVisibility(View.VISIBLE);
        // For example, currentBound 2 and repeatTimes 5 show 2/5.
        this.hintText.setText(timerItem.currentBound + "/" + Integer.toString(timerItem.repeatTimes));
    }
}
