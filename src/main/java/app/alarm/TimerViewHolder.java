/*
 * Binds one AlarmInfo record into a timer card of a RecyclerView and keeps the card's countdown
 * display up to date. The constructor looks up every widget once. bind then sets listeners, icons,
 * badges and the card style, and calls updateTimeInfo before updateCountdownText. updateTimeInfo
 * picks one of three progress bars from the timer's status value and writes the seconds to display
 * into the adapter's displaySeconds field; updateCountdownText reads that field, so the order of
 * the two calls matters. Theme choices come partly from the adapter's darkTheme flag and partly
 * from the static ThemeColors.isDarkTheme.
 */
package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import alarm.player.AlarmPlayer;
import app.prefs.CommonUtils;
import app.util.SqlUtils;
import app.timer.AlarmStatus;
import app.timer.CountMode;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;
import app.ui.LongClickListener;
import app.events.StatusBarHelper;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import java.util.Date;

/**
 * ViewHolder for a single timer entry in the RecyclerView.
 * Binds timer data to all the UI widgets in the timer card,
 * handles click/long-click interactions, and updates the
 * countdown/progress bar display.
 */
public final class TimerViewHolder extends RecyclerView.ViewHolder {

    /**
     * The owning adapter supplies the context, application object, theme flag, font style, date
     * format and count mode. Its displaySeconds field is written here and read back, so that value
     * lives on the adapter, not on this holder.
     */
    public final TimerAdapter adapter;
    public final RelativeLayout actionLayoutA;

    public final ImageView iconView;
    public final ImageView stateIcon;
    public final LinearLayout expandLayout;

    public final TextView nameText;
    public final ImageView leftStatusIcon;
    public final ImageView rightStatusIcon;
    public final LinearLayout controlLayout;

    /**
     * Paired value and label views for the countdown. updateCountdownText sets them to empty text
     * when the day or hour unit is zero.
     */
    public final TextView daysValue;
    public final TextView daysLabel;
    public final TextView hoursValue;
    public final TextView hoursLabel;
    public final TextView minutesValue;
    public final TextView minutesLabel;
    public final TextView secondsValue;
    public final TextView secondsLabel;

    public final TextView positionText;
    public final LinearLayout positionLayout;

    public final TextView snoozeText;
    public final LinearLayout snoozeLayout;

    public final TextView countText;
    public final LinearLayout countLayout;

    public final ImageView repeatIcon;
    public final ImageView alarmIcon;
    public final LinearLayout mainLayout;

    /**
     * Three alternative bars. For each status value that updateTimeInfo handles, it makes exactly
     * one of them visible and hides the other two.
     */
    public final ProgressBar timeBar;
    public final ProgressBar countdownBar;
    public final ProgressBar secondaryBar;

    public final ImageView timeIcon;
    public final TextView timeText;
    public final TextView totalTimeText;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final TextView messageText;

    public final RelativeLayout backgroundLayout;
    public final RelativeLayout actionLayoutB;
    public final ImageView colorIcon;

