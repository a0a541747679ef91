/*
 * Responds to a long press on a CategoryManagement list row by showing a context menu for that
 * row's category id. Rows at position 19 and beyond get delete and edit, handled by
 * DialogActionClickListener with action kind 1. Earlier rows get only edit, handled by
 * CategoryEditClickListener2.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CategoryManagement;

/**
 * OnItemLongClickListener for the CategoryManagement list view.
 */
public final class CategoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final CategoryManagement management;

    public CategoryItemLongClickListener(CategoryManagement management) {
        this.management = management;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's long item id is narrowed to int, and the same id goes to whichever click
        // handler is built.
        int categoryId = (int) this.management.adapter.getItemId(position);
        if (position >= 19) {
            // Positions from 19 on offer two actions
            AlertDialog.Builder contextDialog = new AlertDialog.Builder(management);
            CharSequence[] options = new CharSequence[]{
                management.getString(R.string.activity_lap_time_delete),
                management.getString(R.string.activity_lap_time_edit)
            };
            // In this menu delete is item 0 and edit is item 1, unlike the edit-only menu where
            // edit is item 0; this handler also receives the row position.
            contextDialog.setItems(options, new DialogActionClickListener(this, categoryId, position, 1));
            contextDialog.show();
        } else {
            // Earlier positions can only be edited
            AlertDialog.Builder contextDialog = new AlertDialog.Builder(management);
            CharSequence[] options = new CharSequence[]{
                management.getString(R.string.activity_lap_time_edit)
            };
            contextDialog.setItems(options, new CategoryEditClickListener2(this, categoryId));
            contextDialog.show();
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
