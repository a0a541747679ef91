/*
 * Answers dialog buttons for two lists, chosen by kind. Kind 0 deletes the alarm primaryId through
 * AlarmClock's adapter. Any other kind serves a category item menu, where which 0 deletes the
 * category and 1 opens CategoryEdit for it. position must be the item's current index in the list,
 * because it is used to remove the item or report its removal.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.CategoryEdit;
import com.telmelio.timers4meplus.activity.CategoryManagement;

import webview.feature.ActivityWrapper;
import app.alarm.AlarmAdapter;
import app.alarm.AlarmUtils;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {

    public final Object owner;
    public final int primaryId;
    public final int position;
    public final int kind;

    public DialogActionClickListener(final Object owner, final int actionId, final int position, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primaryId = actionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (kind) {

        case 0: {
            final ActivityWrapper f = (ActivityWrapper) this.owner;
            final AlarmAdapter aa = ((AlarmClock) f.target).alarmAdapter;
            AlarmUtils.deleteAlarm(aa.activity, this.primaryId);
            // Exactly one item is reported removed at position, and refresh() is called
            // afterwards.
            aa.notifyItemRangeRemoved(this.position, 1);
            aa.refresh();

            Toast.makeText(((AlarmClock) f.target), "删除", Toast.LENGTH_SHORT).show(); //$NON-NLS-1$

            break;
        }

        default: {
            final int id = this.primaryId;

            final CategoryItemLongClickListener owner = (CategoryItemLongClickListener) this.owner;
            // Any which other than 0 or 1 does nothing.
            switch (which) {

            case 0:
                // 点击item删除
                owner.management.app.database.db
                .delete("Category", "_id=" + id, null);
                // The Category row is deleted before the in-memory item is removed, and
                // notifyDataSetChanged then redraws the whole list.
                final CategoryManagement management = owner.management;
                management.adapter.items
                .remove(this.position);
                management.adapter
                .notifyDataSetChanged();
                break;
            case 1:
                // 点击item编辑
                final Intent intent = new Intent();
                final int categoryId = id;
                intent.putExtra("categoryId", categoryId); //$NON-NLS-1$
                intent.setClass(owner.management,
                        CategoryEdit.class);
                owner.management.startActivity(intent);
                break;
            }

            break;
        }
        }
    }
}
