/*
 * Backs up and restores the app's database file and settings XML through Amazon S3, under keys
 * prefixed by the Google account name read from the secret preferences at construction.
 * cloudBackup and cloudRestore post a "starting" notification and run backupRunnable or
 * restoreRunnable on a worker thread. The worker reports back by sending codes 0 (backup done), 1
 * (restore done) or 2 (problem) to mHandler, which posts the matching notification on the thread
 * that built this object. The text for code 2 travels through the shared message field, which the
 * worker sets before sending. After any code, the handler wipes the stored account and password
 * unless remember_account is set.
 */
package com.telmelio.timers4me.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.Preferences;
import com.telmelio.timers4me.activity.StartPage;
import com.telmelio.timers4me.datasync.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CloudBackupAndRestore {
	private SharedPreferences saveData;
	private SharedPreferences secretSaveData;

	private Thread mThread;
	private Context context;
	/**
	 * One client shared by both runnables; it is built when the instance is built, before any
	 * upload or download.
	 */
	private AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID","YOUR_AWS_SECRET_KEY"));
	
	private String mGoogleAccount;
	/**
	 * Text for handler code 2, written by the worker thread and read later by mHandler; a later
	 * write by the worker before handling replaces the earlier text.
	 */
	private String message;
	
	private SharedPreferences.Editor secretEditor;
	
	
	public CloudBackupAndRestore(Context context){
		this.context=context;		
		saveData=context.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE);
		secretSaveData=context.getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, Context.MODE_PRIVATE);
        // Read once here, so the object keys use the account held at construction, even after
        // mHandler clears the stored value.
        this.mGoogleAccount=secretSaveData.getString("GoogleAccount", null);       
        this.secretEditor=secretSaveData.edit();
	}
	
	public void cloudBackup(){
		String message="";
        try {
            message=context.getString(R.string.start_backup);
        	addCloudNotification(message,R.drawable.ic_dialog_timer);
            // A thread is only started while mThread is null; the "starting" notification is
            // posted either way.
            if(mThread==null) {
            	mThread=new Thread(backupRunnable);
                mThread.start();
            }
       } catch (Exception e) {
            message=context.getString(R.string.upload_fail);
            displayAlert(message,e.getMessage());
       }		
	}
	
	public void cloudRestore(){
		String message="";
        try {
            message=context.getString(R.string.start_restore);
        	addCloudNotification(message,R.drawable.ic_dialog_timer);
            if(mThread==null) {
            	mThread=new Thread(restoreRunnable);
                mThread.start();
            }
       } catch (Exception e) {
            message=context.getString(R.string.download_fail);
            displayAlert(message,e.getMessage());
       }		
	}
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the constructing thread;
	 * this object must therefore be built on a thread with a looper, such as the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override  
        public void handleMessage(Message msg) {  
			  switch(msg.what){
                case 0:
               	 	((Preferences)context).onResume();
        			String message=context.getString(R.string.backup_finish);
        			addCloudNotification(message,R.drawable.ic_dialog_timer);
              	  break;
			  
			  case 1:
                	String message_restore=context.getString(R.string.restore_finish);
              	 	addCloudNotification(message_restore,R.drawable.ic_dialog_timer);
            	  break;
			  	case 2:
			  		// Shows whatever the message field holds when this message is handled.
			  		addCloudNotification(CloudBackupAndRestore.this.message,R.drawable.ic_dialog_timer);
			  	break;
			  }
				// Runs after every code, so the account and password are cleared after any
				// outcome, success or failure, unless the user chose to be remembered.
				if(!secretSaveData.getBoolean("remember_account", false)){
					secretEditor.putString("GoogleAccount", null);
					secretEditor.putString("GooglePassword", null);
		            secretEditor.commit();                           
	            }           
         }
	};
	 
	Runnable backupRunnable = new Runnable(){
		 public void run(){
			 File currentDB = DataCenter.getDBInData();
		   	 File currentXml = DataCenter.getSettingConfigDataInData();
		   	 String pathCustomImage = Environment.getExternalStorageDirectory()+"/Timers4Me/image";
		   	 
	   	 	// Nothing to upload: one code 2 is sent and no timestamp is saved.
	   	 	if(!currentDB.exists() && !currentXml.exists()){
	   	 		message=context.getString(R.string.no_file_exist);
	   	 		mHandler.obtainMessage(2).sendToTarget();
	   	 	}
	   	 	else{
	   	 		try{
				if(currentDB.exists()){
					// Key is the account, a slash and a fixed file name; with a null account the
					// concatenation yields a key starting with "null/".
					PutObjectRequest porDB=new PutObjectRequest(Constants.getDataBucket(), mGoogleAccount+"/"+"Timers4Me.db", currentDB);
					s3Client.putObject(porDB);    
		   	 	}
		   	 	
		   	 	else{
		   	 		message=context.getString(R.string.no_file_exist);
		   	 		mHandler.obtainMessage(2).sendToTarget();
		   	 	}
		   	 	
		   	 	if(currentXml.exists()){			   	 			
		   	 		PutObjectRequest porXml=new PutObjectRequest(Constants.getDataBucket(), mGoogleAccount+"/"+"com.telmelio.timers4me.xml", currentXml);
					s3Client.putObject(porXml);      	   
		   	 	}
		   	 	else{
		   	 		message=context.getString(R.string.no_file_exist);
		   	 		mHandler.obtainMessage(2).sendToTarget();
		   	 	}
		   	 		   	 				
				long now=System.currentTimeMillis();
				Date dNow=new Date(now);
				// Stored as locale-formatted text, so it is meant for display, not for parsing
				// back.
				String lastBackupTime=dNow.toLocaleString();				
				SharedPreferences.Editor mEditor=saveData.edit();
				mEditor.putString("LastBackupTime", lastBackupTime);
				mEditor.commit();
					
	   	 		mHandler.obtainMessage(0).sendToTarget();
	   	 		}catch(Exception e){
	   	 			message=context.getString(R.string.upload_fail);
	   	 			mHandler.obtainMessage(2).sendToTarget();
	   	 		}
	   		}	   	 		   	 			  
		   }		 
	  };
	  
	Runnable restoreRunnable = new Runnable(){
		 public void run(){
			 try{				 
				 File data = Environment.getDataDirectory();
				  // Downloads overwrite these fixed paths inside the app's own data directory
				  // directly.
				  String pathDB = data.toString()+"/data/com.telmelio.timers4me/databases/"+"AlarmInfos.db";
				  String pathXml = data.toString()+"/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me.xml";
				  String pathCustomImage = Environment.getExternalStorageDirectory()+"/Timers4Me/image";
				  
 /////////////////////////////////////////////////////////////////////////////////////////download_TimerDB/////////////////////////////////////////////////////////////////////			 
				  S3Object downloadDB = s3Client.getObject(new GetObjectRequest("timers4meuserdata", mGoogleAccount+"/"+"Timers4Me.db"));		  
				  InputStream readerDB = new BufferedInputStream(downloadDB.getObjectContent());
				  File fileDB = new File(pathDB);
				  OutputStream writerDB = new BufferedOutputStream(new FileOutputStream(fileDB));
				  
				  int readDB=0;
				  // Copies one byte per call; the buffered streams keep this from becoming one
				  // system call per byte.
				  while( (readDB=readerDB.read()) !=-1){
					  writerDB.write(readDB);
				  }
				  
				  writerDB.flush();
				  writerDB.close();
				  readerDB.close();
/////////////////////////////////////////////////////////////////////////////////////////download_ConfigXML/////////////////////////////////////////////////////////////////////
				  try{
		 				S3Object downloadXml = s3Client.getObject(new GetObjectRequest("timers4meuserdata", mGoogleAccount+"/"+"com.telmelio.timers4me.xml"));		  
		 	 			InputStream readerXml = new BufferedInputStream(downloadXml.getObjectContent());
		 	 			File fileXml = new File(pathXml);
		 	 			OutputStream writerXml = new BufferedOutputStream(new FileOutputStream(fileXml));
	
		 	 			int readXml=0;
		 	 			while( (readXml=readerXml.read()) !=-1){
		 	 				writerXml.write(readXml);
		 	 			}
	
		 	 			writerXml.flush();
		 	 			writerXml.close();
		 	 			readerXml.close();
		 	 			
	 /////replace the blank data with real data
	 					MyDataBaseAdapter asb = new MyDataBaseAdapter(context);
	 					// Reached only after the XML download has been fully written.
	 					asb.updateBackup();
				  	}
	
				  	catch(Exception e){
				  		
				  		// A failed XML download still falls through to code 1 below, so the user
				  		// sees a code 2 notice followed by restore_finish.
				  		message=context.getString(R.string.no_file_exist);
				  		mHandler.obtainMessage(2).sendToTarget();
				  	}
				  
				  mHandler.obtainMessage(1).sendToTarget();
				  
			  }
			  catch(Exception e){
				  // The DB download or any step before the XML block failed; the notice text is
				  // the part of e.toString() before its first comma, a comma, then e.getMessage().
				  if (e.toString() != null){
					  String exception=e.toString();
					  String [] statuscode = exception.split(",");
					  message=statuscode[0]+","+e.getMessage();
				  }
				  mHandler.obtainMessage(2).sendToTarget();
			  }
		   }
	  };

	/**
	 * Every notification uses id 11, so each new one replaces the previous one in the status bar;
	 * tapping it opens StartPage and dismisses it.
	 */
	private void addCloudNotification(String message,int icon){
		NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when=System.currentTimeMillis();
		Notification notification=new Notification(icon,message,when);
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		Intent notifyIntent=new Intent(context,StartPage.class);
		// Needed because the context here is not necessarily an activity, and starting an activity
		// outside one requires a new task.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent=PendingIntent.getActivity(context, 11, notifyIntent, 0);
		notification.setLatestEventInfo(context,message,null,appIntent);
		notificationManager.notify(11, notification);			
	}
  
	private File createFileSystem(String pathCustomImage){
		String directoryName = pathCustomImage;
	  	File mCustomImagePath = new File(directoryName);
     
	  	if (!mCustomImagePath.isDirectory()){
	       if(mCustomImagePath.mkdirs()){
	          }
	  	}   
	  	return mCustomImagePath;
	}
	
	/**
	 * Shows a title and the exception text; pressing OK finishes the hosting activity, so the
	 * context must be an Activity.
	 */
	protected void displayAlert(String message,String exception){
       AlertDialog.Builder connectAccountDialgAlert=new AlertDialog.Builder(context);
       connectAccountDialgAlert.setTitle(message);
       connectAccountDialgAlert.setMessage(exception);
       connectAccountDialgAlert.setNegativeButton("OK",new DialogInterface.OnClickListener(){

           @Override
           public void onClick(DialogInterface dialog, int which) {                    	
               	((Activity)context).finish();
           }                    
       });         
       connectAccountDialgAlert.show().show();
	}
}
