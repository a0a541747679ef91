/*
 * Shows a full-screen alert for one Alarm passed in the launching intent, plays its tone,
 * vibration, spoken label and wear notification, and ends in either a snooze or a dismiss.
 * onCreate reads the alarm and derives the ring duration, snooze length, volume and the mIsToday
 * flag. onResume builds the views, picks buttons or slide strips, and starts playback. onPause
 * saves the remaining snooze count in shared preferences under ALARMID and releases the wake lock.
 * Snooze and dismiss are reached from buttons, slides, volume keys, Home, broadcasts and a ring
 * timeout, and both stop playback and finish the activity.
 */
package com.telmelio.timers4me.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.broadcast.HomeWatcher;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.provider.Category;
import com.telmelio.timers4me.provider.TimerLogInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.DeviceInfo;
import com.telmelio.timers4me.systemmanager.MyMusicManager;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Alarm Clock alarm alert: pops visible indicator and plays alarm tone
 */
public class AlertActivity extends BaseActivity {

	/**
	 * Alarm id as a string, used as the shared-preferences key for that alarm's remaining snooze
	 * count; it is static, so the most recently resumed instance sets it.
	 */
	public static String ALARMID;
	private LinearLayout mTitleLinearLayout;
	private TextView mLabelText;
	private ImageView mCustomImage;
	private TextView mAlertTimeText;
	private TextView mSnoozeText;
	private TextView mNowDate;
	private TextView mNowTime;
	private RelativeLayout mLayoutAlertNowtime;
	private TextView mAmPmTxt;
	protected Alarm mAlarm;
	/**
	 * Snoozes left. -1 marks the alert as finished, so onPause removes the stored count, and 0
	 * hides the snooze controls.
	 */
	private int mSnoozeCount;
	private float mVolume;
	private long mEarlyRing;

