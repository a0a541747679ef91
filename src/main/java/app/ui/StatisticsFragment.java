/*
 * Fragment that shows grouped timer-log statistics in a grid for one pager page.
 * newInstanceForPage creates fragments only for pages 2 and 3, and onCreate reads the page from
 * the arguments. onActivityCreated runs loadStatistics, which queries counts and average snooze
 * per category and wraps the rows in a TimerListAdapter. Taps go through ItemClickHandler2 kind 0,
 * which reads the rows list held here. The host activity must implement ListenerHost.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.ArrayList;
import java.util.HashMap;

import app.timer.Category;
import app.timerlist.TimerListAdapter;
import app.util.SqlUtils;

public class StatisticsFragment extends Fragment {
    /**
     * Each newInstanceForPage call for page 2 or 3 overwrites this, so it refers to the most
     * recently created fragment.
     */
    public static StatisticsFragment currentInstance;

    public FragmentActivity hostActivity;
    public GridView gridView;
    public Timers4MePlus app;
    /**
     * Holds one HashMap per category, with COUNT, CATEGORY and SNOOZE keys, in query order;
     * ItemClickHandler2 indexes it by the tapped position.
     */
    public ArrayList rows;
    public int pagePosition;
    public ListenerHost listener;
    public TimerListAdapter adapter;
    /**
     * Kind 0 makes taps look up this fragment's rows and page position.
     */
    public final ItemClickHandler2 itemClickListener = new ItemClickHandler2(this, 0);

    /**
     * Pages 2 and 3 get a fragment carrying the page in the mPagePosition argument. Any other page
     * returns null, which the caller has to handle.
     */
    public static StatisticsFragment newInstanceForPage(int position) {
        StatisticsFragment newFragment;
        Bundle arguments;
        switch (position) {
            case 2:
                currentInstance = new StatisticsFragment();
                arguments = new Bundle();
                arguments.putInt("mPagePosition", position);
                currentInstance.setArguments(arguments);
                newFragment = currentInstance;
                return newFragment;
            case 3:
                currentInstance = new StatisticsFragment();
                arguments = new Bundle();
                arguments.putInt("mPagePosition", position);
                currentInstance.setArguments(arguments);
                newFragment = currentInstance;
                return newFragment;
            default:
                break;
        }
        return null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStatistics();
        // loadStatistics has already run above, so this.adapter is set before it is given to the
        // grid.
        this.gridView = (GridView) getView().findViewById(R.id.statistics_grid);
        this.gridView.setVisibility(View.VISIBLE);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement ListenerHost, attaching fails with a
            // ClassCastException whose message names the activity.
            this.listener = (ListenerHost) activity;
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostActivity = getActivity();
        BaseBundle arguments = getArguments();
        // Without arguments the page defaults to 0, which matches neither query below and leaves
        // the grid empty.
        this.pagePosition = arguments != null ? arguments.getInt("mPagePosition") : 0;
        this.app = (Timers4MePlus) getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_statistics, viewGroup, false);
    }

    @Override
    public final void onResume() {
        // Assumes the adapter already exists, that is, onActivityCreated has run before this.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    public final void loadStatistics() {
        this.rows = new ArrayList<>();
        Cursor statsCursor = null;
        // Page 2 counts log entries whose start and end times differ, and page 3 counts those
        // where they are equal. Both exclude timerid -2 and group by category, returning the
        // count, the category and the average snoozeduration in columns 0, 1 and 2.
        String str = "select count(*), category ,  AVG (snoozeduration)  from TimerLog where starttime!=endtime and timerid !=-2  group by category";
        if (this.pagePosition == 2) {
            statsCursor = this.app.database.db.rawQuery(str, null);
        }
        str = "select count(*), category ,  AVG (snoozeduration) from TimerLog where starttime=endtime and timerid !=-2  group by category";
        if (this.pagePosition == 3) {
            statsCursor = this.app.database.db.rawQuery(str, null);
        }
        if (statsCursor != null) {
            if (statsCursor.moveToFirst()) {
                do {
                    int category = statsCursor.getInt(1);
                    int value = statsCursor.getInt(0);
                    Category.getCategoryByValue(statsCursor.getInt(1));
                    // The average is read with getInt, so a fractional average loses its fraction
                    // before it is stored as a long.
                    long snooze = statsCursor.getInt(2);
                    HashMap stats = new HashMap<>();
                    // SqlUtils.putInts fills the COUNT and CATEGORY entries from the count and
                    // category values.
                    SqlUtils.putInts(value, stats, "COUNT", category, "CATEGORY");
                    stats.put("SNOOZE", snooze);
                    this.rows.add(stats);
                } while (statsCursor.moveToNext());
            }
            statsCursor.close();
        }
        FragmentActivity hostActivity = this.hostActivity;
        int pagePosition = this.pagePosition;
        ArrayList rows = this.rows;
        TimerListAdapter listAdapter = new TimerListAdapter();
        listAdapter.context = hostActivity;
        // The adapter's count field receives the page position, not the number of rows.
        listAdapter.count = pagePosition;
        listAdapter.items = rows;
        listAdapter.source = (Timers4MePlus) hostActivity.getApplicationContext();
        try {
            // If the activity lookup throws, the adapter falls back to the application context's
            // inflater.
            listAdapter.inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        } catch (Exception e) {
            listAdapter.inflater = (LayoutInflater) ((Timers4MePlus) listAdapter.source).getSystemService("layout_inflater");
        }
        this.adapter = listAdapter;
        listAdapter.notifyDataSetChanged();
    }
}
