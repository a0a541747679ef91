/*
 * Confirmation dialog for exiting that also shows an auto-startup checkbox. The isAutoStartup
 * field mirrors the box through the change listener and is handed to the callback when OK is
 * pressed, while Cancel only dismisses.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telmelio.timers4me.R;

public class ExitDialog extends AlertDialog {
	private CheckBox cbxAutoStartup;
	/**
	 * whether to auto start up
	 */
	private boolean isAutoStartup;
	
	private IDialogCallback callback;
	
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isAutoStartup = isChecked;
		}
	};

	public ExitDialog(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.exit_dialog, null);
		setView(view);
		setTitle(R.string.exit_system);

		cbxAutoStartup = (CheckBox) view.findViewById(R.id.cbxAutoStartup);
		// At construction the field still holds its default false; show() syncs the box again with
		// whatever setAutoStartup stored.
		cbxAutoStartup.setChecked(isAutoStartup);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// callback is used without a null check, so setCallback must be called
						// before the user can press OK.
						callback.callback(ExitDialog.this, isAutoStartup);
					}
				});

		setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				});

		// The listener is attached after the initial setChecked, so the setup during construction
		// fires no listener call.
		cbxAutoStartup.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void show() {
		cbxAutoStartup.setChecked(isAutoStartup);
		super.show();
	}
	
	/**
	 * The value reaches the checkbox only at the next show().
	 */
	public void setAutoStartup(boolean isAutoStartup) {
		this.isAutoStartup = isAutoStartup;
	}
	
	public void setCallback(IDialogCallback callback) {
		this.callback = callback;
	}

}
