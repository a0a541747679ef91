/*
 * Builds file locations for the app database and the shared-preferences file under the Android
 * data directory, and for numbered database copies in a chosen folder. It also copies one file
 * over another, and that copy runs in either direction depending on which file is passed as the
 * source.
 */
package com.telmelio.timers4meplus.provider;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DataCenter {
	
	public static File getDBInData() {
		File path = new File(
				Environment.getDataDirectory().toString()
				+ "/data/com.telmelio.timers4me/databases/Timer4MePlus.db");
		return path;
	}
	/**
	 * Copies the bytes of in over out and returns true; opening out with FileOutputStream
	 * truncates it first. A missing source, an unwritable destination or any I/O error prints the
	 * stack trace and returns false.
	 */
	public static boolean dataBackAndRestore(File in, File out) {
		try {
			String SdCardBackupPath = in.toString();
			String DBPath = out.toString();
			FileChannel src = new FileInputStream(SdCardBackupPath).getChannel();
			FileChannel dst = new FileOutputStream(DBPath).getChannel();
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static File getDBProfileInSd(String Path, int backupCounter) {
		File dir = new File(Path);
		try {
			// mkdir creates only the last folder of the path and its result is ignored, so the
			// returned file may point into a folder that does not exist.
			if(!dir.isDirectory()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counter 0 gives Timer4MePlus.db, and any other value is appended to the name, so 3 gives
		// Timer4MePlus3.db; whether the file exists is not checked.
		if(backupCounter == 0) {
			File path = new File(Path.toString()
					+ "/Timer4MePlus.db");
			return path;
		} else {
			File path = new File(Path.toString()
					+ "/Timer4MePlus" + backupCounter + ".db");
			return path;
		}
	}
	public static File getSettingConfigDataInData() {
		File path = new File(
				Environment.getDataDirectory().toString()
				+ "/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me.xml");
		return path;
	}
}
