/*
 * Shows a dialog that backs up or restores the timer and alarm data: a database file and a
 * settings XML file copied between the app's data area and a folder on storage.
 * backupAndRestoreData builds the dialog and fills the path field from the saved export path or a
 * folder picker. Its OK button hands off to dataBackup, or to determineWhetherRestoreData and then
 * dataRecovery. File copies go through DataCenter. The view fields are set when the dialog is
 * built and read again later by the backup and mail steps, so backupAndRestoreData must run before
 * dataBackup.
 */
package com.telmelio.timers4me.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.Preferences;
import com.telmelio.timers4me.dialog.FolderPicker;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class BackAndRestoreData {
	private Context context;
	/**
	 * Set in mode 0 from the saved path or the folder picker; the backup itself uses the text
	 * field instead.
	 */
	public String backupPath;
	/**
	 * Set in mode 1 from the saved export path and replaced by any folder the picker returns.
	 */
	public String restorePath;
	/**
	 * Kept in a field so the picker's own click listener can read getPath from the dialog created
	 * in the same click.
	 */
	private FolderPicker mFolderDialog;
	private TextView description;
	private Button btnBrowse;
	private EditText editPath;
    /**
     * Assigned only in backupAndRestoreData and read by dataBackup and sureSaveAndRecovery;
     * calling those first leaves it null.
     */
    private CheckBox checkBoxSend;
	private SharedPreferences saveData;
	
	public BackAndRestoreData(Context context, SharedPreferences saveData) {
		this.context = context;
		this.saveData = saveData;
	}

	/**
	 * *Get the path of the desire of Strage
	 * 
	 * @param is_removale
	 *            <p> 
	 *            <b>true</b> : the storage is external
	 *            <b>false</b>: the storage is internal
	 * @return the file path
	 */
	@Nullable
	public static String getStoragePath(Context mContext, boolean is_removale) {
		// 取得StorageManager
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);

		
		String path;
		try {
			// StorageVolume and getVolumeList are reached by name through reflection, so any
			// lookup or call failure is caught below and falls through to the fallback return.
			Class<?> storageVolumeClazz = Class
					.forName("android.os.storage.StorageVolume");
			
			Method getVolumeList = mStorageManager.getClass().getMethod(
					"getVolumeList");
			
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
			Object result = getVolumeList.invoke(mStorageManager);
			
			// getVolumeList returns an array, read element by element through
			// java.lang.reflect.Array.
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovable
						.invoke(storageVolumeElement);
				// The first volume whose removable flag equals the request wins, so with several
				// removable volumes only the earliest listed is returned.
				if (is_removale == removable) {
					return path;
				}	
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// A removable request with no match retries once for internal storage; an internal request
		// with no match gives null. For example, on a device with only internal storage, true
		// leads to a false call that returns the internal path.
		return (is_removale == true) ? getStoragePath(mContext, false) : null;
	}

	

	/**
	 * *Backup or Recovery the data of Timer & Alarm
	 * 
	 * @param mode
	 *            0 : Backup the data of the Timer & Alarm
	 *            1 : Recovery the data of the Timer & Alarm
	 * @param description
	 *            the prompt shown in the dialog
	 */
	public void backupAndRestoreData(int mode, String description, boolean firstUse) {

		LayoutInflater factory = LayoutInflater.from(context);
		final View DialogView = factory.inflate(R.layout.backandrestore, null);

		btnBrowse = (Button) DialogView.findViewById(R.id.brower);
		editPath = (EditText) DialogView.findViewById(R.id.path);
		checkBoxSend = (CheckBox) DialogView.findViewById(R.id.data_output_mail);

		this.description = (TextView) DialogView.findViewById(R.id.description);
		this.description.setText(description);
		
		// Preferred root is removable storage, falling back to internal as getStoragePath does.
		String defaultPath = getStoragePath(context, true) + "/Timers4Me";

		switch (mode) {
		case 0:
			// Prefills the field with the saved export path, or defaultPath when none is stored.
			editPath.setText(saveData.getString(
					Preferences.Log_Export_Path,
					defaultPath));
			this.backupPath = editPath.getText().toString();

			btnBrowse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens only if the storage root can be read; otherwise a no-sdcard
					// toast is shown.
					if (!new File(getStoragePath(context, true)).canRead()) {
						Toast.makeText(context,
								context.getString(R.string.no_sdcard),
								Toast.LENGTH_LONG).show();
					} else {
						mFolderDialog = new FolderPicker(
								context,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										backupPath = mFolderDialog.getPath();
										Toast.makeText(context,
												mFolderDialog.getPath(), Toast.LENGTH_LONG)
												.show();
										editPath.setText(backupPath);
									}
								}, 0);
						mFolderDialog.show();
					}
				}
			});

			new AlertDialog.Builder(context)
					.setTitle(R.string.timer_data_backup)
					.setView(DialogView)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
							
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									// 按鈕事件
									dataBackup(editPath.getText().toString());
								}
							}).show();
			break;
		case 1:
            // Mailing applies only to backups, so the check box is hidden when restoring.
            checkBoxSend.setVisibility(View.GONE);
			restorePath = saveData.getString(Preferences.Log_Export_Path,
					defaultPath);

			String dbRestorePath = restorePath + "/Timers4Me.db";
			String settingsRestorePath = restorePath + "/com.telmelio.timers4me.xml";

			File dbRestoreFile = new File(dbRestorePath);
			File settingsRestoreFile = new File(settingsRestorePath);

			// The saved folder is offered only if at least one expected file is in it; otherwise
			// the field shows the no-file prompt text.
			if(dbRestoreFile.exists() || settingsRestoreFile.exists())
				editPath.setText(restorePath);
			else
				editPath.setText(context.getString(R.string.no_file_select));

			btnBrowse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!new File(getStoragePath(context, true)).canRead()) {
						Toast.makeText(context,
								context.getString(R.string.no_sdcard),
								Toast.LENGTH_LONG).show();
					} else {

						mFolderDialog = new FolderPicker(context,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String path = mFolderDialog.getPath();
										// A null path from the picker means nothing was chosen, so
										// restorePath keeps its previous value.
										boolean isFileSelected = path != null;
										if (isFileSelected == false) {
											Toast.makeText(
													context,
													context.getString(R.string.no_file_select),
													Toast.LENGTH_LONG).show();
										} else {
											restorePath = path;
											editPath.setText(restorePath);
											Toast.makeText(context, restorePath, Toast.LENGTH_LONG)
													.show();
										}
									}
								}, 0, true);
						mFolderDialog.show();
					}

				}
			});

			new AlertDialog.Builder(context)
					.setTitle(R.string.timer_data_recovery)
					.setView(DialogView)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									// 按鈕事件
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {

									String dbRestorePath = null;
									String settingsRestorePath = null;

									File dbRestoreFile = null;
									File settingsRestoreFile = null;

									// The field may hold a single .db file, a single .xml file, or
									// a folder; a folder is expanded to both expected file names
									// inside it, e.g. "/sd/Timers4Me" gives
									// "/sd/Timers4Me/Timers4Me.db" and
									// "/sd/Timers4Me/com.telmelio.timers4me.xml".
									Boolean isDbPath = editPath.getText()
                                            .toString()
											.endsWith(".db");
									Boolean isXmlPath = editPath.getText()
                                            .toString()
                                            .endsWith(".xml");

									if (isDbPath) {
										dbRestorePath = editPath.getText()
                                                .toString();
										dbRestoreFile = new File(dbRestorePath);
									} else if (isXmlPath) {
										settingsRestorePath = editPath.getText()
                                                .toString();
										settingsRestoreFile = new File(settingsRestorePath);
									} else if (!isDbPath && !isXmlPath) {
										dbRestorePath = editPath.getText()
                                                .toString()
												+ "/Timers4Me.db";
										settingsRestorePath = editPath.getText()
                                                .toString()
												+ "/com.telmelio.timers4me.xml";

										dbRestoreFile = new File(dbRestorePath);
										settingsRestoreFile = new File(settingsRestorePath);
									}

									// A file left null by the branch above counts as absent, so a
									// lone .db path passes when just that file exists.
									Boolean dbRestoreFileExists = false;
									Boolean settingsRestoreFileExists = false;

									if (dbRestoreFile != null)
										dbRestoreFileExists = dbRestoreFile.exists();

									if (settingsRestoreFile != null)
										settingsRestoreFileExists = settingsRestoreFile.exists();

									if (!dbRestoreFileExists
											&& !settingsRestoreFileExists) {
										Toast.makeText(
												context,
												context.getString(R.string.no_file_exist),
												Toast.LENGTH_LONG).show();
									} else {
										// Either path may be null here; dataRecovery skips a null
										// path.
										determineWhetherRestoreData(dbRestorePath,
												settingsRestorePath);
									}
								}
							}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * *Backup the data of the timers & alarms
	 * 
	 * @param backup
	 *            the folder the data is backed up into; when the send check
	 *            box is checked the backup is also sent by mail
	 * @return always true
	 * @see BackAndRestoreData dataRecovery
	 */
	public boolean dataBackup(String backup) {
		// When storage is not writable the method does nothing and still returns true.
		File sd = new File(getStoragePath(context, true));
		if (sd.canWrite()) {
			File currentDB = DataCenter.getDBInData();
			File backupDB = DataCenter.getDBfileInSd(backup);

			File currentSettings = DataCenter.getSettingConfigDataInData();
			File backupSettings = DataCenter.getSettingConfigDataInSd(backup);

			// With no current database, nothing is copied and no message is shown.
			if (currentDB.exists()) {
				if (backupDB.exists()) {
					// An existing backup is not overwritten here; the confirm dialog performs the
					// copy on OK.
					sureSaveAndRecovery(R.string.warn, R.string.cover_back,
							android.R.drawable.ic_dialog_info, R.string.sure,
							R.string.cancel, currentDB, backupDB, currentSettings, backupSettings);
				} else {
					// The && short-circuits, so the settings file is copied only when the database
					// copy succeeded.
					boolean isSuccess =
							DataCenter.dataBackAndRestore(currentDB, backupDB)
									&&
									DataCenter.dataBackAndRestore(currentSettings, backupSettings);
					if (isSuccess) {
						Toast.makeText(context,
								R.string.success,
								Toast.LENGTH_LONG).show();
					}
					// The mail step runs whether or not the copies succeeded.
					if (checkBoxSend.isChecked()) {
						sendDataByMail(context, backupDB);
					}
				}
			}
		}
		return true;
	}

	// dataRecovery
	public void determineWhetherRestoreData(final String dbRestorePath, final String settingsRestorePath) {
		// Asks for confirmation before the current data is overwritten; only OK triggers
		// dataRecovery.
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.reminder))
				.setMessage(context.getString(R.string.restore_warning_info))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						boolean isSuccess = dataRecovery(dbRestorePath, settingsRestorePath);

						if (isSuccess) {
							Toast.makeText(context,
									R.string.success,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.choose_file_error),
									Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						// 按鈕事件
					}
				}).show();
	}

	/**
	 * *Recovery the data of the Timer & Alarm
	 * 
	 * @return <p>
	 *         <respond> true : the database or the settings were restored
	 *         false : nothing was restored </>
	 * @see BackAndRestoreData dataBackup
	 */
	public boolean dataRecovery(String restoredDBPath, String restoredSettingsPath) {
		try {
			Boolean dbRestored = false;
			Boolean settingsRestored = false;
			// A null path skips the database, which lets a single .xml file be restored alone.
			if (restoredDBPath != null) {
				File srcDB = new File(restoredDBPath);
				File dstDB = DataCenter.getDBInData();

				dbRestored = DataCenter.dataBackAndRestore(srcDB, dstDB);

				// After the database file is copied, MyDataBaseAdapter.updateBackup runs; if it
				// throws, the method returns false even though the file was already replaced and
				// the settings were not yet touched.
				try {
					MyDataBaseAdapter dbAdapter = new MyDataBaseAdapter(context);
					dbAdapter.updateBackup();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			if (restoredSettingsPath != null) {
				File srcSettings = new File(restoredSettingsPath);
				File dstSettings = DataCenter.getSettingConfigDataInData();

				settingsRestored = DataCenter.dataBackAndRestore(srcSettings, dstSettings);
			}
			// True if either copy worked. For example, a failed database copy with a successful
			// settings copy still returns true.
			return dbRestored || settingsRestored;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * *The dialog is asked whether to overwrite the original data dialog Shows
	 * 
	 * @param title
	 *            dialog title
	 * @param message
	 *            dialog content
	 * @param title_img
	 *            dialog title image
	 * @param success_button
	 *            dialog button of the success
	 * @param failure_button
	 *            dialog button of the failure
	 */
	private void sureSaveAndRecovery(Integer title, Integer message,
			Integer title_img, Integer success_button, Integer failure_button,
			final File currentDB,
			final File backupDB,
			final File currentSettings,
			final File backupSettings
	) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(success_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {

								// Same copy rule as in dataBackup: the settings file is copied
								// only after a successful database copy.
								boolean isSuccess =
										DataCenter.dataBackAndRestore(currentDB, backupDB)
												&&
												DataCenter.dataBackAndRestore(currentSettings, backupSettings);
								if (isSuccess) {
									Toast.makeText(
											context,
											R.string.success,
											Toast.LENGTH_LONG).show();
								}
								if (checkBoxSend.isChecked()) {
									sendDataByMail(context, backupDB);
								}
							}
						})
				.setNegativeButton(failure_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
								// 按鈕事件
							}
						}).show();
	}

	/**
	 * *Sends the backup file of the Timer & Alarm data through a send intent
	 * 
	 * @param context
	 *            service context
	 * @param backupDB
	 *            backup file path
	 */
	public void sendDataByMail(Context context, File backupDB) {
		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);

			PackageManager manager = context.getPackageManager();
			// Stays empty if the package lookup fails, leaving a double space in the subject.
			String versionName = "";
			try {
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}

			Calendar calendar = Calendar.getInstance();
			SharedPreferences settings = context.getSharedPreferences(
					Timers4Me.PREFS_NAME, 0);
			// Stored date format index, default 0, passed to TimeFormatter to format the subject
			// time.
			int calType = settings.getInt("date_format", 0);

			// Subject and body use the plain keys "subject" and "body". The file itself is
			// attached as EXTRA_STREAM through a file Uri.
			intent.putExtra("subject", "Timers4Me "
					+ versionName + " "
					+ TimeFormatter.format(true, calendar.getTime(), calType));
			intent.putExtra("body", backupDB.getName());
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backupDB));
			// A generic binary type lets any app that accepts files handle the share.
			intent.setType("application/octet-stream");

			// Any failure, including no app able to handle the intent, ends in the
			// unable-to-open-mail toast.
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.unable_open_mail), Toast.LENGTH_LONG).show();
		}

	}
}
