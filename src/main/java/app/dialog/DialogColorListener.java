package app.dialog;

import app.compat2.ColorResolver;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Recolours the dialog's title and message once shown, when their views exist.
 */
public final class DialogColorListener
implements DialogInterface.OnShowListener {
    public final AppInfoHelper owner;
    public final g.f_2 dialog;

    public DialogColorListener(AppInfoHelper object, g.f_2 dialog) {
        this.owner = object;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        g.e controller = this.dialog.o;
        TextView titleView = controller.i;
        TextView messageView = controller.l;
        // Resource 17170443 is resolved as a colour through the owner's context.
        int n = ColorResolver.resolveColor(this.owner.context, 17170443);
        // Either view may be null when the dialog has no title or message.
        if (titleView != null) {
            titleView.setTextColor(n);
        }
        if (messageView != null) {
            messageView.setTextColor(n);
        }
    }
}
