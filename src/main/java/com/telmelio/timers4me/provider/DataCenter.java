/*
 * Builds the location of the app's database file and shared-preferences file in its private data
 * directory, and of their backup copies in a chosen folder. It also copies one file over another,
 * which serves both backup and restore.
 */
package com.telmelio.timers4me.provider;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DataCenter {
	public static File getDBInData()
	{
		File f=Environment.getDataDirectory();
		return new File(f.toString()+"/data/com.telmelio.timers4me/databases/AlarmInfos.db");
	}
	public static File getDBfileInSd(String path){
		
			File f = new File(path);
			try{
				// mkdir creates only the last directory level and fails quietly when parents are
				// missing. The returned File is built either way.
				if(!f.isDirectory()){
					f.mkdir();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return new File(path.toString()+"/Timers4Me.db");
	}
	/**
	 * Copies srcDB byte for byte over dstDB; opening the output stream truncates dstDB first.
	 * Backup and restore use the same call with the arguments swapped. Returns true after the copy
	 * and false on a missing file or I/O error.
	 */
	public static boolean dataBackAndRestore(File srcDB,File dstDB)
	{
		try { 
			boolean done=false; 
			String currentDBPath=srcDB.toString(); 
			String backupDBPath=dstDB.toString(); 
			FileChannel src=new FileInputStream(currentDBPath).getChannel(); 
			FileChannel dst=new FileOutputStream(backupDBPath).getChannel(); 
			dst.transferFrom(src, 0, src.size()); 
			src.close(); 
			dst.close(); 
			done=true; 
			return done; 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
			return false; 
		} catch (IOException e) { 
			e.printStackTrace(); 
			return false; 
		} 
	}
	public static File getSettingConfigDataInData()
	{
		File f=Environment.getDataDirectory();
		return new File(f.toString()+"/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me.xml");
	}
	public static File getSettingConfigDataInSd(String path){
		
		File f = new File(path);
		try{
			if(!f.isDirectory()){
				f.mkdir();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return new File(path.toString()+"/com.telmelio.timers4me.xml");
}
}
