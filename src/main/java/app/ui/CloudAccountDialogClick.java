/*
 * Handles the confirm button of the cloud account dialog by checking the typed email, saving it
 * and starting a transfer for it. The text is trimmed and lowercased, then checked against
 * Android's email pattern. A valid address is written to the shared "cloud_account" preference,
 * shown in the activity's account label, stored as the activity's key, and then startTransfer()
 * runs. An invalid address only shows a toast, and in any mode other than 0 it also closes the
 * activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

public final class CloudAccountDialogClick implements DialogInterface.OnClickListener
{
    /**
     * Chooses the reaction to an invalid address: 0 only shows the toast, while every other value
     * also finishes the activity.
     */
    public final int mode;

    public final CloudBackupAndRestoreActivity activity;
    public final EditText emailField;

    public CloudAccountDialogClick(CloudBackupAndRestoreActivity activity, EditText editText, int mode)
    {
        this.mode = mode;

        this.activity = activity;
        this.emailField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        EditText emailField = this.emailField;

        CloudBackupAndRestoreActivity activity = this.activity;

        switch (mode)
        {
            case 0 :
                SharedPreferences mContext =
                    CloudBackupAndRestoreActivity.prefs;

                activity.getClass();

                String email =
                    emailField.getText()
                        .toString()
                        .trim()
                        .toLowerCase();

                // Empty input fails the first test before the pattern is run, so a blank field
                // goes straight to the invalid-email toast.
                if (!TextUtils.isEmpty(email) &&
                        Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    SharedPreferences prefs =
                        CloudBackupAndRestoreActivity.prefs;

                    SharedPreferences.Editor editor = prefs.edit();

                    // apply() writes the preference in the background, so the label and key below
                    // are updated without waiting for the disk.
                    editor.putString("cloud_account", email);
                    editor.apply();

                    activity.accountView.setText(email);

                    // The preference, the label and the key all hold the same normalized string by
                    // the time startTransfer() is called.
                    activity.key = email;
                    activity.startTransfer();
                } else
                {
                    // Nothing is saved in this branch, so the previous account stays in the
                    // preference and in the key.
                    Toast.makeText(activity, R.string.invalid_email, Toast.LENGTH_SHORT).show();
                }
                break;

            default :
                SharedPreferences mContext_ =
                    CloudBackupAndRestoreActivity.prefs;

                activity.getClass();

                String _email =
                    emailField.getText()
                        .toString()
                        .trim()
                        .toLowerCase();

                if (!TextUtils.isEmpty(_email) &&
                        Patterns.EMAIL_ADDRESS.matcher(_email).matches())
                {
                    SharedPreferences prefs_ =
                        CloudBackupAndRestoreActivity.prefs;

                    SharedPreferences.Editor editor_ = prefs_.edit();

                    editor_.putString("cloud_account", _email);
                    editor_.apply();

                    activity.accountView.setText(_email);

                    activity.key = _email;
                    activity.startTransfer();
                } else
                {
                    Toast.makeText(activity, R.string.invalid_email, Toast.LENGTH_SHORT).show();
                    // Unlike mode 0, an invalid address here also ends the activity after the
                    // toast is shown.
                    activity.finish();
                }
                break;
        }
    }
}
