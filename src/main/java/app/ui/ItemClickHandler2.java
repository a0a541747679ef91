/*
 * Routes an item tap to the object held in target, cast according to kind. A StatisticsFragment
 * row reads its CATEGORY value and asks the hosting TimerLog to open it. A CategoryManagement row
 * remembers the category id and shows a TimerDialog. A ListFragment receives the click unchanged.
 * Any other kind does nothing.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.telmelio.timers4meplus.activity.CategoryManagement;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.util.HashMap;

import app.alarm.Category;
import app.dialog.TimerDialog;

/**
 * kind 0 opens statistics rows, 1 edits a category, 2 forwards to a list fragment.
 */
public final class ItemClickHandler2 implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickHandler2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0: {
                // The row map's CATEGORY entry is an Integer filled by
                // StatisticsFragment.loadStatistics, and it is passed along with the fragment's
                // page position. Any failure, such as a missing row, a missing key or a host that
                // is not TimerLog, restarts TimerLog and finishes the current host.
                final StatisticsFragment statisticsFragment = (StatisticsFragment) this.target;
                // Position i indexes the rows the grid is bound to.
                try {
                    ((TimerLog) statisticsFragment.listener).openItem(((Integer) ((HashMap) statisticsFragment.rows.get(i))
                            .get("CATEGORY")).intValue(), statisticsFragment.pagePosition);
                    return;
                } catch (Exception e) {
                    Log.e("TimerLog", e.getMessage());
                    statisticsFragment.startActivity(new Intent(statisticsFragment.getActivity(), TimerLog.class));
                    statisticsFragment.getActivity().finish();
                    return;
                }
            }
            case 1: {
                final CategoryManagement categoryManagement = (CategoryManagement) this.target;
                // This stores the category's database id, not its list position, and TimerDialog
                // receives that id.
                categoryManagement.selectedPosition = ((Category) categoryManagement.adapter.items.get(i)).id;
                final FragmentManager fragmentManager = categoryManagement.getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                final Fragment prev = categoryManagement.getSupportFragmentManager().findFragmentByTag("dialog");
                // Removing an existing "dialog" fragment in the same transaction keeps a single
                // dialog open, and addToBackStack lets Back undo the transaction.
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.addToBackStack(null);
                TimerDialog.newInstance(categoryManagement.selectedPosition, categoryManagement, "category").show(transaction, "dialog");
                return;
            }
            case 2: {
                // adapterView is cast to ListView, so this kind only works when attached to a
                // ListView.
                final ListView listView = (ListView) adapterView;
                ((ListFragment) this.target).onListItemClick(listView, view, i, j);
                return;
            }
            default: {
                // Kind 3 was material's MaterialAutoCompleteTextView item click and any other kind
                // appcompat's AppCompatSpinner.DropdownPopup item click. Both work on private or
                // package-private members of those libraries, so these library roles are left
                // out; the libraries run their own copies.
                return;
            }
        }
    }
}
