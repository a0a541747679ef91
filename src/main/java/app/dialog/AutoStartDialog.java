/*
 * Asks whether timers should start automatically, with one check box whose state
 * CheckedChangeListener kind 0 copies into autoStart. The OK button uses ResetTimersListener kind
 * 0, which saves autoStart, pauses the running timers and ends the process. Cancel uses kind 1,
 * which only dismisses. Before OK is pressed, holder must be set to an object whose target is the
 * AlarmList, because kind 0 reads it.
 */
package app.dialog;

import app.ui.RuleLoaderCallback;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;

public final class AutoStartDialog
extends AlertDialog {
    /**
     * Written by the check-box listener on every toggle and read by ResetTimersListener when OK is
     * pressed.
     */
    public boolean autoStart;
    public final CheckBox checkBox;
    public RuleLoaderCallback holder;


    public AutoStartDialog(AlarmList alarmList) {
        super(alarmList);
        final CheckedChangeListener onCheckCL = new CheckedChangeListener(this, 0);
        LayoutInflater layoutInflater = (LayoutInflater)alarmList.getSystemService("layout_inflater");
        View view = layoutInflater.inflate(R.layout.exit_dialog, null);
        this.setView(view);
        this.setTitle(R.string.exit_system);
        this.checkBox = (CheckBox)view.findViewById(R.id.auto_start_check_box);
        // autoStart is still false here, so the box always starts unchecked; show() syncs it again
        // with the current value.
        this.checkBox.setChecked(this.autoStart);

        // -1 is the positive button and -2 the negative one; the two kinds pick the branches in
        // ResetTimersListener.
        this.setButton(-1, alarmList.getText(R.string.ok), new ResetTimersListener(this, 0));
        this.setButton(-2, alarmList.getText(R.string.cancel), new ResetTimersListener(this, 1));
        this.checkBox.setOnCheckedChangeListener(onCheckCL);
    }

    @Override
    public final void show() {
        this.checkBox.setChecked(this.autoStart);
        super.show();
    }

}
