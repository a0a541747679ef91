/*
 * Reminds the user about permission settings and, once the reminder is turned off, asks for
 * exemption from battery optimizations. The overridden show() does not display this dialog's own
 * window: it reads the reminder flag from private preferences and builds either a separate card
 * dialog with its own listeners or, when the package is not exempt and the SDK is 28 or higher, a
 * two-button battery dialog. onCreate and onClick serve this dialog's own layout and use the same
 * preference key and settings target.
 */
package app.dialog;

import app.core.NavClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.timer.ThemeColors;
import app.ui.DialogDismissListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.Preferences;

public final class PermissionReminderDialog extends Dialog implements View.OnClickListener {
    public TextView messageView;
    public Button settingsButton;
    public CheckBox remindCheckBox;
    /**
     * Set in onCreate; onClick relies on it, which holds because the click listeners are attached
     * in that same method.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.permission_remind_check) {
            // The stored flag is the inverse of the box: ticking it saves false, which stops the
            // reminder card in show().
            this.prefsEditor.putBoolean("is_show_remind_dialog", !this.remindCheckBox.isChecked());
            this.prefsEditor.apply();
            return;
        }
        // Clicks from any view other than the checkbox and the settings button are ignored.
        if (id != R.id.permission_settings_button) {
            return;
        }
        Intent intent = new Intent(getContext(), Preferences.class);
        this.getContext().startActivity(intent);
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.set_permissions_reminder_dialog);
        this.setCanceledOnTouchOutside(true);
        this.messageView = this.findViewById(R.id.permission_message);
        this.settingsButton = this.findViewById(R.id.permission_settings_button);
        this.remindCheckBox = this.findViewById(R.id.permission_remind_check);
        this.prefsEditor = this.getContext().getSharedPreferences("set_permissions_edit", 0).edit();
        this.messageView.setText(this.getContext().getString(R.string.set_permissions_reminder_message));
        this.settingsButton.setOnClickListener(this);
        this.remindCheckBox.setOnClickListener(this);
    }

    @Override
    public final void show() {
        // Defaults to true, so the reminder card appears until the user has ticked the box.
        boolean remindEnabled = this.getContext().getSharedPreferences("set_permissions_edit", 0).getBoolean("is_show_remind_dialog", true);
        int sdk = Build.VERSION.SDK_INT;
        if (remindEnabled) {
            // The card is inflated with a themed context so its views follow the dark or light
            // dialog style; its background colour is then set explicitly for each theme.
            ContextThemeWrapper themedContext = new ContextThemeWrapper(this.getContext(), ThemeColors.isDarkTheme ? R.style.DialogTheme_Dark : R.style.DialogTheme_Light);
            View card = View.inflate(themedContext, R.layout.set_permissions_reminder_dialog, null);
            if (!ThemeColors.isDarkTheme) {
                ((CardView) card).setCardBackgroundColor(this.getContext().getResources().getColor(R.color.stopwatch_day_item2));
            } else {
                ((CardView) card).setCardBackgroundColor(this.getContext().getResources().getColor(android.R.color.white));
            }
            TextView messageView = card.findViewById(R.id.permission_message);
            Button settingsButton = card.findViewById(R.id.permission_settings_button);
            CheckBox remindCheckBox = card.findViewById(R.id.permission_remind_check);
            // A separate editor for the same file and key used in onCreate, passed to the checkbox
            // listener.
            SharedPreferences.Editor prefsEditor = this.getContext().getSharedPreferences("set_permissions_edit", 0).edit();
            messageView.setText(this.getContext().getString(R.string.set_permissions_reminder_message));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
            dialogBuilder.setView(card);
            Dialog dialog = dialogBuilder.create();
            dialog.requestWindowFeature(1);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the card's own background visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            // Kind 0 opens Preferences and dismisses the new dialog; kind 1 saves the inverted
            // checkbox state.
            settingsButton.setOnClickListener(new ReminderClickListener(this, dialog, 0));
            remindCheckBox.setOnClickListener(new ReminderClickListener(prefsEditor, remindCheckBox, 1));
            Button actionButton = card.findViewById(R.id.permission_action_button);
            // The layout may lack this button, so its listener is attached only when the button is
            // found.
            if (actionButton != null) {
                actionButton.setOnClickListener(new NavClickListener(dialog, 5));
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (!((PowerManager) this.getContext().getSystemService("power")).isIgnoringBatteryOptimizations(this.getContext().getPackageName()) && sdk >= 28) {
            // Ask the user to exempt the app from battery optimizations.
            Context context = this.getContext();
            // This branch runs only when the reminder is off, the package is not exempt and the
            // SDK is at least 28; while the reminder is on it is skipped.
            AppInfoHelper infoHelper = new AppInfoHelper(context);
            AlertDialog dialogInstance;
            try {
                // Both builders set the same title, message and buttons; only the listener kind
                // codes differ, 1 and 3 here and 2 and 4 in the fallback.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setTitle(R.string.battery_optimization_title);
                builder.setMessage(R.string.ignore_battery_optimization);
                SettingsClickListener positiveListener = new SettingsClickListener(infoHelper, 1);
                builder.setPositiveButton(R.string.now_set_up, positiveListener);
                DialogDismissListener negativeListener = new DialogDismissListener(3);
                builder.setNegativeButton(R.string.cancel, negativeListener);
                dialogInstance = builder.create();
            } catch (Throwable t) {
                // Fall back to the other builder if the first one cannot be used.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.battery_optimization_title);
                builder.setMessage(R.string.ignore_battery_optimization);
                SettingsClickListener positiveListener = new SettingsClickListener(infoHelper, 2);
                builder.setPositiveButton(R.string.now_set_up, positiveListener);
                DialogDismissListener negativeListener = new DialogDismissListener(4);
                builder.setNegativeButton(R.string.cancel, negativeListener);
                dialogInstance = builder.create();
            }
            dialogInstance.setCanceledOnTouchOutside(true);
            // The show listener is attached before show() so that it runs for this first display.
            dialogInstance.setOnShowListener(new DialogColorListener(infoHelper, dialogInstance));
            dialogInstance.show();
        }
    }

    /**
     * The theme id goes to the Dialog superclass for this dialog's own window; the dialogs built
     * in show() take their theme from ThemeColors or from the context instead.
     */
    public PermissionReminderDialog(Context context, int theme) {
        super(context, theme);
    }
}
