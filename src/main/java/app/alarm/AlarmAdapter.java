/*
 * Binds alarm rows from a database cursor to RecyclerView cards. Each bind moves the cursor to the
 * position, builds an Alarm from that row, then sets the card's icons, tints, digital clock,
 * status line, label and sound icons from the alarm's fields, the snooze state in shared
 * preferences and the throw-away id list. Click listeners are created on every bind and reach back
 * to this adapter through the holder's mAdapter. swapCursor owns the cursor: it installs the new
 * one, notifies the list and closes the one it replaced, and refresh feeds it a fresh query of all
 * alarms.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.view.DigitalClock;

import java.util.Calendar;

import alarm.player.AlarmPlayer;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.CommonUtils;
import app.timer.Category;
import app.timer.ThemeColors;
import app.events.StatusBarHelper;
import app.ui3.TabClickListener;
import app.util.ConnectivityUtil;
import app.util.SqlUtils;
import webview.feature.ActivityWrapper;

import static app.alarm.Category.loadIcon;

public final class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Receives forwarded item clicks; the click actions do nothing while it is null.
     */
    public ActivityWrapper listener;
    public SharedPreferences preferences;
    /**
     * True only while swapCursor has installed a non-null cursor; count, id and bind all check it
     * before touching the cursor.
     */
    public boolean cursorValid;
    public Cursor cursor;
    public CommonUtils store;
    public Timers4MePlus app;
    /**
     * Index of the _id column in the current cursor, or -1 when no cursor is installed.
     */
    public int idColumn;
    public AlarmClock activity;
    public CursorFilter mCursorFilter;

    @Override
    public final int getItemCount() {
        // With no valid cursor the list is simply empty instead of failing.
        if (this.cursorValid) {
            Cursor cursor = this.cursor;
            if (cursor != null) {
                return cursor.getCount();
            }
        }
        return 0;
    }

    @Override
    public final long getItemId(int i) {
        Cursor cursor;
        // Yields 0 when the position can't be reached, for example the -1 that
        // getBindingAdapterPosition returns for an unbound holder.
        return (this.cursorValid && (cursor = this.cursor) != null && cursor.moveToPosition(i)) ? this.cursor.getLong(this.idColumn) : 0L;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        // Binding without a valid cursor, or at a position the cursor can't reach, throws instead
        // of showing stale data.
        if (!this.cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(i)) {
            throw new IllegalStateException(SqlUtils.concat("couldn't move cursor to position ", i));
        }
        Cursor cursor = this.cursor;
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) recyclerViewHolder;
        Alarm alarm = new Alarm(cursor);
        // Codes 0, 1 and 2 separate taps on the whole row, the top layout and the bottom layout.
        AlarmClickListener alarmClickListener = new AlarmClickListener(alarmViewHolder, 0);
        View view = alarmViewHolder.rowLayout;
        view.setOnClickListener(alarmClickListener);
        view.setOnLongClickListener(alarmViewHolder);
        AlarmClickListener alarmClickListener2 = new AlarmClickListener(alarmViewHolder, 1);
        RelativeLayout relativeLayout = alarmViewHolder.topLayout;
        relativeLayout.setOnClickListener(alarmClickListener2);
        AlarmClickListener alarmClickListener3 = new AlarmClickListener(alarmViewHolder, 2);
        RelativeLayout relativeLayout2 = alarmViewHolder.bottomLayout;
        relativeLayout2.setOnClickListener(alarmClickListener3);
        AlarmAdapter alarmAdapter = alarmViewHolder.mAdapter;
        AlarmClock alarmClock = alarmAdapter.activity;
        LinearLayout linearLayout = alarmViewHolder.contentLayout;
        ThemeColors.setLayoutBackground(linearLayout, alarmClock);
        int alarmId = alarm.id;
        final SharedPreferences sharedPreferences = alarmAdapter.preferences;
        // Snooze state lives in shared preferences keyed by alarm id, not in the row, and is asked
        // again wherever it changes the look.
        if (AlarmUtils.isSnoozed(sharedPreferences, alarmId)) {
            ImageView imageView = alarmViewHolder.alarmIcon;
            imageView.setImageResource(R.drawable.ic_clock_snooze);
            ThemeColors.tintIconSecondary(imageView, alarmClock);
        } else {
            ImageView imageView2 = alarmViewHolder.alarmIcon;
            // When not snoozed, the state icon and its tint follow the vibrate field.
            imageView2.setImageResource(alarm.vibrate ? R.drawable.ic_clock_on : R.drawable.ic_clock_off);
            if (alarm.vibrate) {
                ThemeColors.tintIconPrimary(imageView2, alarmClock);
            } else {
                ThemeColors.tintIconAccent(imageView2, alarmClock);
            }
        }
        if (!ThemeColors.isDarkTheme) {
            view.setBackgroundResource(R.drawable.card_bg_light);
        }
        int category = alarm.category;
        final Timers4MePlus timers4MePlus = alarmAdapter.app;
        // Icon choice, first match wins: an existing file at the alarm's imagePath, then an
        // existing file at the timer's small icon, then the category's built-in icon. Categories
        // above 19, and categories with no timer, use the ALARM icon. Example: category 7 with no
        // image files gets its own icon; category 25 gets ALARM.
        boolean hasTimer = timers4MePlus.database.hasCategory(category);
        ImageView imageView3 = alarmViewHolder.iconView;
        if (hasTimer) {
            String timerIconPath = timers4MePlus.loadTimer(category).smallIconUri;
            final String alarmImagePath = alarm.imagePath;
            if (alarmImagePath == null || !SqlUtils.fileExists(alarmImagePath)) {
                if (timerIconPath == null || !SqlUtils.fileExists(timerIconPath)) {
                    if (category <= 19) {
                        alarmViewHolder.icon = Category.getCategoryIcon(alarmClock, category);
                        // Tint states for built-in icons: 2 when snoozed, 1 when vibrate is set, 3
                        // otherwise. Icons loaded from files get no tint here.
                        if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
                            ThemeColors.tintIconByState(imageView3, 2, alarmClock);
                        } else {
                            boolean isEnabled = alarm.vibrate;
                            if (isEnabled) {
                                ThemeColors.tintIconByState(imageView3, 1, alarmClock);
                            } else {
                                ThemeColors.tintIconByState(imageView3, 3, alarmClock);
                            }
                        }
                    } else {
                        alarmViewHolder.icon = Category.getCategoryIcon(alarmClock, Category.ALARM.getValue());
                        if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
                            ThemeColors.tintIconByState(imageView3, 2, alarmClock);
                        } else {
                            boolean isEnabled2 = alarm.vibrate;
                            if (isEnabled2) {
                                ThemeColors.tintIconByState(imageView3, 1, alarmClock);
                            } else {
                                ThemeColors.tintIconByState(imageView3, 3, alarmClock);
                            }
                        }
                    }
                } else {
                    alarmViewHolder.icon = loadIcon(timerIconPath);
                }
            } else if ((alarmViewHolder.icon = loadIcon(alarmImagePath)) == null) {
                alarmViewHolder.icon = Category.getCategoryIcon(alarmClock, Category.ALARM.getValue());
            }
        } else {
            alarmViewHolder.icon = Category.getCategoryIcon(alarmClock, Category.ALARM.getValue());
            if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
                ThemeColors.tintIconByState(imageView3, 2, alarmClock);
            } else {
                boolean isEnabled3 = alarm.vibrate;
                if (isEnabled3) {
                    ThemeColors.tintIconByState(imageView3, 1, alarmClock);
                } else {
                    ThemeColors.tintIconByState(imageView3, 3, alarmClock);
                }
            }
        }
        imageView3.setImageDrawable(alarmViewHolder.icon);
        String[] strArr = Timers4MePlus.databaseNames;
        // Font choice comes from a separate preferences file; a missing "fonts" key counts as 1,
        // which selects the bundled Transist typeface.
        SharedPreferences fontPreferences = alarmClock.getSharedPreferences("com.telmelio.timers4me", 0);
        alarmViewHolder.alarmIcon.setVisibility(View.VISIBLE);
        alarmViewHolder.clockLayout.setOnLongClickListener(new AlarmLongClickListener(alarmViewHolder, alarm));
        alarmViewHolder.clockLayout.setOnClickListener(new TabClickListener(alarmViewHolder, 4, alarm));
        final DigitalClock digitalClock = alarmViewHolder.digitalClock;
        digitalClock.setLive(false);
        if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
            digitalClock.setAlarmColor(ContextCompat.getColor(alarmClock.getApplicationContext(), R.color.snooze_end));
        } else {
            boolean isEnabled4 = alarm.vibrate;
            digitalClock.setAlarmEnable(isEnabled4);
        }
        // The clock is given the next occurrence of hour:minute on the alarm's days, not the
        // current time; the calendar is assigned before updateTime is called.
        final Calendar nextTimeOfDayWithDays = AlarmUtils.nextTimeOfDayWithDays(alarm.hour, alarm.minute, alarm.days);
        if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
            ImageView imageView4 = alarmViewHolder.alarmIcon;
            ThemeColors.tintIconSecondary(imageView4, alarmClock);
        }
        digitalClock.calendar = nextTimeOfDayWithDays;
        digitalClock.updateTime();
        // These views are looked up inside the digital clock on every bind and replace the
        // references the holder found at construction.
        alarmViewHolder.snoozeIcon = (ImageView) digitalClock.findViewById(R.id.alarm_snooze_icon);
        alarmViewHolder.vibrateIcon = (ImageView) digitalClock.findViewById(R.id.alarm_vibrate_icon);
        alarmViewHolder.repeatIcon = (ImageView) digitalClock.findViewById(R.id.alarm_repeat_icon);
        ThemeColors.tintIconMuted(alarmViewHolder.snoozeIcon, alarmClock);
        ThemeColors.tintIconMuted(alarmViewHolder.vibrateIcon, alarmClock);
        ThemeColors.tintIconMuted(alarmViewHolder.repeatIcon, alarmClock);
        if (fontPreferences.getInt("fonts", 1) == 1) {
            digitalClock.setTypeface(Typeface.createFromAsset(alarmClock.getAssets(), "fonts/Transist.ttf"));
        }
        alarmViewHolder.statusText = (TextView) digitalClock.findViewById(R.id.alarm_status_text);
        alarmViewHolder.timeText = (TextView) digitalClock.findViewById(R.id.timeDisplay);
        alarmViewHolder.amPmText = (TextView) digitalClock.findViewById(R.id.am);
        alarmViewHolder.dateText = (TextView) digitalClock.findViewById(R.id.alarm_date_text);
        // With vibrate set, all four texts follow the theme. A snoozed alarm with no repeat days
        // only recolors AM/PM and date. Otherwise status, AM/PM and date take one fixed color.
        if (alarm.vibrate) {
            alarmViewHolder.statusText.setTextColor(ThemeColors.isDarkTheme ? -16777216 : -1);
            alarmViewHolder.timeText.setTextColor(ThemeColors.isDarkTheme ? alarmClock.getApplicationContext().getResources().getColor(R.color.black) : -1);
            alarmViewHolder.amPmText.setTextColor(ThemeColors.isDarkTheme ? -16777216 : -1);
            alarmViewHolder.dateText.setTextColor(ThemeColors.isDarkTheme ? -16777216 : -1);
        } else if (!alarm.days.hasDays() && AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
            alarmViewHolder.amPmText.setTextColor(alarmClock.getApplicationContext().getResources().getColor(R.color.snooze_end));
            alarmViewHolder.dateText.setTextColor(alarmClock.getApplicationContext().getResources().getColor(R.color.snooze_end));
        } else {
            alarmViewHolder.statusText.setTextColor(-7829368);
            alarmViewHolder.amPmText.setTextColor(-7829368);
            alarmViewHolder.dateText.setTextColor(-7829368);
        }
        String describeAlarm = ConnectivityUtil.describeAlarm(alarmClock, alarm);
        String repeatText = null;
        // Repeat text is built only when extraFourteen is non-zero. Type 2 in extraEighteen with a
        // positive extraNineteen gives an end date, and type 3 with a positive extraTwenty gives
        // every-N-weeks text. Any other case leaves it null.
        if (alarm.extraFourteen != 0) {
            int repeatType = alarm.extraEighteen;
            if (repeatType == 2 && alarm.extraNineteen > 0) {
                long endTime = alarm.extraNineteen;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(endTime);
                int year = calendar.get(1);
                // Calendar months start at 0, so 1 is added: a timestamp in March gives month 3.
                int month = calendar.get(2) + 1;
                int day = calendar.get(5);
                repeatText = alarmClock.getString(R.string.repeat_on_date, new Object[]{ConnectivityUtil.getMonthName(alarmClock, month), Integer.valueOf(day), Integer.valueOf(year)});
            } else if (repeatType == 3 && alarm.extraTwenty > 0) {
                repeatText = alarmClock.getString(R.string.repeat_every_weeks, new Object[]{Integer.valueOf(alarm.extraTwenty)});
            }
        }
        // With no description, the repeat text (or empty) stands alone. With both present, type 2
        // uses the repeat_with_detail format and type 3 uses repeat_with_month.
        if (TextUtils.isEmpty(describeAlarm)) {
            describeAlarm = repeatText != null ? repeatText : "";
        } else if (!TextUtils.isEmpty(repeatText)) {
            int repeatType2 = alarm.extraEighteen;
            if (repeatType2 != 2) {
                describeAlarm = repeatType2 != 3 ? SqlUtils.concat(describeAlarm, " \u00b7 ", repeatText) : alarmClock.getString(R.string.repeat_with_month, new Object[]{describeAlarm, repeatText});
            } else {
                describeAlarm = alarmClock.getString(R.string.repeat_with_detail, new Object[]{describeAlarm, repeatText});
            }
        }
        // The throw-away mode is shared; another screen may have left it on the timer list.
        new CommonUtils(sharedPreferences, 0);
        int[] loadThrowAwayIds = CommonUtils.loadThrowAwayIds();
        int throwAwayId = alarm.id;
        // An alarm in the throw-away list shows only the one-time text, replacing description and
        // repeat text.
        if (CommonUtils.containsId(loadThrowAwayIds, throwAwayId)) {
            describeAlarm = alarmClock.getResources().getString(R.string.one_time);
        }
        // A null or empty status hides the line completely instead of leaving an empty gap.
        if (describeAlarm != null) {
            if (describeAlarm.length() == 0) {
                alarmViewHolder.statusText.setVisibility(View.GONE);
            } else {
                alarmViewHolder.statusText.setText(describeAlarm);
                alarmViewHolder.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            alarmViewHolder.statusText.setVisibility(View.GONE);
        }
        if (AlarmUtils.isSnoozed(sharedPreferences, alarm.id)) {
            if (ThemeColors.isDarkTheme) {
                alarmViewHolder.labelText.setTextColor(ContextCompat.getColor(alarmClock.getApplicationContext(), R.color.snooze_start_night));
            } else {
                alarmViewHolder.labelText.setTextColor(ContextCompat.getColor(alarmClock.getApplicationContext(), R.color.snooze_end));
            }
        } else if (alarm.vibrate) {
            alarmViewHolder.labelText.setTextColor(ThemeColors.isDarkTheme ? -16777216 : -7829368);
        } else {
            alarmViewHolder.labelText.setTextColor(-7829368);
        }
        String label = alarm.label;
        // A null or empty label shows the category's localized name, as in Alarm.getDisplayName.
        if (label == null || label.length() == 0) {
            alarmViewHolder.labelText.setText(Category.getCategoryByValue(alarm.category).getLocalCategoryName(alarmClock));
        } else {
            alarmViewHolder.labelText.setText(alarm.label);
        }
        alarmViewHolder.ringtoneIcon.setImageResource(R.drawable.ic_tune);
        ThemeColors.tintIconMuted(alarmViewHolder.ringtoneIcon, alarmClock);
        // The ringtone icon is hidden at zero volume and shown otherwise.
        if (alarm.volume == 0) {
            alarmViewHolder.ringtoneIcon.setVisibility(View.INVISIBLE);
        } else {
            alarmViewHolder.ringtoneIcon.setVisibility(View.VISIBLE);
        }
        Uri uri = alarm.ringtone;
        String ringtoneText = uri != null ? uri.toString() : null;
        boolean isNullOrEmpty = StatusBarHelper.isEmptyString(ringtoneText);
        // The ring-off icon is used when the ringtone text is null or empty, equals "Silent", or
        // AlarmPlayer treats the alert type as zero volume.
        boolean isSilent = isNullOrEmpty || "Silent".equals(ringtoneText) || AlarmPlayer.isZeroVolume(alarm.alertType);
        ImageView imageView5 = alarmViewHolder.vibrateIcon;
        imageView5.setImageResource(isSilent ? R.drawable.ic_ring_off : R.drawable.ic_ring_on);
        ThemeColors.tintIconMuted(imageView5, alarmClock);
        // The snooze slot shows ic_vibrate only for enabled alarms; INVISIBLE keeps its space in
        // the layout.
        if (alarm.enabled) {
            alarmViewHolder.snoozeIcon.setImageResource(R.drawable.ic_vibrate);
            alarmViewHolder.snoozeIcon.setVisibility(View.VISIBLE);
            ThemeColors.tintIconMuted(alarmViewHolder.snoozeIcon, alarmClock);
        } else {
            ImageView imageView6 = alarmViewHolder.snoozeIcon;
            imageView6.setVisibility(View.INVISIBLE);
        }
        // Code 3 falls to the default branch of AlarmClickListener, which opens the context menu.
        alarmViewHolder.repeatIcon.setOnClickListener(new AlarmClickListener(alarmViewHolder, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without attaching it; RecyclerView attaches it itself.
        return new AlarmViewHolder(this, LayoutInflater.from(this.activity).inflate(R.layout.alarm_clock_item, viewGroup, false));
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        if (this.mCursorFilter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            this.mCursorFilter = cursorFilter;
        }
        return this.mCursorFilter;
    }

    public final void swapCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Passing the cursor already installed changes and closes nothing. Otherwise the new
        // cursor is installed and the list notified before the old one is closed.
        // getColumnIndexOrThrow throws for a cursor without _id.
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            this.cursor = cursor;
            if (cursor != null) {
                this.idColumn = cursor.getColumnIndexOrThrow("_id");
                this.cursorValid = true;
                notifyDataSetChanged();
            } else {
                this.idColumn = -1;
                this.cursorValid = false;
                notifyDataSetChanged();
            }
        }
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public final Object getCursorItem(int i) {
        if (!this.cursorValid || this.cursor == null) {
            return null;
        }
        // Returns the shared cursor itself, moved without checking the result; the caller must
        // read it before anything moves it again.
        this.cursor.moveToPosition(i);
        return this.cursor;
    }

    public final Object getItem(int i) {
        return getCursorItem(i);
    }

    public final void refresh() {
        // swapCursor closes the cursor this fresh query replaces.
        swapCursor(AlarmUtils.queryAllAlarms(this.activity.getContentResolver()));
        notifyDataSetChanged();
    }
}
