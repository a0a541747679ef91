/*
 * Shows alarm rows from a cursor as RecyclerView items and lets the user toggle, re-categorise and
 * open each alarm. For each row, onBindViewHolder wraps the cursor in an Alarm, and the holder's
 * bindInfo draws the status bar, category icon, time, repeat text, label and sound/vibration
 * icons. It reads shared preferences through Alarms.isExitIdInPrefs and the throw-away alarm list
 * while drawing. Indicator taps and deleteItem change the data through Alarms, then call
 * updateLayout, which queries a fresh cursor and swaps it in. Item and swipe taps go to the
 * ItemClickListener, and long presses open the item's context menu.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.ThrowAwayAlarm;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.dialog.CategoryFragmentDialog;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;
import com.telmelio.timers4meplus.view.DigitalClock;
import com.telmelio.timers4meplus.view.DontPressWithParentLayout;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Cursor-backed adapter whose holders read the outer fields directly, so every field set here is
 * shared by all visible rows.
 */
public class AlarmClockAdapter extends BaseAbstractRecycleCursorAdapter<AlarmClockAdapter.AlarmClockViewHolder> {
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private Timers4MePlus mTimers4MePlus;
    /**
     * Must be set with setThrowAwayAlarm before the first bind, because bindInfo calls it for
     * every row without a null check.
     */
    private ThrowAwayAlarm mThrowAwayAlarm;
    /**
     * Optional; each click handler checks for null, so with no listener set, taps on the item and
     * swipe areas do nothing.
     */
    private ItemClickListener mItemClickListener;

    /**
     * The application context must be a Timers4MePlus instance, or the cast throws
     * ClassCastException. The same preferences file is kept for the alarm-state checks made during
     * binding.
     */
    public AlarmClockAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
        mTimers4MePlus = (Timers4MePlus) mContext.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Left empty, so content-change notifications reaching this hook cause no reload; the list
     * refreshes only when updateLayout swaps in a new cursor.
     */
    @Override
    protected void onContentChanged() {
    }

