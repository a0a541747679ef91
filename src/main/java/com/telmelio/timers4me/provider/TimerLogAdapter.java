/*
 * Fills a list with one row per timer-log record, turning each TimerLogInfo's start and end times
 * and durations into label, duration, snooze and pause texts plus an icon. Rows are recycled
 * through a ViewHolder kept as the view tag, so getView must rewrite or hide every field on each
 * call. Later steps in getView overwrite earlier ones for special rows: alarms, where start equals
 * end, and laps with timer id -2. The date pattern, the 24-hour flag and the bounds of today are
 * shared by all rows. A date header appears when a row's end date differs from the previous row's.
 */
package com.telmelio.timers4me.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimerLogAdapter extends BaseAdapter {
    /**
     * Caches a row's child views so that findViewById and the theme colouring run only when a row
     * is first inflated.
     */
    static class ViewHolder {
        public TextView separator;
        public ImageView imageView;
        public TextView textViewTimerLabel;
        public TextView textViewDismissDuration;
        public TextView textViewSnoozeDuration;
        public TextView textViewPausedDuration;
    }

    private Context context;
    private Timers4Me timers4Me;
    private LayoutInflater mInflater;
    /**
     * Stays false unless setIs24HoursFormat is called; it is read each time a row is drawn.
     */
    private boolean is24HoursFormat = false;
    /**
     * Public, and still null after the one-argument constructor; getCount dereferences it, so it
     * must be assigned before the adapter is attached to a list.
     */
    public List<TimerLogInfo> logInfos = null;
    /**
     * A page position of 1 skips the date-separator step in getView entirely.
     */
    private int mPagePosition;
    private String formatDate;
    private SimpleDateFormat formatDateFormat;
    /**
     * Start and end of the day at construction time, passed to the TimeFormatter calls. They are
     * not refreshed, so an adapter kept past midnight still compares against the earlier day.
     */
    private final Date startDatetimeOfToday;
    private final Date endDatetimeOfToday;
    private int format;


    /**
     * This constructor takes no list, so logInfos must be set afterwards, and mPagePosition stays
     * 0, which shows date separators.
     */
    public TimerLogAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        timers4Me = (Timers4Me) context.getApplicationContext();
        MyDataBaseAdapter.getDBTimestmpFormat();
        startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
        endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
        final int dateFormat = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getInt("date_format", 0);
        formatDate = TimeFormatter.getDateFormat(dateFormat, false);
        // This formatter renders only the date pattern, so comparing two of its outputs tells
        // whether two entries ended on the same day.
        formatDateFormat = new SimpleDateFormat(formatDate);
        format = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getInt("date_format", 0);
    }
    public TimerLogAdapter(Context context, List<TimerLogInfo> list, int pagePosition) {
        this.context = context;
        this.timers4Me = (Timers4Me) context.getApplicationContext();
        this.mInflater = LayoutInflater.from(context);
        MyDataBaseAdapter.getDBTimestmpFormat();
        startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
        endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
        this.logInfos = list;
        this.mPagePosition = pagePosition;
        final int dateFormat = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getInt("date_format", 0);
        formatDate = TimeFormatter.getDateFormat(dateFormat, false);
        formatDateFormat = new SimpleDateFormat(formatDate);
        format = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getInt("date_format", 0);
    }
    @Override
    public int getCount() {
        return logInfos.size();
    }

    @Override
    public Object getItem(int pos) {
        return logInfos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Returns the log row's database id rather than its list position.
        return logInfos.get(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimerLogInfo timerLog = logInfos.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.timer_log_list_item, parent, false);
            holder = new ViewHolder();
            holder.separator = (TextView) convertView.findViewById(R.id.separator);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.textViewTimerLabel = (TextView) convertView.findViewById(R.id.textViewTimerLabel);
            ThemeSettings.setTextMessageColor(holder.textViewTimerLabel, ThemeSettings.themeID, context);
            holder.textViewDismissDuration = (TextView) convertView.findViewById(R.id.textViewDismissDuration);
            ThemeSettings.setTextValueColorStart(holder.textViewDismissDuration, ThemeSettings.themeID, context);
            holder.textViewSnoozeDuration = (TextView) convertView.findViewById(R.id.textViewSnoozeDuration);
            ThemeSettings.setTextValueColorStart(holder.textViewSnoozeDuration, ThemeSettings.themeID, context);
            holder.textViewPausedDuration = (TextView) convertView.findViewById(R.id.textViewPauseDuration);

            // When themeID is true the pause text takes the day colour; otherwise it keeps the
            // colour from the layout.
            if(ThemeSettings.themeID){
                holder.textViewPausedDuration.setTextColor(context.getResources().getColor(R.color.pause_start_day));
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String strFormatText = "";

        Date dateStart = timerLog.getStartTimestamp();
        Date dateEnd = timerLog.getEndTimestamp();


        if(dateEnd.getTime() - dateStart.getTime() == 0){ // the start time and dismiss time is the same, it is alarm.
            strFormatText = context.getString(R.string.alarmed_at) + ": " + TimeFormatter.formatWithoutDateWithoutSecond(is24HoursFormat,timerLog.getStartTimestamp());
            holder.textViewTimerLabel.setText(strFormatText);
            // The pause view's visibility is not touched here, so its text is blanked instead.
            holder.textViewDismissDuration.setVisibility(View.GONE);
            holder.textViewPausedDuration.setText("");
        }
        else{
            holder.textViewTimerLabel.setText(timerLog.getTimerLable() + " - " + TimeFormatter.getTotalTimeToDHMS(timerLog.getPlannedDuration(),context));
            // A recycled view may come from an alarm or lap row, so the views hidden there are
            // made visible again.
            holder.textViewDismissDuration.setVisibility(View.VISIBLE);
            holder.textViewPausedDuration.setVisibility(View.VISIBLE);
            // Elapsed milliseconds are divided by 1000, so the formatted total is in whole
            // seconds.
            String totalTime = TimeFormatter.getDoubleFormatedTimePeriod((dateEnd.getTime() - dateStart.getTime())/1000);
            // Category 2 formats the start-to-end range with TimeFormatter.format, and every other
            // category uses formatWithSecond; both receive today's bounds and the date-format
            // preference.
            if(timerLog.getCategoryId() == 2){
                strFormatText = totalTime +"  "+ TimeFormatter.format(is24HoursFormat,startDatetimeOfToday,endDatetimeOfToday,dateStart, dateEnd,format);
                holder.textViewDismissDuration.setText(strFormatText);
            } else {
                strFormatText = totalTime +"  "+ TimeFormatter.formatWithSecond(is24HoursFormat,startDatetimeOfToday,endDatetimeOfToday,dateStart, dateEnd,format);
                holder.textViewDismissDuration.setText(strFormatText);
            }

            // The cast binds before the division, giving elapsed seconds minus planned and snooze
            // seconds. For example, 700 s elapsed, 600 planned and 60 snoozed leaves 40 s shown as
            // paused; zero or less clears the text.
            int pauseDuration = (int) (dateEnd.getTime() - dateStart.getTime())/1000 - timerLog.getPlannedDuration() - timerLog.getSnoozeDuration();
            if(pauseDuration > 0) {
                String pauseDurationString = TimeFormatter.getDoubleFormatedTimePeriod(pauseDuration);
                holder.textViewPausedDuration.setText(context.getString(R.string.paused)+ ": " + pauseDurationString);
            } else {
                holder.textViewPausedDuration.setText("");
            }
        }

        final int categoryId = timerLog.getCategoryId();
        final int timerId = timerLog.getTimerID();
        // Lap entries first pass through the branch above, then have their label overwritten and
        // their duration and pause views hidden. The snooze view is reused for the lap number and
        // time range. The planned duration is split by 100, so 12305 sends 123 to
        // getShortDoubleFormatedTimePeriod.
        if( categoryId == 19 && timerId == -2){
            // The remainder is zero-padded to two digits, so 12305 shows ".05".
            holder.textViewTimerLabel.setText(timerLog.getTimerLable()+ " - " + TimeFormatter.getShortDoubleFormatedTimePeriod(timerLog.getPlannedDuration()/100) + "." + String.format("%02d", timerLog.getPlannedDuration()%100));
            holder.textViewDismissDuration.setVisibility(View.GONE);
            holder.textViewPausedDuration.setVisibility(View.GONE);
            strFormatText = context.getString(R.string.lap) + ": " + timerLog.getSnoozeDuration() +
                    "   " +
                    TimeFormatter.formatWithSecond(is24HoursFormat,startDatetimeOfToday,endDatetimeOfToday,dateStart, dateEnd,format);
            holder.textViewSnoozeDuration.setText(strFormatText);
            // The lap text colour is set here because the snooze block further down is skipped for
            // timer id -2.
            if(ThemeSettings.themeID){
                holder.textViewSnoozeDuration.setTextColor(context.getResources().getColor(R.color.snooze_start_day));
            }else{
                holder.textViewSnoozeDuration.setTextColor(Color.argb(255, 255, 191, 0));
            }
        }
        // Icons are chosen in order of priority. First the log's own icon file, then the
        // category's small icon file, each used only if the file exists and drawn with 5 px
        // padding. Next comes the built-in icon for category ids below 20. Otherwise the built-in
        // alarm or timer icon is used, depending on whether the entry had zero length.
        final String strTimerLogIconUri = timerLog.getIconUri();
        // getSmallIconUri is called on this result without a check, so every log's category id
        // must resolve to a Category.
        final Category timerLogCategory = timers4Me.getCategoryById(categoryId);
        final String categoryIconUri = timerLogCategory.getSmallIconUri();
        Drawable categoryImageDrawable = null;
        if (strTimerLogIconUri != null && new File(strTimerLogIconUri).exists()) {
            categoryImageDrawable  = Category.getCategorySmallDrawable(context,strTimerLogIconUri);
            holder.imageView.setPadding(5,5,5,5);
        } else if(categoryIconUri != null && new File(categoryIconUri).exists()) {
            categoryImageDrawable  = Category.getCategorySmallDrawable(context,categoryIconUri);
            holder.imageView.setPadding(5,5,5,5);
        }else if(categoryId < 20){
            categoryImageDrawable = EnumManager.EnumCategory.getCategoryIcon(context, categoryId);
            holder.imageView.setPadding(0,0,0,0);
            if(ThemeSettings.themeID){
                ThemeSettings.setImageColor(holder.imageView, 3, context);
            }
        } else {
            if(dateEnd.getTime() - dateStart.getTime() == 0){ // the start time and dismiss time is the same
                categoryImageDrawable = EnumManager.EnumCategory.getCategoryIcon(context, EnumManager.EnumCategory.ALARM.getValue());
                if(ThemeSettings.themeID){
                    ThemeSettings.setImageColor(holder.imageView, 3, context);
                }
            }else{
                categoryImageDrawable = EnumManager.EnumCategory.getCategoryIcon(context, EnumManager.EnumCategory.TIMER.getValue());
                if(ThemeSettings.themeID){
                    ThemeSettings.setImageColor(holder.imageView, 3, context);
                }
            }
            holder.imageView.setPadding(0,0,0,0);
        }
        holder.imageView.setImageDrawable(categoryImageDrawable);
        int labelColor = timerLog.getLabelColor();
        // A label colour of exactly Color.WHITE falls back to the theme's message colour; any
        // other value is applied as is.
        if (labelColor == Color.WHITE){
            ThemeSettings.setTextMessageColor(holder.textViewTimerLabel, ThemeSettings.themeID, context);
        }else{
            holder.textViewTimerLabel.setTextColor(labelColor);
        }


        if (mPagePosition != 1) {
            boolean isShowDate = false;
            // The first row always gets a header; later rows get one only when their formatted end
            // date differs from the previous row's. With entries ending on days 5, 5 and 4,
            // headers appear on rows 0 and 2, so grouping follows the list's order.
            if (position == 0) {
                isShowDate = true;
            } else {
                TimerLogInfo beforeTimerLog = logInfos.get(position - 1);
                // show date
                if (!formatDateFormat.format(beforeTimerLog.getEndTimestamp()).equals(formatDateFormat.format(dateEnd))) {
                    isShowDate = true;
                } else {
                    isShowDate = false;
                }
            }

            if (isShowDate) {
                holder.separator.setText(formatDateFormat.format(dateEnd));
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.separator.setVisibility(View.GONE);
            }
        }


        final int snoozeDuration = timerLog.getSnoozeDuration();
        // Lap rows keep the text set above. A negative snooze is shown with a minus sign and a
        // fixed colour of its own, so -90 prints as "-" followed by the formatted 90 s; zero or
        // more uses the snooze colour.
        if(timerId != -2){
            if (snoozeDuration >= 0) {
                if(ThemeSettings.themeID){
                    holder.textViewSnoozeDuration.setTextColor(context.getResources().getColor(R.color.snooze_start_day));
                }else{
                    holder.textViewSnoozeDuration.setTextColor(Color.argb(255, 255, 191, 0));
                }
                holder.textViewSnoozeDuration.setText(context.getString(R.string.snoozed)+ ": " + TimeFormatter.getDoubleFormatedTimePeriod(snoozeDuration));
            } else {
                holder.textViewSnoozeDuration.setTextColor(Color.argb(255, 38, 211, 0));
                holder.textViewSnoozeDuration.setText(context.getString(R.string.snoozed)+ ":  -" + TimeFormatter.getDoubleFormatedTimePeriod(-snoozeDuration));
            }
        }


        return convertView;
    }

    /**
     * Affects rows drawn after the call; rows already on screen change only when they are redrawn.
     */
    public void setIs24HoursFormat(boolean is24HoursFormat) {
        this.is24HoursFormat = is24HoursFormat;
    }

}
