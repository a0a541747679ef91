/*
 * Handles a tap in the category icon grid. It closes the dialog, then either opens PictureManager
 * for a custom picture (position 0) or turns the tapped position into a category value on
 * CategoryLabelActivity. In every case it finishes by redrawing the category through showCategory.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telmelio.timers4meplus.activity.CategoryLabelActivity;
import com.telmelio.timers4meplus.activity.PictureManager;

import app.dialog.IconGridDialog;
import app.timer.Category;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final CategoryLabelActivity activity;
    public final IconGridDialog dialog;
    public final int timerId;

    public CategoryItemClickListener(CategoryLabelActivity categoryLabelActivity, IconGridDialog iconGridDialog, int i) {
        this.activity = categoryLabelActivity;
        this.dialog = iconGridDialog;
        this.timerId = i;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The dialog is dismissed first so that every branch, including the one that starts
        // another activity, leaves no grid dialog open.
        this.dialog.dismiss();
        Category category = Category.TIMER;
        category.getValue();
        CategoryLabelActivity categoryLabelActivity = this.activity;
        if (i == 0) {
            Category.CUSTOMIZE.getValue();
            final Intent intent = new Intent(categoryLabelActivity, PictureManager.class);
            intent.putExtra("timerId", timerId);
            // The chosen picture comes back under request code 4444, and category is not changed
            // on this path.
            categoryLabelActivity.startActivityForResult(intent, 4444);
        } else if (i == 1) {
            category.getValue();
        }
        if (i != 0) {
            if (i == 1) {
                if (categoryLabelActivity.timerOrAlarm.equals("alarm")) {
                    categoryLabelActivity.category = Category.ALARM.getValue();
                } else {
                    categoryLabelActivity.category = category.getValue();
                }
            } else {
                // Positions past 1 map straight to value i + 1, so position 3 gives category 4.
                categoryLabelActivity.category = i + 1;
            }
        }
        // This runs for every position; after position 0 it redraws the category that was already
        // set.
        categoryLabelActivity.showCategory(categoryLabelActivity.category);
    }
}
