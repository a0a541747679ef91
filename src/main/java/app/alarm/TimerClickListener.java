package app.alarm;

import android.view.View;

import app.core.AlarmListHolder;

/**
 * Click listener for a ConciseTimerViewHolder. The mode selects the callback:
 *
 *   - Mode 0: notifies the list holder about the tapped position.
 *   - Other modes: passes the clicked view and the position to the list holder.
 */
public final class TimerClickListener implements View.OnClickListener {

    public final int mode;
    public final ConciseTimerViewHolder holder;

    public TimerClickListener(ConciseTimerViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Modes other than 0 and 1 behave like mode 1.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ConciseTimerViewHolder vh = this.holder;
                // Clicks are dropped when no list holder is set.
                AlarmListHolder list = vh.adapter.pendingSelection;
                if (list != null) {
                    // The position is read at click time, so it follows the item if the list has
                    // changed since binding.
                    int pos = vh.getBindingAdapterPosition();
                    list.onItemDelete(pos);
                }
                break;
            }
            case 1: {
                ConciseTimerViewHolder vh = this.holder;
                AlarmListHolder list = vh.adapter.pendingSelection;
                if (list != null) {
                    int pos = vh.getBindingAdapterPosition();
                    list.onAlarmItemAction(view, pos);
                }
                break;
            }
            default: {
                ConciseTimerViewHolder vh = this.holder;
                AlarmListHolder list = vh.adapter.pendingSelection;
                if (list != null) {
                    int pos = vh.getBindingAdapterPosition();
                    list.onAlarmItemAction(view, pos);
                }
                break;
            }
        }
    }
}