    /**
     * Looks up every widget once, so bind and the update methods reuse them each time the card is
     * recycled. findViewById returns null for an id the inflated layout does not contain.
     */
    public TimerViewHolder(TimerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.iconView = (ImageView) itemView.findViewById(R.id.timer_icon);
        this.stateIcon = (ImageView) itemView.findViewById(R.id.state_icon);
        this.nameText = (TextView) itemView.findViewById(R.id.timer_name_text);
        this.leftStatusIcon = (ImageView) itemView.findViewById(R.id.left_status_icon);
        this.rightStatusIcon = (ImageView) itemView.findViewById(R.id.right_status_icon);

        this.controlLayout = (LinearLayout) itemView.findViewById(R.id.control_layout);
        this.daysValue = (TextView) itemView.findViewById(R.id.days_value);
        this.daysLabel = (TextView) itemView.findViewById(R.id.days_label);
        this.hoursValue = (TextView) itemView.findViewById(R.id.hours_value);
        this.hoursLabel = (TextView) itemView.findViewById(R.id.hours_label);
        this.minutesValue = (TextView) itemView.findViewById(R.id.minutes_value);
        this.minutesLabel = (TextView) itemView.findViewById(R.id.minutes_label);
        this.secondsValue = (TextView) itemView.findViewById(R.id.seconds_value);
        this.secondsLabel = (TextView) itemView.findViewById(R.id.seconds_label);
        this.positionText = (TextView) itemView.findViewById(R.id.timer_position_text);
        this.positionLayout = (LinearLayout) itemView.findViewById(R.id.timer_position_layout);
        this.snoozeText = (TextView) itemView.findViewById(R.id.timer_snooze_text);
        this.snoozeLayout = (LinearLayout) itemView.findViewById(R.id.timer_snooze_layout);
        this.countText = (TextView) itemView.findViewById(R.id.timer_count_text);
        this.countLayout = (LinearLayout) itemView.findViewById(R.id.timer_count_layout);

        this.repeatIcon = (ImageView) itemView.findViewById(R.id.timer_repeat_icon);
        this.alarmIcon = (ImageView) itemView.findViewById(R.id.timer_alarm_icon);
        this.mainLayout = (LinearLayout) itemView.findViewById(R.id.main_content);

        this.timeBar = (ProgressBar) itemView.findViewById(R.id.time_bar);
        this.countdownBar = (ProgressBar) itemView.findViewById(R.id.countdown_bar);
        this.secondaryBar = (ProgressBar) itemView.findViewById(R.id.secondary_bar);

        this.timeIcon = (ImageView) itemView.findViewById(R.id.timer_time_icon);
        this.timeText = (TextView) itemView.findViewById(R.id.timer_time_text);
        this.totalTimeText = (TextView) itemView.findViewById(R.id.total_time_text);
        this.statusIcon = (ImageView) itemView.findViewById(R.id.timer_status_icon);
        this.statusText = (TextView) itemView.findViewById(R.id.timer_status_text);
        this.backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.timer_background_layout);
        this.expandLayout = (LinearLayout) itemView.findViewById(R.id.expand_layout);

