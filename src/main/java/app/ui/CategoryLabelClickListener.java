/*
 * Click handler for two controls on CategoryLabelActivity, chosen by kind. Kind 0 loads category
 * rows from the database into a fresh ItemListAdapter and shows them in an IconGridDialog whose
 * taps go to CategoryItemClickListener. Any other kind opens PictureManager to pick an icon. The
 * new adapter is stored on the activity, so code that later reads activity.adapter sees the list
 * built by the most recent kind 0 click.
 */
package app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CategoryLabelActivity;
import com.telmelio.timers4meplus.activity.PictureManager;

import java.util.ArrayList;

import app.alarm.AlarmDatabase;
import app.alarm.Category;
import app.alarm.TableColumns;
import app.dialog.IconGridDialog;

public final class CategoryLabelClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects the category grid; every other value selects the icon picker.
     */
    public final int kind;
    public final CategoryLabelActivity activity;

    public CategoryLabelClickListener(CategoryLabelActivity categoryLabelActivity, int i) {
        this.kind = i;
        this.activity = categoryLabelActivity;
    }

    @Override
    public final void onClick(View view) {
        CategoryLabelActivity categoryLabelActivity;
        switch (this.kind) {
            case 0: {
                categoryLabelActivity = this.activity;
                final int timerId = categoryLabelActivity.id_;
                final IconGridDialog iconGridDialog = new IconGridDialog(categoryLabelActivity);
                // The item listener captures the dialog so it can dismiss it, and captures the
                // activity's id_ as the timer id it passes on to PictureManager.
                final CategoryItemClickListener categoryItemClickListener = new CategoryItemClickListener(categoryLabelActivity, iconGridDialog, timerId);
                ItemListAdapter newAdapter = new ItemListAdapter(1);
                ArrayList items = newAdapter.items = new ArrayList<>();
                newAdapter.context = categoryLabelActivity;
                newAdapter.inflater = (LayoutInflater) categoryLabelActivity.getSystemService("layout_inflater");
                // The adapter is assigned before it is filled, because the loop below adds rows
                // through categoryLabelActivity.adapter.items, which is this same list.
                categoryLabelActivity.adapter = newAdapter;
                items.clear();
                Cursor cursor;
                if (categoryLabelActivity.timerOrAlarm.equals("alarm")) {
                    AlarmDatabase database = categoryLabelActivity.app.database;
                    try {
                        // Alarm mode reads the Category table directly and leaves out the row
                        // whose _id is 1. A query error is printed and yields a null cursor, which
                        // produces an empty grid.
                        cursor = database.db.query("Category",
                                TableColumns.ICON_COLUMNS,
                                "(_id!=1)", null, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor = null;
                    }
                } else {
                    cursor = categoryLabelActivity.app.database.queryCategories();
                }
                try {
                    // When moveToFirst returns false there are no rows. Otherwise the loop steps
                    // getCount times, building one Category from the cursor's current row each
                    // time.
                    if (cursor != null && cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            categoryLabelActivity.adapter.items.add(new Category(cursor));
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable e) {
                    // On failure the cursor is closed before the error is rethrown, so a bad row
                    // does not leave it open.
                    cursor.close();
                    throw e;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The adapter has to be notified because rows were added to its list directly
                // rather than through the adapter.
                categoryLabelActivity.adapter.notifyDataSetChanged();
                ItemListAdapter categoryAdapter = categoryLabelActivity.adapter;
                iconGridDialog.contentView = View.inflate(iconGridDialog.context, R.layout.grid_icon_dialog_category, null);
                iconGridDialog.grid = (GridView) iconGridDialog.contentView.findViewById(R.id.icon_grid);
                iconGridDialog.grid.setAdapter(categoryAdapter);
                iconGridDialog.grid.setOnItemClickListener(categoryItemClickListener);
                iconGridDialog.setView(iconGridDialog.contentView);
                iconGridDialog.show();
                return;
            }
            default: {
                categoryLabelActivity = this.activity;
                final Intent intent = new Intent(categoryLabelActivity, PictureManager.class);
                intent.putExtra("timerId", categoryLabelActivity.id_);
                intent.putExtra("select_icon", "icon");
                // Request code 4445 differs from the 4444 used by CategoryItemClickListener, so
                // the two picture results arrive under different codes; the select_icon extra
                // travels with the timer id.
                categoryLabelActivity.startActivityForResult(intent, 4445);
                return;
            }
        }
    }
}
