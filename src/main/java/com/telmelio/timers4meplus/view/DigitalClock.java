package com.telmelio.timers4meplus.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;

import java.util.Calendar;

import app.alarm.AlarmUtils;
import app.ui3.ClockSettingsObserver;

/**
 * Shows a time of day with its AM or PM mark, in the app's 12/24-hour setting. Its children come
 * from the layout it is declared in: the time text (R.id.timeDisplay) and the AM and PM marks
 * (R.id.am, R.id.pm). A live clock follows the current time; an alarm row sets live off and shows
 * the {@link #calendar} it is given.
 */
public class DigitalClock extends LinearLayout {

    /**
     * "h:mm" shows the 12-hour time without a leading zero on the hour, for example 9:05.
     */
    private static final String M12 = "h:mm";
    private static final String M24 = "kk:mm";
    /** Text colour of a disabled alarm. */
    private static final int DISABLED_COLOR = 0xFF888888;

    public Calendar calendar;
    private String format;
    private boolean is24HourFormat;
    private TextView timeDisplay;
    private TextView amView;
    private TextView pmView;
    private ColorStateList enabledColors;
    private boolean live = true;
    private boolean attached;
    private boolean receiverRegistered;
    private ClockSettingsObserver formatChangeObserver;

    /** Follows the minute ticks and time or time-zone changes while the clock is live. */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a time-zone change replaces the calendar, so it picks up the new default zone.
            // Ticks and time changes just refresh the millis in updateTime(). A clock that is not
            // live keeps the calendar it was given.
            if (live && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                calendar = Calendar.getInstance();
            }
            updateTime();
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeDisplay = (TextView) findViewById(R.id.timeDisplay);
        amView = (TextView) findViewById(R.id.am);
        pmView = (TextView) findViewById(R.id.pm);
        if (timeDisplay != null) {
            enabledColors = timeDisplay.getTextColors();
        }
        calendar = Calendar.getInstance();
        updateFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag pairs each registration with exactly one unregistration, even if attach or
        // detach is called twice.
        if (attached) {
            return;
        }
        attached = true;
        // live is read at attach time, so setLive() after attaching neither starts nor stops the
        // receiver. receiverRegistered records whether detaching must unregister it.
        if (live) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter);
            receiverRegistered = true;
        }
        // Follows changes of the 12/24-hour setting.
        formatChangeObserver = new ClockSettingsObserver(this);
        // Watches all of Settings.System including descendants, so any system setting change
        // reaches the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, formatChangeObserver);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!attached) {
            return;
        }
        attached = false;
        if (receiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
        getContext().getContentResolver().unregisterContentObserver(formatChangeObserver);
    }

    public void updateTime(Calendar c) {
        // The calendar is stored, not copied. A live clock overwrites its millis on every update.
        calendar = c;
        updateTime();
    }

    /** Shows the calendar's time (the current time when live) and marks AM or PM. */
    public void updateTime() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (live) {
            // A clock that is not live shows the calendar exactly as it was set.
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        if (timeDisplay != null) {
            timeDisplay.setText(DateFormat.format(format, calendar));
        }
        // Computed in 24-hour view too, where both marks are hidden.
        boolean isMorning = calendar.get(Calendar.AM_PM) == Calendar.AM;
        if (amView != null) {
            amView.setVisibility(!is24HourFormat && isMorning ? View.VISIBLE : View.GONE);
        }
        if (pmView != null) {
            pmView.setVisibility(!is24HourFormat && !isMorning ? View.VISIBLE : View.GONE);
        }
    }

    /** Reads the 12/24-hour setting; call {@link #updateTime()} afterwards to show it. */
    public void updateFormat() {
        is24HourFormat = AlarmUtils.is24HourFormat(getContext());
        format = is24HourFormat ? M24 : M12;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setTypeface(Typeface typeface) {
        if (timeDisplay != null) {
            timeDisplay.setTypeface(typeface);
        }
    }

    /** Colours the time and the AM/PM marks. */
    public void setAlarmColor(int color) {
        setTextColors(ColorStateList.valueOf(color));
    }

    /** Shows the time in the layout's colour when the alarm is on, grey when it is off. */
    public void setAlarmEnable(boolean enabled) {
        // enabledColors is the layout colour captured at inflate. Without a time view, the enabled
        // state is grey as well.
        setTextColors(enabled && enabledColors != null ? enabledColors : ColorStateList.valueOf(DISABLED_COLOR));
    }

    private void setTextColors(ColorStateList colors) {
        if (timeDisplay != null) {
            timeDisplay.setTextColor(colors);
        }
        if (amView != null) {
            amView.setTextColor(colors);
        }
        if (pmView != null) {
            pmView.setTextColor(colors);
        }
    }
}
