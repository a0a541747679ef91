package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telmelio.timers4meplus.activity.CategoryManagement;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.util.HashMap;

import alarm.CategoryItem;
import app.dialog.TimerDialog;
import material.PopupSpinner;
import widget.PopupListDialog;
import widget.PopupMenuDialog;

/**
 * kind 0 opens statistics rows, 1 edits a category, 2 forwards to a list fragment, 3 handles a
 * popup spinner pick, and any other kind handles a popup list dialog pick.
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
        Object item;
        switch (this.kind) {
            case 0: {
                final StatisticsFragment statisticsFragment = (StatisticsFragment) this.target;
                // The rows are reloaded before indexing so that position i matches what the grid
                // shows.
                statisticsFragment.loadStatistics();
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
                categoryManagement.selectedPosition = ((CategoryItem) categoryManagement.adapter.items.get(i)).id;
                final FragmentManager fragmentManager = categoryManagement.getSupportFragmentManager();
                final BackStackRecord transaction = new BackStackRecord(fragmentManager);
                final Fragment prev = categoryManagement.getSupportFragmentManager().findFragmentByTag("dialog");
                // An existing "dialog" fragment is removed in the same transaction, so two
                // category dialogs are never stacked.
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.c();
                TimerDialog.newInstance(categoryManagement.selectedPosition, categoryManagement, "category").n0(transaction);
                return;
            }
            case 2: {
                final ListView listView = (ListView) adapterView;
                ((androidx.fragment.app.W_2) this.target).k0(view, i);
                return;
            }
            case 3: {
                final PopupSpinner popupSpinner = (PopupSpinner) this.target;
                // A negative position means there is no clicked row, so the item comes from the
                // popup's current selection, or null if the popup is closed.
                if (i < 0) {
                    final PopupMenuDialog selectionPopup = popupSpinner.popup;
                    if (!selectionPopup.popupWindow.isShowing()) {
                        item = null;
                    } else {
                        item = selectionPopup.listView.getSelectedItem();
                    }
                } else {
                    item = popupSpinner.getAdapter().getItem(i);
                }
                PopupSpinner.updateText(popupSpinner, item);
                AdapterView.OnItemClickListener onItemClickListener = popupSpinner.getOnItemClickListener();
                PopupMenuDialog popup = popupSpinner.popup;
                if (onItemClickListener != null) {
                    View view2 = null;
                    // Without a real click, view, position and id come from the popup list; a
                    // closed popup yields null, -1 and Long.MIN_VALUE.
                    if (view != null && i >= 0) {
                        view2 = view;
                    } else {
                        long itemId;
                        if (popup.popupWindow.isShowing()) {
                            view2 = popup.listView.getSelectedView();
                        }
                        if (!popup.popupWindow.isShowing()) {
                            i = -1;
                        } else {
                            i = popup.listView.getSelectedItemPosition();
                        }
                        if (!popup.popupWindow.isShowing()) {
                            itemId = Long.MIN_VALUE;
                        } else {
                            itemId = popup.listView.getSelectedItemId();
                        }
                        j = itemId;
                    }
                    onItemClickListener.onItemClick(popup.listView, view2, i, j);
                }
                // The popup is dismissed after the listener runs, so that listener still sees it
                // open.
                popup.dismiss();
                return;
            }
            default: {
                PopupListDialog popupListDialog = (PopupListDialog) this.target;
                popupListDialog.list.setSelection(i);
                AdapterView list = popupListDialog.list;
                if (list.getOnItemClickListener() != null) {
                    // The click is re-dispatched with the adapter's id so that the list's own
                    // listener handles it as a normal tap.
                    list.performItemClick(view, i, popupListDialog.adapter.getItemId(i));
                }
                popupListDialog.dismiss();
                return;
            }
        }
    }
}
