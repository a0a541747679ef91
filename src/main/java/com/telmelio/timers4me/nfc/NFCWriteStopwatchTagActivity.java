/*
 * Writes a stopwatch name typed into an EditText onto an NFC tag. initValues, called from
 * onCreate, builds the adapter, PendingIntent, filter and tech list, which onResume needs for
 * foreground dispatch. While the activity is resumed, scanned tags arrive in onNewIntent, which
 * builds the message with getMsg. For NDEF tags it then checks the message against the tag's
 * capacity and writability before writing and finishing. Tags without NDEF support go to format,
 * which formats them and writes the same message.
 */
package com.telmelio.timers4me.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class NFCWriteStopwatchTagActivity extends Activity {

	/**
	 * MIME type of the single record built by getMsg; it differs from the type used by
	 * NFCWriteTagActivity.
	 */
	public static final byte[] tag_mime = { 'a', 'p', 'p', 'l', 'i', 'c', 'a', 't', 'i', 'o', 'n', '/', 't','i', 'm', 'e', 'r', 's' ,'4','m','e','.','n','f','c','s','t','o','p','w','a','t','c','h','d','a','t','a' };

	private EditText mEditText;

	private NfcAdapter mNfcAdapter;
	/**
	 * Reopens this activity with SINGLE_TOP, so tags arrive in onNewIntent on the running instance
	 * rather than in a new one.
	 */
	private PendingIntent mPendingIntent;
	private IntentFilter[] mIntentFilter;
	private String[][] mTechs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getResources().getString(R.string.nfc_write_stopwatch_activity_title));
		// The theme is applied before setContentView so the layout inflates with it.
		setTheme(ThemeSettings.getTheme());
		setContentView(R.layout.nfc_write_stopwatch_tag_activity);

		// Status bar coloring runs only on API 19 and up; themeID selects the day or night color.
		if (Build.VERSION.SDK_INT >= 19) {
			if (ThemeSettings.themeID) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
			}
		}
		
		initValues();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// When NFC is off, the user is sent to the NFC settings screen, but dispatch is still
		// enabled below so a tag can be written after returning.
		if (!mNfcAdapter.isEnabled()) {
			Toast.makeText(this, getResources().getString(R.string.nfc_ask_enable), Toast.LENGTH_LONG).show();
			startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
		}
		
		// Android requires foreground dispatch to be enabled only while the activity is in the
		// foreground, hence this pairing with onPause.
		mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mIntentFilter, mTechs);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Must be turned off before the activity leaves the foreground, or the platform raises an
		// error.
		mNfcAdapter.disableForegroundDispatch(this);
	}

	private void initValues() {
		mEditText = (EditText) findViewById(R.id.stopwatch_name);
		
		
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		mIntentFilter = new IntentFilter[] {
				new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED), };
		// Each inner array is one alternative, so a tag that supports any single listed technology
		// is dispatched here.
		mTechs = new String[][] {
				new String[] { NfcA.class.getName() },
				new String[] { NfcB.class.getName() },
				new String[] { NfcF.class.getName() },
				new String[] { NfcV.class.getName() },
				new String[] { IsoDep.class.getName() },
				new String[] { Ndef.class.getName() },
				new String[] { NdefFormatable.class.getName() },
				new String[] { MifareClassic.class.getName() },
				new String[] { MifareUltralight.class.getName() }
			};
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Ndef ndef = Ndef.get(tag);
			// The message is built first so its encoded size is known for the capacity check.
			NdefMessage message = getMsg();

			if (ndef != null) {
				// No capacity is kept free on top of the message itself.
				int IDSize = 0;
						
				int NFCSize = ndef.getMaxSize();
				// getByteArrayLength counts the whole encoded message, including record headers
				// and the MIME type, not just the name.
				int dataSize = message.getByteArrayLength();
				// For example, a tag holding 888 bytes with a 40-byte message leaves 848 bytes,
				// which passes; a message larger than the tag always fails.
				int diff = NFCSize - IDSize - dataSize;
				
				if (diff < 0){
					Toast.makeText(this, "Name is out of length permitted", Toast.LENGTH_SHORT).show();
					return;
				} else {
				
					try {
						// A read-only tag throws here before connect, and its message ends up in
						// the failure toast.
						checkPermission(ndef);
						ndef.connect();
						ndef.writeNdefMessage(message);
						Toast.makeText(this, getResources().getString(R.string.nfc_write_tag_success), Toast.LENGTH_SHORT).show();
						// The activity finishes only on success, so after a failed write it stays
						// open for another tap.
						finish();
					} catch (Exception e) {
						Toast.makeText(this, getResources().getString(R.string.nfc_write_tag_failed) + e.toString(), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Tags that do not expose Ndef are formatted instead, without the size check
				// above.
				format(tag);
			}
		}
		
	    Log.i("DEBUG", "onNewIntent");
	}

	private void format(Tag tag) {
		Log.d("DEBUG", "format");
		// NdefFormatable.get returns null when the tag cannot be formatted to NDEF.
		NdefFormatable format = NdefFormatable.get(tag);
		if (format == null) {
			Toast.makeText(this, getResources().getString(R.string.nfc_cannot_format), Toast.LENGTH_SHORT).show();
		} else {
			try {
				format.connect();
				// format both formats the tag and writes the given message as its first content.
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
	 * Reads the name at call time, so every write uses the current text. The payload is a true
	 * flag byte, then writeUTF's 2-byte length and the modified UTF-8 bytes; "Run" gives 1 + 2 + 3
	 * = 6 bytes. Any exception, such as a name over 65535 encoded bytes, leaves msg null.
	 */
	public NdefMessage getMsg(){
	 
		NdefMessage msg = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
	 
		try{
			String inputStr = mEditText.getText().toString();
			
			out.writeBoolean(true);
			out.writeUTF(inputStr);	// Stopwatch name
			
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
