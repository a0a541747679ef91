/*
 * Handles buttons in a TimerLogFragment's log dialogs, chosen by kind. Kind 0 reopens the log
 * dialog. Kind 1 deletes the TimerLog row selectedId and then refreshes the fragment's list and
 * the static pager adapter. Any other kind opens a lap-list dialog. In that dialog the back button
 * is a kind 0 listener, so backing out returns to the log dialog, while the update button passes
 * the name field to DialogClickListener2.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.util.ArrayList;

import app.alarm.TimerListAdapter;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final TimerLogFragment owner;
    public final int kind;

    public DialogClickListener(final TimerLogFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (this.kind) {

        case 0: {
            this.owner.showLogDialog();
            break;
        }

        case 1: {
            final TimerLogFragment tlf = this.owner;
            tlf.application.database.db
                    .delete("TimerLog", "_id=" + tlf.selectedId, null);
            tlf.refreshList();
            TimerLog.pagerAdapter.notifyDataSetChanged();

            break;
        }

        default: {

            final TimerLogFragment tlf = this.owner;
            final LayoutInflater li = LayoutInflater.from(tlf
                    .requireActivity());
            final View rl = (LinearLayout) li.inflate(R.layout.dialog_laplist,
                    null);
            final ListView listView = (ListView) rl.findViewById(R.id.categories);
            final EditText editLogName = (EditText) rl
                    .findViewById(R.id.name);
            editLogName.setHint(tlf.logTitle);

            final FragmentActivity owner = tlf.requireActivity();
            final TimerListAdapter elAdapter = new TimerListAdapter();
            elAdapter.items = new ArrayList<>();
            elAdapter.mInflater = LayoutInflater.from(owner);
            // The adapter is given tlf.laps itself, not a copy, so it lists the fragment's own lap
            // list.
            elAdapter.items = tlf.laps;
            elAdapter.context = owner;
            listView.setAdapter(elAdapter);

            // The dialog is shown with show(); the create() at the end of the chain builds a
            // dialog that is not used.
            final AlertDialog.Builder builder = new AlertDialog.Builder(tlf.requireActivity());
            builder.setTitle(tlf.getResources().getString(R.string.str_laplist))
                    .setIcon(null)
                    .setView(rl)
                    .setPositiveButton(R.string.update_bt_name,
                        new DialogClickListener2(tlf, 2, editLogName))
                    .setNegativeButton(R.string.back,
                            new DialogClickListener(tlf, 0))
                    .create();
            builder.show();

            break;
        }
        }
    }
}
