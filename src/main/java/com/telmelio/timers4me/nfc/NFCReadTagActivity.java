/*
 * Toggles a timer when a tag carrying a timer ID is scanned. onNewIntent stores the latest intent,
 * and onResume handles it only if its action is NDEF_DISCOVERED. It then takes the first record's
 * payload and passes it to runNFCTagData, which reads the timer ID and calls toggleTimer.
 * toggleTimer goes through TimerManager: an ACTIVE timer is reset and logged, and any other timer
 * is started. After a payload is handled, the activity opens AlarmList.
 */
package com.telmelio.timers4me.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.TimerLogInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class NFCReadTagActivity extends Activity {

	/**
	 * Intent extra key for the timer ID; NFCWriteTagActivity reads it with getStringExtra, so
	 * callers must pass the ID as a decimal string.
	 */
	public static final String extra_timerinfo_id = "AlarmInfoId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setVisible(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Launches without an NDEF_DISCOVERED action skip all tag handling.
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			// Mark the intent as handled so a later resume does not toggle the timer again
			getIntent().setAction(null);
			Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(
					NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (rawMsgs != null) {
				
				NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
				for (int i = 0; i < rawMsgs.length; i++) {
					// The platform delivers each element of EXTRA_NDEF_MESSAGES as an NdefMessage,
					// so the cast holds for intents built by the NFC stack.
					msgs[i] = (NdefMessage) rawMsgs[i];
				}
				// Only the first record of the first message is used
				runNFCTagData(msgs[0].getRecords()[0].getPayload());
				
				// After running, go to the timer list
				startActivity(new Intent(this, AlarmList.class));
				
			} else {
				// Shown when the NDEF intent carries no message extra at all.
				Toast.makeText(this, getResources().getString(R.string.nfc_ndef_not_found), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent lets the onResume that follows read the newly scanned tag
		// instead of the one that first launched the activity.
		super.setIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * Expects the layout written by NFCWriteTagActivity.getMsg: two big-endian 4-byte ints. For
	 * example, bytes 00 00 00 07 00 00 0E 10 give ID 7 and a skipped total of 3600. A payload
	 * shorter than 4 bytes makes readInt throw EOFException, which is caught here, so no toast is
	 * shown.
	 */
	public void runNFCTagData(byte[] bytes){
        
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(bais);
        
        try{
        	int ID = in.readInt();			// Timer ID
        	in.readInt();					// Total time of the timer, unused
        	
        	boolean found = toggleTimer(ID);
        	if (!found) {
            	Toast.makeText(this, getResources().getString(R.string.timer_cannot_found), Toast.LENGTH_SHORT).show(); 
        	}
        	
            in.close();
            bais.close();
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }              
        
    }
	
	/**
	 * Inserts a WORK-category timer under the given ID with status STOP and the current time in
	 * seconds, then starts it through TimerManager.
	 */
	private void createTimer(int totalTime, int ID) {
		String ringtone = "Default";
		long now = System.currentTimeMillis();
		
		AlarmInfo alarminfo = new AlarmInfo(Timers4Me.timers4me.getCategoryById(EnumManager.EnumCategory.WORK.getValue()), 
				0, -1, null, 
				EnumManager.EnumCategory.WORK.getLocalCategoryName(this), 
				totalTime,
				totalTime, 
				ringtone, 
				true, 
				EnumManager.AlarmStatus.STOP, 
				now / 1000L, 
				0L, 
				0L, 
				null, 
				null, 0, 0, -1);
		// The ID is forced after construction so the inserted row and the startTimer call both use
		// the tag's ID.
		alarminfo.setID(ID);

		Timers4Me.timers4me.myDataBaseAdapter
				.insertData(alarminfo);

		TimerManager timerManager = new TimerManager(this);
		timerManager.startTimer(ID);
	}
	
	/**
	 * Returns false only when TimerManager finds no timer with a start time for this ID; in every
	 * other case the timer is either stopped or started.
	 */
	private boolean toggleTimer(int ID) {
		boolean result = true;
		TimerManager timerManager = new TimerManager(this);
		AlarmInfo info = timerManager.getAlarmInfoHaveStartTime(ID);
		
		if (info == null) {
			result = false;
		} else {
			// Stopping resets the remaining time to the total, resets the current-times counter to
			// 1, updates child tasks by parent ID, and writes a log row.
			if (info.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
				timerManager.resetAlarm(ID, info.getTotalTime());
				timerManager.resetAlarmCurrentTimes(ID, 1);
				timerManager.updateTaskTimerByParentId(ID);
	
				// info was fetched before the resets above, so the log keeps this run's start and
				// predicted end times.
				TimerLogInfo logs = convertTimerInfoToLogObject(info);
	
				Timers4Me.timers4me.myDataBaseAdapter.insertTimerLogInfo(logs);
				Toast.makeText(this, getResources().getString(R.string.stop_timer), Toast.LENGTH_LONG).show(); 
			}
			else {
				// Any status other than ACTIVE leads to a start.
				timerManager.startTimer(ID);
				Toast.makeText(this, getResources().getString(R.string.start_timer), Toast.LENGTH_LONG).show(); 
			}
		}
		
		return result;
		
	}
	
	/**
	 * AlarmInfo times are in seconds, which is why they are multiplied by 1000 for Date and why
	 * now is divided by 1000. Example: start 1000, total 300, predicted end 1360 and now 1400 give
	 * paused 1360−1000−300 = 60 s and snooze 1400−1360 = 40 s.
	 */
	public static TimerLogInfo convertTimerInfoToLogObject(AlarmInfo alarminfo) {
		long now = System.currentTimeMillis();
		TimerLogInfo info = new TimerLogInfo();

		info.setTimerID(alarminfo.getID());
		info.setIconUri(alarminfo.getIconUri());
		info.setCategoryId(alarminfo.getCategory().getId());
		info.setLabelColor(alarminfo.getLabelColor());
		info.setTimerLabel(alarminfo.getMessage());
		info.setStartTimestamp(new Date(alarminfo.getStartTime() * 1000L));
		info.setEndTimestamp(new Date(now));
		info.setPlannedDuration(alarminfo.getTotalTime());
		info.setSnoozeDuration((int) (now / 1000L - alarminfo
				.getPredictEndTime()));
		info.setDismissDuration((int) (now / 1000L - alarminfo
				.getLastUsedTime()));
		info.setPausedTime((int) (alarminfo.getPredictEndTime()
				- alarminfo.getStartTime() - alarminfo.getTotalTime()));

		return info;
	}
}
