/*
 * Routes clicks from the timer picker's buttons to actions on the owning fragment, selected by a
 * kind code fixed at construction. Kinds 0 to 3 open the picker-format chooser, close the dialog,
 * save a stopped timer, or save and start one; any other kind passes the picked duration to the
 * timer editor and closes.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.TimerEdit;

import app.ui.DialogClickListener3;

public final class TimerPanelClickListener implements View.OnClickListener {
    public final int kind;
    public final TimerPickerFragment fragment;

    public TimerPanelClickListener(TimerPickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int totalSeconds;
        switch (this.kind) {
            case 0:
                Context context = this.fragment.getContext();
                // getContext() is null once the fragment is detached; the click is then ignored.
                if (context == null) {
                    return;
                }
                // The chooser preselects item 0 for the new picker style and item 1 for the old
                // one; a listener of kind 6 handles the choice.
                new AlertDialog.Builder(context).setTitle(this.fragment.getString(R.string.new_timer_format)).setSingleChoiceItems(this.fragment.getResources().getStringArray(R.array.new_timer_format), this.fragment.useNewPicker ? 0 : 1, new DialogClickListener3(this.fragment, 6)).setNegativeButton(this.fragment.getString(R.string.cancel), null).show();
                return;
            case 1:
                this.fragment.dismissAllowingStateLoss();
                return;
            case 2:
                this.fragment.saveTimer(false);
                return;
            case 3:
                this.fragment.saveTimer(true);
                return;
            default:
                Context context2 = this.fragment.getContext();
                if (context2 == null) {
                    return;
                }
                if (this.fragment.useNewPicker) {
                    // A missing picker counts as zero seconds, so the editor opens with every
                    // duration field at zero.
                    totalSeconds = this.fragment.dhmsPicker != null ? this.fragment.dhmsPicker.getTime() : 0;
                } else {
                    totalSeconds = this.fragment.noSecPicker != null ? this.fragment.noSecPicker.getTime() : 0;
                }
                // Splits the seconds into days, hours, minutes and seconds; for example, 93784
                // gives 1 day with 7384 left, then 2 hours with 184 left, then 3 minutes and 4
                // seconds.
                int days = totalSeconds / 86400;
                int remainder = totalSeconds - days * 86400;
                int hours = remainder / 3600;
                remainder -= hours * 3600;
                int minutes = remainder / 60;

                Bundle bundle = new Bundle();
                bundle.putInt("ID", -1);
                bundle.putInt("day", days);
                bundle.putInt("hour", hours);
                bundle.putInt("minute", minutes);
                bundle.putInt("second", remainder - (minutes * 60));

                context2.startActivity(new Intent(context2, TimerEdit.class).putExtras(bundle), null);
                this.fragment.dismissAllowingStateLoss();
                return;
        }
    }
}