    public void setThrowAwayAlarm(ThrowAwayAlarm throwAwayAlarm) {
        mThrowAwayAlarm = throwAwayAlarm;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public AlarmClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.alarm_clock_item, parent, false);
        return new AlarmClockViewHolder(view);
    }

    /**
     * The cursor arrives already positioned on the row for this holder, so the Alarm is built from
     * that single row.
     */
    @Override
    public void onBindViewHolder(AlarmClockViewHolder viewHolder, Cursor cursor) {
        Alarm alarm = new Alarm(cursor);

        viewHolder.bindInfo(alarm);
    }

    @Override
    public Cursor getCursor() {
        return super.getCursor();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the shared cursor itself, moved to the position, not a row copy. A caller must read
     * from it before anything else moves the cursor. It returns null when the base class marks the
     * data invalid or no cursor is set.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;

        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            item = mCursor;
        }

        return item;
    }

    /**
     * Deletes the alarm from storage, signals the removal at that position, then reloads the whole
     * cursor so the remaining positions match the new data.
     */
    public void deleteItem(int alarmId, int position) {
        Alarms.deleteAlarm(mContext, alarmId);
        notifyItemRemoved(position);
        updateLayout();
    }

    /**
     * Queries every alarm again and hands the new cursor to changeCursor before the full refresh,
     * so each holder is rebound from current data.
     */
    public void updateLayout() {
        Cursor cursor = Alarms.getAlarmsCursor(mContext.getContentResolver());
        changeCursor(cursor);
        notifyDataSetChanged();
    }

    /**
     * Holder that looks up its views once and repaints all of them in bindInfo on every bind. Its
     * own long-press handler opens the item's context menu.
     */
    public class AlarmClockViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        LinearLayout mAlarmClockItemLayout;
        RelativeLayout mSwipeStart;
        RelativeLayout mSwipeDelete;

        ImageView mClockOnoff;
        ImageView mBarOnoff;
        Drawable mCategoryDrawable;
        DontPressWithParentLayout mIndicator;
        LinearLayout mAmPm;
        TextView mAm;
        TextView mPm;
        TextView mTimeDisplay;
        TextView mLabel;
        TextView mDaysOfWeek;
        ImageView mAlarmVibrate;
        ImageView mAlarmVolume;
        ImageView mImageTriggerAlarm;
        ImageView mContentMenu;
        DigitalClock mDigitalClock;
        LinearLayout mListViewDivider;

        /**
         * Keeps a reference to every sub-view so binds skip repeated lookups. Registers this
         * holder as the item's long-click listener.
         */
        public AlarmClockViewHolder(View itemView) {
            super(itemView);

            mClockOnoff = itemView.findViewById(R.id.clock_onoff);
            mBarOnoff = itemView.findViewById(R.id.bar_onoff);
            mIndicator = itemView.findViewById(R.id.indicator);
            mTimeDisplay = itemView.findViewById(R.id.timeDisplay);
            mAm = itemView.findViewById(R.id.am);
            mPm = itemView.findViewById(R.id.pm);
            mAmPm = itemView.findViewById(R.id.am_pm);
            mImageTriggerAlarm = itemView.findViewById(R.id.image_trigger_alarm);
            mLabel = itemView.findViewById(R.id.label);
            mContentMenu = itemView.findViewById(R.id.content_menu);
            mDaysOfWeek = itemView.findViewById(R.id.daysOfWeek);
            mAlarmVibrate = itemView.findViewById(R.id.alarm_vibrate);
            mAlarmVolume = itemView.findViewById(R.id.alarm_volume);
            mDigitalClock = itemView.findViewById(R.id.digitalClock);
            mListViewDivider = itemView.findViewById(R.id.listViewDivider);

            mAlarmClockItemLayout = itemView.findViewById(R.id.alarm_clock_item_layout);
            mSwipeDelete = itemView.findViewById(R.id.swipe_delete);
            mSwipeStart = itemView.findViewById(R.id.swipe_start);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Runs on every bind and replaces any earlier listeners. getAdapterPosition is read when
         * the tap happens, so it reflects moves since binding, and it can be
         * RecyclerView.NO_POSITION while the item is being removed.
         */
        public void setSwipeListeners() {
            mAlarmClockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(getAdapterPosition(), v);
                    }
                }
            });

            mAlarmClockItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClicked(getAdapterPosition(), v);
                    }
                    // Returning false leaves the long press unconsumed after the listener is told.
                    return false;
                }
            });

            mSwipeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemSlideLeft(getAdapterPosition(), v);
                    }
                }
            });

            mSwipeStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemSlideLeft(getAdapterPosition(), v);
                    }
                }
            });
        }

        /**
         * Every branch below sets a view explicitly or not at all. Views set only in one branch
         * keep the state of the alarm previously bound to this recycled holder.
         */
        public void bindInfo(final Alarm alarm) {
            setSwipeListeners();
            ThemeSettings.setListViewDivider(mListViewDivider, mContext);

            // Three states drive the bar icon: the id found by Alarms.isExitIdInPrefs (snooze
            // icon) takes priority over enabled (on) and disabled (off).
            if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                mBarOnoff.setImageResource(R.drawable.ic_indicator_snooze);
                ThemeSettings.setBarOnOffColorSnooze(mBarOnoff, mContext);
            } else {
                if (alarm.enabled) {
                    mBarOnoff.setImageResource(R.drawable.ic_indicator_on);
                    ThemeSettings.setBarOnOffColorActive(mBarOnoff, mContext);
                } else {
                    mBarOnoff.setImageResource(R.drawable.ic_indicator_off);
                    ThemeSettings.setBarOnOffColorStop(mBarOnoff, mContext);
                }
            }

            // A false themeID selects the night styling; with true the layout background is not
            // set here.
            if (!ThemeSettings.themeID) {
                mAlarmClockItemLayout.setBackgroundResource(R.drawable.clock_selector_night);
            }

            // Icon order: the alarm's own icon file if it exists, then the category's small icon
            // file, then a built-in icon. Category ids up to 19 get their own built-in icon;
            // higher ids or unknown categories get the generic ALARM icon. Only the built-in paths
            // tint mClockOnoff, using 2 for the id-in-prefs state, 1 for enabled and 3 for
            // disabled.
            int categoryId = alarm.categoryId;
            if (mTimers4MePlus.myDataBaseAdapter.isCategoryIdExist(categoryId)) {
                String iconUriString = mTimers4MePlus.getCategoryById(categoryId).getSmallIconUri();

                if (alarm.iconUriString != null && new File(alarm.iconUriString).exists()) {
                    mCategoryDrawable = Category.getCategorySmallDrawable(alarm.iconUriString);

                    // Falls back to the ALARM icon when the alarm's file exists but cannot be
                    // turned into a drawable.
                    if (mCategoryDrawable == null) {
                        mCategoryDrawable = EnumManager.EnumCategory.getCategoryIcon(mContext,
                                EnumManager.EnumCategory.ALARM.getValue());
                    }
                } else if (iconUriString != null && new File(iconUriString).exists()) {
                    mCategoryDrawable = Category.getCategorySmallDrawable(iconUriString);
                } else {
                    if (categoryId <= 19) {
                        mCategoryDrawable = EnumManager.EnumCategory.getCategoryIcon(mContext, categoryId);

                        if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                            ThemeSettings.setImageColor(mClockOnoff, 2, mContext);
                        } else if (alarm.enabled) {
                            ThemeSettings.setImageColor(mClockOnoff, 1, mContext);
                        } else {
                            ThemeSettings.setImageColor(mClockOnoff, 3, mContext);
                        }
                    } else {
                        mCategoryDrawable = EnumManager.EnumCategory.getCategoryIcon(mContext,
                                EnumManager.EnumCategory.ALARM.getValue());
                        if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                            ThemeSettings.setImageColor(mClockOnoff, 2, mContext);
                        } else if (alarm.enabled) {
                            ThemeSettings.setImageColor(mClockOnoff, 1, mContext);
                        } else {
                            ThemeSettings.setImageColor(mClockOnoff, 3, mContext);
                        }
                    }
                }
            } else {
                mCategoryDrawable = EnumManager.EnumCategory.getCategoryIcon(mContext,
                        EnumManager.EnumCategory.ALARM.getValue());
                if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                    ThemeSettings.setImageColor(mClockOnoff, 2, mContext);
                } else if (alarm.enabled) {
                    ThemeSettings.setImageColor(mClockOnoff, 1, mContext);
                } else {
                    ThemeSettings.setImageColor(mClockOnoff, 3, mContext);
                }
            }

            mClockOnoff.setImageDrawable(mCategoryDrawable);

            SharedPreferences prefs = mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, Context.MODE_PRIVATE);

            mBarOnoff.setVisibility(View.VISIBLE);
            // Long press opens the category picker for this alarm. Any fragment already tagged
            // "dialog" is removed in the same transaction, so only one picker is shown. Returning
            // true consumes the press, so no click toggle follows. mContext must be a
            // FragmentActivity here.
            mIndicator.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                    FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                    Fragment prev = fragmentActivity.getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFragment dialogFragment = CategoryFragmentDialog.newInstance(mContext, alarm.id, "alarm");
                    dialogFragment.show(ft, "dialog");
                    return true;
                }
            });

            // Toggle rules: an enabled alarm is disabled. A disabled alarm whose id is in prefs is
            // also disabled, which clears that state. Otherwise the alarm is enabled and the
            // set-time toast is shown. The captured alarm holds bind-time values, and updateLayout
            // rebinds from fresh data afterwards.
            mIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alarm.enabled) {
                        Alarms.enableAlarm(mContext, alarm.id, false);
                    } else {
                        if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                            Alarms.enableAlarm(mContext, alarm.id, false);
                        } else {
                            Alarms.enableAlarm(mContext, alarm.id, true);
                            AlarmClockEdit.popAlarmSetToast(mContext, alarm, mSharedPreferences);
                        }
                    }

                    updateLayout();
                }
            });

            // The clock shows the alarm's fixed time rather than the current time. The id-in-prefs
            // state gets the pause_start color in place of the enabled/disabled coloring.
            mDigitalClock.setLive(false);
            if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                mDigitalClock.setAlarmColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.pause_start));
            } else {
                mDigitalClock.setAlarmEnable(alarm.enabled);
            }
            // Only hour and minute are replaced, so the date stays today's; adding the snooze
            // offset below can roll into the next day through Calendar.add.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
            calendar.set(Calendar.MINUTE, alarm.minutes);

            // a snoozed alarm shows its time shifted by the snooze duration
            if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                // snoozeDuration is in seconds. For 5400 s, hours = 1 and minutes = 90 − 60 = 30,
                // so a 23:00 alarm displays as 00:30.
                int hours = (int) TimeUnit.SECONDS.toHours(alarm.snoozeDuration);
                int minutes = (int) TimeUnit.SECONDS.toMinutes(alarm.snoozeDuration) - (int) TimeUnit.HOURS.toMinutes(hours);
                calendar.add(Calendar.HOUR_OF_DAY, hours);
                calendar.add(Calendar.MINUTE, minutes);
            }

            mDigitalClock.updateTime(calendar);

            // Points these fields at the views inside mDigitalClock's subtree, so the tinting and
            // icon changes below affect those instances.
            mAlarmVibrate = mDigitalClock.findViewById(R.id.alarm_vibrate);
            mAlarmVolume = mDigitalClock.findViewById(R.id.alarm_volume);
            mContentMenu = mDigitalClock.findViewById(R.id.content_menu);

            ThemeSettings.setMenuItemColor(mAlarmVibrate, mContext);
            ThemeSettings.setMenuItemColor(mAlarmVolume, mContext);
            ThemeSettings.setMenuItemColor(mContentMenu, mContext);

            // Only font setting 1, also the default when unset, loads the Transist asset. Any
            // other value leaves the clock's current typeface, and the asset is loaded again on
            // every bind.
            int currentFont = prefs.getInt("fonts", 1);

            if (currentFont == 1) {
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Transist.ttf");
                mDigitalClock.setTypeface(font);
            }

            mDaysOfWeek = mDigitalClock.findViewById(R.id.daysOfWeek);
            mTimeDisplay = mDigitalClock.findViewById(R.id.timeDisplay);
            mAm = mDigitalClock.findViewById(R.id.am);
            mPm = mDigitalClock.findViewById(R.id.pm);

            // Enabled rows use black or white text by theme. A disabled, non-repeating alarm whose
            // id is in prefs tints only AM/PM with pause_start and leaves the other text colors as
            // they were. All other rows are gray.
            if (alarm.enabled) {
                mDaysOfWeek.setTextColor(ThemeSettings.themeID ? Color.BLACK : Color.WHITE);
                mTimeDisplay.setTextColor(ThemeSettings.themeID ? mContext.getApplicationContext().getResources().getColor(R.color.black) : Color.WHITE);
                mAm.setTextColor(ThemeSettings.themeID ? Color.BLACK : Color.WHITE);
                mPm.setTextColor(ThemeSettings.themeID ? Color.BLACK : Color.WHITE);
            } else if (!alarm.daysOfWeek.isRepeatSet() && Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                mAm.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.pause_start));
                mPm.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.pause_start));
            } else {
                mDaysOfWeek.setTextColor(Color.GRAY);
                mAm.setTextColor(Color.GRAY);
                mPm.setTextColor(Color.GRAY);
            }

            String daysOfWeekText = null;
            // repeatMode maps 0–4 to fixed strings. Mode 5 builds the weekday list from
            // daysOfWeek, and an empty list shows as no repeat. Any other mode yields null, which
            // hides the days line below.
            switch (alarm.repeatMode) {
                case 0:
                    daysOfWeekText = mContext.getString(R.string.no_repeat);
                    break;
                case 1:
                    daysOfWeekText = mContext.getString(R.string.every_day);
                    break;
                case 2:
                    daysOfWeekText = mContext.getString(R.string.every_month);
                    break;
                case 3:
                    daysOfWeekText = mContext.getString(R.string.every_year);
                    break;
                case 4:
                    daysOfWeekText = mContext.getString(R.string.custom);
                    break;
                case 5:
                    daysOfWeekText = alarm.daysOfWeek.toString(mContext, false);
                    if (daysOfWeekText.equals(mContext.getString(R.string.every_day))) {
                        daysOfWeekText = mContext.getString(R.string.every_day);
                    } else if (daysOfWeekText.isEmpty()) {
                        daysOfWeekText = mContext.getString(R.string.no_repeat);
                    }
                    break;
                default:
                    daysOfWeekText = null;
                    break;
            }
            // A throw-away alarm always shows the one-time text, whatever its repeat mode.
            int[] throwAwayAlarmArrays = mThrowAwayAlarm.getThrowAwayAlarmList();
            if (mThrowAwayAlarm.isThrowAwayAlarm(alarm.id, throwAwayAlarmArrays)) {
                daysOfWeekText = mContext.getResources().getString(R.string.one_time);
            }

            // Null and empty text both hide the line with GONE, so it takes no space in the
            // layout.
            if (daysOfWeekText != null) {
                if (daysOfWeekText.length() != 0) {
                    mDaysOfWeek.setText(daysOfWeekText);
                    mDaysOfWeek.setVisibility(View.VISIBLE);
                } else {
                    mDaysOfWeek.setVisibility(View.GONE);
                }
            } else {
                mDaysOfWeek.setVisibility(View.GONE);
            }

            // Label color follows the same priority: id-in-prefs (pause color, with a day variant
            // for the day theme), then enabled (gray on night, black on day), then gray.
            if (Alarms.isExitIdInPrefs(mSharedPreferences, alarm.id)) {
                if (ThemeSettings.themeID) {
                    mLabel.setTextColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.pause_start_day));
                } else {
                    mLabel.setTextColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.pause_start));
                }
            } else if (alarm.enabled) {
                mLabel.setTextColor(!ThemeSettings.themeID ? Color.GRAY : Color.BLACK);
            } else {
                mLabel.setTextColor(Color.GRAY);
            }

            // Without its own label, the alarm shows the localized name of its category.
            if (alarm.label == null || alarm.label.length() == 0) {
                mLabel.setText(EnumManager.EnumCategory.getCategoryByValue(alarm.categoryId).getLocalCategoryName(mContext));
            } else {
                mLabel.setText(alarm.label);
            }

            mImageTriggerAlarm.setImageResource(R.drawable.ic_trigger);
            ThemeSettings.setMenuItemColor(mImageTriggerAlarm, mContext);
            // triggerMode 0 hides the trigger icon with INVISIBLE, which keeps its space so the
            // row layout does not shift.
            if (alarm.triggerMode == 0) {
                mImageTriggerAlarm.setVisibility(View.INVISIBLE);
            } else {
                mImageTriggerAlarm.setVisibility(View.VISIBLE);
            }

            //set the alert icon for the alarm
            String alterString = null;
            if (alarm.alert != null) {
                alterString = alarm.alert.toString();
            }
            // The ringtone-off icon is used when there is no alert string, when the alert is
            // "Silent", or when the volume is 0.
            if (PublicFunction.isStringNullorEmpty(alterString) || alarm.alert.equals("Silent") || alarm.volume == 0) {
                mAlarmVolume.setImageResource(R.drawable.ic_ringtone_off);
            } else {
                mAlarmVolume.setImageResource(R.drawable.ic_ringtone_on);
            }
            ThemeSettings.setMenuItemColor(mAlarmVolume, mContext);

            // A vibrating alarm gets the icon and theme tint. Otherwise the icon is hidden but
            // keeps its space.
            if (alarm.vibrate) {
                mAlarmVibrate.setImageResource(R.drawable.ic_vibration_on);
                mAlarmVibrate.setVisibility(View.VISIBLE);
                ThemeSettings.setMenuItemColor(mAlarmVibrate, mContext);
            } else {
                mAlarmVibrate.setVisibility(View.INVISIBLE);
            }

            // The menu button opens the same context menu as a long press on the item.
            mContentMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemView.showContextMenu();
                }
            });
        }

        /**
         * Returning true consumes the long press, so no click is delivered after the context menu
         * opens.
         */
        @Override
        public boolean onLongClick(View v) {
            itemView.showContextMenu();
            return true;
        }
    }
}
