package app.ui;

import com.mobeta.android.dslv.DragSortListView;
import com.telmelio.timers4meplus.activity.AlarmListSortByManual;

/**
 * Drop listener of the manual sort list: a dropped row moves to its new place in the adapter. The
 * new order is written to the database only when the user confirms it (AlarmSortClickListener).
 */
public final class ManualSortHolder implements DragSortListView.DropListener {
    public final AlarmListSortByManual activity;

    public ManualSortHolder(AlarmListSortByManual activity) {
        this.activity = activity;
    }

    @Override
    public final void drop(int from, int to) {
        AlarmItemAdapter adapter = this.activity.adapter;
        Object item = adapter.getItem(from);
        adapter.remove(item);
        adapter.insert(item, to);
    }
}
