/*
 * An activity that shows a dialog for choosing the sound a timer or alarm clock plays, then hands
 * the choice back to the calling activity as its result. onCreate reads timerId and isTimerOrClock
 * from the extras and opens one of two managed dialogs. onCreateDialog builds the list from a
 * fixed string array plus the most-used stored sounds. Picks that need another picker launch it,
 * and onActivityResult turns its answer into a string for returnToFirstAcitvity. Cancel, back and
 * a non-OK picker result all return RESULT_CANCELED carrying timerId.
 */
package com.telmelio.timers4meplus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import alarm.player.AlarmPlayer;

import app.timer.ThemeColors;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.provider.StoragePermissionProvider;

import java.util.ArrayList;
import java.util.List;

public class SelectedRingtone extends Activity {
	/**
	 * Dialog ids passed to showDialog; REPEAT_TIMER_RING lists a fixed array instead of stored
	 * sounds.
	 */
	private static final int DIALOG = 1;
	private static final int REPEAT_TIMER_RING = 2;
	/**
	 * Request codes that onActivityResult uses to tell which picker answered.
	 */
	private static final int SELECT_SYSTEM_RINGTONE = 1111;
	private static final int SELECT_MY_RINGTONE = 2222;
	private static final int SELECT_DEFAULT_RINGTONE = 4444;
	private static final int REQUEST_CODE = 0;
	private static final String EXTRA_PERMISSIONS = "android.permission.READ_EXTERNAL_STORAGE";
	/**
	 * Stored sound URIs, kept index-aligned with ArrayMusic so a shown title at index i maps back
	 * to mRingtones.get(i); addRingtones and addalerts both append to it.
	 */
	private ArrayList<String> mRingtones = new ArrayList<String>();
	private static Timers4MePlus Timers4me;
	private boolean isTimerOrClock;
	private String mFlag;
	/**
	 * The value 1000 selects the repeat-ringtone dialog in onCreate.
	 */
	public int timerId;
	private String[] ArrayMusic;
	/**
	 * Dialog items: fixed entries first, then the stored sound titles.
	 */
	private CharSequence[] ManyRings;

	public void addRingtones() {

		Timers4me = (Timers4MePlus) getApplicationContext();
		// The five ringtones used most often by the timers, besides the default one.
		Cursor cursor = null;
		try {
			// Groups AlarmInfos rows by URI and orders by use count, so the most common sound
			// comes first; a failing query leaves cursor null and only the fixed entries are
			// listed.
			cursor = Timers4me.database.db.rawQuery("select  ringtoneuri,count(*) from AlarmInfos where ringtoneuri!=\"Default\" group by ringtoneuri order by count(*) desc LIMIT 5", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String ringuri = cursor.getString(cursor
							.getColumnIndex("ringtoneuri"));
					cursor.getInt(cursor
							.getColumnIndex("count(*)"));
					mRingtones.add(ringuri);
				} while (cursor.moveToNext());
			}
		}

