/*
 * Handles clicks for both controls on the reminder card, chosen by kind: 0 opens Preferences and
 * dismisses the card dialog, and any other kind stores the inverse of a checkbox as the
 * show-reminder flag.
 */
package app.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.telmelio.timers4meplus.activity.Preferences;

import androidx.appcompat.app.AlertDialog;

public final class ReminderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Typed as KeyEvent.Callback so it can hold either the dialog for kind 0 or the checkbox for
     * other kinds; each branch casts it back.
     */
    public final KeyEvent.Callback target;

    public ReminderClickListener(Object obj, KeyEvent.Callback keyEventCallback, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.target = keyEventCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PermissionReminderDialog remindDialog = (PermissionReminderDialog) this.owner;
                Intent intent = new Intent(remindDialog.getContext(), Preferences.class);
                remindDialog.getContext().startActivity(intent);
                ((AlertDialog) this.target).dismiss();
                return;
            default:
                CheckBox checkbox = (CheckBox) this.target;
                // Ticked means do not remind again, so the stored flag is false.
                boolean isChecked = !checkbox.isChecked();
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.owner;
                editor.putBoolean("is_show_remind_dialog", isChecked);
                editor.apply();
        }
    }
}
