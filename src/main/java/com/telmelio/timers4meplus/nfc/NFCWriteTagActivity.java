/*
 * Writes one stored timer onto an NFC tag. onCreate loads the timer whose id arrives in the
 * "AlarmInfoId" string extra and prepares the foreground-dispatch settings. onResume turns
 * dispatch on and onPause turns it off, so tags reach this activity only while it is in front.
 * Each tag delivered to onNewIntent is written directly if it already supports NDEF, or formatted
 * with the message if it can be formatted; both paths take their payload from createNdefMessage,
 * which reads the loaded alarmInfo.
 */
package com.telmelio.timers4meplus.nfc;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmInfo;

import app.timer.ThemeColors;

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
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import app.events.StatusBarHelper;

import com.telmelio.timers4meplus.R;

/*
 * 寫入計時器至標籤
 */
@TargetApi(16)
public class NFCWriteTagActivity extends Activity {

  // NFC 格式：MIME
  public static final byte[] MIME_TYPE = {97, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 47, 116, 105, 109, 101,
      114, 115, 52, 109, 101, 46, 110, 102, 99, 100, 97, 116, 97};
  /**
   * Set in onCreate and used by onResume and onPause without a null check, so it must be non-null
   * before the activity resumes.
   */
  public NfcAdapter nfcAdapter;
  public IntentFilter[] intentFilters;
  public String[][] techLists;
  public PendingIntent pendingIntent;
  /**
   * Loaded once in onCreate and read by createNdefMessage on every write, so each tag gets the
   * same timer.
   */
  public AlarmInfo alarmInfo;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getResources().getString(R.string.nfc_write));
    setTheme(ThemeColors.getSwitchColorId());
    setContentView(R.layout.activity_nfc_content);
    if (ThemeColors.isDarkTheme) {
      StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.black_dialog_preferences), this, true);
    } else {
      StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.theme_blue), this, false);
    }
    // The id travels as a string holding a decimal number, not as an int extra. A missing extra
    // aborts creation, and a non-numeric one makes parseInt throw.
    if (getIntent().getStringExtra("AlarmInfoId") == null)
      throw new RuntimeException("Should not create without extra");
    AlarmManagerHelper helper = new AlarmManagerHelper(this, 5);
    alarmInfo = helper.getAlarm(Integer.parseInt(getIntent().getStringExtra("AlarmInfoId")));
    // Every later write depends on alarmInfo, so an id with no stored alarm also aborts creation.
    if (alarmInfo == null) {
      throw new RuntimeException("Write What?");
    }
    nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    intentFilters = new IntentFilter[]{tech};
    // FLAG_ACTIVITY_SINGLE_TOP makes dispatched tags come back to this running instance through
    // onNewIntent instead of starting a new one.
    pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
    // There are four single-entry tech lists, so a tag matches if it offers any one of NfcA, NfcB,
    // NfcF or NfcV.
    techLists = new String[][]{ new String[] {NfcA.class.getName()},
        new String[] {NfcB.class.getName()},
        new String[] {NfcF.class.getName()},
        new String[] {NfcV.class.getName()} };
  }

  /*
   使用者將標籤接觸裝置，開始寫入計時器至標籤
   */
  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only tech-discovered intents, the single action in intentFilters, are handled; other actions
    // are ignored.
    if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
      // 取得標籤
      Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
      // 取得 NDEF 格式
      Ndef ndef = Ndef.get(tag);
      if (ndef != null) { // 檢查格式
        try{
          // A read-only tag is turned into an exception so it shares the catch block and error
          // toast used for connect and write failures.
          if(!ndef.isWritable()) throw new Exception(getResources().getString(R.string.nfc_unable_write));
          // 連線並寫入
          ndef.connect();
          ndef.writeNdefMessage(createNdefMessage());
          Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_write_success), Toast.LENGTH_SHORT).show();
          // 寫入成功，關閉介面
          finish();
        } catch (Exception e){
          Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_write_error) + e.toString(), Toast.LENGTH_SHORT).show();
        }
      } else { // 如果不是 NDEF 格式檢查 NDEF Formatable 格式
        NdefFormatable format = NdefFormatable.get(tag);
        if (format == null) {
          Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_unable_write_and_format), Toast.LENGTH_SHORT).show();
        } else {
          // 格式化並寫入
          try {
            format.connect();
            // format writes the message while formatting, so no separate writeNdefMessage call
            // follows. On this path the activity stays open after success.
            format.format(createNdefMessage());
            Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_format_and_write_success), Toast.LENGTH_LONG).show();
          } catch (Exception e) {
            Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_format_and_write_error) + e.toString(), Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // If NFC is off, the user is sent to the system NFC settings. Foreground dispatch is enabled
    // below in either case.
    if (!nfcAdapter.isEnabled()) {
      Toast.makeText(NFCWriteTagActivity.this, getResources().getString(R.string.nfc_enable), Toast.LENGTH_LONG).show();
      Intent setNfc = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
      startActivity(setNfc);
    }
    nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Pairs with the enable call in onResume; dispatch has to be off before the activity leaves
    // the foreground.
    nfcAdapter.disableForegroundDispatch(this);
  }

  /*
  寫入內容
   */
  public final NdefMessage createNdefMessage() {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    DataOutputStream data = new DataOutputStream(output);
    try {
      // The payload is 8 bytes: alarmId, then totalTime, each written as a 4-byte big-endian int.
      // For example, id 3 and time 90 give 00 00 00 03 00 00 00 5A, and a reader must use the same
      // order.
      data.writeInt(alarmInfo.alarmId);
      data.writeInt(alarmInfo.totalTime);

      // Builds a MIME-media record with MIME_TYPE as its type and an empty id. The bytes are taken
      // from output only after both ints are written.
      NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, MIME_TYPE, new byte[0], output.toByteArray());
      NdefMessage message = new NdefMessage(record);
      data.close();
      output.close();
      return message;
    } catch (Exception e) {
      e.printStackTrace();
      // On failure null is returned, and both callers pass it straight to the tag operation.
      return null;
    }
  }
}