		String[] arraytone = getResources().getStringArray(
				R.array.select_ringtone);
		ArrayMusic = new String[mRingtones.size()];
		for (int i = 0; i < ArrayMusic.length; i++) {
			String music = mRingtones.get(i);

			// Converts each stored URI into a readable title, since the dialog shows titles rather
			// than URIs.
			String musicname = AlarmPlayer.getRingtoneTitle(
					SelectedRingtone.this, music);
			ArrayMusic[i] = musicname;

		}
		// The first three entries are the fixed choices, followed by the stored ringtones
		ManyRings = new String[arraytone.length + ArrayMusic.length];
		// Slots 0 to 2 take the string array, and slot i after that takes ArrayMusic[i - 3]; with
		// three fixed entries and two stored sounds, slot 4 shows ArrayMusic[1].
		for (int i = 0; i < ManyRings.length; i++) {
			if (i <= 2) {

				ManyRings[i] = arraytone[i];

			} else {

				ManyRings[i] = ArrayMusic[i - 3];
			}
		}
	}

	public void addalerts() {
		Timers4me = (Timers4MePlus) getApplicationContext();
		// The five alert sounds used most often by the alarm clocks, besides the default one.
		Cursor cursor = null;
		try {
			// Same ranking as addRingtones but over the alarms table's alert column, also
			// excluding null and empty alerts.
			cursor = Timers4me.database.db.rawQuery("select  alert,count(*) from alarms where\n                    alert!=\"Default\" and alert is not null and \"\"!=alert\n                     group by alert order by count(*) desc LIMIT 5", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String ringuri = cursor.getString(cursor
							.getColumnIndex("alert"));
					cursor.getInt(cursor
							.getColumnIndex("count(*)"));
					mRingtones.add(ringuri);
				} while (cursor.moveToNext());
			}
		}

		String[] arraytone = getResources().getStringArray(
				R.array.select_ringtone);
		ArrayMusic = new String[mRingtones.size()];
		for (int i = 0; i < ArrayMusic.length; i++) {
			String music = mRingtones.get(i);

			String musicname = AlarmPlayer.getRingtoneTitle(
					SelectedRingtone.this, music);

			Log.d("musicuri", music);
			Log.d("musicname", musicname);
			ArrayMusic[i] = musicname;

		}
		ManyRings = new String[arraytone.length + ArrayMusic.length];
		for (int i = 0; i < ManyRings.length; i++) {
			if (i <= 2) {

				ManyRings[i] = arraytone[i];

			} else {

				ManyRings[i] = ArrayMusic[i - 3];
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so the theme is in place when the window is built.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// getInt yields 0 when the extra is absent.
		timerId = extras.getInt("timerId");
		isTimerOrClock = extras.getBoolean("isTimerOrClock");

		// Only the repeat case gets the extra "use_the_timer_ringtone" choice.
		if (timerId == 1000) {
			showDialog(REPEAT_TIMER_RING);
		} else {
			showDialog(DIALOG);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1 is the value of RESULT_OK.
		if (resultCode == -1) {
			String ringtoneuri = "Default";
			Uri uri = data.getData();

			switch (requestCode) {
			case SELECT_SYSTEM_RINGTONE:
				// The ringtone picker returns its choice in this extra, not in data.getData().
				Uri selectedRingtone = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				ringtoneuri = selectedRingtone.toString();
				returnToFirstAcitvity(ringtoneuri);
				break;
			case SELECT_MY_RINGTONE:

				// The player opens the file's path; without one it opens the picked URI.
				ringtoneuri = uri.toString();
				// A RuntimeException from the path lookup is caught, so the URI string is kept.
				try {
					String path = AlarmPlayer.queryDataPath(this, uri, null, null);
					if (path != null) ringtoneuri = path;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				returnToFirstAcitvity(ringtoneuri);
				break;

			case SELECT_DEFAULT_RINGTONE:
				ringtoneuri = "Default";

				returnToFirstAcitvity(ringtoneuri);
				break;

			default:
				returnToFirstAcitvity(ringtoneuri);
				break;
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("timerId", timerId);
			setResult(RESULT_CANCELED, intent);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void returnToFirstAcitvity(String ringtoneuri) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ringtoneUri", ringtoneuri);
		returnIntent.putExtra("timerId", timerId);
		returnIntent.putExtra("isTimerOrClock", isTimerOrClock);
		// When hosted inside a parent activity the result must be set on the parent for it to
		// reach the caller.
		if (getParent() == null) {
			setResult(RESULT_OK, returnIntent);
		} else {
			getParent().setResult(RESULT_OK, returnIntent);
		}
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Intent intent = getIntent();
		// The flag picks which table supplies the stored sounds: "alarm" reads alarm alerts,
		// "timer" reads timer ringtones.
		mFlag = intent.getStringExtra("flag");
		Log.d("flag", mFlag);
		// Managed dialogs call onCreateDialog once per id and reuse the result, so the list is
		// built once for this activity.
		if (mFlag.equals("alarm")) {
			addalerts();
		}
		if (mFlag.equals("timer")) {
			addRingtones();
		}

		Log.i("array", java.util.Arrays.toString(ManyRings));
		AlertDialog AlertDialog = null;
		AlertDialog.Builder selectbuilder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG:
			selectbuilder.setItems(ManyRings,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {

							switch (item) {
							// Opens the system ringtone picker without "default" or "silent" rows;
							// createChooser points it straight at the media provider when present.
							case 0:
								Intent intent1 = new Intent(
										RingtoneManager.ACTION_RINGTONE_PICKER);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
										false);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
										false);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_TYPE,
										RingtoneManager.TYPE_RINGTONE);
								Intent chooser = createChooser(intent1);
								startActivityForResult(chooser,
										SELECT_SYSTEM_RINGTONE);
								break;
							case 1:
								// Without storage read permission the request is made first, and
								// onRequestPermissionsResult opens the music picker once it is
								// granted.
								boolean permissionCheck;
								StoragePermissionProvider s = new StoragePermissionProvider();
								permissionCheck = s
										.permissionsCheck(
												getApplicationContext(),
												Manifest.permission.READ_EXTERNAL_STORAGE);

								if (!permissionCheck) {
									s.permissionsApply(
											SelectedRingtone.this,
											Manifest.permission.READ_EXTERNAL_STORAGE,
											REQUEST_CODE,
											true, "music");
								} else {

									Intent intent2 = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent2.setType("audio/*");
									Intent intentgetmusic = Intent
											.createChooser(
													intent2,
													getString(R.string.choose_an_app));
									startActivityForResult(intentgetmusic,
											SELECT_MY_RINGTONE);
								}
								break;
							case 2:
								returnToFirstAcitvity("Default");
								break;
							// A stored sound is found by comparing its shown title against
							// ArrayMusic; if two URIs share a title the later index wins, and no
							// match leaves ringuri null.
							default:
								String ringname = (String) ManyRings[item];
								String ringuri = null;
								for (int i = 0; i < ArrayMusic.length; i++) {
									if (ringname.equals(ArrayMusic[i])) {
										ringuri = mRingtones.get(i);
									}
								}

								returnToFirstAcitvity(ringuri);

								break;
							}

							// Runs after every choice, including ones that have already called
							// finish.
							dialog.dismiss();
						}
					});
			// The cancel button and an outside-tap or back cancel both return RESULT_CANCELED with
			// timerId, so the caller knows which timer was left unchanged.
			selectbuilder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.putExtra("timerId", timerId);
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("timerId", timerId);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			});
			AlertDialog = selectbuilder.create();
			break;

		case REPEAT_TIMER_RING:
			selectbuilder.setTitle(R.string.repeat_timer_ringtone);
			// This list comes only from the resource array, so no stored sounds appear here.
			selectbuilder.setItems(R.array.select_repeat_ringtone,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {

							switch (item) {
							case 0:
								Intent intent1 = new Intent(
										RingtoneManager.ACTION_RINGTONE_PICKER);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
										false);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
										false);
								intent1.putExtra(
										RingtoneManager.EXTRA_RINGTONE_TYPE,
										RingtoneManager.TYPE_RINGTONE);
								Intent chooser = createChooser(intent1);
								startActivityForResult(chooser,
										SELECT_SYSTEM_RINGTONE);
								break;
							case 1:

								// Here the music picker opens without a storage permission check.
								Intent intent2 = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent2.setType("audio/*");
								Intent intentgetmusic = Intent.createChooser(
										intent2,
										getString(R.string.choose_an_app));
								startActivityForResult(intentgetmusic,
										SELECT_MY_RINGTONE);

								break;
							case 2:

								returnToFirstAcitvity("Default");
								break;
							case 3:
								// A marker string rather than a URI, returned so the caller can
								// reuse the timer's own ringtone.
								returnToFirstAcitvity("use_the_timer_ringtone");
								break;

							}

							dialog.dismiss();
						}
					});
			selectbuilder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.putExtra("timerId", timerId);
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("timerId", timerId);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			});
			AlertDialog = selectbuilder.create();
			break;

		default:
			AlertDialog = selectbuilder.create();
			break;
		}

		return AlertDialog;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
		
		switch (requestCode) {
			case REQUEST_CODE:
				
				// grantResults is empty when the permission request is interrupted, so that case
				// is treated like a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
						intent2.setType("audio/*");
						Intent intentgetmusic = Intent.createChooser(intent2, getString(R.string.choose_an_app));
						startActivityForResult(intentgetmusic, SELECT_MY_RINGTONE);
				}
				else {
					// A refusal explains why with a toast and closes the activity without setting
					// a result.
					Toast.makeText(this, R.string.permission_help_music, Toast.LENGTH_SHORT).show();
                    finish();
				}
				break;
		}
		
	}

	// Targets the media provider's picker when one is installed
	private Intent createChooser(Intent targetintent) {

		Intent initalIntent = targetintent;
		// Lists every activity that can handle the intent; the first one whose package name
		// contains "android.providers.media" is pinned with setPackage, otherwise the system
		// resolves the intent as usual.
		List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(initalIntent, 0);
		if (!infoList.isEmpty()) {
			for (ResolveInfo ri : infoList) {
				String packageName = ri.activityInfo.packageName;
				if (packageName.contains("android.providers.media")) {

					initalIntent.setPackage(packageName);
					break;
				}
			}
		}

		// The same intent object that was passed in, possibly with a package set on it.
		return initalIntent;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED with timerId on this activity or its parent, finishes, and
		// still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("timerId", timerId);
			if (getParent() == null) {
				setResult(RESULT_CANCELED, intent);
			} else {
				getParent().setResult(RESULT_CANCELED, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