	/**
	 * Tone and vibration repeat until stopped; playAlarm clears this when mRingtoneDuration is 0
	 * so they run once.
	 */
	private boolean mIsLooping = true;
	private boolean mIs24HoursFormat;
	/**
	 * Snooze length in minutes; 0 asks the user through the choice dialog and -1 disables
	 * snoozing.
	 */
	private int mSnoozeTime;
	private Button mSnoozeBtn;
	private Button mDissmissBtn;
	private long mAlarmTime;
	private long mNow;
	/**
	 * False when the launching intent's isPlayAlarm extra is false; onResume then starts no tone
	 * or speech.
	 */
	private boolean mIsPlayAlarm = true;
	/**
	 * Milliseconds the alert rings before the timeout snoozes or dismisses it; 0 means the tone
	 * plays once and its end does that instead.
	 */
	private long mRingtoneDuration;
	private Timer mTimer;
	private TimerManager mTimerManager;
	private Vibrator mVibrator;
	private TelephonyManager mTeleManager;
	/**
	 * Captured when the activity is constructed and not refreshed afterwards, so setContent shows
	 * that moment as the current time.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private String[] weekdays;
	private String[] monthshow;
	private final static int ISRINGING = 1;
	private String[] mWeekDayValues;
	private String[] mMonthShow;
	private Uri mAlertUri;
	private MyNotificationManager mNotificationManager;
	private MyMusicManager mMusicManager;
	private SharedPreferences mSharedPreferences;
	/**
	 * Dialog id used with showDialog and dismissDialog when picking a snooze length.
	 */
	private static final int CHOOSE_SNOOZE_TIME_DIALOG=-1;
	private int mScreenWidth;
	private float mXDown;
	private float mXUp;
	/**
	 * Horizontal drag in pixels that a slide must exceed to count as a dismiss or a snooze.
	 */
	static final int MIN_DISTANCE = 180;
	private TextToSpeech mSpeech;
	private HomeWatcher mHomeWatcher;
	boolean mIsToday;
	/**
	 * Shared by all instances. It is false while one alert is showing, so an alert created
	 * meanwhile snoozes at once in onCreate; onDestroy sets it back to true.
	 */
	private static boolean ALLOW_ACTIVITY_ACTIVE=true;
	/**
	 * Handles the snooze and dismiss actions and "alarm_killed"; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			if(action.equals("com.telmelio.timers4me.ALARM_SNOOZE")){
				snooze();
				return;
			}else if(action.equals("com.telmelio.timers4me.ALARM_DISMISS")){
				// -1 makes onPause drop the stored snooze count for this alarm.
				mSnoozeCount=-1;
				dismiss(false);
				return;
			}
            Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
            if (alarm == null) {
                return;
            }
            // alarm_killed only ends this alert when it names the same alarm id, and dismiss(true)
            // skips stopping playback.
            if (mAlarm.id == alarm.id) {
                mSnoozeCount=-1;
                dismiss(true);
            }
        }
    };
	private boolean isFirstSeek = true;
	private Timers4Me timers4Me;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With the landscape preference on a portrait screen, the portrait layout is loaded and
		// landscape is requested. A landscape screen gets the landscape layout; otherwise portrait
		// is loaded and locked. Each branch colors the status bar by theme on KitKat and above.
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME,Context.MODE_PRIVATE);
		Boolean isAlertLandscape=mSharedPreferences.getBoolean("isAlertLandscape", false);
		if(isAlertLandscape&&getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			setContentView(R.layout.alert_activity);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if(ThemeSettings.themeID)
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar), false);
				else{
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night), false);
				}
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.alert_activity_land);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if(ThemeSettings.themeID)
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar), false);
				else{
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night), false);
				}
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			Log.v("hsh", getResources().getConfiguration().orientation+"");
		}else{
			setContentView(R.layout.alert_activity);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if(ThemeSettings.themeID)
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar), false);
				else{
					StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night), false);
				}
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			Log.v("hsh", getResources().getConfiguration().orientation+"");
		}
		// Forces the font scale to 1 so the alert's text sizes ignore the system font-size
		// setting.
		Configuration c =getResources().getConfiguration();
		if(c.fontScale!=1){
			c.fontScale = 1;
			Resources r = getResources();
			r.updateConfiguration(c, getResources().getDisplayMetrics());
		}
		timers4Me=(Timers4Me)getApplicationContext();
		mTimerManager = new TimerManager(this);
		mNotificationManager = new MyNotificationManager(this);
		mTeleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_RING);
		mMusicManager = new MyMusicManager(this);
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME,Context.MODE_PRIVATE);
		mAlarm = getIntent().getParcelableExtra("intent.extra.alarm");
		// snoozeDuration -1 falls back to the saved default, or 5 minutes if none is saved. Any
		// other value is in seconds, e.g. 600 becomes 10 minutes.
		if(mAlarm.snoozeDuration==-1){
			mSnoozeTime=mSharedPreferences.getInt("alarm_clock_snooze_time", 5);
		}else{
			mSnoozeTime=(int) (mAlarm.snoozeDuration/60);
		}
		mAlarmTime = Alarms.calculateAlarm(mAlarm);
		mNow = System.currentTimeMillis();
		// Only the day of the month of the next calculated trigger and of now are compared. When
		// they differ, the alarm's own ringDuration seconds are used (60 gives 60000 ms); when
		// they match, a fixed 30 seconds.
		mIsToday=new Date(mAlarmTime).getDate() ==(new Date(mNow).getDate());
		if(!mIsToday){
			mRingtoneDuration = mAlarm.ringDuration * 1000L;
		}else{
			mRingtoneDuration=30000;
		}
		mIs24HoursFormat = mSharedPreferences.getBoolean("time_format", true);
		mSnoozeCount = mAlarm.snoozeCount;
		// Percent to a fraction, e.g. 75 becomes 0.75; 0 later skips tone playback.
		mVolume = (float) mAlarm.volume / 100;
		mEarlyRing = mAlarm.earlyRing;
		mIsPlayAlarm = getIntent().getBooleanExtra("isPlayAlarm", true);
        IntentFilter filter = new IntentFilter("alarm_killed");
        filter.addAction("com.telmelio.timers4me.ALARM_SNOOZE");
        filter.addAction("com.telmelio.timers4me.ALARM_DISMISS");
        registerReceiver(mReceiver, filter);
			// A second instance created while another is active snoozes at once. Otherwise this
			// one claims the flag and saves a snooze alert mSnoozeTime minutes ahead (5 gives now
			// + 300000 ms). dismiss clears it with disableSnoozeAlert, and snooze overwrites it.
			if(AlertActivity.ALLOW_ACTIVITY_ACTIVE==false){
				snooze();
			}else{
				displayNextAlertActivity(false);
				long snoozeTime = System.currentTimeMillis() + (60 * 1000 * mSnoozeTime);
				Alarms.saveSnoozeAlert(getApplication(), mAlarm.id, snoozeTime);

			}
		
		mHomeWatcher=new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			
			@Override
			public void onHomePressed() {
				// Pressing Home acts like the ring timeout: snooze while snoozes remain, else
				// dismiss. With a zero duration a playing tone is left to play through once instead.
				if(mRingtoneDuration!=0 || mAlertUri==null){
					stopAlarmAndVibrate();
					if (mSnoozeCount > 0) {
						mSnoozeCount--;
						snooze();
					} else {
						mSnoozeCount=-1;
						dismiss(false);
					}
				}else{
					ringDurationgInOnce();
				}
			}
			
			@Override
			public void onHomeLongPressed() {
				
			}
		});
		// Watching restarts in onResume and stops in onPause.
		mHomeWatcher.startWatch();
		//這裡判斷了計時器或鬧鐘是不是被關閉了，不一樣的部分是,計時器是直接被關閉掉了，而鬧鐘是被跳一次而已
		if(getIntent().getBooleanExtra("IS_CLOSE_TIMER_OR_CLOCK", false)){
			// Replaces the alarm id with CLOSE_ID_CLOCK (0 if absent) and refreshes ALARMID before
			// stopping playback.
			mAlarm.id=getIntent().getIntExtra("CLOSE_ID_CLOCK", 0);
			ALARMID = Integer.toString(mAlarm.id);
			stopAlarmAndVibrate();
		}
	}

    /**
     * Looks up the views that setContent writes to; it runs on each resume, so it must come before
     * setContent.
     */
    public void findViews(){
    	mLabelText = (TextView) findViewById(R.id.txtLable);
        mAlertTimeText = (TextView) findViewById(R.id.txtTimeRange);
        mSnoozeText = (TextView) findViewById(R.id.txtSnooze);
        mNowDate = (TextView) findViewById(R.id.txt_alert_nowdate);
        mNowTime = (TextView) findViewById(R.id.txt_alert_nowtime);
        mCustomImage = (ImageView) findViewById(R.id.imageCustom);
        mAmPmTxt = (TextView) findViewById(R.id.txt_alarmclock_land_ampm);
        mLayoutAlertNowtime = (RelativeLayout) findViewById(R.id.layout_alert_nowtime);
        mTitleLinearLayout = (LinearLayout) findViewById(R.id.tittle);
    }
    
