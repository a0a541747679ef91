/*
 * Handles buttons of the dialogs in CloudBackupAndRestoreActivity, and the mode fixed at
 * construction chooses the action. Mode 4 starts a transfer: it reads the stored cloud account and
 * either begins the transfer or shows a warning. That warning's buttons chain to mode 0, which
 * asks for an account, or to mode 1, which finishes. Mode 0 builds an account prompt; its positive
 * button goes to CloudAccountDialogClick and its negative button to mode 2. Modes 3, 5 and 7 call
 * openPlayStore, while 1, 2, 6 and every other mode finish the activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

/**
 * Dialog click handler for CloudBackupAndRestoreActivity; the mode selects the action.
 */
public final class CloudBackupClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CloudBackupAndRestoreActivity activity;

    public CloudBackupClickListener(CloudBackupAndRestoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: { // ask for the cloud account
                AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                ad.setTitle(R.string.alert_dialog_login);
                // The EditText is handed to CloudAccountDialogClick, so that handler holds the
                // field containing the typed account.
                EditText user = new EditText(activity);
                user.setHint(R.string.my_account);
                user.setPadding(50, 20, 50, 20);
                ad.setView(user);
                ad.setPositiveButton(R.string.activity_cloud_backup_account, new CloudAccountDialogClick(activity, user, 1));
                ad.setNegativeButton(R.string.cancel, new CloudBackupClickListener(activity, 2));
                // Not cancelable, so back presses and outside touches do not close it; only its
                // two buttons do.
                ad.setCancelable(false);
                ad.show();
                return;
            }
            case 1: {
                activity.finish();
                return;
            }
            case 2: {
                activity.finish();
                return;
            }
            case 3: {
                activity.openPlayStore();
                return;
            }
            case 4: { // use the stored account, or ask for one
                // The stored account is lower-cased and assigned to activity.key before the
                // emptiness check, so an account of mixed case is compared in lower case.
                if (TextUtils.isEmpty(activity.key = CloudBackupAndRestoreActivity.prefs.getString("cloud_account", "").toLowerCase())) {
                    AlertDialog.Builder ad1 = new AlertDialog.Builder(activity);
                    ad1.setTitle(R.string.alert_dialog_warning);
                    ad1.setMessage(R.string.alert_dialog_cloud_no_account);
                    ad1.setPositiveButton(R.string.alert_dialog_enter_account, new CloudBackupClickListener(activity, 0));
                    ad1.setNegativeButton(R.string.ignore, new CloudBackupClickListener(activity, 1));
                    ad1.setCancelable(false);
                    ad1.show();
                } else {
                    // With an account present, it is shown in accountText before startTransfer
                    // runs.
                    activity.accountText.setText(activity.key);
                    activity.startTransfer();
                }
                return;
            }
            case 5: {
                activity.openPlayStore();
                return;
            }
            case 6: {
                activity.finish();
                return;
            }
            case 7: {
                activity.openPlayStore();
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }
}
