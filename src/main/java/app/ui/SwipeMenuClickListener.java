/*
 * Dialog button handler whose action depends only on kind. Kind 0 closes the menu of the
 * SwipeMenuLayout held in its view cache, 3 dismisses the dialog, and 1, 2 and any other value do
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

import com.telmelio.timers4meplus.view.SwipeMenuLayout;

public final class SwipeMenuClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public SwipeMenuClickListener(final int kind) {
        this.kind = kind;
    }

    private void noOpConfirm(final DialogInterface dialog, final int which) {
        // ignore
    }

    private void noOpCancel(final DialogInterface dialog, final int which) {
        // ignore
    }

    private void noOpNeutral(final DialogInterface dialog, final int which) {
        // ignore
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        switch (this.kind) {

        case 0:
            // getViewCache is static, so this closes whichever swipe menu is cached, not one tied
            // to this dialog.
            SwipeMenuLayout.getViewCache().closeMenu();
            break;

        case 1:
        case 2:
            break;

        case 3:
            dialog.dismiss();
            break;

        default:
            break;
        }
    }
}
