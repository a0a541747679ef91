package app.ui;

import android.view.View;

import app.alarm.AlarmViewHolder;
import app.alarm.ConciseTimerViewHolder;
import app.alarm.TimerViewHolder;
import app.core.AlarmListHolder;

/**
 * Long press on a list row; kind tells the row type: 1 an alarm clock row (AlarmAdapter), 2 the
 * main card of a timer row, 3 a concise timer row. Alarm rows open their context menu; timer rows
 * pass the position to the list's AlarmListHolder, which opens the timer menu or pauses/stops the
 * timer as the long-press setting says. The press is consumed, so no click follows it.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final Object holder;
    public final int kind;

    public LongClickListener(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // kind selects the cast of holder, and a holder of another type throws ClassCastException.
        // Any kind other than 1 or 2 is treated as a concise row.
        switch (kind) {
            case 1:
                return ((AlarmViewHolder) holder).onLongClick(view);
            case 2: {
                TimerViewHolder timerHolder = (TimerViewHolder) holder;
                // pendingSelection may be null; the press is still consumed.
                AlarmListHolder list = timerHolder.adapter.pendingSelection;
                if (list != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // laid out or removed; it is passed on as is.
                    list.onItemLongClick(timerHolder.getAdapterPosition());
                }
                return true;
            }
            default: {
                ConciseTimerViewHolder conciseHolder = (ConciseTimerViewHolder) holder;
                AlarmListHolder list = conciseHolder.adapter.pendingSelection;
                if (list != null) {
                    list.onItemLongClick(conciseHolder.getAdapterPosition());
                }
                return true;
            }
        }
    }
}
