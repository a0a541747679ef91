/*
 * Writes a stopwatch tag while in the foreground. onCreate builds the dispatch pieces: a pending
 * intent back to this activity, a TECH_DISCOVERED filter and tech lists. onResume enables
 * foreground dispatch and onPause disables it. Each tag delivered to onNewIntent gets one MIME
 * record holding true and the typed name. A tag that already carries NDEF is written if it fits
 * and is writable, and the activity then finishes; otherwise the tag is formatted with the message
 * if it supports that.
 */
package com.telmelio.timers4meplus.nfc;

import app.timer.ThemeColors;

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
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import app.events.StatusBarHelper;

public class NFCWriteStopwatchTagActivity extends Activity {
	/**
	 * Type bytes of the single MIME record that createNdefMessage writes.
	 */
	public static final byte[] MIME_TYPE = { 97, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 47, 116, 105, 109, 101, 114, 115, 52, 109, 101, 46, 110, 102, 99, 115, 116, 111, 112, 119, 97, 116, 99, 104, 100, 97, 116, 97 };
	public PendingIntent pendingIntent;
	public NfcAdapter nfcAdapter;

	public IntentFilter[] intentFilters;
	public String[][] techLists;
	public EditText nameEditText;

	/**
	 * Builds the payload as a boolean true, then writeUTF of the name, which adds a two-byte
	 * length before the encoded text: the name Run gives 1 + 2 + 3 = 6 bytes. Returns null if
	 * writing fails, for example when the encoded name exceeds 65535 bytes.
	 */
	public final NdefMessage createNdefMessage() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(os);
		NdefMessage mNdefMsg;

		try {
			String s1 = nameEditText.getText().toString();

			ds.writeBoolean(true);
			ds.writeUTF(s1);

			mNdefMsg = new NdefMessage(new NdefRecord[] { new NdefRecord(NdefRecord.TNF_MIME_MEDIA, MIME_TYPE, new byte[0], os.toByteArray()) });

			ds.close();
			os.close();

			return mNdefMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void onCreate(Bundle bundle) {

		super.onCreate(bundle);

		// Title
		setTitle(getResources().getString(R.string.nfc_write_clock_tag));

		// UI setting
		setTheme(ThemeColors.getSwitchColorId());
		setContentView(R.layout.write_tag);
		if (ThemeColors.isDarkTheme) {
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_black_24), NFCWriteStopwatchTagActivity.this, true);
		} else {
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_white_24), NFCWriteStopwatchTagActivity.this, false);
		}

		nameEditText = findViewById(R.id.tagname);

		// NFC Settings

		// 取得 NFC Adapter
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// 建立 Pending Intent，用來於當 NFC 卡片進行「感應」或「觸碰」時，可以已 PendingIntent
		// 的形式將「碰觸」資訊傳遞給當前在 Activity。
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);

		// 宣告 Intent Filter
		//
		// - 這裡的 Intent Filter 會用來過濾所需的 NFC 卡片資訊。
		//
		// 毎種 Tag類型都要宣告
		intentFilters = new IntentFilter[] {
				
		new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED) };

		// Each inner array is a separate match: a tag is dispatched when it supports every tech in
		// any one array, so a tag with any one of these nine techs qualifies.
		techLists = new String[][] {
			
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
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only TECH_DISCOVERED intents are handled; any other intent just reaches the log line at
		// the end.
		if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
			Tag mTag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

			// 取得現在所觸碰到的 NFC卡片對應的 Ndef 物件
			Ndef mNdef = Ndef.get(mTag);

			NdefMessage mNdfMsg = createNdefMessage();

			if (mNdef != null) {

				// The message must fit in the tag capacity. For example, a
				// 492-byte tag takes at most 492 bytes.
				if (mNdef.getMaxSize() - mNdfMsg.getByteArrayLength() < 0) {
					Toast.makeText(NFCWriteStopwatchTagActivity.this, "Name is out of length permitted", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					// A read-only tag is reported through the same failure toast as a write error,
					// and the activity stays open.
					if (!mNdef.isWritable()) {
						throw new Exception(getResources().getString(R.string.nfc_error));
					}
					mNdef.connect();
					mNdef.writeNdefMessage(mNdfMsg);
					Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_write_success), Toast.LENGTH_SHORT).show();

					finish();

				} catch (Exception e) {
					Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_write_fail) + e.toString(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.d("DEBUG", "format");

				// ForMatable
				NdefFormatable formt = NdefFormatable.get(mTag);

				// Unlike a successful write, a successful format does not finish the activity, so
				// the user stays on this screen.
				if (formt == null) {
					Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_not_formatable), Toast.LENGTH_SHORT).show();
				} else {
					try {
						formt.connect();
						formt.format(createNdefMessage());
						Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_format_success), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_format_fail) + e.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		Log.i("DEBUG", "onNewIntent");
	}

	@Override
	public final void onPause() {

		// Dispatch is turned off here and on again in onResume, so tags are captured only while
		// this screen is in front.
		super.onPause();

		// 「背景」模式的NFC卡片偵測設定停止
		nfcAdapter.disableForegroundDispatch(this);

	}

	@Override
	public final void onResume() {
		super.onResume();

		// 判斷 NFC Adapter 是否已開啟
		
		if (!nfcAdapter.isEnabled()) {

			// With NFC turned off, the user is sent to the NFC settings screen, and foreground
			// dispatch below is enabled either way.
			Toast.makeText(NFCWriteStopwatchTagActivity.this, getResources().getString(R.string.nfc_setting_error), Toast.LENGTH_LONG).show();
			startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));

		}

		// 啟動「背景」模式的NFC卡片偵測
		//
		// enableForegroundDispatch()
		//
		// - 第一個參數 => Activity 實體
		//
		// - 第二個參數 => PendingIntent 實體
		//
		// - 第三個參數 => IntentFilter 的陣列
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);

	}

}
