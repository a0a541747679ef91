/*
 * Reads a stopwatch tag. When resumed with an NDEF_DISCOVERED intent, it takes the first record of
 * the first message and reads a boolean and a UTF string from its payload. If the boolean is true,
 * it opens StopWatch with that name and finishes. onNewIntent stores each new tag intent so the
 * next onResume reads it.
 */
package com.telmelio.timers4meplus.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.StopWatch;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class NFCReadStopwatchTagActivity extends Activity {

	public String stopwatchName = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (getIntent().getAction().equals("android.nfc.action.NDEF_DISCOVERED")) {
			Parcelable rawMsgs[] = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

			if (rawMsgs != null) {
				NdefMessage msgs[] = new NdefMessage[rawMsgs.length];

				boolean tagContent = false;

				for (int i = 0; i < rawMsgs.length; i++) {
					msgs[i] = (NdefMessage) rawMsgs[i]; // 取出tag內容
				}

				// The payload layout matches what the stopwatch tag writer produces: one boolean,
				// then writeUTF's two-byte length followed by the name.
				byte[] data = msgs[0].getRecords()[0].getPayload();

				ByteArrayInputStream is = new ByteArrayInputStream(data);
				DataInputStream ds = new DataInputStream(is);

				try {
					tagContent = ds.readBoolean();
					stopwatchName = ds.readUTF();
					Log.d("DEBUG", "" + tagContent);
					ds.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("DEBUG", "ReadTag" + tagContent);
				Intent myIntent = new Intent(this, StopWatch.class);
				if (tagContent) {
					myIntent.putExtra("read_tag", true);
					myIntent.putExtra("stopwatchName", stopwatchName);
					startActivity(myIntent);
					finish();
				}

			} else {
				Toast.makeText(NFCReadStopwatchTagActivity.this, getResources().getString(R.string.nfc_empty_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		setVisible(true);
	}
}
