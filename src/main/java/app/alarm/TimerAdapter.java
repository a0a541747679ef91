/*
 * RecyclerView adapter over a list of AlarmInfo items that builds either the full or the compact
 * row holder, chosen from the timer_ui_style preference, and binds them. A full bind hands the
 * item to the holder's bind; a bind with any payload refreshes only the time text and the repeat
 * and lock icons. For compact rows the partial path first calls bindProgress, which writes
 * displaySeconds, and then splits that count into days, hours, minutes and seconds. The theme flag
 * and date format are read once in the constructor; the count mode is a public field that the
 * holders read.
 */
package app.alarm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AlarmListHolder;
import app.dialog.TimerDialog;
import app.timer.CountMode;
import app.timer.DateTimeFormats;
import app.util.SqlUtils;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.TimerService;

import java.util.ArrayList;
import java.util.List;

public final class TimerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Scratch count written by a holder's bindProgress and read right after it; it holds one row's
     * value at a time, so reading it before bindProgress gives the previous row's number.
     */
    public int displaySeconds;
    /**
     * Read once from the themeid preference, so a change applies only to a newly built adapter.
     */
    public final Boolean darkTheme;
    public final int dateFormat;
    public final Timers4MePlus app;
    public final LayoutInflater inflater;
    public boolean expanded;
    public int fontStyle;
    public final AlarmManagerHelper helper;
    public String lastTitle;
    public AlarmListHolder pendingSelection;
    /**
     * REMAINTIME by default; ELAPSEDTIME makes bindProgress show elapsed instead of remaining
     * seconds.
     */
    public CountMode timeMode;
    /**
     * Items are cast to AlarmInfo on read; the position in this list is the adapter position.
     */
    public final ArrayList timers;

    public TimerAdapter(Context context) {
        Log.d("TimerRecyclerView", "TimerRecyclerAdapter: constructor");
        this.timers = new ArrayList();
        this.timeMode = CountMode.REMAINTIME;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.app = (Timers4MePlus) context.getApplicationContext();
        DateTimeFormats.startOfDay();
        DateTimeFormats.endOfDay();
        String[] strArr = Timers4MePlus.databaseNames;
        this.dateFormat = context.getSharedPreferences("com.telmelio.timers4me", 0).getInt("date_format", 0);
        this.darkTheme = Boolean.valueOf(context.getSharedPreferences("com.telmelio.timers4me", 0).getBoolean("themeid", false));
        new Intent(context, TimerService.class);
        this.helper = new AlarmManagerHelper(context, 5);
    }

    /**
     * Truncates to int and splits into hours, minutes and seconds with no day part, so 3725 gives
     * 01:02:05 and 360000 gives 100:00:00.
     */
    public static String formatDuration(TimerAdapter timerAdapter, long j) {
        int i = (int) j;
        int i2 = i / 3600;
        int i3 = (i % 3600) / 60;
        int i4 = i % 60;
        timerAdapter.getClass();
        return twoDigits(i2) + ":" + twoDigits(i3) + ":" + twoDigits(i4);
    }

    /**
     * Removes any fragment tagged dialog before showing the new one under the same tag, so this
     * method leaves one such dialog; the context must be a FragmentActivity or the cast throws.
     */
    public static void showTimerDialog(TimerAdapter timerAdapter, int i) {
        Context context = timerAdapter.context;
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previous = manager.findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        TimerDialog.newInstance(i, context, "timer").show(transaction, "dialog");
    }

    /**
     * Single-digit values get a leading zero; 10 and above are printed as they are.
     */
    public static String twoDigits(int i) {
        return i < 10 ? SqlUtils.concat("0", i) : Integer.toString(i);
    }

    @Override
    public final int getItemCount() {
        return this.timers.size();
    }

    @Override
    public final long getItemId(int i) {
        return ((AlarmInfo) this.timers.get(i)).alarmId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        String[] strArr = Timers4MePlus.databaseNames;
        this.app.getSharedPreferences("com.telmelio.timers4me", 0);
        AlarmInfo timerItem = (AlarmInfo) this.timers.get(i);
        // Holders are told apart by runtime type, so rows built under either style still bind
        // after the preference changes.
        if (!(recyclerViewHolder instanceof TimerViewHolder)) {
            ((ConciseTimerViewHolder) recyclerViewHolder).bind(timerItem);
        } else {
            ((TimerViewHolder) recyclerViewHolder).bind(timerItem);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i, List list) {
        AlarmInfo timerItem = (AlarmInfo) this.timers.get(i);
        // An empty payload list means a full rebind; any non-empty list takes the partial path,
        // whatever the payload objects are.
        if (list.isEmpty()) {
            if (!(recyclerViewHolder instanceof TimerViewHolder)) {
                ((ConciseTimerViewHolder) recyclerViewHolder).bind(timerItem);
            } else {
                ((TimerViewHolder) recyclerViewHolder).bind(timerItem);
            }
        } else if (recyclerViewHolder instanceof TimerViewHolder) {
            // Partial update: refresh only the time fields and the status icons
            TimerViewHolder timerViewHolder = (TimerViewHolder) recyclerViewHolder;
            timerViewHolder.updateTimeInfo(timerItem);
            timerViewHolder.updateCountdownText();
            if (timerItem.triggerMode == 1) {
                timerViewHolder.leftStatusIcon.setVisibility(View.VISIBLE);
            } else {
                timerViewHolder.leftStatusIcon.setVisibility(View.GONE);
            }
            if (timerItem.position == -1) {
                timerViewHolder.rightStatusIcon.setVisibility(View.VISIBLE);
            } else {
                timerViewHolder.rightStatusIcon.setVisibility(View.GONE);
            }
        } else {
            ConciseTimerViewHolder conciseTimerViewHolder = (ConciseTimerViewHolder) recyclerViewHolder;
            // bindProgress must run first because it sets displaySeconds, which the lines below
            // split. For 93784 seconds that gives 1 day, 26 - 24 = 2 hours, 1563 % 60 = 3 minutes
            // and 4 seconds.
            conciseTimerViewHolder.bindProgress(timerItem);
            TimerAdapter timerAdapter = conciseTimerViewHolder.adapter;
            int i2 = timerAdapter.displaySeconds;
            int i3 = i2 / 86400;
            int i4 = (i2 / 3600) - (i3 * 24);
            if (i3 != 0) {
                conciseTimerViewHolder.dayValue.setText(DateTimeFormats.padTwoDigits(i3));
                conciseTimerViewHolder.dayLabel.setText(R.string.text_day);
                conciseTimerViewHolder.hourValue.setText(" " + DateTimeFormats.padTwoDigits(i4));
                conciseTimerViewHolder.hourLabel.setText(R.string.text_hour);
                conciseTimerViewHolder.minuteValue.setText(" " + DateTimeFormats.padTwoDigits((timerAdapter.displaySeconds / 60) % 60));
                conciseTimerViewHolder.minuteLabel.setText(R.string.text_minute);
                conciseTimerViewHolder.secondValue.setText(" " + DateTimeFormats.padTwoDigits(timerAdapter.displaySeconds % 60));
                conciseTimerViewHolder.secondLabel.setText(R.string.text_second);
            } else {
                // Under one day the day fields are blanked, and so are the hour fields when the
                // hour part is 0; 125 seconds shows only 2 minutes and 5 seconds.
                if (i4 != 0) {
                    conciseTimerViewHolder.hourValue.setText(" " + DateTimeFormats.padTwoDigits(i4));
                    conciseTimerViewHolder.hourLabel.setText(R.string.text_hour);
                } else {
                    conciseTimerViewHolder.hourValue.setText("");
                    conciseTimerViewHolder.hourLabel.setText("");
                }
                conciseTimerViewHolder.dayValue.setText("");
                conciseTimerViewHolder.dayLabel.setText("");
                conciseTimerViewHolder.minuteValue.setText(" " + DateTimeFormats.padTwoDigits((timerAdapter.displaySeconds / 60) % 60));
                conciseTimerViewHolder.minuteLabel.setText(R.string.text_minute);
                conciseTimerViewHolder.secondValue.setText(" " + DateTimeFormats.padTwoDigits(timerAdapter.displaySeconds % 60));
                conciseTimerViewHolder.secondLabel.setText(R.string.text_second);
            }
            // Same repeat and lock icon rules as the full bind, without the tint.
            if (timerItem.triggerMode == 1) {
                conciseTimerViewHolder.repeatIcon.setVisibility(View.VISIBLE);
            } else {
                conciseTimerViewHolder.repeatIcon.setVisibility(View.GONE);
            }
            if (timerItem.position == -1) {
                conciseTimerViewHolder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                conciseTimerViewHolder.lockIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        String[] strArr = Timers4MePlus.databaseNames;
        // The style is read on each holder creation and the viewType argument is not used; any
        // value other than timer_concise_style gives the full row.
        String string = this.app.getSharedPreferences("com.telmelio.timers4me", 0).getString("timer_ui_style", "timer_class_style");
        LayoutInflater layoutInflater = this.inflater;
        return !string.equals("timer_concise_style") ? new TimerViewHolder(this, layoutInflater.inflate(R.layout.timer_list_item, viewGroup, false)) : new ConciseTimerViewHolder(this, layoutInflater.inflate(R.layout.timer_list_item_concise, viewGroup, false));
    }
}
