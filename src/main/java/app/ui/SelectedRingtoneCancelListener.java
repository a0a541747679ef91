/*
 * When the ringtone dialog is cancelled, this closes the dialog and finishes the SelectedRingtone
 * activity with result code 0 (RESULT_CANCELED). The result intent carries the activity's timerId.
 * Both branches take the same steps, so the kind has no effect.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.telmelio.timers4meplus.activity.SelectedRingtone;

public final class SelectedRingtoneCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;

    public final SelectedRingtone activity;

    public SelectedRingtoneCancelListener(SelectedRingtone selectedRingtone, int i) {
        this.kind = i;
        this.activity = selectedRingtone;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // The dialog is dismissed before the activity finishes, so the dialog is not left
                // attached to a finished activity.
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.putExtra("timerId", this.activity.timerId);
                this.activity.setResult(0, intent);
                this.activity.finish();
                return;
            default:
                dialogInterface.dismiss();
                Intent intent2 = new Intent();
                intent2.putExtra("timerId", this.activity.timerId);
                this.activity.setResult(0, intent2);
                this.activity.finish();
                return;
        }
    }
}
