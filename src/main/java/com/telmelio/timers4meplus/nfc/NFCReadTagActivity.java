/*
 * Toggles a timer from an NFC tag. onResume reads the tag id as the first int of the first
 * record's payload, and toggleAlarmFromTag looks the item up. An active item is stopped, marked
 * finished, rescheduled and logged; any other item is started with startNextTimer. AlarmList is
 * then opened.
 */
package com.telmelio.timers4meplus.nfc;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmInfo;
import app.alarm.TimerLogInfo;

import app.timer.AlarmStatus;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import app.events.DebugLog;

public class NFCReadTagActivity extends Activity {

	/**
	 * An id the helper does not know is only logged, with no toast.
	 */
	public final void toggleAlarmFromTag(int taskItemID) {

		AlarmManagerHelper alarmManager = new AlarmManagerHelper(this, 5);
		AlarmInfo myTaskItem = alarmManager.getAlarm(taskItemID);
		if (myTaskItem == null) {
			DebugLog.log("-NfC-ID:" + taskItemID + " not found");
			return;
		}
		DebugLog.log("-NfC-ID:" + myTaskItem.alarmId + " startTimer:" + myTaskItem.startTime);
		if (myTaskItem.alarmStatus == AlarmStatus.ACTIVE) {

			// Dismiss

			alarmManager.stopTimer(taskItemID, myTaskItem.totalTime);
			alarmManager.markFinished(taskItemID);
			alarmManager.rescheduleAlarm(taskItemID);

			// The record is built from the item that was loaded before the stop calls above.
			TimerLogInfo timerRecord = AlarmList.toTimerRecord(myTaskItem);
			Timers4MePlus.instance.database.insertTimerLog(timerRecord);
			DebugLog.log("-----NFC------Dismiss:" + timerRecord.dismissDuration + " snooze:" + timerRecord.snoozeDuration + " pause:" + timerRecord.pausedTime + " start:" + timerRecord.startTimestamp
					+ " end:" + timerRecord.endTimestamp);
			Toast.makeText(NFCReadTagActivity.this, getResources().getString(R.string.dismiss), Toast.LENGTH_LONG).show();
		} else {

			alarmManager.startNextTimer(taskItemID);
			Toast.makeText(NFCReadTagActivity.this, getResources().getString(R.string.paused), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The tag intent was already read before the activity was recreated.
			setIntent(new Intent());
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.setIntent(intent);
		setIntent(intent);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// equals is called on the constant, so the empty intent set after a read, whose action is
		// null, skips this block.
		if ("android.nfc.action.NDEF_DISCOVERED".equals(getIntent().getAction())) {
			Parcelable rawMsgs[] = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			// The tag intent is consumed so a later resume does not read it again.
			setIntent(new Intent());

			if (rawMsgs != null) {
				NdefMessage msgs[] = new NdefMessage[rawMsgs.length];

				for (int i = 0; i < rawMsgs.length; i++) {
					msgs[i] = (NdefMessage) rawMsgs[i]; // 取出tag內容
				}

				byte[] data = msgs[0].getRecords()[0].getPayload();

				ByteArrayInputStream is = new ByteArrayInputStream(data);
				DataInputStream ds = new DataInputStream(is);

				// A payload shorter than eight bytes ends in an EOFException, which is an
				// IOException: with four bytes the second readInt throws, so toggleAlarmFromTag is
				// never called, yet AlarmList below still opens.
				try {
					int tagID = ds.readInt();
					// second int of the payload is not used
					ds.readInt();
					toggleAlarmFromTag(tagID);
					ds.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Intent goBackToAlarm = new Intent(this, AlarmList.class);
				startActivity(goBackToAlarm);
			} else {
				Toast.makeText(NFCReadTagActivity.this, getResources().getString(R.string.nfc_empty_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		setVisible(true);
	}
}
