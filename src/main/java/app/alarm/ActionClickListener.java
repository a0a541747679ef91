package app.alarm;

import android.view.View;

import app.core.AlarmListHolder;

/**
 * Forwards a click on a timer item to the adapter's listener, if one is set.
 * Action 0 opens the timer menu (onItemDelete), every other action calls onAlarmItemAction() with
 * the clicked view.
 */
public final class ActionClickListener implements View.OnClickListener {
    private static final int ACTION_START = 0;
    private static final int ACTION_OPEN = 1;

    public final TimerViewHolder holder;
    public final int action;

    public ActionClickListener(TimerViewHolder holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case ACTION_START: {
                // pendingSelection may be null, and in that case the click is ignored. The
                // position is read at click time, so a recycled holder reports its current row.
                AlarmListHolder helper = holder.adapter.pendingSelection;
                if (helper != null) {
                    helper.onItemDelete(holder.getPosition());
                }
                break;
            }
            case ACTION_OPEN: {
                AlarmListHolder helper = holder.adapter.pendingSelection;
                if (helper != null) {
                    helper.onAlarmItemAction(v, holder.getPosition());
                }
                break;
            }
            // Any action code other than ACTION_START behaves the same as ACTION_OPEN.
            default: {
                AlarmListHolder helper = holder.adapter.pendingSelection;
                if (helper != null) {
                    helper.onAlarmItemAction(v, holder.getPosition());
                }
                break;
            }
        }
    }
}
