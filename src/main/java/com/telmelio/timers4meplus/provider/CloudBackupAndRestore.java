/*
 * Backs up and restores the app's database file and settings XML in a per-user folder of an S3
 * bucket, keyed by the user's email followed by "/". isExistInCloud is the entry point. It records
 * the account, sets the static client, email, mode and activity, and starts GetFileListTask, which
 * lists the folder in the background. In backup mode the task uploads whichever local files exist;
 * otherwise it downloads the .db and .xml objects it found. Downloads pass through saveFile into
 * temporary paths and then to DataCenter.dataBackAndRestore. Results go to
 * CloudBackupAndRestoreActivity.logS, toasts and one reused notification. Because all state is
 * static, uploadFile and downloadFile depend on isExistInCloud having run first.
 */
package com.telmelio.timers4meplus.provider;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;
import com.telmelio.timers4meplus.activity.CognitoClientManager;
import com.telmelio.timers4meplus.activity.StartPage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class CloudBackupAndRestore {
	/**
	 * Static state shared by every instance: isExistInCloud sets the client, mode, email and
	 * activity, and the constructor sets the context.
	 */
	private static AmazonS3Client s3;
	private static Context mContext;
	private static boolean isUpdateFile;
	private static String userEmail;
	private static Activity activity;

	/**
	 * Temporary targets under the data directory; saveFile writes each download here before it is
	 * restored.
	 */
	private static final String pathDB = Environment.getDataDirectory()
			.toString()+"/data/com.telmelio.timers4me/databases/down_";
	private static final String pathXml = Environment.getDataDirectory()
			.toString()+"/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me_down.xml";
	
	/**
	 * Index 0 holds the database object's key and index 1 the settings key, filled while listing
	 * and cleared after each download.
	 */
	private static final String[] cloudFileKey = new String[2];
	/**
	 * Display names indexed by type, used only in result messages.
	 */
	private static final String[] downFile = { "Timer4MePlus.db", "Timer4MePlus.xml" };
	/**
	 * Set while listing and reset only after a download, so backup runs leave them as the listing
	 * set them.
	 */
	private static boolean isDatabaseExist = false;
	private static boolean isSettingsExist = false;

	/**
	 * The stored context is used only to obtain credentials and the S3 client.
	 */
	public CloudBackupAndRestore(Context context) {
		mContext = context;
	}
	
	/**
	 * Type 0 uploads the database and any other value the settings XML. The upload runs on the
	 * calling background thread, and only the result handling is posted to the UI thread.
	 */
	public static void uploadFile(final int type,final Activity activity) {
		
		boolean isUpload = false;
		String resultMessage = "";
		String result1 = "";
		if (type == 0) {
			Log.d("TAG", "开始上传数据库");
			try {
				PutObjectResult pObj = s3.putObject("timer4meplus-userdata", userEmail + "/Timer4MePlus.db", DataCenter.getDBInData());
				Log.d("TAG", "数据库版本为：" + pObj.getVersionId());
				
				isUpload = true;
			} catch (Exception e) {
				// The message is the exception text after its first colon, for example
				// "java.io.IOException: timeout" gives " timeout.".
				resultMessage = e.toString().split(":")[1] + ".";
				Log.d("TAG", "数据库上传失败" + resultMessage);
			}

			if (isUpload)
				result1 = "Upload Timer4MePlus.db success";
			else
				result1 = "Upload Timer4MePlus.db fail:" + resultMessage;

			// logS is overwritten rather than appended, so a following XML upload replaces this
			// text.
			CloudBackupAndRestoreActivity.logS = "start uploading the database\n"
					+ result1;
			
			final String result = result1;
			Runnable ui = new Runnable() {
				@Override
				public void run() {
					// The backup time is stored whatever the outcome; only the notification
					// depends on success, detected by the word "success" in the message.
					long time = System.currentTimeMillis();		
					String lastBackupTime = new Date(time).toLocaleString(); 
					SharedPreferences.Editor editor = CloudBackupAndRestoreActivity.getSharedPreferences().edit();
					editor.putString("LastBackupTime", lastBackupTime);
					editor.apply();
					toastDisplay(result,activity);
					if (result.contains("success")) {				
						addCloudNotification(activity.getString(R.string.backup_finish),activity);
					}
				}
			};
			activity.runOnUiThread(ui);
			
		} else {
			Log.d("TAG", "开始上传XML");

			try {
				PutObjectResult pObj = s3.putObject("timer4meplus-userdata", userEmail+ "/com.telmelio.timers4me.xml", DataCenter.getSettingConfigDataInData());
				Log.d("TAG", "XML版本为：" + pObj.getVersionId());
				isUpload = true;
			} catch (Exception e) {
				resultMessage = e.toString().split(":")[1] + ".";
				Log.d("TAG", "XML上传失败" + e.getMessage());

			}

			if (isUpload)
				result1 = "Upload timer4meplus.xml success";
			else
				result1 = "Upload timer4meplus.xml fail:" + resultMessage;

			// This ends the backup log with "end---", because the XML is always uploaded after the
			// database.
			CloudBackupAndRestoreActivity.logS = "Start uploading XML\n"+ result1 + "\nend---";

			final String result = result1;
			Runnable ui = new Runnable() {
				@Override
				public void run() {
					long time = System.currentTimeMillis();		
					String lastBackupTime = new Date(time).toLocaleString(); 
					SharedPreferences.Editor editor = CloudBackupAndRestoreActivity.getSharedPreferences().edit();
		            editor.putString("LastBackupTime", lastBackupTime);
		            editor.apply();
					toastDisplay(result,activity);
					if (result.contains("success"))
						addCloudNotification(activity.getString(R.string.backup_finish),activity);
				}
			};
			activity.runOnUiThread(ui);
		}
	}

	/**
	 * A non-null email is saved under "live_account" or "facebook_account" depending on the flag.
	 * The email is stored in the static field even when null, and the task starts in either case.
	 */
	public void isExistInCloud(String userEmail, boolean isUpdateFile, Activity activity, boolean isLiveAccount) {
		if(userEmail!=null) {
		SharedPreferences.Editor editor = CloudBackupAndRestoreActivity.getSharedPreferences().edit();
		if(!isLiveAccount)  editor.putString("facebook_account", userEmail);
		else editor.putString("live_account", userEmail);
        editor.apply();
		}
		this.isUpdateFile = isUpdateFile;
		this.userEmail = userEmail;
		CloudBackupAndRestore.activity = activity;
		// The credential provider is set up first only for live accounts; the S3 client is then
		// fetched for both kinds.
		if (isLiveAccount) CognitoClientManager.getCredProvider(mContext);	
		s3 = CognitoClientManager.getS3Client(mContext);
		new GetFileListTask().execute();
	}

	/**
	 * Runs the listing and then the upload or download work off the main thread; UI work is posted
	 * through activity.runOnUiThread.
	 */
	private class GetFileListTask extends AsyncTask<Void, Void, Void> {
		private List<S3ObjectSummary> s3ObjList = null;
		/**
		 * The local files are captured when the task object is created, before doInBackground
		 * runs.
		 */
		final File currentDB = DataCenter.getDBInData();
		final File currentXml = DataCenter.getSettingConfigDataInData();

		@Override
		protected Void doInBackground(Void... args) {
			try {
				// If listing fails, the error is logged and the task ends without uploading or
				// downloading.
				s3ObjList = s3.listObjects("timer4meplus-userdata", userEmail + "/").getObjectSummaries();
			} catch (Exception e) {
				Log.d("TAG", e.toString());
				String ex = e.toString().split(":")[1];
				 return null;
			}
			if (s3ObjList != null) {
				for (S3ObjectSummary s3 : s3ObjList) {
					
					// Keys are matched by file extension, and the last one listed wins.
					if (s3.getKey().endsWith(".db")) {
						Log.d("TAG", "数据库" + s3.getETag());
						isDatabaseExist = true;
						cloudFileKey[0] = s3.getKey();
						Log.d("TAG key", cloudFileKey[0]);
					}
					if (s3.getKey().endsWith(".xml")) {
						Log.d("TAG", "配置信息" + s3.getETag());
						isSettingsExist = true;
						cloudFileKey[1] = s3.getKey();
						Log.d("TAG key", cloudFileKey[1]);
					}
				}
			}
			// Backup mode uploads the database, then the XML, each only if the local file exists;
			// each call blocks until its put finishes.
			if (isUpdateFile) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addCloudNotification(activity.getString(R.string.start_backup),activity);
					}
				});
				if (currentDB.exists()) {
					uploadFile(0,activity);
				}
				if (currentXml.exists())
					uploadFile(1,activity);
			} else {
				// A restore needs both a .db and a .xml object; if either is missing, nothing is
				// downloaded.
				if (!isDatabaseExist || !isSettingsExist){	
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addCloudNotification(activity.getString(R.string.no_file_exist),activity);
						}
					});
					toastDisplay(activity.getString(R.string.no_file_exist), activity);
					CloudBackupAndRestoreActivity.logS = "the select file not exist\nend";
					return null;
				}else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addCloudNotification(activity.getString(R.string.start_restore),activity);
						}
					});
					// Each flag and key is cleared after its download so a later run does not
					// reuse them.
					if (isDatabaseExist) {
						downloadFile(0,activity);
						isDatabaseExist = false;
						cloudFileKey[0] = null;
					}
					if (isSettingsExist) {
						downloadFile(1,activity);
						isSettingsExist = false;
						cloudFileKey[1] = null;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Runs on the task's background thread, so its toasts and notifications are issued from that
	 * thread.
	 */
	private void downloadFile(int type, Activity activity) {
		Log.d("TAG", "开始下载");

		boolean isDownload = false;
		// A failure in getObject is reported as a failed download.
		String e = "";
		try {
			// The key comes from the listing. A failure in saveFile arrives here as its rethrown
			// RuntimeException and is reported as a failed download.
			S3Object s3Object = s3.getObject("timer4meplus-userdata", cloudFileKey[type]);
			Log.d("TAGkey", "开始下载" + cloudFileKey[type]);
			saveFile(s3Object.getObjectContent(), type,activity);
			isDownload = true;
		} catch (Exception ex) {
			e = ex.toString().split(":")[1];
			e += ".";
			Log.d("TAG", cloudFileKey[type] + "下载失败" + e);
		}
		String result = "";
		if (isDownload) {
			result = "Download " + downFile[type] + " success";
		} else {
			result = "Download " + downFile[type] + " fail:" + e;
		}
		toastDisplay(result,activity);
		Log.d("TAG", result);
		// Only the settings download, which always runs last, appends "end" to the log.
		if (type == 0)
			CloudBackupAndRestoreActivity.logS = result;
		else
			CloudBackupAndRestoreActivity.logS = result + "\nend";
		
		toastDisplay(result,activity);
		if (result.contains("success")) {
			addCloudNotification(activity.getString(R.string.restore_finish),activity);
		}else{
			addCloudNotification(activity.getString(R.string.download_fail),activity);
		}
	}

	/**
	 * Type 0 writes the database, any other value the XML; errors are logged and rethrown, so
	 * callers can report the failure.
	 */
	public static void saveFile(InputStream is, int type,Context context) {
		// The value 0 marks the database type, matching the indexes used by the callers.
		final int data = 0;
		try {
			if (type == data) {
				InputStream in = new BufferedInputStream(is);
				File dir = new File(pathDB);
				// Copies byte by byte through buffered streams, replacing any earlier temporary
				// file.
				OutputStream out=new BufferedOutputStream(new FileOutputStream(dir));
				int b;

				while ((b = in.read()) != -1) {
					out.write(b);

				}
				out.flush();
				out.close();
				in.close();
				// The downloaded copy and the app's current database file are passed to
				// DataCenter.dataBackAndRestore.
				DataCenter.dataBackAndRestore(dir,DataCenter.getDBInData());
				Log.d("TAG", "save db success!");
			} else {
				InputStream in = new BufferedInputStream(is);
				File dir = new File(pathXml);
				OutputStream out=new BufferedOutputStream(new FileOutputStream(dir));
				int b;

				while ((b = in.read()) != -1) {
					out.write(b);

				}
				out.flush();
				out.close();
				in.close();
				
				// For settings, MyDataBaseAdapter.updateBackup runs before the downloaded XML is
				// handed to dataBackAndRestore.
				MyDataBaseAdapter adapter = new MyDataBaseAdapter(context);
				adapter.updateBackup();
				
				DataCenter.dataBackAndRestore(dir,DataCenter.getSettingConfigDataInData());
				Log.d("TAG", "save xml success!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", type == data ? "save db failed!" : "save xml failed!");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every call posts under id 11, so each message replaces the one before. Tapping it opens
	 * StartPage in a new task and dismisses the notification.
	 */
	public static void addCloudNotification(String content,Context activity) {
		NotificationManager mNM = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		Notification.Builder noticebuilder = new Notification.Builder(activity);		
		noticebuilder.setSmallIcon(R.drawable.ic_backup_restore);
		noticebuilder.setAutoCancel(true);
		noticebuilder.setContentTitle(activity.getString(R.string.app_name));
		noticebuilder.setContentText(content);
		noticebuilder.setWhen(System.currentTimeMillis());

		Intent backupIntent = new Intent(activity, StartPage.class);
		backupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 11,backupIntent,PendingIntent.FLAG_IMMUTABLE);
		noticebuilder.setContentIntent(pendingIntent);
		mNM.notify(11, noticebuilder.build());
	}
	
	/**
	 * Each toast gets its own thread: Looper.prepare lets a Toast be made off the main thread, and
	 * Looper.loop handles its messages on that thread.
	 */
	private static void toastDisplay(final String show, final Context context) {
        new Thread() { 
            public void run() { 
                Log.i("log", "run");
                Looper.prepare();
                Toast.makeText(context, show, Toast.LENGTH_SHORT).show();

                Looper.loop();
            } 
        }.start();
    }

}
