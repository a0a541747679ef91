/*
 * Handles the three clickable parts of the cloud backup-and-restore screen, chosen by mode. Mode 0
 * opens a dialog for changing the account, and that dialog's confirm button goes to
 * CloudAccountDialogClick in mode 0, so a bad address only shows a toast. Modes 1 and others each
 * start a CloudTransferTask, with direction 0 or 1. Before either task starts, the listener checks
 * that a network connection exists and that the activity's key is not empty, shows the progress
 * bar and disables both cards.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.alarm.TaskContext;
import app.alarm.CloudTransferTask;
import webview.feature.ActivityWrapper;
import app.core.AlarmListHolder;

import com.google.android.gms.internal.ads.nc;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

public final class CloudBackupClickListener2 implements View.OnClickListener
{
    /**
     * 0 opens the account dialog, 1 starts a transfer with direction 0, and any other value starts
     * one with direction 1.
     */
    public final int mode;

    public final CloudBackupAndRestoreActivity activity;

    public CloudBackupClickListener2(CloudBackupAndRestoreActivity context, int mode)
    {
        this.mode = mode;
        this.activity = context;
    }

    @Override
    public final void onClick(View v)
    {
        CloudBackupAndRestoreActivity context = activity;

        switch (mode)
        {
            case 0:
                SharedPreferences sh4 =
                    CloudBackupAndRestoreActivity.prefs;

                context.getClass();

                AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);

                builder.setTitle(R.string.change_account);
                builder.setMessage(R.string.change_account_message);

                EditText input =
                    new EditText(context);

                input.setHint(R.string.cloud_account_hint);
                // The field is filled with the current key, so the user edits the existing account
                // instead of typing it again.
                input.setText(context.key);
                // Padding is in pixels: 50 on the left and right, 20 on the top and bottom.
                input.setPadding(50, 20, 50, 20);

                builder.setView(input);

                // Mode 0 of the dialog listener keeps this screen open when the address is
                // invalid, because only a toast is shown.
                builder.setPositiveButton(R.string.switch_account,
                        new CloudAccountDialogClick(context, input, 0));

                // A null listener means Cancel only closes the dialog and leaves the key
                // unchanged.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;

            case 1:
                SharedPreferences sh1 =
                    CloudBackupAndRestoreActivity.prefs;

                // The network is checked before the key, so a device that is offline and has no
                // account still gets the network toast first.
                if (!context.isConnected())
                {
                    Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(context.key))
                {
                    Toast.makeText(context, R.string.cloud_account_empty, Toast.LENGTH_LONG).show();
                } else
                {
                    // Both cards are disabled before the task starts, so this listener cannot
                    // start a second transfer from them while this one runs.
                    context.progressBar.setVisibility(View.VISIBLE);
                    context.cardView1.setEnabled(false);
                    context.cardView2.setEnabled(false);

                    nc host = context.syncHost;
                    String account = context.key;
                    AlarmListHolder callback = new AlarmListHolder(context, 2);
                    TaskContext client = (TaskContext) host.l;

                    // Direction 0 is given the client from host.l and an AlarmListHolder built
                    // with code 2 as its callback.
                    new CloudTransferTask(0, client, callback, account).execute(new Void[0]);
                }
                break;

            default:
                SharedPreferences sh2 =
                    CloudBackupAndRestoreActivity.prefs;

                // These checks and toasts are the same as in mode 1.
                if (!context.isConnected())
                {
                    Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(context.key))
                {
                    Toast.makeText(context, R.string.cloud_account_empty, Toast.LENGTH_LONG).show();
                } else
                {
                    context.progressBar.setVisibility(View.VISIBLE);
                    context.cardView1.setEnabled(false);
                    context.cardView2.setEnabled(false);

                    nc host = context.syncHost;
                    String account = context.key;
                    ActivityWrapper wrapper = new ActivityWrapper(context, 5);
                    TaskContext client = (TaskContext) host.m;

                    // Direction 1 is given the client from host.m, and an ActivityWrapper built
                    // with code 5 stands where mode 1 passes its AlarmListHolder.
                    new CloudTransferTask(1, client, wrapper, account).execute(new Void[0]);
                }
                break;
        }
    }
}
