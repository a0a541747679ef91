/*
 * Shows a caller-supplied AlertDialog inside a DialogFragment and forwards cancel events to an
 * optional listener.
 */
package app.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {

    public AlertDialog dialog;

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialog fallbackDialog;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {

        // When no dialog was supplied, setShowsDialog(false) keeps the fragment from showing
        // anything, and an empty dialog is created once and reused so the return is never null.
        // getContext must be non-null here, or checkNotNull throws.
        AlertDialog result;
        if (this.dialog == null) {
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                Context context = getContext();
                Preconditions.checkNotNull(context);
                this.fallbackDialog = new AlertDialog.Builder(context).create();
            }
            result = this.fallbackDialog;

        } else {
            result = this.dialog;
        }
        return result;

    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // With no listener set, a cancel is silently ignored.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
