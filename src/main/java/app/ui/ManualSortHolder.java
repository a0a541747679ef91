package app.ui;

import com.telmelio.timers4meplus.activity.AlarmListSortByManual;
import sort.SortListener;

/**
 * Sort listener tied to the manual sort activity; it declares no behavior of its own.
 */
public final class ManualSortHolder implements SortListener {
    public final AlarmListSortByManual activity;

    public ManualSortHolder(AlarmListSortByManual activity) {
        this.activity = activity;
    }

}
