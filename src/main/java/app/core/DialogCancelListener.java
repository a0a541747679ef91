package app.core;

import android.app.Dialog;
import android.content.DialogInterface;

import com.telmelio.timers4meplus.activity.PictureManager;

import util.Checks;

/**
 * Mode 0 cancels cloud-account input; any other mode finishes the PictureManager activity.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public DialogCancelListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // target must match the type the selected mode casts to, or onCancel throws
        // ClassCastException.
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // The owner of this mode (a dialog that cancels itself as a whole) is not a class
                // of the app; no app code builds mode 0.
                Dialog cloudAccountInputListener = (Dialog) obj;
                Checks.checkNotNullParameter(cloudAccountInputListener, "this$0");
                cloudAccountInputListener.cancel();
                return;
            default:
                String tag = PictureManager.TAG;
                ((PictureManager) obj).finish();
                return;
        }
    }
}
