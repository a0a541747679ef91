/*
 * When the dialog is shown, recolours its title and message text with one colour resource read
 * through the owner's context.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public final class DialogColorListener
implements DialogInterface.OnShowListener {
    public final AppInfoHelper owner;
    public final AlertDialog dialog;

    public DialogColorListener(AppInfoHelper object, AlertDialog dialog) {
        this.owner = object;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The dialog's controller keeps its views private; they are found by id.
        TextView titleView = this.dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView messageView = this.dialog.findViewById(android.R.id.message);
        // The id is passed to ContextCompat.getColor as a colour resource id.
        int n = ContextCompat.getColor(this.owner.context, 17170443);
        // A dialog with no title or no message lacks that view, and the null checks skip it.
        if (titleView != null) {
            titleView.setTextColor(n);
        }
        if (messageView != null) {
            messageView.setTextColor(n);
        }
    }
}
