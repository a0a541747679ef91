/*
 * Opens CategoryEdit for one category when the first item of a category context menu is chosen.
 * The id is passed as the categoryId extra, and the launch starts from the CategoryManagement
 * activity held by the long-click listener.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.telmelio.timers4meplus.activity.CategoryEdit;

/**
 * OnClickListener for the context menu items in the CategoryManagement activity.
 */
public final class CategoryEditClickListener2 implements DialogInterface.OnClickListener {
    public final CategoryItemLongClickListener manager;
    /**
     * The id comes from the adapter row that was long-pressed.
     */
    public final int categoryId;

    public CategoryEditClickListener2(CategoryItemLongClickListener manager, int categoryId) {
        this.manager = manager;
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the edit item (index 0) is handled
        if (which == 0) {
            Intent intent = new Intent();
            intent.putExtra("categoryId", categoryId);
            intent.setClass(manager.management, CategoryEdit.class);
            manager.management.startActivity(intent);
        }
    }
}
