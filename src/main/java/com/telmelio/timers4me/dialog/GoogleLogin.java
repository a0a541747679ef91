/*
 * Collects an account name and password, checks them on a background thread and, on success,
 * stores the account and runs the cloud backup or restore chosen by the constructor's string. A
 * click saves the remember flag, starts a thread that runs the authorization, posts a notification
 * and dismisses the dialog at once. The thread writes isGoogleUser and then sends message 0 to
 * mHandler, which reads it on the thread that built the dialog. The account, password and result
 * fields are shared between that click, the worker thread and the handler.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.Preferences;
import com.telmelio.timers4me.activity.StartPage;
import com.telmelio.timers4me.datasync.Authentication;
import com.telmelio.timers4me.provider.CloudBackupAndRestore;

public class GoogleLogin extends AlertDialog {
	
	private Context mContext = null;
	private SharedPreferences saveData;
	private SharedPreferences.Editor secretEditor = null;
	private SharedPreferences secretSaveData;
	private EditText mETextAccount;
	private EditText mETextPassword;
	private CheckBox mCheckBoxRemember;
	private Button mBtnSyncLogin;
	private CloudBackupAndRestore cloudBackupAndRestore;

	/**
	 * Stays null if the authorization throws; the handler counts null as a failure.
	 */
	private Boolean isGoogleUser;
	/**
	 * A thread starts only while this is null, and the shown code never clears it, so each dialog
	 * instance authenticates at most once.
	 */
	private Thread mThread;
	private String mGoogleAcount;
	private String mGooglePassword;
	private Boolean isRememberAccount;
	/**
	 * Compared with "backup" and "restore"; any other value, null included, stores the account
	 * with no cloud action.
	 */
	private String mStrBackupOrRestore;

	/**
	 * constructor, initiate dialog view
	 */
	public GoogleLogin(Context context ,String backuporrestore) {
		super(context);
		mContext = context;
		mStrBackupOrRestore = backuporrestore;
		
		saveData = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		
		secretSaveData = context.getSharedPreferences(Timers4Me.SECRET_PREFS_NAME,
				Context.MODE_PRIVATE);
		secretEditor = secretSaveData.edit();
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.google_login, null);

		setDialogView(view);
		setTitle(R.string.account);
		setIcon(R.drawable.ic_clock);

		// Must run after setDialogView, which finds the button and checkbox used here.
		initialize();
	}

	private void initialize() {

		mBtnSyncLogin.setOnClickListener(mClickListener);

		isRememberAccount = secretSaveData.getBoolean("remember_account", false);
		// The saved account is loaded here but not put into the text field, and a click replaces
		// it.
		mGoogleAcount = secretSaveData.getString("GoogleAccount", null);

		mCheckBoxRemember.setChecked(isRememberAccount);
	}

	private void setDialogView(View view) {
		setView(view);

		mETextAccount = (EditText) view.findViewById(R.id.edit_google_account);

		mETextPassword = (EditText) view.findViewById(R.id.edit_google_psw);

		mBtnSyncLogin = (Button) view.findViewById(R.id.btn_sync_login);

		mCheckBoxRemember = (CheckBox) view.findViewById(R.id.check_remember);

	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_sync_login:

				mGoogleAcount = mETextAccount.getText().toString() + "@gmail.com";

				mGooglePassword = mETextPassword.getText().toString();

				// Saved before authentication, whatever its outcome.
				secretEditor.putBoolean("remember_account", mCheckBoxRemember
						.isChecked());
				secretEditor.commit();

				if (mThread == null) {

					mThread = new Thread(runnable);
					mThread.start();

					addCloudNotification(
							mContext.getString(R.string.authenticating),
							R.drawable.ic_dialog_timer);

				}

				((Preferences)mContext).onResume();
				
				// Dismissed at once; the result arrives later through mHandler.
				GoogleLogin.this.dismiss();
				break;

				
			}

		}

	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Boolean.TRUE.equals treats both false and null as failure.
				if (Boolean.TRUE.equals(isGoogleUser)) {

					secretEditor.putString("GoogleAccount", mGoogleAcount);
					// The password is not kept on the device; one kept by an earlier version is removed.
					secretEditor.remove("GooglePassword");
					secretEditor.commit();

					Toast.makeText(getContext(), R.string.authenticate_success,
							Toast.LENGTH_LONG).show();
					
					cloudBackupAndRestore = new CloudBackupAndRestore(mContext);

					// Calling equals on the literal gives no exception when the mode string is
					// null.
					if("backup".equals(mStrBackupOrRestore)){
						cloudBackupAndRestore.cloudBackup();
					}

					else if("restore".equals(mStrBackupOrRestore))
						cloudBackupAndRestore.cloudRestore();
					
				}

				else
					Toast.makeText(getContext(), R.string.authenticate_fail,
							Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

	Runnable runnable = new Runnable() {

		public void run() {

			try {
				isGoogleUser = Authentication.authorize(mGoogleAcount,
						mGooglePassword);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Sent even after an exception, so the handler runs once for each started thread.
			mHandler.obtainMessage(0).sendToTarget();
		}

	};

	private void addCloudNotification(String title, int iconID) {

		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();
		Notification notification = new Notification(iconID, title, when);
		// Cleared when tapped; the tap opens StartPage in a new task.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notifyIntent = new Intent(mContext, StartPage.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Serves as both request code and notification id, so a later notification replaces an
		// earlier one.
		int mNotificationCode = 11;
		PendingIntent appIntent = PendingIntent.getActivity(mContext,
				mNotificationCode, notifyIntent, 0);

		notification.setLatestEventInfo(mContext, title, null, appIntent);
		notificationManager.notify(mNotificationCode, notification);
    }

	@Override
	protected void onStop() {
		// Only logs.
		Log.d("TAG", "+++++++++++++++++++++++++++");
	}
	
}
