/*
 * Shows an exit confirmation with an auto-startup checkbox and reports the choice back. The
 * checkbox state lives in isAutoStartup: setAutoStartup sets it before showing, show copies it
 * into the checkbox, the change listener keeps it current, and OK passes it to the callback given
 * to setCallback.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telmelio.timers4meplus.R;

public class ExitDialog extends AlertDialog {
	/**
	 * Stays false until setAutoStartup is called.
	 */
	private boolean isAutoStartup;
	private IDialogCallback callback;
	private CheckBox cbxAutoStartup;

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			isAutoStartup = isChecked;
		}
	};

	public ExitDialog(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.exit_dialog, null);
		this.setView(layout);
		this.setTitle(R.string.exit_system);

		cbxAutoStartup = (CheckBox) layout.findViewById(R.id.cbxAutoStartup);
		// The flag is still false at construction, so show applies the real initial state again.
		cbxAutoStartup.setChecked(isAutoStartup);

		this.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getText(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// setCallback must have been called before OK is pressed, because callback
						// is used here without a null check.
						callback.callback(ExitDialog.this, isAutoStartup);
					}
				});

		this.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getText(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dismiss();
					}
				});

		cbxAutoStartup.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void show() {
		// Refreshing the checkbox on each show makes a setAutoStartup call made after construction
		// visible.
		cbxAutoStartup.setChecked(isAutoStartup);
		super.show();
	}

	public void setAutoStartup(boolean isAutoStartup) {
		this.isAutoStartup = isAutoStartup;
	}

	public void setCallback(IDialogCallback callback) {
		this.callback = callback;
	}
}
