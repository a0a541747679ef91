/*
 * Routes a row click by mode: mode 0 opens the category editor for categoryId, and any other mode
 * opens the timer dialog through the owning view holder. owner must match the mode, an
 * ItemListAdapter for 0 and a TimerViewHolder otherwise, or the cast throws ClassCastException.
 */
package app.alarm;

import app.ui.ItemListAdapter;

import android.content.Intent;
import android.view.View;

import com.telmelio.timers4meplus.activity.CategoryEdit;
import com.telmelio.timers4meplus.activity.CategoryManagement;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final int categoryId;

    public ClickActionListener(int categoryId, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent();
                ItemListAdapter adapter = (ItemListAdapter) owner;
                // The adapter's context must be the CategoryManagement activity, which both builds
                // and starts the intent.
                intent.setClass((CategoryManagement) adapter.context, CategoryEdit.class);
                intent.putExtra("categoryId", categoryId);
                ((CategoryManagement) adapter.context).startActivity(intent);
                break;
            }
            default: {
                // Built by TimerViewHolder with the timer id in categoryId.
                TimerViewHolder holder = (TimerViewHolder) owner;
                TimerAdapter.showTimerDialog(holder.adapter, categoryId);
            }
        }
    }
}