	protected void onResume() {
		super.onResume();
		mHomeWatcher.startWatch();
		// Restores the snooze count saved by onPause. A stored value below 0, or none at all (read
		// as -1), keeps the count taken from the alarm.
		ALARMID = Integer.toString(mAlarm.id);
		mSnoozeCount = mSharedPreferences.getInt(ALARMID, -1)<0?mSnoozeCount:mSharedPreferences.getInt(ALARMID, -1);
		// The screen wake lock taken here is released in onPause.
		AlarmAlertWakeLock.acquireScreenWakeLock(this);
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews();
		setContent();
		// The finish-mode preference (default true) selects buttons; false hides them and uses the
		// slide strips instead. mSnoozeBtn is only assigned on the button path, and the check
		// below relies on the same preference.
		if(mSharedPreferences.getBoolean("alarm_clock_page_finish_mode", true)){
			setSlideLayoutGone();
			findButtonAndSetOnClickListener();
			if(mSnoozeCount==0){
				mSnoozeBtn.setVisibility(View.GONE);
			}
		}else{
			setButtonLayoutGone();
			setTouchContent();
		}
		Calendar calendar = Calendar.getInstance();
		// Before an early ring, the snooze button shows a plain label. Hour and minute are
		// compared separately: for an alarm at 7:30, 7:20 matches, but 6:45 does not because 45 is
		// not below 30.
		if (mAlarm.earlyRing != 0 && calendar.get(Calendar.HOUR_OF_DAY) <= mAlarm.hour && calendar.get(Calendar.MINUTE) < mAlarm.minutes && mIsToday
				&&mSharedPreferences.getBoolean("alarm_clock_page_finish_mode", true)) {
			mSnoozeBtn.setText(getString(R.string.snooze));
		}else{
			if (mSharedPreferences.getBoolean("alarm_clock_page_finish_mode", true)){
				// Only preset lengths get a "+n" label; any other value keeps the text from the
				// layout.
				switch(mSnoozeTime){
					case 0:
						mSnoozeBtn.setText(getString(R.string.snooze)+" ("+getString(R.string.custom)+")");
						break;
					case 1:mSnoozeBtn.setText("+"+getString(R.string.m1_minute));
						break;
					case 2:mSnoozeBtn.setText("+"+getString(R.string.m2_minute));
						break;
					case 5:mSnoozeBtn.setText("+"+getString(R.string.m5_minute));
						break;
					case 10:mSnoozeBtn.setText("+"+getString(R.string.m10_minute));
						break;
					case 15:mSnoozeBtn.setText("+"+getString(R.string.m15_minute));
						break;
					case 30:mSnoozeBtn.setText("+"+getString(R.string.m30_minute));
						break;
					case 60:mSnoozeBtn.setText("+"+getString(R.string.m1_hour));
						break;
					case 120:mSnoozeBtn.setText("+"+getString(R.string.m2_hour));
						break;
					default:
						break;				
				}
				ThemeSettings.setSnoozeBtnBackGround(mSnoozeBtn, timers4Me);
			}else{
				switch(mSnoozeTime){
					case 0:
						mSnoozeText.setText(getString(R.string.snooze)+" ("+getString(R.string.custom)+")");
						break;
					case 1:mSnoozeText.setText("+"+getString(R.string.m1_minute));
						break;
					case 2:mSnoozeText.setText("+"+getString(R.string.m2_minute));
						break;
					case 5:mSnoozeText.setText("+"+getString(R.string.m5_minute));
						break;
					case 10:mSnoozeText.setText("+"+getString(R.string.m10_minute));
						break;
					case 15:mSnoozeText.setText("+"+getString(R.string.m15_minute));
						break;
					case 30:mSnoozeText.setText("+"+getString(R.string.m30_minute));
						break;
					case 60:mSnoozeText.setText("+"+getString(R.string.m1_hour));
						break;
					case 120:mSnoozeText.setText("+"+getString(R.string.m2_hour));
						break;
					default:
						break;			
			}
			}
		}
		if (mAlarmTime > mNow) {

		}
		// Stops anything still playing from an earlier resume before playback starts again.
		stopAlarmAndVibrate();
		// play alarm tone of vibrate
		if(mIsPlayAlarm){
		try{
			// The engine reports readiness in onInit. If the label should be spoken and the tone
			// from playAlarm below is playing, the tone stops, the label is spoken and the tone
			// restarts from onDone. If nothing is playing, the label is simply spoken.
			mSpeech=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				
				@Override
				@SuppressLint("NewApi")
				public void onInit(int status) {
					boolean isTextToSpeech=mAlarm.ringTTs;
					int result = mSpeech.setLanguage(Locale.getDefault());
					// Missing or unsupported language data only shows a toast, and the tone is
					// left as it is.
					if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Toast.makeText(AlertActivity.this, R.string.tts_failed, Toast.LENGTH_SHORT).show();
					} else {
						if(isTextToSpeech&&!isInSilentMode()&&mTeleManager.getCallState()==TelephonyManager.CALL_STATE_IDLE){
							if(mMusicManager.isPlaying()){
								mMusicManager.stopPlaying();
								String FINISHED_PLAYING="FINISHED PLAYING";
								String en_US="en_US";
								String nl_NL="nl_NL";
								String en_GB="en_GB";
								String en_IN="en_IN";
								String en_ES="en_ES";
								String pt_BR="pt_BR";
								String ko_KR="ko_KR";
								String pl_PL="pl_PL";
								String es_US="es_US";
								String zh_CN="zh_CN";
								String tr_TR="tr_TR";
								String th_TH="th_TH";
								String es_ES="es_ES";
								String fr_FR="fr_FR";
								String de_DE="de_DE";
								String hi_IN="hi_IN";
								String it_IT="it_IT";
								String id_ID="id_ID";
								String ja_JP="ja_JP";
								String ru_RU="ru_RU";
								String zh_HK="zh_HK";
								String myHashLocale = Locale.getDefault().toString();
								// The utterance-completion path is used only for these locales.
								// For any other locale, the tone is stopped, restarted right away
								// and the TTS failure toast is shown.
								if(myHashLocale.equals(en_US)||myHashLocale.equals(en_GB)||myHashLocale.equals(en_IN)||myHashLocale.equals(pt_BR)
										||myHashLocale.equals(en_ES)||myHashLocale.equals(pl_PL)||myHashLocale.equals(ko_KR)||myHashLocale.equals(nl_NL)
										||myHashLocale.equals(es_US)||myHashLocale.equals(zh_CN)||myHashLocale.equals(tr_TR)||myHashLocale.equals(th_TH)
										||myHashLocale.equals(es_ES)||myHashLocale.equals(fr_FR)||myHashLocale.equals(de_DE)||myHashLocale.equals(hi_IN)
										||myHashLocale.equals(it_IT)||myHashLocale.equals(id_ID)||myHashLocale.equals(ja_JP)||myHashLocale.equals(ru_RU)
										||myHashLocale.equals(zh_HK)){
									// Newer SDKs pass the utterance id as a parameter and older
									// ones pass it through the params map; onDone matches that id.
									if (Build.VERSION.SDK_INT > 20) {
										mSpeech.speak(mLabelText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, FINISHED_PLAYING);
									}
									if (Build.VERSION.SDK_INT < 20) {
										HashMap<String, String> myHashAlarm = new HashMap<String, String>();
										myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, FINISHED_PLAYING);
										mSpeech.speak(mLabelText.getText().toString(), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
									}
									mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

										@Override
										public void onStart(String utteranceId) {

										}

										@Override
										public void onError(String utteranceId) {

										}

										@Override
										public void onDone(String utteranceId) {
											// Restarts the tone only when this utterance's id
											// finishes.
											if (utteranceId.equals(FINISHED_PLAYING)&&mIsPlayAlarm) {
												playAlarm();
											}
										}
									});
								}
								else{
									if(mIsPlayAlarm){
									playAlarm();
									}
									Toast.makeText(AlertActivity.this, R.string.tts_failed, Toast.LENGTH_SHORT).show();
								}
							}else{
								
								// No tone is playing here, so the label is spoken without an
								// utterance id and nothing is restarted afterwards.
								mSpeech.speak(mLabelText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
							}
						}
					}
				}
			});
		}
		catch(Exception e){}
		}
		// Starts the tone and vibration; onInit may later interrupt them to speak the label.
		if(mIsPlayAlarm){
		playAlarm();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.stopWatch();
		AlarmAlertWakeLock.release();
		// For alarms not ringing on the same day, a linked timer (trigger mode 1) is started on
		// every pause; a missing timer shows a toast.
		if (mAlarm.getTriggerMode() == 1 && !mIsToday) {
			// timer start
			int triggerId = mAlarm.getTriggerTimer();
			try {
				mTimerManager.startTimer(triggerId);
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.timer_missing), Toast.LENGTH_LONG).show();
			}
		}
		// Saves the snooze count under ALARMID, then drops it when the alert ended (-1) or rings
		// today, so the next alert starts from the alarm's own count.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(ALARMID, mSnoozeCount);
		editor.commit();
		if (mSnoozeCount < 0||mIsToday) {
			editor.remove(ALARMID);
			editor.commit();
		}
		// Playback is left running while the screen is locked.
		if(!DeviceInfo.isScreenLocked(this))
		stopAlarmAndVibrate();
		mNotificationManager.ledFlashesCancel();
		releaseLocks();
		// mSpeech is null when no tone was requested; stop and shutdown free the engine made in
		// onResume.
		if(mSpeech!=null){
			mSpeech.stop();
			mSpeech.shutdown();
		}
	}
	private void setButtonLayoutGone(){
		LinearLayout mbtnlayout = (LinearLayout) findViewById(R.id.btnlayout);
		mbtnlayout.setVisibility(View.GONE);
	}
	private void setSlideLayoutGone(){
		RelativeLayout mTouchRelativeLayout = (RelativeLayout) findViewById(R.id.touchLinearlayout);
		mTouchRelativeLayout.setVisibility(View.GONE);
	}
	/**
	 * this is called when a second alarm is triggered while a previous alert
	 * window is still active.
	 */
	protected void onNewIntent(Intent intent) {
		// Only mAlarm and the views are refreshed; the durations, snooze values and mIsToday still
		// come from the first alarm.
		super.onNewIntent(intent);
		mAlarm = intent.getParcelableExtra("intent.extra.alarm");
		setContent();
	}

	private void setContent() {
		if(ThemeSettings.themeID)
			mCustomImage.setBackgroundColor(Color.WHITE);
		// Calendar.HOUR gives 0 for noon and midnight, which is shown as 12 in the 12-hour format.
		int hourvalue = mCalendar.get(Calendar.HOUR);
		if (hourvalue == 0) {
			hourvalue = 12;
		}
		int minutevalue = mCalendar.get(Calendar.MINUTE);
		int dayvalue = mCalendar.get(Calendar.DAY_OF_MONTH);
		int monthvalue = mCalendar.get(Calendar.MONTH);
		int dayweekvalue = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		weekdays = new DateFormatSymbols().getWeekdays();
		monthshow = new DateFormatSymbols().getShortMonths();

		// getWeekdays is indexed by Calendar.DAY_OF_WEEK starting at 1, so copying 1..7 lets
		// DAY_OF_WEEK - 1 index it: Tuesday (3) gives index 2. Short months are already 0-based,
		// like Calendar.MONTH.
		mWeekDayValues = new String[] { weekdays[1], weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7] };
		mMonthShow = new String[] { monthshow[0], monthshow[1], monthshow[2], monthshow[3], monthshow[4], monthshow[5], monthshow[6], monthshow[7],
				monthshow[8], monthshow[9], monthshow[10], monthshow[11] };
		if (mIs24HoursFormat) {
			mAmPmTxt.setVisibility(View.INVISIBLE);
			hourvalue = mCalendar.get(Calendar.HOUR_OF_DAY);
		}
		// Only PM is written; before noon the layout's own text stays.
		if (mCalendar.get(Calendar.HOUR_OF_DAY) >= 12) {
			mAmPmTxt.setText("PM");
		}
		mNowTime.setText(hourvalue + ":" + TimeFormatter.getDoubleTime(minutevalue));
		mNowDate.setText(mWeekDayValues[dayweekvalue] + ", " + mMonthShow[monthvalue] + " " + dayvalue);
		mLabelText.setText(mAlarm.getLabelOrDefault(this));

		/* Set the Custom Image */
		int categoryId = mAlarm.categoryId;
		// Image priority: the alarm's photo file, then the category's large icon file, then the
		// built-in category icon, tinted gray when themeID is true.
		Category category = timers4Me.getCategoryById(categoryId); 
		String iconRealPath = mAlarm.photoRealpathString;
		String largeImageUri = category.getLargeIconUri();
		if (iconRealPath != null && new File(iconRealPath).exists()) {
			try {
				Bitmap originalRealImage = decodeFile(new File(iconRealPath), 1080);
				int picHeight = originalRealImage.getHeight();
				int picWeight = originalRealImage.getWidth();
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				// An image that fits the screen is centered whole; a larger one is cropped to
				// fill.
				if (picHeight <= screenHeight && picWeight <= screenWidth) {
					mCustomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					mCustomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// Rotated by the degree that getBitmapDegree reads for that path before it is
				// displayed.
				int degree = PublicFunction.getBitmapDegree(iconRealPath);
				Bitmap realImage = rotateBitmapByDegree(originalRealImage, degree);
				mCustomImage.setImageBitmap(realImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(largeImageUri != null && new File(largeImageUri).exists()) {
			try {
				Bitmap originalRealImage = decodeFile(new File(largeImageUri), 1080);
				int degree = PublicFunction.getBitmapDegree(new File(largeImageUri).getAbsolutePath());
				Bitmap realImage = rotateBitmapByDegree(originalRealImage, degree);
				mCustomImage.setImageBitmap(realImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Drawable d=EnumManager.EnumCategory.getLargerCategoryIcon(this, mAlarm.categoryId);
			if(ThemeSettings.themeID)
				d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			mCustomImage.setImageDrawable(d);
		}

		// Today's date at the alarm's hour and minute, used for the shown alarm time and for how
		// long ago it was.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, mAlarm.hour);
		c.set(Calendar.MINUTE, mAlarm.minutes);
		c.set(Calendar.SECOND, 0);
		CharSequence newTime = DateFormat.format(mIs24HoursFormat ? "kk:mm" : "h:mm aa", c);

		mAlertTimeText.setText("-" + newTime);
			// The alarm time is hidden when it equals the displayed current hour and minute.
			if (mCalendar.get(Calendar.HOUR_OF_DAY) == c.get(Calendar.HOUR_OF_DAY)
					&& mCalendar.get(Calendar.MINUTE) == c.get(Calendar.MINUTE)) {
				mAlertTimeText.setVisibility(View.GONE);
			}
		// Time since today's alarm time. From one minute on it is shown as the snoozed period,
		// e.g. alarm 7:00 at 7:10 gives 600000 ms. An alarm time later today gives a negative
		// value and hides the text.
		Long snoozeRange = (System.currentTimeMillis() - c.getTimeInMillis());
		if (snoozeRange >= 60000) {
			mSnoozeText.setVisibility(View.VISIBLE);
			mSnoozeText.setText(getString(R.string.snoozed) + ": " + TimeFormatter.getDoubleFormatedTimePeriod(PublicFunction.longMillSecondToInt(snoozeRange)));
		} else {
			mSnoozeText.setVisibility(View.GONE);
		}
		mLayoutAlertNowtime.setBackgroundResource(R.color.trigger_days_linerlayout_day);
		mTitleLinearLayout.setBackgroundResource(R.color.trigger_title_background_day);

	}

	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		try {
			// On OutOfMemoryError the original bitmap is returned unchanged.
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bitmap;
		}
		// The source is recycled only when a new bitmap was made. createBitmap may return the
		// source itself, e.g. for 0 degrees, and that bitmap must stay usable.
		if (bitmap != returnBm) {
			bitmap.recycle();
		}
		return returnBm;
	}

	private Bitmap decodeFile(File f, int max) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Picks a power-of-two sample size near the ratio. A largest side of 4000 with max
			// 1080 gives log(0.27)/log(0.5) ≈ 1.89, rounded to 2, so scale 4 and about 1000 px.
			// Images within max decode at full size.
			if (o.outHeight > max || o.outWidth > max) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(max / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			// Reopens the file because the first stream was already consumed.
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();
		} catch (IOException e) {

		}

		// Null when the file could not be read; the catch blocks in setContent absorb the failure
		// that follows.
		return b;
	}

	/**
	 * this is called by snooze button, and auto-snooze
	 */
	private void snooze() {
		long snoozeTimeInmillis;

		// A same-day alert snoozes to the alarm's stored time. Otherwise the target is now, cut to
		// the whole minute, plus mSnoozeTime minutes, with 0 meaning 5: at 7:03:42 with 10 it is
		// 7:13:00.
		if(mIsToday){
			snoozeTimeInmillis=mAlarm.time;
		}else{
			if(mSnoozeTime==0){//when the snoozeTime value is 0 it means that the snooze need to be set to a default value
				mSnoozeTime=5;
			}
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			calendar.setTime(date);
			calendar.set(Calendar.SECOND, 0);
			snoozeTimeInmillis=calendar.getTimeInMillis()+(60000*mSnoozeTime);
		}
		// Overwrites the snooze alert saved in onCreate.
		Alarms.saveSnoozeAlert(getApplication(), mAlarm.id, snoozeTimeInmillis);
		stopAlarmAndVibrate();
		finish();
	}
	@Override 
	protected Dialog onCreateDialog(int id) { 
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(id==CHOOSE_SNOOZE_TIME_DIALOG){	
			builder.setTitle(R.string.choose_snooze_time); 
			// mSnoozeTime is reset to 5 while the dialog is open, with the third item preselected.
			// A choice maps item which + 1 through EnumManager.SnoozeTime and snoozes at once.
			mSnoozeTime=5;
			builder.setSingleChoiceItems(R.array.array_choose_snooze_duration, 2, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSnoozeTime=EnumManager.SnoozeTime.getSnoozeTime(which+1);
					dismissDialog(CHOOSE_SNOOZE_TIME_DIALOG);
				    snooze();
				}
			});
		}

		dialog=builder.create();
		dialog.show();
		return dialog;
	}
	/**
	 * this is called by dismiss button
	 */
	private void dismiss(boolean killed) {
		// killed is true only for the alarm_killed broadcast, which skips stopping playback here.
		if (!killed) {
			stopAlarmAndVibrate();
		}
		// start next timer
		if (mAlarm.getTriggerMode() == 1) {
			int triggerId = mAlarm.getTriggerTimer();
			try {
			mTimerManager.startTimer(triggerId);
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.timer_missing), Toast.LENGTH_LONG).show();
			}
		}
		// set next alarm
		if(mIsToday){
		updateAlarmWithSkipOnce(mAlarm);
		updateAlarmWithSkipOnce(mAlarm);
		}
		// Then the log entry is written, the pending snooze is cleared and the next alert is
		// scheduled before the activity finishes.
		insertTimerLog();
		Alarms.disableSnoozeAlert(this, mAlarm.id);
		Alarms.setNextAlert(this);
		finish();
	}

	/**
	 * Changes the passed alarm's time in place when it repeats, so mAlarm itself sees the new
	 * time.
	 */
	private void updateAlarmWithSkipOnce(Alarm mAlarm2) {
        if(!mAlarm2.daysOfWeek.isRepeatSet()){
        		Alarms.enableAlarm(this,mAlarm2.id,false);
        }else{
      	  Calendar nextAlarmTime = Alarms.calculateNextAlarm(mAlarm2);
      	  mAlarm2.time = nextAlarmTime.getTimeInMillis();
      	  Alarms.setAlarm(this, mAlarm2);
      }
    }

	public void insertTimerLog(){
		
		// Logs the alert with both start and end at today's alarm time, and the snooze duration as
		// seconds since then: an alarm at 7:00 dismissed at 7:12:30 logs 750. Paused time is 0.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, mAlarm.hour);
		c.set(Calendar.MINUTE, mAlarm.minutes);
		c.set(Calendar.SECOND, 0);
		Long snoozeRange = (System.currentTimeMillis() - c.getTimeInMillis());
			TimerLogInfo timerLogInfo = new TimerLogInfo();
			timerLogInfo.setTimerID(mAlarm.id);
			timerLogInfo.setIconUri(mAlarm.iconUriString);
			timerLogInfo.setCategoryId(mAlarm.categoryId);
			timerLogInfo.setLabelColor(mAlarm.labelcolor);
			timerLogInfo.setTimerLabel(mAlarm.label);
			timerLogInfo.setEndTimestamp(new java.util.Date(c.getTimeInMillis()));
			timerLogInfo.setStartTimestamp(new java.util.Date( c.getTimeInMillis()));
			timerLogInfo.setSnoozeDuration((int) (snoozeRange/1000));
			timerLogInfo.setPausedTime(0);
			insertTimerLogInfo(timerLogInfo);
	}
    private void insertTimerLogInfo(TimerLogInfo timerLogInfo) {
    	Timers4Me timers4Me=(Timers4Me)getApplicationContext();
		timers4Me.myDataBaseAdapter.insertTimerLogInfo(timerLogInfo);
	}

	private void stopAlarmAndVibrate() {
		// Cancels notification 7, the number playAlarm hands to wearNotification, then the pending
		// timeout, the vibration when enabled, and the tone. It is called repeatedly, including
		// before anything has played.
		NotificationManagerCompat.from(AlertActivity.this).cancel(7);
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mAlarm.vibrate) {
			mVibrator.cancel();
		}
		mMusicManager.stopPlaying();
	}

	public void onDestroy() {
		super.onDestroy();
		// Reopens the shared flag so the next alert can show instead of snoozing. Unregistering is
		// guarded because unregisterReceiver throws when the receiver is not registered.
		displayNextAlertActivity(true);
		try{
		unregisterReceiver(mReceiver);
		} catch (Exception e) {
				e.printStackTrace();
		}
		// On devices where DeviceInfo.isKFTHWT() is true, playback is also stopped here.
		if (DeviceInfo.isKFTHWT()) {
			stopAlarmAndVibrate();
		}
	}

	// play the alarm tone or vibrate
	@SuppressLint("NewApi")
	private void playAlarm() {
		// A zero ring duration turns off looping, so the tone and vibration play once.
		if(mRingtoneDuration==0){
			mIsLooping=false;
		}
		// Nothing rings during a call unless the alarm allows it.
		if (mTeleManager.getCallState() == TelephonyManager.CALL_STATE_IDLE || mAlarm.ringInPhoneCall == true) {

			if (mAlarm.vibrate) {
				// In Vibrator.vibrate the pattern alternates off and on times in milliseconds;
				// repeat index 0 loops from the start and -1 plays once. The preference chooses
				// one of three patterns.
				int repeatTimes = -1;
				if (mIsLooping) {
					repeatTimes = 0;
				}
				switch (mSharedPreferences.getInt("alarm_clock_vibrate_pattern", 0)) {
				case 1:
					mVibrator.vibrate(new long[] { 1000, 1500, 500, 2500 }, repeatTimes);
					break;
				case 2:
					mVibrator.vibrate(new long[] { 300, 200, 150, 300 }, repeatTimes);
					break;
				default:
					mVibrator.vibrate(new long[] { 500, 500, 400, 600 }, repeatTimes);
					break;
				}
			}

			
			// The wear notification preference defaults to on.
			if(mSharedPreferences.getBoolean("wear_notification_enable_timer", true)){
				mNotificationManager.wearNotification(new Intent(this,AlarmList.class),getString(R.string.alarm), getString(R.string.time_is_up),
						R.drawable.ic_alarm, 7, mAlarm.vibrate, true, "ALARM",mAlarm.id);
				}
			
			
			// The timeout ends the alert also when silent mode or a missing tone keeps it quiet.
			if (mRingtoneDuration != 0) {// duration != 0
				// Replaces any earlier timeout. When it fires on the Timer's own thread, playback
				// stops and the alert snoozes while snoozes remain, otherwise it dismisses.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer(false);
				mTimer.schedule(new TimerTask() {
					public void run() {
						stopAlarmAndVibrate();
								if (mSnoozeCount > 0) {
									mSnoozeCount--;
									snooze();
								} else {
									mSnoozeCount=-1;
									dismiss(false);
								}
					}
				}, mRingtoneDuration);
			}
			// Sound plays only when the alarm may ring in silent mode or the ringer is in normal
			// mode.
			if (mAlarm.ringInSilent || !isInSilentMode() ) {// set to play in Silent mode or set silent mode off
				// play the alarm tone
				if (mAlarm.alert != null && !mAlarm.silent) {// Alarm Tone or not silent
					Log.i("TAG", "alert: " + mAlarm.alert);
					// Kept in mAlertUri for ringDurationgInOnce and the Home handler; while it is
					// null, Home goes straight to snooze or dismiss.
					mAlertUri = mAlarm.alert;
					// A zero volume or "Silent" tone plays nothing, but the timeout above still
					// ends the alert.
					if (mVolume != 0 && !mAlertUri.toString().equals("Silent")) {
						// check the alarm tone is empty
						if(mAlertUri.toString().equals("Default")){
							// The literal "Default" selects the default tone; any other value is
							// played as a URI string, with fade-in set by the alarm.
							mMusicManager.playDefaultMusic(mVolume, mIsLooping, mAlarm.ringFadein);
						}else if(mAlertUri.toString().equals("Silent")){
							return;
						}else{
						mMusicManager.playMusic(mAlertUri.toString(), mVolume, mIsLooping, mAlarm.ringFadein);
						}
					} 

					// With no ring duration there is no timeout, so the end of the tone ends the
					// alert.
					if (mRingtoneDuration == 0) {
						ringDurationgInOnce();
					}
					
					}

			}

		}
	}

	private void ringDurationgInOnce() {
		boolean isSystemRingTone=false;
		if(mAlertUri.toString().contains("content://")){
			isSystemRingTone=true;
		}
		if(!isSystemRingTone){
			mMusicManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopAlarmAndVibrate();
					if(mSharedPreferences.getInt("clock_no_suto_snooze", 1)==0){
						dismiss(false);
					}else
					if (mSnoozeCount > 0) {
						mSnoozeCount--;
						snooze();
					} else {
						mSnoozeCount=-1;
						dismiss(false);
					}
					mMusicManager.removeOnCompletionListener();
				}
			});
		}else{
		mTimer=new Timer(false);
			// If the duration cannot be read, the exception is only logged and no timer is
			// scheduled.
			try {
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopAlarmAndVibrate();
						if(mSharedPreferences.getInt("clock_no_suto_snooze", 1)==0){
							dismiss(false);
						}
						else
						if (mSnoozeCount > 0) {
							mSnoozeCount--;
							snooze();
						} else {
							mSnoozeCount=-1;
							dismiss(false);
						}
					}
				}, mMusicManager.getDuration(mAlertUri.toString()));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void releaseLocks() {
		AlarmAlertWakeLock.release();
	}

	public Boolean isInSilentMode() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Vibrate-only mode counts as silent, as does silent mode.
		if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return true;
		} else {
			return false;
		}
	}

	private void setTouchContent() {
		// Slide mode: the dismiss strip is dragged right and the snooze strip left, each by more
		// than MIN_DISTANCE pixels, and the other strip hides while dragging. The starting widths
		// are kept to restore the strips after a short or backwards drag.
		final TextView txtDismiss = (TextView) findViewById(R.id.dissmissTouchTextView);
		final TextView txtSnooze = (TextView) findViewById(R.id.snoozeTouchTextView);
		final RelativeLayout dismissTouchRelativeLayout=(RelativeLayout)findViewById(R.id.dismissTouchRelativeLayout);
		final RelativeLayout snoozeTouchRelativeLayout=(RelativeLayout)findViewById(R.id.snoozeTouchRelativeLayout);
		final int txtDismissWidth = txtDismiss.getWidth();
		final int txtRestartWidth = txtSnooze.getWidth();
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		// With no snoozes left, the snooze strip is hidden.
		if(mSnoozeCount==0){
			snoozeTouchRelativeLayout.setVisibility(View.GONE);
		}
		txtDismiss.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean onTouch = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// press down
					// Dismiss uses view-relative X, so its width follows the finger: dragging from
					// 50 to 300 sets width 300 and, being past 180, hides the snooze strip.
					mXDown = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:// move
					int moveX = (int) event.getX();
					if (mXDown < moveX) {
						if(moveX-mXDown>MIN_DISTANCE){
							(txtDismiss).setWidth(moveX);
							snoozeTouchRelativeLayout.setVisibility(View.INVISIBLE);
						}else{
						(txtDismiss).setWidth(moveX);
						if(mSnoozeCount!=0)
						snoozeTouchRelativeLayout.setVisibility(View.VISIBLE);
						}
					} else {
						(txtDismiss).setWidth(txtDismissWidth);
						(txtSnooze).setWidth(txtRestartWidth);
					}
					break;
				case MotionEvent.ACTION_UP:// end
					// Releasing more than 180 px right of the press fills the screen and
					// dismisses; releasing further left restores the strips.
					mXUp = (int) event.getX();
					float distanceup = mXUp - mXDown;
					if (Math.abs(distanceup) > MIN_DISTANCE) {
						if (distanceup < 0f) {
							(txtDismiss).setWidth(txtDismissWidth);
							(txtSnooze).setWidth(txtRestartWidth);
						} else {
							(txtDismiss).setWidth(mScreenWidth);
							(txtSnooze).setWidth(0);
							snoozeTouchRelativeLayout.setVisibility(View.INVISIBLE);
							mSnoozeCount=-1;
							dismiss(false);
						}
					}
					break;
				default:
					onTouch = false;
					break;
				}
				return onTouch;
			}
		});
		if (mSnoozeTime == -1) { // disable to click the Snooze button
			txtSnooze.setEnabled(false);
		} else {
			txtSnooze.setOnTouchListener(new View.OnTouchListener() {
				@Override  
				public boolean onTouch(View v, MotionEvent event) {					
					boolean onTouch = true;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// press down
						// Snooze uses screen X and grows leftward from the right edge: on a 1080
						// px screen, a finger at 700 gives width 380.
						mXDown = (int) event.getRawX();
						(txtSnooze).setWidth(mScreenWidth - (int) mXDown);
						break;
					case MotionEvent.ACTION_MOVE:// move
						int moveX = (int) event.getRawX();
						(txtSnooze).setWidth(mScreenWidth - moveX);
						if (Math.abs(moveX - mXDown) > MIN_DISTANCE) {
							(txtSnooze).setWidth(mScreenWidth - moveX);
							dismissTouchRelativeLayout.setVisibility(View.INVISIBLE);
						} else {
							(txtSnooze).setWidth(mScreenWidth - moveX);
							dismissTouchRelativeLayout.setVisibility(View.VISIBLE);
						}
						break;
					case MotionEvent.ACTION_UP:// end
						mXUp = (int) event.getRawX();
						// A release more than 180 px left of the press lowers the count by one and
						// snoozes, using the dialog when mSnoozeTime is 0.
						float distanceup = mXDown - mXUp;
						if (Math.abs(distanceup) > MIN_DISTANCE) {
							if (distanceup > 0f) {
								(txtSnooze).setWidth(mScreenWidth);
								dismissTouchRelativeLayout.setVisibility(View.INVISIBLE);
								mSnoozeCount--;
								if(mSnoozeTime==0)
									showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
								else
									snooze();
							} else {
								(txtDismiss).setWidth(txtDismissWidth);
								(txtSnooze).setWidth(txtRestartWidth);
							}
						}
						break;
					default:
						onTouch = false;
						break;
					}
					return onTouch;
				}
			});
		}
	}

	private void findButtonAndSetOnClickListener() {
		// Button mode: dismiss ends the alert outright. Snooze is disabled when mSnoozeTime is -1,
		// asks for a length when it is 0, and otherwise snoozes only while snoozes remain.
		mDissmissBtn = (Button) findViewById(R.id.btnDissmiss);
		ThemeSettings.setDissmissBtnBackGround(mDissmissBtn, timers4Me);
		mSnoozeBtn = (Button) findViewById(R.id.btnSnooze);
		mDissmissBtn.setOnClickListener(new View.OnClickListener() {// dismiss
					@Override
					public void onClick(View v) {
						mSnoozeCount = -1;
						dismiss(false);
						NotificationManagerCompat.from(AlertActivity.this).cancel(7);
					}
				});

		if (mSnoozeTime == -1) { // disable to click the Snooze button
			mSnoozeBtn.setEnabled(false);
		} else {
			mSnoozeBtn.requestFocus();
			mSnoozeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mSnoozeTime==0){
								showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
							}else if (mSnoozeCount > 0) {
								mSnoozeCount--;
								// A same-day alert is marked finished (-1) when snoozed.
								if(mIsToday)
									mSnoozeCount=-1;
								snooze();
							}
						}
					});
		}
	}
	public synchronized void displayNextAlertActivity(boolean allowDisplay){
		// Sets the shared flag read in onCreate: false while this alert shows, true again from
		// onDestroy.
		ALLOW_ACTIVITY_ACTIVE=allowDisplay;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so Back does nothing and the volume keys do not change
		// volume. Volume up dismisses, and volume down acts like the snooze button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mSnoozeCount = -1;
			dismiss(false);
            NotificationManagerCompat.from(this).cancel(7);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(mSnoozeTime==0){
				showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
			}else if (mSnoozeCount > 0) {
				mSnoozeCount--;
				if(mIsToday)
					mSnoozeCount=-1;
				snooze();
			}
			break;
		default:
			break;
		}
		return true;
	}
     protected void onRestart(){
    	 super.onRestart();
    	 // Rereads the 24-hour preference so setContent in the following onResume uses the current
    	 // format.
    	 mIs24HoursFormat = mSharedPreferences.getBoolean("time_format", true);
     }


}
