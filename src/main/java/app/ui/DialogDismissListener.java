/*
 * Handles a dialog button by choosing the effect with action. Actions 0, 1, 3 and 4 dismiss the
 * dialog. Action 2 clears SwipeMenuLayout's view cache and leaves the dialog as it is. Action 5
 * does nothing to the dialog. Any other value cancels it.
 */
package app.ui;

import android.content.DialogInterface;

import app.dialog.ExportDataDialog;

import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.view.SwipeMenuLayout;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
    public final int action;

    public DialogDismissListener(int action)
    {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface d, int w)
    {
        switch (action)
        {
            case 0:
                int REQUEST_TIME = AlarmAdvancedSetting.DISMISS_MODE;
                d.dismiss();
                break;

            case 1:
                boolean isFullscreenTimer = AlarmList.isFullscreenTimer;
                d.dismiss();
                break;

            case 2:
                // This case does not dismiss; the dialog only closes if the platform closes it on
                // its own.
                SwipeMenuLayout.getViewCache().clear();
                break;

            case 3:
                d.dismiss();
                break;

            case 4:
                d.dismiss();
                break;

            case 5:
                int VERSION_RECOVERY = ExportDataDialog.version;
                break;

            default:
                // cancel() also runs any cancel listener on the dialog, which dismiss() would not.
                d.cancel();
                break;
        }
    }
}
