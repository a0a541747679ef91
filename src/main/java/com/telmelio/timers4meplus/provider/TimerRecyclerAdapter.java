/*
 * Supplies the rows of a RecyclerView of timers, turning each AlarmInfo in an in-memory list into
 * one of two row layouts picked from the stored "timer_ui_style" preference. Building the adapter
 * also starts TimerService and creates a TimerManager, which the rows' icon taps use to start or
 * reset timers. A full bind runs a fixed chain of setters on the holder, while a bind with
 * payloads refreshes only the status, the countdown digits and the trigger and top markers. Both
 * holder types share the adapter's mSeconds field: setAlarmStatusInfo writes the seconds to show
 * and setTimeInfo reads them, so the two must run in that order for the same row.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.ThrowAwayAlarm;
import com.telmelio.timers4meplus.TimerManager;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.dialog.CategoryFragmentDialog;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;
import com.telmelio.timers4meplus.service.TimerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Callers fill the list through setAlarmInfos, addItem or clearItems, and none of these notify the
 * RecyclerView, so the caller must send a notify call after changing the data.
 */
public class TimerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares one reference; the constructor and each icon long
     * press reassign it to the same preferences file.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String TAG = "TimerRecyclerView";
    /**
     * Backing list in display order; adapter positions index straight into it, and getItemId
     * reports the ID of the entry at that position.
     */
    private List<AlarmInfo> mAlarmInfos = new ArrayList<>();
    private Context mContext;
    /**
     * Chooses whether active and paused rows show seconds left or seconds elapsed; it starts as
     * remaining time and is read again at every bind.
     */
    private EnumManager.DisplayMode mDisplayMode = EnumManager.DisplayMode.REMAINTIME;
    /**
     * End of the current day, captured once in the constructor and passed to TimeFormatter.format
     * with every expiration or last-used time; it is not recomputed on later binds.
     */
    private Date mEndDatetimeOfToday;
    /**
     * Font choice set through setTypeFace; 1 loads the bundled Transist font for the digits, any
     * other value uses the default bold face.
     */
    private int mFonts;
    /**
     * Date format code read from the "date_format" preference (0 when unset) and handed unchanged
     * to TimeFormatter.format.
     */
    private int mFormat;
    private LayoutInflater mInflater;
    private ItemClickListener mItemClickListener;
    /**
     * Scratch value shared by both holder types: setAlarmStatusInfo stores the seconds to display
     * and setTimeInfo splits them into days, hours, minutes and seconds. Since there is one field
     * for the whole adapter, the two calls must run back to back for the same row, with no other
     * row bound in between.
     */
    private int mSeconds;
    private Date mStartDatetimeOfToday;
    /**
     * Text of the toast shown after an icon tap, set by whichever status branch handled the tap.
     */
    private String mToast;
    /**
     * Theme flag read once from the THEME_ID preference (false when unset) and passed to the
     * ThemeSettings colour calls; some checks read the static ThemeSettings.themeID instead of
     * this field.
     */
    private Boolean mThemeID;
    private Timers4MePlus mTimers4MePlus;
    private Intent mTimerService;
    private TimerManager mTimerManager;
    /**
     * Clock style passed to TimeFormatter.format for expiration and last-used times; it stays
     * false until setIs24HoursFormat is called.
     */
    private boolean is24HoursFormat;

    /**
     * Caches preferences and day bounds, then starts TimerService, using startForegroundService on
     * API 26 and above because that method only exists from that level, and startService below it.
     * The application context is cast to Timers4MePlus, so the adapter only works inside that
     * application class.
     */
    public TimerRecyclerAdapter(Context context) {
        Log.d(TAG, "TimerRecyclerAdapter: constructor");
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mTimers4MePlus = (Timers4MePlus) this.mContext.getApplicationContext();
        this.mStartDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
        this.mEndDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
        // Mode 0 opens the preferences file as private to the app.
        this.mFormat = this.mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0).getInt("date_format", 0);
        mSharedPreferences = this.mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
        this.mThemeID = Boolean.valueOf(mSharedPreferences.getBoolean(Timers4MePlus.THEME_ID, false));
        this.mTimerService = new Intent(this.mContext, TimerService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            this.mContext.startForegroundService(this.mTimerService);
        } else {
            this.mContext.startService(this.mTimerService);
        }
        // One TimerManager serves every row's icon tap listener created by this adapter.
        this.mTimerManager = new TimerManager(this.mContext);
    }

    /**
     * Listener for row taps, long presses and the two swipe buttons; while it is null those
     * gestures do nothing.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * The viewType argument is ignored; the layout comes from the "timer_ui_style" preference read
     * at creation time, so a style change only affects holders created afterwards, while both bind
     * methods accept either holder type through instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the exact value "timer_concise_style" gives the concise layout; the default
        // "timer_class_style" and any other value give the classic one.
        if (mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0).getString("timer_ui_style", "timer_class_style").equals("timer_concise_style")) {
            // Return modern view holder
            return new ModernViewHolder(mInflater.inflate(R.layout.alarm_list_item_concise, parent, false));
        } else {
            // Return classic view holder
            return new ClassicViewHolder(mInflater.inflate(R.layout.alarm_list_item, parent, false));
        }
    }

    /**
     * Full bind; any holder that is not a ClassicViewHolder is cast to ModernViewHolder, which
     * holds because onCreateViewHolder creates only these two types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
        AlarmInfo mAlarmInfo = (AlarmInfo) getItem(position);
        // Bind data to the ViewHolder
        if (holder instanceof ClassicViewHolder) {
            ClassicViewHolder classicViewHolder = (ClassicViewHolder) holder;
            classicViewHolder.bindData(mAlarmInfo);
        } else {
            ModernViewHolder modernViewHolder = (ModernViewHolder) holder;
            modernViewHolder.bindData(mAlarmInfo);
        }
    }

    /**
     * RecyclerView calls this overload with the payloads gathered from notifyItemChanged(position,
     * payload) calls. An empty list means a full rebind; a non-empty list, whatever its objects
     * are, runs only the light refresh of status, digits and markers, without reloading icons,
     * fonts, listeners or repeat info.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        AlarmInfo mAlarmInfo = (AlarmInfo) getItem(position);
        if (payloads.isEmpty()) {
            // Bind data to the ViewHolder
            if (holder instanceof ClassicViewHolder) {
                ClassicViewHolder classicViewHolder = (ClassicViewHolder) holder;
                classicViewHolder.bindData(mAlarmInfo);
            } else {
                ModernViewHolder modernViewHolder = (ModernViewHolder) holder;
                modernViewHolder.bindData(mAlarmInfo);
            }
        } else {
            if (holder instanceof ClassicViewHolder) {
                ClassicViewHolder classicViewHolder = (ClassicViewHolder) holder;
                // Status info must run before setTimeInfo because it stores the seconds that
                // setTimeInfo prints.
                classicViewHolder.setAlarmStatusInfo(mAlarmInfo);
                classicViewHolder.setTimeInfo();
                // Trigger mode 1 shows the trigger marker; repeating the check here keeps the
                // marker current without a full rebind.
                if (mAlarmInfo.getTriggerMode() == 1) {
                    classicViewHolder.mImageTrigger.setVisibility(View.VISIBLE);
                } else {
                    classicViewHolder.mImageTrigger.setVisibility(View.GONE);
                }
                // Show the top icon for top positioned item
                if (mAlarmInfo.getPosition() == -1) {
                    classicViewHolder.mImageTop.setVisibility(View.VISIBLE);
                } else {
                    classicViewHolder.mImageTop.setVisibility(View.GONE);
                }

            } else {
                ModernViewHolder modernViewHolder = (ModernViewHolder) holder;
                // Same order as the classic branch: mSeconds has to be written by
                // setAlarmStatusInfo before setTimeInfo reads it.
                modernViewHolder.setAlarmStatusInfo(mAlarmInfo);
                modernViewHolder.setTimeInfo();
                if (mAlarmInfo.getTriggerMode() == 1) {
                    modernViewHolder.mImageTrigger.setVisibility(View.VISIBLE);
                } else {
                    modernViewHolder.mImageTrigger.setVisibility(View.GONE);
                }
                // Show the top icon for top positioned item
                if (mAlarmInfo.getPosition() == -1) {
                    modernViewHolder.mImageTop.setVisibility(View.VISIBLE);
                } else {
                    modernViewHolder.mImageTop.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns Object, so callers cast to AlarmInfo; a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position) {
        return this.mAlarmInfos.get(position);
    }


    /**
     * Appends to the end of the list without notifying RecyclerView; the caller must notify.
     */
    public void addItem(AlarmInfo alarmInfo) {
        this.mAlarmInfos.add(alarmInfo);
    }

    /**
     * Linear search by timer ID returning the first matching index. When no entry matches it
     * returns 0, the same value a match in the first row gives. Example: IDs [7, 3, 9] with itemId
     * 9 give 2, and itemId 5 gives 0.
     */
    public int getItemById(int itemId) {
        for (int i = 0; i < this.mAlarmInfos.size(); i++) {
            if (this.mAlarmInfos.get(i).getID() == itemId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Empties the list in place, so a list handed in earlier through setAlarmInfos is emptied too;
     * no notification is sent.
     */
    public void clearItems() {
        this.mAlarmInfos.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the adapter's data
     * directly.
     */
    public List<AlarmInfo> getAlarmInfos() {
        return this.mAlarmInfos;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear in the
     * adapter; nothing is notified here.
     */
    public void setAlarmInfos(List<AlarmInfo> alarmInfos) {
        this.mAlarmInfos = alarmInfos;
    }

    /**
     * Reorders the current list to match list by ID through in-place swaps. For each target index
     * i it looks for the entry with the same ID at another index j and swaps the two. Example:
     * current [A, B, C], target [C, A, B]: i=0 swaps 2 and 0 giving [C, B, A]; i=1 swaps 2 and 1
     * giving [C, A, B]; i=2 finds B already in place. IDs absent from the current list are
     * skipped, and on a match i is used as an index into the current list, so it must be in range.
     */
    public void setAlarmInfosByMove(List<AlarmInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < this.mAlarmInfos.size(); j++) {
                if (list.get(i).getID() == this.mAlarmInfos.get(j).getID() && i != j) {
                    Collections.swap(this.mAlarmInfos, j, i);
                    notifyItemMoved(j, i);
                }
            }
        }
        // The final full refresh rebinds every visible row after the individual move
        // notifications.
        notifyDataSetChanged();
    }

    /**
     * RecyclerView uses this value only when stable IDs are turned on with setHasStableIds(true).
     */
    @Override
    public long getItemId(int i) {
        return this.mAlarmInfos.get(i).getID();
    }

    @Override
    public int getItemCount() {
        return this.mAlarmInfos.size();
    }

    public boolean isIs24HoursFormat() {
        return this.is24HoursFormat;
    }

    /**
     * Takes effect at the next bind; rows already on screen keep their formatted times until
     * rebound.
     */
    public void setIs24HoursFormat(boolean is24HoursFormat) {
        this.is24HoursFormat = is24HoursFormat;
    }

    public EnumManager.DisplayMode getDisplayMode() {
        return this.mDisplayMode;
    }

    /**
     * Applied at the next bind of each row, payload refreshes included, because setAlarmStatusInfo
     * reads it there.
     */
    public void setDisplayMode(EnumManager.DisplayMode displayMode) {
        this.mDisplayMode = displayMode;
    }

    /**
     * Requires mContext to be a FragmentActivity, since it is cast to one here. Any fragment
     * tagged "dialog" is removed in the same transaction, so a new dialog replaces an open one,
     * and the transaction is added to the back stack so Back undoes it.
     */
    private void showDialog(int id) {
        FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Display Timer Operation Dialog
        CategoryFragmentDialog.newInstance(mContext, id, "timer").show(ft, "dialog");
    }

    /**
     * Produces a tinted copy of a drawable resource: status 0 uses the snooze colours, 1 the play
     * colours, 2 the pause colours, and any other value leaves the icon unfiltered. The canvas is
     * cleared to transparent, a rectangle covering the whole bitmap is painted, and the icon is
     * then drawn over it in SRC_IN mode with the same paint, so the output is the icon's pixels
     * with the filter applied.
     */
    public static Bitmap buildBitmap(Context context, int iconDrawableResId, int status) {
        // LightingColorFilter multiplies each colour channel by the first argument and then adds
        // the second.
        LightingColorFilter filterPlay = new LightingColorFilter(context.getResources().getColor(R.color.pause_start), context.getResources().getColor(R.color.play_end));
        LightingColorFilter filterPause = new LightingColorFilter(context.getResources().getColor(R.color.pause_end), context.getResources().getColor(R.color.pause_start));
        LightingColorFilter filterStop = new LightingColorFilter(context.getResources().getColor(R.color.snooze_start), context.getResources().getColor(R.color.snooze_end));
        // decodeResource returns null when the resource cannot be decoded as a bitmap, so
        // iconDrawableResId must name a bitmap image or getWidth below throws.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconDrawableResId);
        Bitmap output = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect iconRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        RectF rectF = new RectF(iconRect);
        paint.setAntiAlias(true);
        // Clearing to fully transparent makes the pixels outside the icon's shape stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        switch (status) {
            case 0:
                paint.setColorFilter(filterStop);
                break;
            case 1:
                paint.setColorFilter(filterPlay);
                break;
            case 2:
                paint.setColorFilter(filterPause);
                break;
            default:
                paint.setColorFilter(null);
                break;
        }
        // Zero corner radii make this a plain rectangle over the whole bitmap, which serves as the
        // destination that SRC_IN keeps the icon inside.
        canvas.drawRoundRect(rectF, 0.0f, 0.0f, paint);
        // SRC_IN keeps the source only where the destination is drawn, so the icon lands inside
        // the painted rectangle with its own alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon, iconRect, iconRect, paint);
        return output;
    }

    /**
     * Stores the font choice only; rows pick it up on their next full bind through setViewFonts.
     */
    public void setTypeFace(int fonts) {
        this.mFonts = fonts;
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds. Example: 3725 gives hours
     * 1 and remainder 125, so minutes 2 and seconds 5, producing "01:02:05". Hours are not folded
     * into days, so 90000 gives "25:00:00". The long is narrowed to int first, which only keeps
     * its value up to Integer.MAX_VALUE.
     */
    private String formatPausedTimeString(long pausedSeconds) {
        int totalSeconds = (int) pausedSeconds;
        int hours = totalSeconds / 3600;
        int remainder = totalSeconds % 3600;
        return formatTimeShowString(hours) + ":" + formatTimeShowString(remainder / 60) + ":" + formatTimeShowString(remainder % 60);
    }

    /**
     * Pads values below 10 with one leading zero: 7 gives "07", 42 gives "42", 123 gives "123".
     */
    private String formatTimeShowString(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return Integer.toString(i);
    }

    /**
     * Maps a status value to a colour resource: 0 snooze, 1 play, 2 pause, anything else
     * transparent white.
     */
    private int getBackgroundColor(int i) {
        switch (i) {
            case 0:
                return R.color.snooze_start;
            case 1:
                return R.color.play_start;
            case 2:
                return R.color.pause_start;
            default:
                return R.color.tran_white;
        }
    }

    /**
     * Maps a status value to a background drawable used behind picture icons: 0 snooze, 1 active,
     * 2 pause, any other value background_null. The context parameter is not read.
     */
    private int getBackgroundDrawable(Context context, int i) {
        switch (i) {
            case 0:
                return R.drawable.background_snooze;
            case 1:
                return R.drawable.background_active;
            case 2:
                return R.drawable.background_pause;
            default:
                return R.drawable.background_null;
        }
    }

    /**
     * Holder for the concise layout. It looks up the same row views as the classic holder minus
     * the paused-time, total-time, clock and expiration views, so its status binding sets only
     * progress bars, digits and colours.
     */
    class ModernViewHolder extends RecyclerView.ViewHolder {
        TextView mDayFormatShow;
        TextView mDayValues;
        TextView mHourFormatShow;
        TextView mHourValues;
        ImageView mImageRing;
        ImageView mImageShake;
        ImageView mImageTop;
        ImageView mImageTrigger;
        LinearLayout mLinearLayoutList;
        LinearLayout mLinearLayoutListMessage;
        LinearLayout mLinearLayoutListTime;
        LinearLayout mLinearLayoutProgress;
        TextView mListMessage;
        LinearLayout mListViewDivider;
        TextView mMinuteFormatShow;
        TextView mMinuteValues;
        ProgressBar mProgressPause;
        ProgressBar mProgressPlay;
        ProgressBar mProgressStop;
        LinearLayout mRepeatLinearLayout;
        LinearLayout mRepeatNumberLinearLayout;
        LinearLayout mRepeatSnoozeLinearLayout;
        TextView mSecondFormatShow;
        TextView mSecondValues;
        TextView mThrowAwayText;
        RelativeLayout mSwipeStart;
        RelativeLayout mSwipeDelete;
        ImageView mStartOrPausedIcon;
        LinearLayout mTimerIconRelativeLayout;
        ImageView mTimerIconActive;
        ImageView mBarOnoff;
        TextView mTxtCurrentBound;
        TextView mTxtRepeatNumber;
        TextView mTxtSnoozedBound;

        /**
         * Looks up every child view once so later binds reuse the references; an ID missing from
         * the layout leaves its field null, and a view of another type makes the cast throw.
         */
        public ModernViewHolder(View itemView) {
            super(itemView);
            mTimerIconActive = (ImageView) itemView.findViewById(R.id.timer_icon_active);
            mBarOnoff = (ImageView) itemView.findViewById(R.id.bar_onoff);
            mTimerIconRelativeLayout = (LinearLayout) itemView.findViewById(R.id.timer_icon_relative_layout);
            mListMessage = (TextView) itemView.findViewById(R.id.ListMessage);
            mImageTrigger = (ImageView) itemView.findViewById(R.id.image_trigger);
            mImageTop = (ImageView) itemView.findViewById(R.id.image_top);
            mLinearLayoutListMessage = (LinearLayout) itemView.findViewById(R.id.LinearLayoutListMessage);
            mDayValues = (TextView) itemView.findViewById(R.id.dayValues);
            mDayFormatShow = (TextView) itemView.findViewById(R.id.day_format_show);
            mHourValues = (TextView) itemView.findViewById(R.id.hourValues);
            mHourFormatShow = (TextView) itemView.findViewById(R.id.hour_format_show);
            mMinuteValues = (TextView) itemView.findViewById(R.id.minuteValues);
            mMinuteFormatShow = (TextView) itemView.findViewById(R.id.minute_format_show);
            mSecondValues = (TextView) itemView.findViewById(R.id.secondValues);
            mSecondFormatShow = (TextView) itemView.findViewById(R.id.second_format_show);
            mTxtCurrentBound = (TextView) itemView.findViewById(R.id.txtCurrentBound);
            mRepeatLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatLinearLayout);
            mTxtSnoozedBound = (TextView) itemView.findViewById(R.id.txtSnoozedBound);
            mRepeatSnoozeLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatSnoozeLinearLayout);
            mTxtRepeatNumber = (TextView) itemView.findViewById(R.id.txtRepeatNumber);
            mRepeatNumberLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatNumberLinearLayout);
            mImageShake = (ImageView) itemView.findViewById(R.id.ImageShake);
            mImageRing = (ImageView) itemView.findViewById(R.id.ImageRing);
            mLinearLayoutListTime = (LinearLayout) itemView.findViewById(R.id.LinearLayoutListTime);
            mProgressPlay = (ProgressBar) itemView.findViewById(R.id.progress_play);
            mProgressPause = (ProgressBar) itemView.findViewById(R.id.progress_pause);
            mProgressStop = (ProgressBar) itemView.findViewById(R.id.progress_stop);
            mLinearLayoutProgress = (LinearLayout) itemView.findViewById(R.id.LinearLayoutProgress);
            mLinearLayoutList = (LinearLayout) itemView.findViewById(R.id.content);
            mListViewDivider = (LinearLayout) itemView.findViewById(R.id.listViewDivider);
            mThrowAwayText = (TextView) itemView.findViewById(R.id.throw_away_mark);
            mSwipeDelete = (RelativeLayout) itemView.findViewById(R.id.swipe_delete);
            mSwipeStart = (RelativeLayout) itemView.findViewById(R.id.swipe_start);
            mStartOrPausedIcon = (ImageView) itemView.findViewById(R.id.swipe_sp_icon);
        }

        /**
         * Order matters: setAlarmStatusInfo writes mSeconds before setTimeInfo reads it, and
         * changeLayoutInfo attaches icon listeners that capture this row's AlarmInfo object.
         */
        public void bindData(AlarmInfo timerInfo) {
            bindThemeSettings(timerInfo);
            changeIconTint(timerInfo);
            setViewFonts();
            setThrowAwayTimerInfo(timerInfo);
            setSwipeListeners();
            setImageView(timerInfo);
            setCategoryInfo(timerInfo);
            setAlarmStatusInfo(timerInfo);
            setRepeatInfo(timerInfo);
            setRingtoneInfo(timerInfo);
            mListMessage.setText(timerInfo.getMessage());
            setTimeInfo();
            changeLayoutInfo(timerInfo);
        }

        /**
         * Installs new listeners on each bind. getAdapterPosition is read when the gesture
         * happens, not at bind time, so the reported position follows later moves; RecyclerView
         * returns NO_POSITION (-1) for a row waiting for removal or layout.
         */
        public void setSwipeListeners() {
            mLinearLayoutList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(getAdapterPosition(), v);
                    }
                }
            });
            mLinearLayoutList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClicked(getAdapterPosition(), v);
                    }
                    // Returning false leaves the long press unconsumed, so the row's tap listener
                    // can also fire when the finger lifts.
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
            // The start/pause button reports through onItemSlideLeft, the same callback as the
            // delete button, passing its own view as v.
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
         * Status value 1 is active, as the cases in setAlarmStatusInfo show: an active row's swipe
         * button gets the pause colour and icon, and every other status gets the start colour and
         * icon.
         */
        public void changeIconTint(AlarmInfo timerInfo) {
            // An active timer offers the pause action
            if (1 == timerInfo.getAlarmStatus().getValue()) {
                mSwipeStart.setBackgroundColor(ContextCompat.getColor(mTimers4MePlus, R.color.pause_start));
                mStartOrPausedIcon.setImageDrawable(ContextCompat.getDrawable(mTimers4MePlus, R.drawable.ic_menu_pause));
            } else {
                mSwipeStart.setBackgroundColor(ContextCompat.getColor(mTimers4MePlus, R.color.btn_start));
                mStartOrPausedIcon.setImageDrawable(ContextCompat.getDrawable(mTimers4MePlus, R.drawable.ic_menu_start));
            }
        }

        /**
         * A timer whose ID appears in the list kept by ThrowAwayAlarm (built here with argument 1)
         * gets the one-time label; for other IDs the label view is not touched.
         */
        public void setThrowAwayTimerInfo(AlarmInfo timerInfo) {
            SharedPreferences checkPrefs = mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
            ThrowAwayAlarm throwAwayAlarm = new ThrowAwayAlarm(checkPrefs, 1);
            int[] throwAwayAlarmList = throwAwayAlarm.getThrowAwayAlarmList();
            if (throwAwayAlarm.isThrowAwayAlarm(timerInfo.getID(), throwAwayAlarmList)) {
                mThrowAwayText.setText(R.string.one_time);
            }
        }

        /**
         * When the static ThemeSettings.themeID is false the row gets the night selector
         * background. The on/off bar is coloured by status; a status outside the four checked
         * leaves the bar's colour as it was.
         */
        public void bindThemeSettings(AlarmInfo timerInfo) {
            if (!ThemeSettings.themeID) {
                mLinearLayoutList.setBackgroundResource(R.drawable.clock_selector_night);
            }
            if (EnumManager.AlarmStatus.ACTIVE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorActive(mBarOnoff, mContext);
            } else if (EnumManager.AlarmStatus.PAUSE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorPause(mBarOnoff, mThemeID.booleanValue(), mContext);
            } else if (EnumManager.AlarmStatus.SNOOZE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorSnooze(mBarOnoff, mContext);
            } else if (EnumManager.AlarmStatus.STOP.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorStop(mBarOnoff, mContext);
            }
        }

        /**
         * Only the four digit fields change; the unit labels keep the layout's font. With mFonts 1
         * the font file is loaded from assets again on each call.
         */
        public void setViewFonts() {
            if (1 == mFonts) {
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Transist.ttf");
                mDayValues.setTypeface(font);
                mHourValues.setTypeface(font);
                mMinuteValues.setTypeface(font);
                mSecondValues.setTypeface(font);
            } else {
                mDayValues.setTypeface(Typeface.DEFAULT_BOLD);
                mHourValues.setTypeface(Typeface.DEFAULT_BOLD);
                mMinuteValues.setTypeface(Typeface.DEFAULT_BOLD);
                mSecondValues.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        /**
         * Visibility 8 equals View.GONE. Trigger mode 1 shows the trigger marker and position -1,
         * a pinned row, shows the top marker, each tinted through setMenuItemColor.
         */
        public void setImageView(AlarmInfo timerInfo) {
            if (timerInfo.getTriggerMode() == 1) {
                mImageTrigger.setVisibility(View.VISIBLE);
                ThemeSettings.setMenuItemColor(mImageTrigger, mContext);
            } else {
                mImageTrigger.setVisibility(8);
            }
            if (timerInfo.getPosition() == -1) {
                mImageTop.setVisibility(View.VISIBLE);
                ThemeSettings.setMenuItemColor(mImageTop, mContext);
            } else {
                mImageTop.setVisibility(8);
            }
        }

        /**
         * Picks the row icon in order: the timer's own icon file if it exists, then the category's
         * small icon if the category ID exists in the database and its file exists, otherwise the
         * default timer icon.
         */
        public void setCategoryInfo(AlarmInfo timerInfo) {
            int categoryId = timerInfo.getCategory().getId();
            String smallIconUri = timerInfo.getCategory().getSmallIconUri();
            boolean isCategoryExist = mTimers4MePlus.myDataBaseAdapter.isCategoryIdExist(categoryId);
            String iconUri = timerInfo.getIconUri();
            Bitmap iconBitmap = null;
            String uriToUse = null;
            // File.exists only checks the path; decodeFile still returns null when the file cannot
            // be decoded, which leads to the default icon below.
            if (iconUri != null && new File(timerInfo.getIconUri()).exists()) {
                iconBitmap = BitmapFactory.decodeFile(timerInfo.getIconUri());
                uriToUse = timerInfo.getIconUri();
            } else if (isCategoryExist && smallIconUri != null && new File(smallIconUri).exists()) {
                iconBitmap = BitmapFactory.decodeFile(smallIconUri);
                uriToUse = smallIconUri;
            }

            // A decoded picture is rounded first and then rotated by the degree read for its path;
            // if either step yields null, the default icon is used.
            if (iconBitmap != null) {
                int iconDegree = PublicFunction.getBitmapDegree(uriToUse);
                Bitmap circularBitmap = PublicFunction.getRoundedCornerBitmap(iconBitmap);
                if (circularBitmap != null) {
                    circularBitmap = PublicFunction.rotateBitmapByDegree(circularBitmap, iconDegree);
                }
                if (circularBitmap != null) {
                    mTimerIconActive.setImageBitmap(circularBitmap);
                } else {
                    setDefaultCategoryIcon(timerInfo);
                }
            } else {
                setDefaultCategoryIcon(timerInfo);
            }
        }
        /**
         * Always uses the TIMER category icon, whatever the row's category, and tints it by
         * status. The resource must be a bitmap, since the drawable is cast to BitmapDrawable.
         */
        private void setDefaultCategoryIcon(AlarmInfo timerInfo) {
            int timerCategoryType = EnumManager.EnumCategory.TIMER.getValue();
            Drawable defaultDrawable = mContext.getResources().getDrawable(EnumManager.EnumCategory.getIconId(timerCategoryType));
            mTimerIconActive.setImageBitmap(((BitmapDrawable) defaultDrawable).getBitmap());

            int alarmStatus = timerInfo.getAlarmStatus().getValue();
            ThemeSettings.setImageColor(mTimerIconActive, alarmStatus, mContext);
        }


        /**
         * Sets mSeconds, the progress bars and the text colours from the status value: 0 snooze, 1
         * active, 2 paused, 3 stopped. Active and paused rows show the elapsed share on their bar
         * and, in ELAPSEDTIME mode, print it in place of the remaining seconds. For a value with
         * no case, mSeconds keeps the remaining seconds read first and nothing else changes.
         */
        public void setAlarmStatusInfo(AlarmInfo alarmInfo) {
            int totalTime = alarmInfo.getTotalTime();
            alarmInfo.getPredictEndTime();
            alarmInfo.getLastUsedTime();
            // Remaining seconds from the application, kept as the value for statuses that have no
            // case below.
            mSeconds = mTimers4MePlus.getRemainSeconds(alarmInfo.getID());
            switch (alarmInfo.getAlarmStatus().getValue()) {
                case 0: // snooze
                    mProgressPlay.setMax(totalTime);
                    // Snooze prints the snooze countdown from the application instead of the main
                    // remaining time and shows the stop-style bar.
                    mSeconds = mTimers4MePlus.getSnoozedRemainSeconds(alarmInfo.getID());
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(0);
                    ThemeSettings.setProgressBarColorStop(mProgressStop, mThemeID.booleanValue(), mContext);
                    mProgressPlay.setProgress(0);
                    setTextSnoozeColor();
                    // Label colour -1 means no custom colour, so the theme's message colour is
                    // used.
                    if (alarmInfo.getLabelColor() == -1) {
                        ThemeSettings.setTextMessageColor(mListMessage, mThemeID.booleanValue(), mContext);
                    } else {
                        mListMessage.setTextColor(alarmInfo.getLabelColor());
                    }
                    break;
                case 1: // active
                    mProgressPlay.setMax(totalTime);
                    alarmInfo.getPredictEndTime();
                    alarmInfo.getStartTime();
                    alarmInfo.getTotalTime();
                    mSeconds = mTimers4MePlus.getRemainSeconds(alarmInfo.getID());
                    mProgressPlay.setVisibility(0);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(8);
                    // Progress is the elapsed part of the total. Example: total 600 and 150
                    // remaining give progress 450; remaining mode prints 150 (2m 30s) and elapsed
                    // mode prints 450 (7m 30s). ProgressBar clamps progress to the range 0 to max.
                    mProgressPlay.setProgress(totalTime - mSeconds);
                    ThemeSettings.setProgressBarColorPlay(mProgressPlay, mThemeID.booleanValue(), mContext);
                    if (mDisplayMode == EnumManager.DisplayMode.ELAPSEDTIME) {
                        // Reading the value back from the bar yields the clamped elapsed seconds,
                        // not the raw difference.
                        mSeconds = mProgressPlay.getProgress();
                    }
                    setTextActiveColor();

                    if (alarmInfo.getLabelColor() == -1) {
                        ThemeSettings.setLabelTextMessageColorStart(mListMessage, mThemeID.booleanValue(), mContext);
                    } else {
                        mListMessage.setTextColor(alarmInfo.getLabelColor());
                    }
                    break;
                case 2: // paused
                    mTimers4MePlus.getPausedSecond(alarmInfo.getID());
                    // A paused row prints the remaining time stored on the AlarmInfo rather than a
                    // live count from the application.
                    mSeconds = alarmInfo.getRemainTime();
                    mProgressPause.setMax(totalTime);
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(0);
                    mProgressStop.setVisibility(8);
                    ThemeSettings.setProgressBarColorPause(mProgressPause, mThemeID.booleanValue(), mContext);
                    mProgressPause.setProgress(totalTime - mSeconds);
                    if (mDisplayMode == EnumManager.DisplayMode.ELAPSEDTIME) {
                        mSeconds = mProgressPause.getProgress();
                    }
                    setTextPauseAndStopColor();
                    if (alarmInfo.getLabelColor() == -1) {
                        ThemeSettings.setLableTextMessageColor(mListMessage, mContext);
                    } else {
                        mListMessage.setTextColor(alarmInfo.getLabelColor());
                    }
                    break;
                case 3: // stopped
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(0);
                    ThemeSettings.setProgressBarColorStop(mProgressStop, mThemeID.booleanValue(), mContext);
                    // A stopped row prints the full duration, as if it had not started.
                    mSeconds = totalTime;
                    setTextPauseAndStopColor();
                    if (alarmInfo.getLabelColor() == -1) {
                        ThemeSettings.setLableTextMessageColor(mListMessage, mContext);
                    } else {
                        mListMessage.setTextColor(alarmInfo.getLabelColor());
                    }
                    break;
            }
        }


        /**
         * Gives the four digits and four unit labels the theme's active colours; the three colour
         * setters below differ only in which ThemeSettings pair they call.
         */
        public void setTextActiveColor() {
            ThemeSettings.setTextValueColorStart(mDayValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStart(mHourValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStart(mMinuteValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStart(mSecondValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStart(mDayFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStart(mHourFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStart(mMinuteFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStart(mSecondFormatShow, mThemeID.booleanValue(), mContext);
        }

        public void setTextPauseAndStopColor() {
            ThemeSettings.setTextValueColorStop(mDayValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStop(mHourValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStop(mMinuteValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorStop(mSecondValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStop(mDayFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStop(mHourFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStop(mMinuteFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorStop(mSecondFormatShow, mThemeID.booleanValue(), mContext);
        }

        public void setTextSnoozeColor() {
            ThemeSettings.setTextValueColorSnooze(mDayValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorSnooze(mHourValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorSnooze(mMinuteValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextValueColorSnooze(mSecondValues, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorSnooze(mDayFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorSnooze(mHourFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorSnooze(mMinuteFormatShow, mThemeID.booleanValue(), mContext);
            ThemeSettings.setTextFormatColorSnooze(mSecondFormatShow, mThemeID.booleanValue(), mContext);
        }

        /**
         * Task timers (getTaskTimer() == 1) show their repeat count; the current round shows while
         * it is at most the repeat count and the timer is not stopped. From round 2 on, the
         * previous round's record is read, and if that round ended snoozed its text from column 26
         * appears. Other timers get every repeat view hidden and cleared.
         */
        public void setRepeatInfo(AlarmInfo timerInfo) {
            int taskRepeatNumber;
            if (timerInfo.getTaskTimer() == 1) {
                int alarmCurrentNumber = timerInfo.getCurrentBound();
                taskRepeatNumber = timerInfo.getRepeatTimes();
                mTxtRepeatNumber.setText(Integer.toString(taskRepeatNumber));
                ThemeSettings.setRepeateNumberColor(mTxtRepeatNumber, mContext);
                mRepeatNumberLinearLayout.setVisibility(View.VISIBLE);
                if (ThemeSettings.themeID) {
                    mRepeatNumberLinearLayout.setBackgroundResource(R.drawable.ic_status_repeat_day);
                }
                if (alarmCurrentNumber <= timerInfo.getRepeatTimes()) {
                    // Compares getValue with STOP.ordinal, so it relies on the two numbers
                    // matching for STOP.
                    if (timerInfo.getAlarmStatus().getValue() == EnumManager.AlarmStatus.STOP.ordinal()) {
                        mRepeatLinearLayout.setVisibility(8);
                        mRepeatSnoozeLinearLayout.setVisibility(8);
                    } else {
                        ThemeSettings.setCurrentRoundNumberColor(mTxtCurrentBound, mContext);
                        mRepeatLinearLayout.setVisibility(View.VISIBLE);
                        mTxtCurrentBound.setText("" + timerInfo.getCurrentBound());
                    }
                }
                if (alarmCurrentNumber > 1) {
                    // Asks for the record of the previous round, alarmCurrentNumber minus 1;
                    // columns 10 and 26 are positions in that query's result, so they shift if its
                    // column order changes.
                    Cursor cursor = mTimers4MePlus.myDataBaseAdapter.getTaskTimerByCurrent(timerInfo.getID(), alarmCurrentNumber - 1);
                    try {
                        if (cursor != null) {
                            if (cursor.getInt(10) == EnumManager.AlarmStatus.SNOOZE.ordinal()) {
                                mRepeatSnoozeLinearLayout.setVisibility(View.VISIBLE);
                                mTxtSnoozedBound.setText(cursor.getString(26));
                            } else {
                                mRepeatSnoozeLinearLayout.setVisibility(8);
                                mTxtSnoozedBound.setText("");
                            }
                        } else {
                            mRepeatSnoozeLinearLayout.setVisibility(8);
                            mTxtSnoozedBound.setText("");
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return;
            }
            // Hiding and clearing every repeat view here stops a recycled row from showing another
            // timer's rounds.
            mRepeatNumberLinearLayout.setVisibility(8);
            mRepeatLinearLayout.setVisibility(View.GONE);
            mRepeatSnoozeLinearLayout.setVisibility(View.GONE);
            mTxtRepeatNumber.setText("");
            mTxtCurrentBound.setText("");
            mTxtSnoozedBound.setText("");
        }

        /**
         * Vibration off uses INVISIBLE, which keeps the icon's space. The ringtone icon shows off
         * when the URI is null or empty, equals "Silent", or the formatted volume is 0, and on
         * otherwise; both images get the menu item tint.
         */
        public void setRingtoneInfo(AlarmInfo timerInfo) {
            if (timerInfo.isVibrate()) {
                mImageShake.setVisibility(View.VISIBLE);
                mImageShake.setImageResource(R.drawable.ic_vibration_on);
                ThemeSettings.setMenuItemColor(mImageShake, mContext);
            } else {
                mImageShake.setVisibility(View.INVISIBLE);
            }
            String ringtoneUri = timerInfo.getRingtoneUri();
            int resId = (PublicFunction.isStringNullorEmpty(ringtoneUri) || ringtoneUri.equals("Silent") || PublicFunction.formatterVolume(timerInfo.getVolume()) == 0) ?
                    R.drawable.ic_ringtone_off : R.drawable.ic_ringtone_on;
            mImageRing.setImageResource(resId);
            ThemeSettings.setMenuItemColor(mImageRing, mContext);
        }

        /**
         * Splits mSeconds, set just before by setAlarmStatusInfo. Example: 90061 gives days 1,
         * hours 25 - 24 = 1, minutes 1501 % 60 = 1, seconds 1, all four fields filled. With 3725,
         * days is 0 so the day fields are blank and hours 1, minutes 2, seconds 5 show; with 125
         * the hour fields are blank too.
         */
        public void setTimeInfo() {
            int days = mSeconds / 86400;
            int hours = (mSeconds / 3600) - (days * 24);

            if (days != 0) {
                mDayValues.setText(TimeFormatter.getDoubleTime(days));
                mDayFormatShow.setText(R.string.d);
                mHourValues.setText(" " + TimeFormatter.getDoubleTime(hours));
                mHourFormatShow.setText(R.string.h);
                mMinuteValues.setText(" " + TimeFormatter.getDoubleTime((mSeconds / 60) % 60));
                mMinuteFormatShow.setText(R.string.m);
                mSecondValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds % 60));
                mSecondFormatShow.setText(R.string.s);
            } else {
                if (hours != 0) {
                    mHourValues.setText(" " + TimeFormatter.getDoubleTime(hours));
                    mHourFormatShow.setText(R.string.h);
                } else {
                    mHourValues.setText("");
                    mHourFormatShow.setText("");
                }
                mDayValues.setText("");
                mDayFormatShow.setText("");
                mMinuteValues.setText(" " + TimeFormatter.getDoubleTime((mSeconds / 60) % 60));
                mMinuteFormatShow.setText(R.string.m);
                mSecondValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds % 60));
                mSecondFormatShow.setText(R.string.s);
            }
        }

        /**
         * Styles the icon area and divider and wires the icon: a tap starts or resets the timer, a
         * long press opens the operation dialog.
         */
        public void changeLayoutInfo(AlarmInfo alarmInfo) {
            mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
            final int timerId = alarmInfo.getID();
            ThemeSettings.setImageViewBackGround(mTimerIconRelativeLayout, mContext);
            ThemeSettings.setListViewDivider(mListViewDivider, mContext);

            mBarOnoff.setVisibility(View.VISIBLE);

            mTimerIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decides from the status of the AlarmInfo bound to this row: a stopped timer
                    // is started; an active, paused or snoozed one is reset to its total time and
                    // round 1, and a log record built from the AlarmInfo is stored.
                    if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP) {
                        mToast = mTimers4MePlus.getString(R.string.start);
                        mTimerManager.startTimer(timerId);
                    } else if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE || alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE || alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
                        mToast = mTimers4MePlus.getString(R.string.stop);
                        mTimerManager.resetAlarm(timerId, alarmInfo.getTotalTime());
                        mTimerManager.resetAlarmCurrentTimes(timerId, 1);
                        mTimerManager.updateTaskTimerByParentId(timerId);
                        TimerLogInfo log = AlarmList.convertTimerInfoToLogObject(alarmInfo);
                        mTimers4MePlus.myDataBaseAdapter.insertTimerLogInfo(log);
                        AlarmList.judgeHideStatusIcon();
                    }
                    // Runs after either branch and is followed by a list refresh, so the row is
                    // rebound with the new state before the toast shows.
                    mTimerManager.updateTaskTimerByParentId(timerId);
                    AlarmList.listChangedRefresh();
                    AlarmList.judgeHideStatusIcon();
                    Toast.makeText(mContext, mToast, Toast.LENGTH_SHORT).show();
                }
            });

            mTimerIconRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Writes longClickMark as 0 with commit, which writes synchronously, before
                    // the dialog opens.
                    mSharedPreferences = mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
                    SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
                    prefsEditor.putInt("longClickMark", 0);
                    prefsEditor.commit();
                    showDialog(timerId);
                    // Returning true consumes the long press, so the tap listener above does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Holder for the classic layout; besides the concise holder's views it shows the total time,
     * an expiration or last-used time, a clock icon, and the paused duration with its icon.
     */
    class ClassicViewHolder extends RecyclerView.ViewHolder {
        TextView mDayFormatShow;
        TextView mDayValues;
        TextView mExpirationTime;
        TextView mHourFormatShow;
        TextView mHourValues;
        ImageView mImageClock;
        ImageView mImageRing;
        ImageView mImageShake;
        ImageView mImageTop;
        ImageView mImageTrigger;
        LinearLayout mLinearLayoutList;
        LinearLayout mLinearLayoutListMessage;
        LinearLayout mLinearLayoutListTime;
        LinearLayout mLinearLayoutProgress;
        RelativeLayout mLinearLayoutIcon;
        TextView mListMessage;
        LinearLayout mListViewDivider;
        TextView mMinuteFormatShow;
        TextView mMinuteValues;
        ImageView mPausedIcon;
        TextView mPausedTime;
        ProgressBar mProgressPause;
        ProgressBar mProgressPlay;
        ProgressBar mProgressStop;
        LinearLayout mRepeatLinearLayout;
        LinearLayout mRepeatNumberLinearLayout;
        LinearLayout mRepeatSnoozeLinearLayout;
        TextView mSecondFormatShow;
        TextView mSecondValues;
        TextView mThrowAwayText;
        RelativeLayout mSwipeStart;
        RelativeLayout mSwipeDelete;
        ImageView mStartOrPausedIcon;
        LinearLayout mTimerIconRelativeLayout;
        ImageView mTimerIconActive;
        ImageView mBarOnoff;
        TextView mTotaltime;
        TextView mTxtCurrentBound;
        TextView mTxtRepeatNumber;
        TextView mTxtSnoozedBound;

        /**
         * Same lookups as the concise holder plus the paused, total-time, clock and expiration
         * views; a missing ID leaves its field null.
         */
        public ClassicViewHolder(View itemView) {
            super(itemView);
            mTimerIconActive = (ImageView) itemView.findViewById(R.id.timer_icon_active);
            mBarOnoff = (ImageView) itemView.findViewById(R.id.bar_onoff);
            mTimerIconRelativeLayout = (LinearLayout) itemView.findViewById(R.id.timer_icon_relative_layout);
            mListMessage = (TextView) itemView.findViewById(R.id.ListMessage);
            mImageTrigger = (ImageView) itemView.findViewById(R.id.image_trigger);
            mImageTop = (ImageView) itemView.findViewById(R.id.image_top);
            mLinearLayoutListMessage = (LinearLayout) itemView.findViewById(R.id.LinearLayoutListMessage);
            mDayValues = (TextView) itemView.findViewById(R.id.dayValues);
            mDayFormatShow = (TextView) itemView.findViewById(R.id.day_format_show);
            mHourValues = (TextView) itemView.findViewById(R.id.hourValues);
            mHourFormatShow = (TextView) itemView.findViewById(R.id.hour_format_show);
            mMinuteValues = (TextView) itemView.findViewById(R.id.minuteValues);
            mMinuteFormatShow = (TextView) itemView.findViewById(R.id.minute_format_show);
            mSecondValues = (TextView) itemView.findViewById(R.id.secondValues);
            mSecondFormatShow = (TextView) itemView.findViewById(R.id.second_format_show);
            mTxtCurrentBound = (TextView) itemView.findViewById(R.id.txtCurrentBound);
            mRepeatLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatLinearLayout);
            mTxtSnoozedBound = (TextView) itemView.findViewById(R.id.txtSnoozedBound);
            mRepeatSnoozeLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatSnoozeLinearLayout);
            mTxtRepeatNumber = (TextView) itemView.findViewById(R.id.txtRepeatNumber);
            mRepeatNumberLinearLayout = (LinearLayout) itemView.findViewById(R.id.RepeatNumberLinearLayout);
            mImageShake = (ImageView) itemView.findViewById(R.id.ImageShake);
            mImageRing = (ImageView) itemView.findViewById(R.id.ImageRing);
            mLinearLayoutListTime = (LinearLayout) itemView.findViewById(R.id.LinearLayoutListTime);
            mProgressPlay = (ProgressBar) itemView.findViewById(R.id.progress_play);
            mProgressPause = (ProgressBar) itemView.findViewById(R.id.progress_pause);
            mProgressStop = (ProgressBar) itemView.findViewById(R.id.progress_stop);
            mLinearLayoutProgress = (LinearLayout) itemView.findViewById(R.id.LinearLayoutProgress);
            mPausedIcon = (ImageView) itemView.findViewById(R.id.paused_icon);
            mPausedTime = (TextView) itemView.findViewById(R.id.pausedTime);
            mTotaltime = (TextView) itemView.findViewById(R.id.totaltime);
            mImageClock = (ImageView) itemView.findViewById(R.id.ImageClock);
            mExpirationTime = (TextView) itemView.findViewById(R.id.ExpirationTime);
            mLinearLayoutIcon = (RelativeLayout) itemView.findViewById(R.id.LinearLayourIcon);
            mListViewDivider = (LinearLayout) itemView.findViewById(R.id.listViewDivider);
            mLinearLayoutList = (LinearLayout) itemView.findViewById(R.id.content);
            mThrowAwayText = (TextView) itemView.findViewById(R.id.throw_away_mark);
            mSwipeDelete = (RelativeLayout) itemView.findViewById(R.id.swipe_delete);
            mSwipeStart = (RelativeLayout) itemView.findViewById(R.id.swipe_start);
            mStartOrPausedIcon = (ImageView) itemView.findViewById(R.id.swipe_sp_icon);
        }

        /**
         * Same chain as the concise holder with listeners set first; the reordered early steps do
         * not touch mSeconds, so setAlarmStatusInfo still runs before setTimeInfo.
         */
        public void bindData(AlarmInfo timerInfo) {
            setSwipeListeners();
            bindThemeSettings(timerInfo);
            changeIconTint(timerInfo);
            setThrowAwayTimerInfo(timerInfo);
            setViewFonts();
            setImageView(timerInfo);
            setCategoryInfo(timerInfo);
            setAlarmStatusInfo(timerInfo);
            setRepeatInfo(timerInfo);
            setRingtoneInfo(timerInfo);
            mListMessage.setText(timerInfo.getMessage());
            setTimeInfo();
            changeLayoutInfo(timerInfo);
        }


        /**
         * Same wiring as in the concise holder: positions are read when the gesture happens, and
         * both swipe buttons report through onItemSlideLeft.
         */
        public void setSwipeListeners() {
            mLinearLayoutList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(getAdapterPosition(), v);
                    }
                }
            });
            mLinearLayoutList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClicked(getAdapterPosition(), v);
                    }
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
         * An active row (value 1) offers pause on its swipe button; every other status offers
         * start.
         */
        public void changeIconTint(AlarmInfo timerInfo) {
            // An active timer offers the pause action
            if (1 == timerInfo.getAlarmStatus().getValue()) {
                mSwipeStart.setBackgroundColor(ContextCompat.getColor(mTimers4MePlus, R.color.pause_start));
                mStartOrPausedIcon.setImageDrawable(ContextCompat.getDrawable(mTimers4MePlus, R.drawable.ic_menu_pause));
            } else {
                mSwipeStart.setBackgroundColor(ContextCompat.getColor(mTimers4MePlus, R.color.btn_start));
                mStartOrPausedIcon.setImageDrawable(ContextCompat.getDrawable(mTimers4MePlus, R.drawable.ic_menu_start));
            }
        }

        /**
         * Marks timers listed by ThrowAwayAlarm with the one-time label and leaves the label
         * untouched for others.
         */
        public void setThrowAwayTimerInfo(AlarmInfo timerInfo) {
            SharedPreferences check_prefs = mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
            ThrowAwayAlarm throwAwayAlarm = new ThrowAwayAlarm(check_prefs, 1);
            int[] throwItAwayAlarmList = throwAwayAlarm.getThrowAwayAlarmList();
            if (throwAwayAlarm.isThrowAwayAlarm(timerInfo.getID(), throwItAwayAlarmList)) {
                mThrowAwayText.setText(R.string.one_time);
            }
        }

        /**
         * Night selector when the static ThemeSettings.themeID is false; the bar colour follows
         * the status, and any other status leaves it unchanged.
         */
        public void bindThemeSettings(AlarmInfo timerInfo) {
            if (!ThemeSettings.themeID) {
                mLinearLayoutList.setBackgroundResource(R.drawable.clock_selector_night);
            }
            if (EnumManager.AlarmStatus.ACTIVE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorActive(mBarOnoff, mContext);
            } else if (EnumManager.AlarmStatus.PAUSE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorPause(mBarOnoff, mThemeID.booleanValue(), mContext);
            } else if (EnumManager.AlarmStatus.SNOOZE.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorSnooze(mBarOnoff, mContext);
            } else if (EnumManager.AlarmStatus.STOP.equals(timerInfo.getAlarmStatus())) {
                ThemeSettings.setBarOnOffColorStop(mBarOnoff, mContext);
            }
        }

        /**
         * mFonts 1 loads the Transist asset for the digits on each call; any other value uses the
         * default bold face.
         */
        public void setViewFonts() {
            if (1 == mFonts) {
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Transist.ttf");
                mDayValues.setTypeface(font);
                mHourValues.setTypeface(font);
                mMinuteValues.setTypeface(font);
                mSecondValues.setTypeface(font);
            } else {
                mDayValues.setTypeface(Typeface.DEFAULT_BOLD);
                mHourValues.setTypeface(Typeface.DEFAULT_BOLD);
                mMinuteValues.setTypeface(Typeface.DEFAULT_BOLD);
                mSecondValues.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        /**
         * Visibility 8 equals View.GONE; trigger mode 1 and position -1 show their markers with
         * the menu item tint.
         */
        public void setImageView(AlarmInfo timerInfo) {
            if (timerInfo.getTriggerMode() == 1) {
                mImageTrigger.setVisibility(View.VISIBLE);
                ThemeSettings.setMenuItemColor(mImageTrigger, mContext);
            } else {
                mImageTrigger.setVisibility(8);
            }
            if (timerInfo.getPosition() == -1) {
                mImageTop.setVisibility(View.VISIBLE);
                ThemeSettings.setMenuItemColor(mImageTop, mContext);
            } else {
                mImageTop.setVisibility(8);
            }
        }

        /**
         * Differs from the concise holder: files are used only when the category ID exists in the
         * database, and then the timer's own icon is tried before the category's small icon. If
         * neither file exists, the icon for the row's category ID is used; if the category is
         * missing, the TIMER icon is used.
         */
        public void setCategoryInfo(AlarmInfo timerInfoPack) {
            int category_id = timerInfoPack.getCategory().getId();
            String smallCategoryIconUri = timerInfoPack.getCategory().getSmallIconUri();
            boolean isCategoryIdExist = mTimers4MePlus.myDataBaseAdapter.isCategoryIdExist(category_id);
            if (isCategoryIdExist) {
                Bitmap bitmap_source;
                Bitmap bitmap;
                int degree;
                String timerIconUri = timerInfoPack.getIconUri();
                // Drops any colour filter left on the recycled view so a picture keeps its own
                // colours.
                mTimerIconActive.setColorFilter(null);
                if (timerIconUri != null && new File(timerIconUri).exists()) {
                    new BitmapFactory();
                    bitmap_source = BitmapFactory.decodeFile(timerIconUri);
                    degree = PublicFunction.getBitmapDegree(timerIconUri);
                    bitmap = PublicFunction.getRoundedCornerBitmap(bitmap_source);
                    mTimerIconActive.setImageBitmap(PublicFunction.rotateBitmapByDegree(bitmap, degree));
                    // Picture icons get a status background from getBackgroundDrawable: 0 snooze,
                    // 1 active, 2 pause, otherwise background_null.
                    mTimerIconActive.setBackgroundResource(getBackgroundDrawable(mContext, timerInfoPack.getAlarmStatus().getValue()));
                } else if (smallCategoryIconUri != null && new File(smallCategoryIconUri).exists()) {
                    new BitmapFactory();
                    bitmap_source = BitmapFactory.decodeFile(smallCategoryIconUri);
                    degree = PublicFunction.getBitmapDegree(smallCategoryIconUri);
                    bitmap = PublicFunction.getRoundedCornerBitmap(bitmap_source);
                    mTimerIconActive.setImageBitmap(PublicFunction.rotateBitmapByDegree(bitmap, degree));
                    mTimerIconActive.setBackgroundResource(getBackgroundDrawable(mContext, timerInfoPack.getAlarmStatus().getValue()));
                } else {
                    // getIconId receives the row's category ID here, and the resource must be a
                    // bitmap because it is cast to BitmapDrawable.
                    Drawable d1 = mContext.getResources().getDrawable(EnumManager.EnumCategory.getIconId(category_id));
                    mTimerIconActive.setImageBitmap(((BitmapDrawable) d1).getBitmap());
                    int alarmStatus = timerInfoPack.getAlarmStatus().getValue();
                    ThemeSettings.setImageColor(mTimerIconActive, alarmStatus, mContext);
                }
            } else {
                // Category missing from the database: fall back to the TIMER icon tinted by
                // status.
                int category = EnumManager.EnumCategory.TIMER.getValue();
                Drawable d1 = mContext.getResources().getDrawable(EnumManager.EnumCategory.getIconId(category));
                mTimerIconActive.setImageBitmap(((BitmapDrawable) d1).getBitmap());
                int alarmStatus = timerInfoPack.getAlarmStatus().getValue();
                ThemeSettings.setImageColor(mTimerIconActive, alarmStatus, mContext);
            }
        }

        /**
         * Same status values as the concise holder (0 snooze, 1 active, 2 paused, 3 stopped), with
         * extra text: total time, expiration or last-used time, and paused duration. Times from
         * AlarmInfo are seconds and are multiplied by 1000 before becoming Dates.
         */
        public void setAlarmStatusInfo(AlarmInfo timerInfoPack) {
            int mTotalSeconds = timerInfoPack.getTotalTime();
            Log.d(TAG, "setAlarmStatusInfo: totalTime " + mTotalSeconds);

            // Read once here; the paused and stopped cases test predictEndTime but print
            // lastUsedTime.
            long predictEndTime = timerInfoPack.getPredictEndTime();
            long lastUsedTime = timerInfoPack.getLastUsedTime();
            mSeconds = mTimers4MePlus.getRemainSeconds(timerInfoPack.getID());
            switch (timerInfoPack.getAlarmStatus().getValue()) {
                case 0: { // snooze
                    mProgressPlay.setMax(mTotalSeconds);
                    mSeconds = mTimers4MePlus.getSnoozedRemainSeconds(timerInfoPack.getID());
                    mPausedTime.setVisibility(8);
                    mPausedIcon.setVisibility(8);
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(0);
                    ThemeSettings.setProgressBarColorStop(mProgressStop, mThemeID, mContext);
                    mProgressPlay.setProgress(0);
                    int totalDay = mTotalSeconds / 86400;
                    // The total is split into days, hours, minutes and seconds. Example: 3725
                    // gives 0 days, hours 1 - 0 = 1, minutes 62 % 60 = 2 and seconds 5.
                    mTotaltime.setText(TimeFormatter.getTotalTimeTest(totalDay, (mTotalSeconds / 3600) - (totalDay * 24), (mTotalSeconds / 60) % 60, mTotalSeconds % 60, mContext));
                    mImageClock.setImageResource(R.drawable.ic_snooze);
                    ThemeSettings.setImageClockColor(mImageClock, 0, mContext);
                    mImageClock.setVisibility(View.VISIBLE);
                    // A snoozed row shows its predicted end time through TimeFormatter.format with
                    // the day bounds captured in the constructor.
                    mExpirationTime.setText(TimeFormatter.format(is24HoursFormat, mStartDatetimeOfToday, mEndDatetimeOfToday, new Date(predictEndTime * 1000), mFormat));
                    setTextSnoozeColor();
                    if (timerInfoPack.getLabelColor() == -1) {
                        ThemeSettings.setTextMessageColor(mListMessage, mThemeID, mContext);
                    } else {
                        mListMessage.setTextColor(timerInfoPack.getLabelColor());
                    }
                    ThemeSettings.setTextValueColor(mExpirationTime, mThemeID, mContext);
                    ThemeSettings.setTextValueColor(mTotaltime, mThemeID, mContext);
                    break;
                }
                case 1: { // active
                    mProgressPlay.setMax(mTotalSeconds);
                    predictEndTime = timerInfoPack.getPredictEndTime();
                    long startTime = timerInfoPack.getStartTime();
                    mTotalSeconds = timerInfoPack.getTotalTime();
                    // Span from start to predicted end minus the total time, treated as time spent
                    // paused. Example: start 1000, end 1690, total 600 give 90, shown as
                    // "00:01:30"; 0 hides the paused views.
                    long pausedTimeDifference = (predictEndTime - startTime) - Long.parseLong(String.valueOf(mTotalSeconds));
                    if (pausedTimeDifference == 0) {
                        mPausedIcon.setVisibility(8);
                        mPausedTime.setVisibility(8);
                    } else {
                        mPausedIcon.setVisibility(0);
                        mPausedTime.setVisibility(0);
                        ThemeSettings.setTextMessageColorStart(mPausedTime, mThemeID, mContext);
                        ThemeSettings.setImageColor(mPausedIcon, 2, mContext);
                        mPausedTime.setText(formatPausedTimeString(pausedTimeDifference));
                    }
                    mSeconds = mTimers4MePlus.getRemainSeconds(timerInfoPack.getID());
                    mProgressPlay.setVisibility(0);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(8);
                    // Elapsed share on the bar, clamped by ProgressBar to 0 through max;
                    // ELAPSEDTIME mode prints this clamped value below.
                    mProgressPlay.setProgress(mTotalSeconds - mSeconds);
                    ThemeSettings.setProgressBarColorPlay(mProgressPlay, mThemeID, mContext);
                    if (mDisplayMode == EnumManager.DisplayMode.ELAPSEDTIME) {
                        mSeconds = mProgressPlay.getProgress();
                    }
                    mImageClock.setImageResource(R.drawable.ic_alarm);
                    ThemeSettings.setImageClockColor(mImageClock, 1, mContext);
                    mImageClock.setVisibility(View.VISIBLE);
                    int totalDay = mTotalSeconds / 86400;
                    mTotaltime.setText(TimeFormatter.getTotalTimeTest(totalDay, (mTotalSeconds / 3600) - (totalDay * 24), (mTotalSeconds / 60) % 60, mTotalSeconds % 60, mContext));
                    mExpirationTime.setText(TimeFormatter.format(is24HoursFormat, mStartDatetimeOfToday, mEndDatetimeOfToday, new Date(predictEndTime * 1000), mFormat));
                    setTextActiveColor();
                    if (timerInfoPack.getLabelColor() == -1) {
                        ThemeSettings.setLabelTextMessageColorStart(mListMessage, mThemeID, mContext);
                    } else {
                        mListMessage.setTextColor(timerInfoPack.getLabelColor());
                    }
                    ThemeSettings.setTotaleTimeColor(mExpirationTime, mThemeID, mContext);
                    ThemeSettings.setTotaleTimeColor(mTotaltime, mThemeID, mContext);
                    break;
                }
                case 2: { // paused
                    // Paused seconds from the application, shown as hours, minutes and seconds by
                    // formatPausedTimeString.
                    long pt = mTimers4MePlus.getPausedSecond(timerInfoPack.getID());
                    // A predicted end time of 0 leaves the expiration text empty; otherwise the
                    // last-used time is shown with its label.
                    if (predictEndTime != 0) {
                        mExpirationTime.setText(mContext.getString(R.string.last_used) + ": " + TimeFormatter.format(is24HoursFormat, mStartDatetimeOfToday, mEndDatetimeOfToday, new Date(lastUsedTime * 1000), mFormat));
                    } else {
                        mExpirationTime.setText("");
                    }
                    mPausedTime.setVisibility(0);
                    mPausedIcon.setVisibility(0);
                    ThemeSettings.setTextValueColorStart(mPausedTime, mThemeID, mContext);
                    ThemeSettings.setImageViewBackGround(mTimerIconActive, mContext);
                    ThemeSettings.setImageColor(mPausedIcon, 2, mContext);
                    mPausedTime.setText(formatPausedTimeString(pt));
                    ThemeSettings.setTextValueColorStop(mExpirationTime, mThemeID, mContext);
                    mImageClock.setImageResource(R.drawable.kong);
                    mImageClock.setVisibility(8);
                    // Paused rows print the stored remaining time, not a live count.
                    mSeconds = timerInfoPack.getRemainTime();
                    mProgressPause.setMax(mTotalSeconds);
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(0);
                    mProgressStop.setVisibility(8);
                    ThemeSettings.setProgressBarColorPause(mProgressPause, mThemeID, mContext);
                    mProgressPause.setProgress(mTotalSeconds - mSeconds);
                    if (mDisplayMode == EnumManager.DisplayMode.ELAPSEDTIME) {
                        mSeconds = mProgressPause.getProgress();
                    }
                    setTextPauseAndStopColor();
                    if (timerInfoPack.getLabelColor() == -1) {
                        ThemeSettings.setLableTextMessageColor(mListMessage, mContext);
                    } else {
                        mListMessage.setTextColor(timerInfoPack.getLabelColor());
                    }
                    // The total-time text is cleared for paused rows.
                    mTotaltime.setText("");
                    mImageClock.setImageResource(R.drawable.kong);
                    break;
                }
                case 3: { // stopped
                    // Same rule as paused rows: the last-used time is shown only when a predicted
                    // end time is recorded.
                    if (predictEndTime != 0) {
                        mExpirationTime.setText(mContext.getString(R.string.last_used) + ": " + TimeFormatter.format(is24HoursFormat, mStartDatetimeOfToday, mEndDatetimeOfToday, new Date(lastUsedTime * 1000), mFormat));
                    } else {
                        mExpirationTime.setText("");
                    }
                    mPausedTime.setVisibility(8);
                    mPausedIcon.setVisibility(8);
                    mTotaltime.setText("");
                    ThemeSettings.setTextValueColorStop(mExpirationTime, mThemeID, mContext);
                    mImageClock.setImageResource(R.drawable.kong);
                    mImageClock.setVisibility(8);
                    mProgressPlay.setVisibility(8);
                    mProgressPause.setVisibility(8);
                    mProgressStop.setVisibility(0);
                    ThemeSettings.setProgressBarColorStop(mProgressStop, mThemeID, mContext);
                    // A stopped row prints its full duration.
                    mSeconds = mTotalSeconds;
                    setTextPauseAndStopColor();
                    if (timerInfoPack.getLabelColor() == -1) {
                        ThemeSettings.setLableTextMessageColor(mListMessage, mContext);
                    } else {
                        mListMessage.setTextColor(timerInfoPack.getLabelColor());
                    }
                    break;
                }
            }
        }


        /**
         * Active colours for the four digits and unit labels; the pause/stop and snooze setters
         * follow the same pattern with their ThemeSettings pairs.
         */
        public void setTextActiveColor() {
            ThemeSettings.setTextValueColorStart(mDayValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStart(mHourValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStart(mMinuteValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStart(mSecondValues, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStart(mDayFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStart(mHourFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStart(mMinuteFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStart(mSecondFormatShow, mThemeID, mContext);
        }

        public void setTextPauseAndStopColor() {
            ThemeSettings.setTextValueColorStop(mDayValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStop(mHourValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStop(mMinuteValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorStop(mSecondValues, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStop(mDayFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStop(mHourFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStop(mMinuteFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorStop(mSecondFormatShow, mThemeID, mContext);
        }

        public void setTextSnoozeColor() {
            ThemeSettings.setTextValueColorSnooze(mDayValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorSnooze(mHourValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorSnooze(mMinuteValues, mThemeID, mContext);
            ThemeSettings.setTextValueColorSnooze(mSecondValues, mThemeID, mContext);
            ThemeSettings.setTextFormatColorSnooze(mDayFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorSnooze(mHourFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorSnooze(mMinuteFormatShow, mThemeID, mContext);
            ThemeSettings.setTextFormatColorSnooze(mSecondFormatShow, mThemeID, mContext);
        }

        /**
         * Same rules as the concise holder's version: repeat count for task timers, current round
         * while not stopped, the previous round's snooze text from round 2 on, everything hidden
         * and cleared for other timers.
         */
        public void setRepeatInfo(AlarmInfo timerInfo) {
            int taskRepeatNumber;
            if (timerInfo.getTaskTimer() == 1) {
                int alarmCurrentNumber = timerInfo.getCurrentBound();
                taskRepeatNumber = timerInfo.getRepeatTimes();
                mTxtRepeatNumber.setText(Integer.toString(taskRepeatNumber));
                ThemeSettings.setRepeateNumberColor(mTxtRepeatNumber, mContext);
                mRepeatNumberLinearLayout.setVisibility(View.VISIBLE);
                if (ThemeSettings.themeID) {
                    mRepeatNumberLinearLayout.setBackgroundResource(R.drawable.ic_status_repeat_day);
                }
                if (alarmCurrentNumber <= timerInfo.getRepeatTimes()) {
                    // Relies on STOP's value matching its ordinal.
                    if (timerInfo.getAlarmStatus().getValue() == EnumManager.AlarmStatus.STOP.ordinal()) {
                        mRepeatLinearLayout.setVisibility(8);
                        mRepeatSnoozeLinearLayout.setVisibility(8);
                    } else {
                        ThemeSettings.setCurrentRoundNumberColor(mTxtCurrentBound, mContext);
                        mRepeatLinearLayout.setVisibility(View.VISIBLE);
                        mTxtCurrentBound.setText("" + timerInfo.getCurrentBound());
                    }
                }
                if (alarmCurrentNumber > 1) {
                    // Columns 10 and 26 are read by position from this query's result.
                    Cursor cursor = mTimers4MePlus.myDataBaseAdapter.getTaskTimerByCurrent(timerInfo.getID(), alarmCurrentNumber - 1);
                    try {
                        if (cursor != null) {
                            if (cursor.getInt(10) == EnumManager.AlarmStatus.SNOOZE.ordinal()) {
                                mRepeatSnoozeLinearLayout.setVisibility(View.VISIBLE);
                                mTxtSnoozedBound.setText(cursor.getString(26));
                            } else {
                                mRepeatSnoozeLinearLayout.setVisibility(8);
                                mTxtSnoozedBound.setText("");
                            }
                        } else {
                            mRepeatSnoozeLinearLayout.setVisibility(8);
                            mTxtSnoozedBound.setText("");
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return;
            }
            // Clearing every repeat view keeps a recycled row from showing another timer's rounds.
            mRepeatNumberLinearLayout.setVisibility(8);
            mRepeatLinearLayout.setVisibility(View.GONE);
            mRepeatSnoozeLinearLayout.setVisibility(View.GONE);
            mTxtRepeatNumber.setText("");
            mTxtCurrentBound.setText("");
            mTxtSnoozedBound.setText("");
        }

        /**
         * Same rule as the concise holder, with an early return: ringtone off for an empty URI,
         * "Silent", or a formatted volume of 0.
         */
        public void setRingtoneInfo(AlarmInfo timerInfo) {
            if (timerInfo.isVibrate()) {
                mImageShake.setVisibility(View.VISIBLE);
                mImageShake.setImageResource(R.drawable.ic_vibration_on);
                ThemeSettings.setMenuItemColor(mImageShake, mContext);
            } else {
                mImageShake.setVisibility(View.INVISIBLE);
            }
            String ringtoneUri = timerInfo.getRingtoneUri();
            if (PublicFunction.isStringNullorEmpty(ringtoneUri) || ringtoneUri.equals("Silent") || PublicFunction.formatterVolume(timerInfo.getVolume()) == 0) {
                mImageRing.setImageResource(R.drawable.ic_ringtone_off);
                ThemeSettings.setMenuItemColor(mImageRing, mContext);
                return;
            }
            mImageRing.setImageResource(R.drawable.ic_ringtone_on);
            ThemeSettings.setMenuItemColor(mImageRing, mContext);
        }

        /**
         * Same split as the concise holder. Example: 172800 gives days 2, hours 48 - 48 = 0 and
         * minutes and seconds 0, so all four fields show.
         */
        public void setTimeInfo() {
            int days = mSeconds / 86400;
            int hours = (mSeconds / 3600) - (days * 24);

            if (days != 0) {
                mDayValues.setText(TimeFormatter.getDoubleTime(days));
                mDayFormatShow.setText(R.string.d);
                mHourValues.setText(" " + TimeFormatter.getDoubleTime(hours));
                mHourFormatShow.setText(R.string.h);
                mMinuteValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds / 60 % 60));
                mMinuteFormatShow.setText(R.string.m);
                mSecondValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds % 60));
                mSecondFormatShow.setText(R.string.s);
            } else {
                if (hours != 0) {
                    mHourValues.setText(" " + TimeFormatter.getDoubleTime(hours));
                    mHourFormatShow.setText(R.string.h);
                } else {
                    mHourValues.setText("");
                    mHourFormatShow.setText("");
                }
                mDayValues.setText("");
                mDayFormatShow.setText("");
                mMinuteValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds / 60 % 60));
                mMinuteFormatShow.setText(R.string.m);
                mSecondValues.setText(" " + TimeFormatter.getDoubleTime(mSeconds % 60));
                mSecondFormatShow.setText(R.string.s);
            }
        }

        /**
         * The icon behaviour depends on whether the stored style equals "timer_modern_style";
         * onCreateViewHolder chooses layouts by "timer_concise_style", so a classic holder can
         * take either branch here.
         */
        public void changeLayoutInfo(AlarmInfo alarmInfo) {
            final int timerId = alarmInfo.getID();
            SharedPreferences prefs = mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
            String check = prefs.getString("timer_ui_style", "timer_class_style");

            // For any other style the bar shows and the icon starts or resets the timer on tap and
            // opens the dialog on long press, as in the concise holder.
            if (!check.equals("timer_modern_style")) {
                mBarOnoff.setVisibility(View.VISIBLE);
                ThemeSettings.setImageViewBackGround(mTimerIconRelativeLayout, mContext);
                ThemeSettings.setListViewDivider(mListViewDivider, mContext);

                mTimerIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the timer's ID and start time through the app's own Log helper
                        // before acting.
                        com.telmelio.timers4meplus.publicfunction.Log.e("-TimerItem-ID:" + alarmInfo.getID() + " startTimer:" + alarmInfo.getStartTime());
                        // A stopped timer is started; an active, paused or snoozed one is reset to
                        // its total time and round 1, and a log record is stored.
                        if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP) {
                            mToast = mTimers4MePlus.getString(R.string.start);
                            mTimerManager.startTimer(timerId);
                        } else if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE || alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE || alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
                            mToast = mTimers4MePlus.getString(R.string.stop);
                            mTimerManager.resetAlarm(timerId, alarmInfo.getTotalTime());
                            mTimerManager.resetAlarmCurrentTimes(timerId, 1);
                            mTimerManager.updateTaskTimerByParentId(timerId);
                            TimerLogInfo log = AlarmList.convertTimerInfoToLogObject(alarmInfo);
                            mTimers4MePlus.myDataBaseAdapter.insertTimerLogInfo(log);
                            // Prints the stored log record's durations and timestamps.
                            com.telmelio.timers4meplus.publicfunction.Log.e("-----ItemAdapter------Dismiss:" + log.getDismissDuration() + " snooze:" + log.getSnoozeDuration() + " pause:" + log.getPausedTime() + " start:" + log.getStartTimestamp() + " end:" + log.getEndTimestamp());
                            AlarmList.judgeHideStatusIcon();
                        }

                        // Runs after either branch, then refreshes the list so the row rebinds
                        // with its new state.
                        mTimerManager.updateTaskTimerByParentId(timerId);
                        AlarmList.listChangedRefresh();
                        AlarmList.judgeHideStatusIcon();
                        Toast.makeText(mContext, mToast, Toast.LENGTH_SHORT).show();
                    }
                });

                mTimerIconRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Stores longClickMark 0 synchronously, then opens the dialog; returning
                        // true consumes the long press.
                        mSharedPreferences = mTimers4MePlus.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
                        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
                        prefsEditor.putInt("longClickMark", 0);
                        prefsEditor.commit();
                        showDialog(timerId);
                        return true;
                    }
                });
            } else {
                // In the "timer_modern_style" case the bar is hidden and a tap on the icon opens
                // the operation dialog instead of changing the timer; this branch attaches no
                // long-press listener.
                ThemeSettings.setListViewDivider(mListViewDivider, mContext);
                ThemeSettings.setImageViewBackGround(mLinearLayoutIcon, mContext);
                mBarOnoff.setVisibility(View.GONE);
                mTimerIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(timerId);
                    }
                });
            }
        }
    }
}