        this.messageText = (TextView) itemView.findViewById(R.id.timer_message_text);
        // The swipe_delete and swipe_stop views become actionLayoutA and actionLayoutB; bind gives
        // them click listeners with modes 1 and 2.
        this.actionLayoutA = (RelativeLayout) itemView.findViewById(R.id.swipe_delete);
        this.actionLayoutB = (RelativeLayout) itemView.findViewById(R.id.swipe_stop);
        this.colorIcon = (ImageView) itemView.findViewById(R.id.color_icon);
    }

    /**
     * Binds all timer data to the view widgets and attaches
     * click/long-click listeners. Delegates to sub-methods
     * for time display and label colors.
     */
    public final void bind(final AlarmInfo timer) {
        // --- Click listeners on the main timer card ---
        mainLayout.setOnClickListener(new ActionClickListener(this, 0));
        // Listeners are set on every bind, which replaces the ones left on the views by the card's
        // previous item.
        mainLayout.setOnLongClickListener(new LongClickListener(this, 2));
        actionLayoutA.setOnClickListener(new ActionClickListener(this, 1));
        actionLayoutB.setOnClickListener(new ActionClickListener(this, 2));

        // Default card background outside the dark theme
        if (!ThemeColors.isDarkTheme) {
            // Only the light theme sets a background here; in the dark theme the card keeps the
            // background it already had.
            mainLayout.setBackgroundResource(R.drawable.card_bg_light);
        }

        // --- Timer state icon tinting ---
        if (AlarmStatus.ACTIVE.equals(timer.alarmStatus)) {
            // The state icon is matched against each AlarmStatus constant in turn, and a status
            // matching none of the four leaves the icon unchanged. For a paused timer, the light
            // theme swaps the image instead of tinting it.
            ThemeColors.tintIconPrimary(stateIcon, adapter.context);
        } else if (AlarmStatus.PAUSE.equals(timer.alarmStatus)) {
            if (adapter.darkTheme) {
                int grayColor = adapter.context.getResources().getColor(R.color.snooze_start_night);
                stateIcon.setColorFilter(grayColor, PorterDuff.Mode.SRC_IN);
            } else {
                stateIcon.setImageResource(R.drawable.ic_clock_on);
            }
        } else if (AlarmStatus.SNOOZE.equals(timer.alarmStatus)) {
            ThemeColors.tintIconSecondary(stateIcon, adapter.context);
        } else if (AlarmStatus.STOP.equals(timer.alarmStatus)) {
            ThemeColors.tintIconAccent(stateIcon, adapter.context);
        }

        // --- Action B button (color by status) ---
        if (1 == timer.alarmStatus.getValue()) {
            // Action B's colour and icon depend only on whether the status value is 1; any other
            // value gets the start icon and the normal action background.
            actionLayoutB.setBackgroundColor(
                ContextCompat.getColor(adapter.app, R.color.snooze_end));
            colorIcon.setImageDrawable(ContextCompat.getDrawable(adapter.app, R.drawable.ic_menu_pause));
        } else {
            actionLayoutB.setBackgroundColor(
                ContextCompat.getColor(adapter.app, R.color.color_actionBackground));
            colorIcon.setImageDrawable(ContextCompat.getDrawable(adapter.app, R.drawable.ic_menu_start));
        }

        // --- Throw-away timer indicator ---
        SharedPreferences sharedPreferences =
                adapter.app.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        new CommonUtils(sharedPreferences, 1);
        // Sets the message when the timer is to be thrown away and clears it otherwise, so a
        // recycled card does not keep older text.
        if (CommonUtils.containsId(CommonUtils.loadThrowAwayIds(), timer.alarmId)) {
            messageText.setText(R.string.one_time);
        } else {
            messageText.setText("");
        }

        // --- Countdown text font ---
        if (1 == adapter.fontStyle) {
            // The font is loaded from the app's assets on every bind. fontStyle 1 selects it, and
            // any other value uses the default bold face.
            Typeface digitalFont = Typeface.createFromAsset(adapter.context.getAssets(), "fonts/Transist.ttf");
            daysValue.setTypeface(digitalFont);
            hoursValue.setTypeface(digitalFont);
            minutesValue.setTypeface(digitalFont);
            secondsValue.setTypeface(digitalFont);
        } else {
            Typeface boldFont = Typeface.DEFAULT_BOLD;
            daysValue.setTypeface(boldFont);
            hoursValue.setTypeface(boldFont);
            minutesValue.setTypeface(boldFont);
            secondsValue.setTypeface(boldFont);
        }

        // --- Status stoplight icons ---
        if (timer.triggerMode == 1) {
            // Each stoplight icon is shown only when its condition holds and is otherwise set to
            // GONE, so a recycled card drops an icon from an earlier item. The left icon needs
            // triggerMode 1, the right one position -1.
            leftStatusIcon.setVisibility(View.VISIBLE);
            ThemeColors.tintIconMuted(leftStatusIcon, adapter.context);
        } else {
            leftStatusIcon.setVisibility(View.GONE);
        }

        if (timer.position == -1) {
            rightStatusIcon.setVisibility(View.VISIBLE);
            ThemeColors.tintIconMuted(rightStatusIcon, adapter.context);
        } else {
            rightStatusIcon.setVisibility(View.GONE);
        }

        // --- Category icon ---
        int categoryId = timer.category.id;
        // The category's icon path is read before the id may be replaced below. It is used only in
        // the branch where the database holds the category.
        String categoryIconPath = timer.category.smallIconUri;
        Context ctx = adapter.context;
        if (!adapter.app.database.hasCategory(categoryId)) {
            // Hidden category: show default timer icon
            categoryId = app.timer.Category.TIMER.getValue();
            // The drawable is cast to BitmapDrawable, so every category icon resource must be a
            // bitmap drawable or this cast throws.
            iconView.setImageBitmap(
                ((BitmapDrawable) ctx.getResources().getDrawable(app.timer.Category.getIconId(categoryId))).getBitmap());
            ThemeColors.tintIconByState(iconView, timer.alarmStatus.getValue(), ctx);
        } else {
            // Clearing the colour filter stops a tint from a recycled card, or from the
            // default-icon branch, from colouring the custom bitmap.
            iconView.setColorFilter(null);
            // Load custom icon from the timer's own file
            if (timer.iconUri != null && SqlUtils.fileExists(timer.iconUri)) {
                // The picture is decoded from its file, cut into a rounded bitmap, then turned by
                // the angle getExifRotation reads from the same file.
                Bitmap iconBitmap = BitmapFactory.decodeFile(timer.iconUri);
                int rotation = StatusBarHelper.getExifRotation(timer.iconUri);
                Bitmap rotatedIcon = StatusBarHelper.rotateBitmap(
                    StatusBarHelper.createRoundedBitmap(iconBitmap), rotation);
                iconView.setImageBitmap(rotatedIcon);
                // The background follows the status value: 1 gives the active background, 2 the
                // pause one, 0 keeps the snooze default, and any other value the inactive one.
                int bgResId = R.drawable.bg_icon_snooze;
                int status = timer.alarmStatus.getValue();
                if (status == 1) {
                    bgResId = R.drawable.bg_icon_active;
                } else if (status == 2) {
                    bgResId = R.drawable.bg_icon_pause;
                } else if (status != 0) {
                    bgResId = R.drawable.bg_icon_inactive;
                }
                iconView.setBackgroundResource(bgResId);
            } else if (categoryIconPath != null && SqlUtils.fileExists(categoryIconPath)) {
                // Fall back to the category's icon file
                Bitmap iconBitmap = BitmapFactory.decodeFile(categoryIconPath);
                int rotation = StatusBarHelper.getExifRotation(categoryIconPath);
                Bitmap rotatedIcon = StatusBarHelper.rotateBitmap(
                    StatusBarHelper.createRoundedBitmap(iconBitmap), rotation);
                iconView.setImageBitmap(rotatedIcon);
                // Same status-to-background mapping as for the timer's own icon file above.
                int bgResId = R.drawable.bg_icon_snooze;
                int status = timer.alarmStatus.getValue();
                if (status == 1) {
                    bgResId = R.drawable.bg_icon_active;
                } else if (status == 2) {
                    bgResId = R.drawable.bg_icon_pause;
                } else if (status != 0) {
                    bgResId = R.drawable.bg_icon_inactive;
                }
                iconView.setBackgroundResource(bgResId);
            } else {
                // No custom icon: use default category icon
                iconView.setImageBitmap(
                    ((BitmapDrawable) ctx.getResources().getDrawable(app.timer.Category.getIconId(categoryId))).getBitmap());
                ThemeColors.tintIconByState(iconView, timer.alarmStatus.getValue(), ctx);
            }
        }

        // --- Time progress bars and countdown ---
        updateTimeInfo(timer);

        // --- Repeat count and position indicators ---
        if (timer.taskTimer == 1) {
            // Task timers show the repeat total in countText and the current occurrence in
            // positionText. Integer.toString is needed because setText with a bare int would be
            // taken as a string resource id.
            int currentBound = timer.currentBound;
            countText.setText(Integer.toString(timer.repeatTimes));

            // In the dark theme the count text is black and, just below, the badge gets a dark
            // background; the light theme keeps the badge background from the layout.
            if (ThemeColors.isDarkTheme) {
                countText.setTextColor(ctx.getResources().getColor(R.color.black));
            } else {
                countText.setTextColor(ctx.getResources().getColor(R.color.count_text_color));
            }
            countLayout.setVisibility(View.VISIBLE);

            if (ThemeColors.isDarkTheme) {
                countLayout.setBackgroundResource(R.drawable.ic_status_count_bg_dark);
            }

            // Position views change only while currentBound has not passed repeatTimes, and
            // otherwise keep their earlier state. Example: repeatTimes 3 and currentBound 2 show
            // count 3 and position 2, and the snooze check below reads occurrence 1.
            if (currentBound <= timer.repeatTimes) {
                // Show position unless the timer is stopped
                if (timer.alarmStatus.getValue() == AlarmStatus.STOP.ordinal()) {
                    positionLayout.setVisibility(View.GONE);
                    snoozeLayout.setVisibility(View.GONE);
                } else {
                    if (ThemeColors.isDarkTheme) {
                        positionText.setTextColor(ctx.getResources().getColor(R.color.repeat_number_color_night));
                    } else {
                        positionText.setTextColor(ctx.getResources().getColor(R.color.repeat_number_color));
                    }
                    positionLayout.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns the int into text, for the same
                    // resource-id reason as countText.
                    positionText.setText("" + currentBound);
                }
            }

            // Show snooze info if the previous occurrence was snoozed
            if (currentBound > 1) {
                // Reads the previous occurrence of this task. Column 10 is compared with the
                // SNOOZE status and column 26 is shown as the snooze text, so these indexes must
                // match the query's column order.
                Cursor cursor = adapter.app.database.queryTask(timer.alarmId, currentBound - 1);
                try {
                    int lastStatus = cursor.getInt(10);
                    if (lastStatus == AlarmStatus.SNOOZE.ordinal()) {
                        snoozeLayout.setVisibility(View.VISIBLE);
                        String info = cursor.getString(26);
                        snoozeText.setText(info);
                    } else {
                        snoozeLayout.setVisibility(View.GONE);
                        snoozeText.setText("");
                    }
                } catch (Exception e) {
                    // A failed read only prints the stack trace. The finally block still closes
                    // the cursor, and the snooze views keep whatever state they had before.
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } else {
            // Timers that are not task timers hide and clear all three badges, so a recycled card
            // shows no count from another timer.
            countLayout.setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
            snoozeLayout.setVisibility(View.GONE);
            countText.setText("");
            positionText.setText("");
            snoozeText.setText("");
        }

        // --- Vibrate / alarm sound icons ---
        if (timer.isVibrate) {
            // The vibrate icon is set and tinted only when vibration is on. Otherwise it is made
            // INVISIBLE, which keeps its space in the row.
            repeatIcon.setImageResource(R.drawable.ic_vibrate);
            ThemeColors.tintIconMuted(repeatIcon, adapter.context);
        } else {
            repeatIcon.setVisibility(View.INVISIBLE);
        }

        // The ring icon is on only when a ringtone is set, the ringtone is not the literal
        // "Silent", and AlarmPlayer.isZeroVolume reports the volume as not zero.
        boolean hasAlarmSound = !StatusBarHelper.isEmptyString(timer.ringtoneUri)
                && !timer.ringtoneUri.equals("Silent");
        if (hasAlarmSound && !AlarmPlayer.isZeroVolume(timer.volume)) {
            alarmIcon.setImageResource(R.drawable.ic_ring_on);
        } else {
            alarmIcon.setImageResource(R.drawable.ic_ring_off);
        }
        ThemeColors.tintIconMuted(alarmIcon, adapter.context);

        // --- Timer name ---
        nameText.setText(timer.message);

        // --- Initial countdown text ---
        updateCountdownText();

        // --- UI style (class style vs. modern style) ---
        int entryId = timer.alarmId;
        Context appCtx = adapter.context;
        // The style is read from the same preferences file. Only the exact value
        // timer_modern_style picks the modern branch, and a missing key falls back to
        // timer_class_style.
        boolean isModernStyle = adapter.app.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
                .getString("timer_ui_style", "timer_class_style")
                .equals("timer_modern_style");
        if (!isModernStyle) {
            // Class style
            stateIcon.setVisibility(View.VISIBLE);
            if (ThemeColors.isDarkTheme) {
                expandLayout.setBackgroundDrawable(appCtx.getResources().getDrawable(R.drawable.card_bg_dark));
            } else {
                expandLayout.setBackgroundDrawable(appCtx.getResources().getDrawable(R.drawable.card_bg_light));
            }
            // Color the control area background
            ThemeColors.setLayoutBackground(controlLayout, appCtx);

            // In class style, a click on the expand area goes to TimerToggleListener with the
            // timer and its id, and a long click goes to LongClickResetListener with the id.
            expandLayout.setOnClickListener(new TimerToggleListener(this, timer, entryId));
            expandLayout.setOnLongClickListener(new LongClickResetListener(this, entryId));
        } else {
            // Modern style
            ThemeColors.setLayoutBackground(controlLayout, appCtx);

            if (ThemeColors.isDarkTheme) {
                // Index 0 of iconBackgrounds serves the dark theme and index 1 the light theme,
                // the same indexing updateTimeInfo uses for iconView.
                backgroundLayout.setBackgroundResource(ThemeColors.iconBackgrounds[0]);
            } else {
                backgroundLayout.setBackgroundResource(ThemeColors.iconBackgrounds[1]);
            }
            stateIcon.setVisibility(View.GONE);
            expandLayout.setOnClickListener(new ClickActionListener(entryId, 1, this));
        }
    }

    /**
     * Updates the time progress bars, countdown text, and status label
     * based on the timer's current status value.
     */
    public final void updateTimeInfo(AlarmInfo info) {
        int totalTime = info.totalTime;
        Log.d("TimerRecyclerView", "setAlarmStatusInfo: totalTime " + totalTime);

        long predictEndTime = info.predictEndTime;
        long lastUsedTime = info.lastUsedTime;
        TimerAdapter adapter = this.adapter;
        // displaySeconds starts as the remaining seconds. Cases 0, 2 and 3 overwrite it, case 1
        // reads it again, and an unhandled status leaves this value for updateCountdownText.
        adapter.displaySeconds = Timers4MePlus.getRemainingSeconds(info.alarmId);

        switch (info.alarmStatus.getValue()) {
            // Case 0 shows only secondaryBar and puts the seconds since last use into the
            // countdown. timeBar still gets totalTime as its max and progress 0 while hidden.
            case 0:
                // Total time and predicted end time, no running progress
                timeBar.setMax(totalTime);
                timeText.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                adapter.displaySeconds = adapter.app.getSecondsSinceLastUse(info.alarmId);
                timeBar.setVisibility(View.GONE);
                countdownBar.setVisibility(View.GONE);
                secondaryBar.setVisibility(View.VISIBLE);

                ThemeColors.setProgressDrawableC(secondaryBar, adapter.darkTheme, adapter.context);
                timeBar.setProgress(0);

                // Splits totalTime into units. For 90061 s: days = 1, hours = 25 - 24 = 1, minutes
                // = 1501 % 60 = 1, seconds = 1.
                int days = totalTime / 86400;
                int hours = totalTime / 3600 - 24 * days;
                int minutes = (totalTime / 60) % 60;
                int seconds = totalTime % 60;
                totalTimeText.setText(DateTimeFormats.formatDhms(days, hours, minutes, seconds, adapter.context));

                statusIcon.setImageResource(R.drawable.ic_schedule);
                ThemeColors.tintIconByMode(statusIcon, 0, adapter.context);
                statusIcon.setVisibility(View.VISIBLE);

                // predictEndTime is kept in seconds, so it is multiplied by 1000 to get the
                // milliseconds that the Date constructor expects.
                statusText.setText(DateTimeFormats.formatRelativeDate(
                    adapter.expanded, new Date(predictEndTime * 1000L), adapter.dateFormat));

                ThemeColors.setSubtitleTextColor(daysValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSubtitleTextColor(hoursValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSubtitleTextColor(minutesValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSubtitleTextColor(secondsValue, adapter.darkTheme, adapter.context);
                ThemeColors.setLabelTextColor(daysLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setLabelTextColor(hoursLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setLabelTextColor(minutesLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setLabelTextColor(secondsLabel, adapter.darkTheme, adapter.context);
                // A labelColor of -1 means the theme's colour is used; any other value is applied
                // directly as a colour int. Cases 1, 2 and 3 follow the same rule.
                if (info.labelColor == -1) {
                    ThemeColors.setFooterTextColor(nameText, adapter.darkTheme, adapter.context);
                } else {
                    nameText.setTextColor(info.labelColor);
                }

                ThemeColors.setAccentTextColor(statusText, adapter.darkTheme, adapter.context);
                ThemeColors.setAccentTextColor(totalTimeText, adapter.darkTheme, adapter.context);
                break;

            case 1:
                // Running progress bar with remaining seconds
                timeBar.setMax(totalTime);
                // A gap between the predicted end and start plus total time is shown as extra
                // time. Example: start 1000, total 600, predicted end 1900 gives 300, formatted by
                // formatDuration. A gap of 0 hides the text and its icon.
                long elapsedSinceLastUse = info.predictEndTime - info.startTime - info.totalTime;
                if (elapsedSinceLastUse == 0) {
                    timeIcon.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                } else {
                    timeIcon.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    if (adapter.darkTheme) {
                        timeText.setTextColor(adapter.context.getResources().getColor(ThemeColors.timeTextColors[0]));
                    } else {
                        timeText.setTextColor(adapter.context.getResources().getColor(ThemeColors.timeTextColors[1]));
                    }
                    ThemeColors.tintIconByState(timeIcon, 2, adapter.context);
                    timeText.setText(TimerAdapter.formatDuration(adapter, elapsedSinceLastUse));
                }

                // Progress is totalTime minus the remaining seconds. Example: total 600 with 150
                // left gives a bar at 450 of 600.
                adapter.displaySeconds = Timers4MePlus.getRemainingSeconds(info.alarmId);
                timeBar.setVisibility(View.VISIBLE);
                countdownBar.setVisibility(View.GONE);
                secondaryBar.setVisibility(View.GONE);
                timeBar.setProgress(totalTime - adapter.displaySeconds);
                ThemeColors.setProgressDrawableB(timeBar, adapter.darkTheme, adapter.context);

                // In elapsed-time mode the countdown shows the bar's progress instead of the
                // remaining time. ProgressBar clamps progress to 0..max, so a remaining value
                // above totalTime shows as 0.
                if (adapter.timeMode == CountMode.ELAPSEDTIME) {
                    adapter.displaySeconds = timeBar.getProgress();
                }

                statusIcon.setImageResource(R.drawable.ic_alarm_clock);
                ThemeColors.tintIconByMode(statusIcon, 1, adapter.context);
                statusIcon.setVisibility(View.VISIBLE);

                days = totalTime / 86400;
                hours = totalTime / 3600 - 24 * days;
                minutes = (totalTime / 60) % 60;
                seconds = totalTime % 60;
                totalTimeText.setText(DateTimeFormats.formatDhms(days, hours, minutes, seconds, adapter.context));

                statusText.setText(DateTimeFormats.formatRelativeDate(
                    adapter.expanded, new Date(predictEndTime * 1000L), adapter.dateFormat));

                ThemeColors.setSecondaryTextColor(daysValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(hoursValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(minutesValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(secondsValue, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(daysLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(hoursLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(minutesLabel, adapter.darkTheme, adapter.context);
                ThemeColors.setSecondaryTextColor(secondsLabel, adapter.darkTheme, adapter.context);
                if (info.labelColor == -1) {
                    ThemeColors.setHighlightTextColor(nameText, adapter.darkTheme, adapter.context);
                } else {
                    nameText.setTextColor(info.labelColor);
                }
                ThemeColors.setInfoTextColor(statusText, adapter.darkTheme, adapter.context);
                ThemeColors.setInfoTextColor(totalTimeText, adapter.darkTheme, adapter.context);
                break;

            case 2:
                // Last state time and countdown bar
                if (predictEndTime != 0) {
                    statusText.setText(adapter.context.getString(R.string.last_used_time)
                        + ": " + DateTimeFormats.formatRelativeDate(
                            adapter.expanded, new Date(lastUsedTime * 1000L), adapter.dateFormat));
                } else {
                    statusText.setText("");
                }

                // The elapsed seconds come from the application object and are shown in timeText
                // through formatDuration.
                long elapsedTime = adapter.app.getElapsedSeconds(info.alarmId);
                timeText.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.VISIBLE);
                ThemeColors.setSecondaryTextColor(timeText, adapter.darkTheme, adapter.context);
                if (ThemeColors.isDarkTheme) {
                    iconView.setBackgroundResource(ThemeColors.iconBackgrounds[0]);
                } else {
                    iconView.setBackgroundResource(ThemeColors.iconBackgrounds[1]);
                }
                ThemeColors.tintIconByState(timeIcon, 2, adapter.context);
                timeText.setText(TimerAdapter.formatDuration(adapter, elapsedTime));
                ThemeColors.setMutedTextColor(statusText, adapter.darkTheme, adapter.context);
                statusIcon.setImageResource(R.drawable.ic_watch);
                statusIcon.setVisibility(View.GONE);

                // This case uses the stored remainTime, not the live remaining seconds.
                // countdownBar then shows totalTime minus remainTime: 600 total with 200 left
                // fills 400.
                adapter.displaySeconds = info.remainTime;
                countdownBar.setMax(totalTime);
                timeBar.setVisibility(View.GONE);
                countdownBar.setVisibility(View.VISIBLE);
                secondaryBar.setVisibility(View.GONE);

                ThemeColors.setProgressDrawableA(countdownBar, adapter.darkTheme, adapter.context);
                countdownBar.setProgress(totalTime - adapter.displaySeconds);
                if (adapter.timeMode == CountMode.ELAPSEDTIME) {
                    adapter.displaySeconds = countdownBar.getProgress();
                }

                // Gives all eight countdown views the muted colours; case 3 makes the same call.
                updateLabelColors();
                if (info.labelColor == -1) {
                    ThemeColors.setPrimaryTextColor(nameText, adapter.context);
                } else {
                    nameText.setTextColor(info.labelColor);
                }
                totalTimeText.setText("");
                statusIcon.setImageResource(R.drawable.ic_watch);
                break;

            case 3:
                // Last state time, countdown shows the total time
                if (predictEndTime != 0) {
                    statusText.setText(adapter.context.getString(R.string.last_used_time)
                        + ": " + DateTimeFormats.formatRelativeDate(
                            adapter.expanded, new Date(lastUsedTime * 1000L), adapter.dateFormat));
                } else {
                    statusText.setText("");
                }

                timeText.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                totalTimeText.setText("");
                ThemeColors.setMutedTextColor(statusText, adapter.darkTheme, adapter.context);
                statusIcon.setImageResource(R.drawable.ic_watch);
                statusIcon.setVisibility(View.GONE);

                secondaryBar.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.GONE);
                countdownBar.setVisibility(View.GONE);
                ThemeColors.setProgressDrawableC(secondaryBar, adapter.darkTheme, adapter.context);

                // Case 3 puts the full totalTime into the countdown, shows the secondary bar, and
                // hides the extra-time text.
                adapter.displaySeconds = totalTime;
                updateLabelColors();
                if (info.labelColor == -1) {
                    ThemeColors.setPrimaryTextColor(nameText, adapter.context);
                } else {
                    nameText.setTextColor(info.labelColor);
                }
                break;

            // Other status values change no views and leave displaySeconds at the remaining
            // seconds read before the switch.
            default:
                break;
        }
    }

    /**
     * Updates the texts of the countdown labels (days, hours, minutes, seconds).
     * Days and hours are only shown when non-zero.
     */
    public final void updateCountdownText() {
        // Reads the value updateTimeInfo left in the adapter, so this must run after it.
        int totalSeconds = adapter.displaySeconds;
        // Example: 3725 s gives days 0 and hours 1, so the hour branch runs with minutes 62 % 60 =
        // 2 and seconds 5. 90061 s gives days 1 and shows all four units.
        int days = totalSeconds / 86400;
        int hours = (totalSeconds / 3600) - 24 * days;

        // Unused units get empty text instead of being hidden. When days are non-zero, hours are
        // shown even if they are 0.
        if (days != 0) {
            daysValue.setText(DateTimeFormats.padTwoDigits(days));
            daysLabel.setText(R.string.d);
            // The leading space separates each value from the label of the unit before it.
            hoursValue.setText(" " + DateTimeFormats.padTwoDigits(hours));
            hoursLabel.setText(R.string.h);
            minutesValue.setText(" " + DateTimeFormats.padTwoDigits((adapter.displaySeconds / 60) % 60));
            minutesLabel.setText(R.string.m);
            secondsValue.setText(" " + DateTimeFormats.padTwoDigits(adapter.displaySeconds % 60));
            secondsLabel.setText(R.string.s);
        } else if (hours != 0) {
            hoursValue.setText(" " + DateTimeFormats.padTwoDigits(hours));
            hoursLabel.setText(R.string.h);
            daysValue.setText("");
            daysLabel.setText("");
            minutesValue.setText(" " + DateTimeFormats.padTwoDigits((adapter.displaySeconds / 60) % 60));
            minutesLabel.setText(R.string.m);
            secondsValue.setText(" " + DateTimeFormats.padTwoDigits(adapter.displaySeconds % 60));
            secondsLabel.setText(R.string.s);
        } else {
            hoursValue.setText("");
            hoursLabel.setText("");
            daysValue.setText("");
            daysLabel.setText("");
            minutesValue.setText(" " + DateTimeFormats.padTwoDigits((adapter.displaySeconds / 60) % 60));
            minutesLabel.setText(R.string.m);
            secondsValue.setText(" " + DateTimeFormats.padTwoDigits(adapter.displaySeconds % 60));
            secondsLabel.setText(R.string.s);
        }
    }

    /**
     * Sets the muted text color on all countdown value and label views,
     * based on the current dark/light theme.
     */
    public final void updateLabelColors() {
        // Called by updateTimeInfo for status values 2 and 3; cases 0 and 1 set their own colours
        // on these eight views instead.
        ThemeColors.setMutedTextColor(daysValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(hoursValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(minutesValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedTextColor(secondsValue, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(daysLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(hoursLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(minutesLabel, adapter.darkTheme, adapter.context);
        ThemeColors.setMutedLabelColor(secondsLabel, adapter.darkTheme, adapter.context);
    }
}
