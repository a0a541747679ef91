/*
 * Writes one timer's ID and total time onto an NFC tag, in the form
 * NFCReadTagActivity.runNFCTagData reads back. onCreate requires the AlarmInfoId extra and loads
 * that timer into alarmInfo, throwing if the extra or the timer is missing. It also sets up
 * foreground dispatch, which is enabled in onResume and disabled in onPause. Scanned tags arrive
 * in onNewIntent, which writes to writable NDEF tags and passes other tags to format. Unlike the
 * stopwatch writer, no capacity check is made, and only NfcA, NfcB, NfcF and NfcV tags are
 * dispatched.
 */
package com.telmelio.timers4me.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NFCWriteTagActivity extends Activity {

	/**
	 * MIME type of the single record built by getMsg; it differs from the stopwatch writer's type.
	 */
	public static final byte[] tag_mime = { 'a', 'p', 'p', 'l', 'i', 'c', 'a', 't', 'i', 'o', 'n', '/', 't','i', 'm', 'e', 'r', 's' ,'4','m','e','.','n','f','c','d','a','t','a' };
			
	NfcAdapter nfcAdapter;
	PendingIntent pendingIntent;
	IntentFilter[] intentFilters;
	String[][] techs;
	/**
	 * Loaded once in onCreate; getMsg serializes its ID and total time at every write.
	 */
	AlarmInfo alarmInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.nfc_write_activity_title));
		setTheme(ThemeSettings.getTheme());
		setContentView(R.layout.nfc_write_tag_activity);
		
		if (Build.VERSION.SDK_INT >= 19) {
			if (ThemeSettings.themeID) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
			}
		}

		// The extra must be a decimal string; Integer.parseInt throws NumberFormatException for
		// anything else.
		if (getIntent().getStringExtra(NFCReadTagActivity.extra_timerinfo_id) == null)
			throw new RuntimeException("Should not create without extra");
		TimerManager timerManager = new TimerManager(this);
		alarmInfo = timerManager
				.getAlarmInfo(Integer.parseInt(getIntent().getStringExtra(
						NFCReadTagActivity.extra_timerinfo_id)));
		// An unknown ID leaves nothing to write, so creation fails immediately.
		if (alarmInfo == null)
			throw new RuntimeException("Write What?");

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		intentFilters = new IntentFilter[] { new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED) };
		// SINGLE_TOP makes scanned tags reach onNewIntent on this instance.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// A tag supporting any one of these four technologies is dispatched here.
		techs = new String[][] { new String[] { NfcA.class.getName() },
				new String[] { NfcB.class.getName() },
				new String[] { NfcF.class.getName() },
				new String[] { NfcV.class.getName() },
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is sent to NFC settings when NFC is off, and dispatch is still enabled for when
		// they return.
		if (!nfcAdapter.isEnabled()) {
			Toast.makeText(this, getResources().getString(R.string.nfc_ask_enable), Toast.LENGTH_LONG).show();
			startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
		}
		// Foreground dispatch is valid only while resumed and is turned off again in onPause.
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters,
				techs);
	}

	@Override
	protected void onPause() {
		super.onPause();
		nfcAdapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Ndef ndef = Ndef.get(tag);
			if (ndef != null) {
				try {
					// A read-only tag throws before connect, and its message is appended to the
					// failure toast.
					checkPermission(ndef);
					ndef.connect();
					ndef.writeNdefMessage(getMsg());
					Toast.makeText(this, getResources().getString(R.string.nfc_write_tag_success), Toast.LENGTH_SHORT).show();
					// Finishes only after a successful write; a failure keeps the screen open for
					// a retry.
					finish();
				} catch (Exception e) {
					Toast.makeText(this, getResources().getString(R.string.nfc_write_tag_failed) + e.toString(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Tags without Ndef support are formatted and written in one step.
				format(tag);
			}
		}
	}

	private void format(Tag tag) {
		NdefFormatable format = NdefFormatable.get(tag);
		if (format == null) {
			Toast.makeText(this, getResources().getString(R.string.nfc_cannot_format), Toast.LENGTH_SHORT).show();
		} else {
			try {
				format.connect();
				format.format(getMsg());
				Toast.makeText(this, getResources().getString(R.string.nfc_format_and_write_success), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(this, getResources().getString(R.string.nfc_format_failed) + e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void checkPermission(Ndef ndef) throws Exception {
		if (!ndef.isWritable()) {
			throw new Exception(getResources().getString(R.string.nfc_tag_readonly));
		}
	}

	/**
	 * The payload is 8 bytes: ID then total time as big-endian ints, the order runNFCTagData reads
	 * them. ID 7 with total 3600 gives 00 00 00 07 00 00 0E 10. If an exception occurs, msg stays
	 * null.
	 */
	private NdefMessage getMsg() {
		NdefMessage msg = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);

		try{
			out.writeInt(alarmInfo.getID());
			out.writeInt(alarmInfo.getTotalTime());
			
			// The record has an empty ID and takes its payload from the buffer before the streams
			// are closed.
			msg = new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, tag_mime, new byte[0],baos.toByteArray()));

			out.close();
			baos.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		return msg;
	
	}
}
