/*
 * Shows the full-screen screen that appears when a timer or one of its task rounds ends, and plays
 * its tone, vibration, spoken label and wear notification. It also takes the user's dismiss,
 * snooze or restart choice, from buttons, slide bars or the volume keys. onCreate loads the timer
 * through init() and claims the screen through the static ALLOW_ACTIVITY_ACTIVE flag. When another
 * trigger screen already holds that flag, onCreate auto-snoozes or dismisses. onResume starts the
 * ring, and a Timer or a media-completion listener later spends one snooze or dismisses when the
 * ring runs out. The snooze count lives in mSnoozeCount and is saved per timer in shared
 * preferences on pause. Each outcome writes the new status to the database and the Timers4Me
 * status cache, logs the run, refreshes the status-bar icon and finishes the activity.
 */
package com.telmelio.timers4me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.AlarmStatusInfo;
import com.telmelio.timers4me.provider.TimerLogInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.DeviceInfo;
import com.telmelio.timers4me.systemmanager.MyMusicManager;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class TriggerActivity extends Activity {

	/**
	 * Ring length in milliseconds, taken from seconds in settings times 1000. A value of 0 means
	 * the tone plays through once and its own end triggers the snooze or dismiss.
	 */
	private int mRingtoneDuration;
	private boolean mReadLableInRing;
	private boolean mRingInSilent;
	private boolean mRingInPhoneCall;
	private boolean mIs24HoursFormat;

	private TextToSpeech mSpeech;
	/**
	 * Passed to the vibrator and music player as the repeat flag. playAlarm turns it off when
	 * mRingtoneDuration is 0, so a play-once tone and vibration do not loop.
	 */
	private boolean mIsLooping = true;
	/**
	 * True when the activity was opened because the timer fired. False when it was opened just to
	 * show the timer, in which case the snooze control acts as a cancel.
	 */
	private boolean mIsTriggeredFromBroadcastReceiver;

	private static final int ISRINGING = 1;
	/**
	 * Minimum horizontal drag in pixels before a slide bar counts as a dismiss, restart or snooze.
	 */
	private static final int MIN_DISTANCE = 180;
	/**
	 * Shared by every instance of this activity. The first trigger screen sets it to false, and
	 * onDestroy sets it back to true, so a second trigger arriving meanwhile does not take over
	 * the screen.
	 */
	private static boolean ALLOW_ACTIVITY_ACTIVE = true;

	private int mAlarmId;

	private Bundle mBundle;
	/**
	 * Snooze length in minutes until putAlarmStatusSnooze multiplies it by 60 into seconds. A
	 * value of 0 stands for the custom choice that opens the dialog.
	 */
	private int mSnoozeTime;
	private boolean mRingFadeIn;
	/**
	 * Snoozes left for this trigger. It is decremented on each snooze and set to -1 on dismiss or
	 * restart. onPause removes the saved per-timer count when it is -1.
	 */
	private int mSnoozeCount = 0;
	private boolean mShowIconInStatuBar;

	private float mVolume;
	private boolean mRingLed;
	private LinearLayout mTxtTriggerHoursLinerlayout;
	private LinearLayout mTxtTriggerDaysLinerlayout;
	private LinearLayout mTxtTriggerTitle;
	/**
	 * Id for the managed snooze-length dialog built in onCreateDialog.
	 */
	private static int CHOOSE_SNOOZE_TIME_DIALOG = -1;

	private HomeWatcher mHomeWatcher;
	private Button mDissmissButton;
	private LinearLayout mButtonLinearLayout;
	private RelativeLayout mTouchLinearLayout;
	private ImageView mCustomCategoryIcon;
	private MyMusicManager mMyMusicManager;
	private MyNotificationManager mNotificationManager;
	private TextView mDaysValue, mHoursValue, mMinutesValue, mSecondsValue;

	private AlarmInfo mAlarmInfo;
	private boolean mIsTaskTimer = false;
	private boolean mHaveTaskTimer = false;
	private TimerManager mTimerManager;
	private Timers4Me mTimers4Me;
	private TextView mStartTimeText;
	private TextView mEndTimeText;
	private TextView mLabelText;
	private TextView mTimerDescriptionText;
	private TextView mTextDays;
	private TextView mSnoozeTimeText;
	private TextView mRepeatTimeText;
	private int mScreenWidth;
	/**
	 * Touch start and end x positions shared by all three slide bars. Each bar overwrites them on
	 * its own ACTION_DOWN.
	 */
	private int mXDown;
	private int mXUp;
	private Button mSnoozeButton;
	private Button mRestartButton;
	private AlarmStatusInfo mAlarmStatusInfo;
	private boolean mIsManuallyRepeat = false;

	private Context mContext;

	private TelephonyManager mTelephonyManager;
	private Vibrator mVibrator;
	private SharedPreferences mSharedPreferences;
	/**
	 * Holds the pending end-of-ring task. stopAlarmAndVibrate cancels it, and a new one is created
	 * each time the ring is scheduled.
	 */
	private Timer mTimer;
	private TextView mPausedTimeText;

	/**
	 * Builds the screen in this order: layout and orientation, font scale, init() to load the
	 * timer, the "triggerisactive" flag, the next repeat round, the screen claim, the views, and
	 * then the Home-key handling. findViewsById must run after init because the controls it sets
	 * up depend on mSnoozeCount, mSnoozeTime and the task flags.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSharedPreferences = this.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		// 横竖屏控制
		Boolean isTriggerLandscape = mSharedPreferences.getBoolean(
				"isTriggerLandscape", false);
		// When landscape is preferred but the device is in portrait, the portrait layout is set
		// and landscape is then requested. When the device is already in landscape, the landscape
		// layout is used and the activity stays locked to landscape whatever the preference says.
		// Otherwise the activity locks to portrait.
		if (isTriggerLandscape
				&& this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 横屏
            
			setContentView(R.layout.triggertactivity);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                if (ThemeSettings.themeID){
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
                }else {
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
                }
            }
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(R.layout.triggertactivity_land);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                if (ThemeSettings.themeID){
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
                }else {
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
				setContentView(R.layout.triggertactivity);
				//相对于API19(4.4)给状态栏设置颜色跟随actionbar颜色一致
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
	                if (ThemeSettings.themeID){
	                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
	                }else {
	                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
	                }
	            }
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		Configuration c = getResources().getConfiguration();
		// Forces a font scale of 1 so the large countdown digits keep their layout size whatever
		// text size the system uses.
		if (c.fontScale != 1) {
			c.fontScale = 1;
			Resources resource = getResources();
			resource.updateConfiguration(c, getResources().getDisplayMetrics());
		}
		//初始化
		init();
		// Marks a trigger screen as showing. onPause reads this flag and onDestroy clears it.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("triggerisactive", true);
		editor.commit();

		// For a timer that repeats in rounds, the next round starts as soon as this one fires.
		// Earlier rounds are stopped once at least one has passed, and the stored bound moves up
		// by one. The snooze count gets one extra, which the controls later hide by subtracting
		// one.
		if (!mIsManuallyRepeat && mHaveTaskTimer) {
			if (mAlarmInfo.getCurrentBound() > 1) {
				changePreTaskTimerStatus(mAlarmInfo, EnumManager.AlarmStatus.STOP);
			}
			if (mAlarmInfo.getCurrentBound() < mAlarmInfo.getRepeatTimes()) {
				restartCurrentTimer();
				mTimers4Me.myDataBaseAdapter.updateCurrentBound(mAlarmInfo.getID(),
						mAlarmInfo.getCurrentBound() + 1);
				mSnoozeCount = mAlarmInfo.getSnoozeCount() + 1;
			}
		}

		// If no other trigger screen is active, this one claims the flag. Otherwise the new
		// trigger is handled without user input: when the "timer_no_auto_snooze" preference is 0
		// for task-based timers it is dismissed, and in every other case one snooze is spent and
		// the 5-minute fallback applies.
		if (mIsTriggeredFromBroadcastReceiver) {
			if (ALLOW_ACTIVITY_ACTIVE) {
				displayNextTriggerActivity(false);
			} else {
				if (mIsTaskTimer || mHaveTaskTimer) {
					if (mSharedPreferences.getInt("timer_no_auto_snooze", 1) == 0) {
						mSnoozeCount = -1;
						onDismissOperation();
					} else {
						mSnoozeCount--;
						putAlarmStatusSnooze(true);
					}
				} else {
					mSnoozeCount--;
					putAlarmStatusSnooze(true);
				}
			}
		}
		findViewsById();
		// Pressing Home does not stop the alarm right away. It restarts the end-of-ring timer for
		// a full mRingtoneDuration, or, with a duration of 0, waits for the tone to finish, and
		// then snoozes or dismisses as when the ring runs out.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			public void onHomePressed() {
				if (mRingtoneDuration != 0) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = new Timer(false);
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							stopAlarmAndVibrate();
							if (mSnoozeCount > 0) {
								mSnoozeCount--;
								// A snooze length of 0 (custom) falls back to 5 minutes, as
								// when the tone ends.
								if(mSnoozeTime==0){
									putAlarmStatusSnooze(true);
								}else{
									onSnoozeOperation();
								}
							} else {
								mSnoozeCount = -1;
								onDismissOperation();
							}
						}
					}, mRingtoneDuration);
				}else{
					ringDurationgInOnce();
				}
			}
			public void onHomeLongPressed() {
			}
		});
	}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			Log.e("FHT", "onConfigurationChanged:" + this.getResources().getConfiguration().orientation);
		}
		/**
		 * Starts the timer again from now for its full length and writes the new times both to the
		 * status cache and to the database row. It then reschedules the system alarm, logs the
		 * finished run and refreshes the notification icon.
		 */
		private void restartCurrentTimer(){
		    long nowDate = System.currentTimeMillis();
	        mAlarmStatusInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE);
	        mAlarmStatusInfo.setStartTime(new Date(nowDate));
	        mAlarmStatusInfo.setEndTime(new Date(mAlarmInfo.getTotalTime()*1000L+nowDate));
	        mAlarmStatusInfo.setRemainTotalSeconds(mAlarmInfo.getTotalTime());        
	        mTimers4Me.updateAlarmStatusInfo(mAlarmStatusInfo);
	        AlarmInfo columnsAlarmInfo = new AlarmInfo();
	        columnsAlarmInfo.setID(mAlarmId);
	        columnsAlarmInfo.setTotalTime(mAlarmInfo.getTotalTime());
	        columnsAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE);
	        // Database times are epoch seconds. For example, with now at 1,000,000 s and a total
	        // of 90 s, the predicted and planned end are both 1,000,090.
	        columnsAlarmInfo.setLastUsedTime(nowDate/1000);
	        columnsAlarmInfo.setPredictEndTime(columnsAlarmInfo.getLastUsedTime()+columnsAlarmInfo.getTotalTime());
	        columnsAlarmInfo.setPlanedEndTime(columnsAlarmInfo.getPredictEndTime());
            columnsAlarmInfo.setStartTime(nowDate/1000);
	        mTimers4Me.myDataBaseAdapter.setTimerStatusAndStartTime(columnsAlarmInfo);
	        mTimerManager.startAlarm(mAlarmId, columnsAlarmInfo.getTotalTime());
	        insertTimerLog();
	        mNotificationManager.ledFlashesCancel();
	        updateIconStatus(mIs24HoursFormat);
		}
	/**
	 * 初始化
	 */
	private void init() {
		// Loads everything the other methods need: managers, preferences, the timer id and flags
		// from the intent, the AlarmInfo row and its cached status, and the ring settings.
		mTimers4Me = (Timers4Me) this.getApplicationContext();// 获取全局变量
		mTelephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);// 电话服务管理
		mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		mTimerManager = new TimerManager(this);//调用闹钟管理
		mMyMusicManager = new MyMusicManager(this);
		mNotificationManager = new MyNotificationManager(this);
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mShowIconInStatuBar = mSharedPreferences.getBoolean("show_icon", true);
		mIs24HoursFormat = mSharedPreferences.getBoolean(
				"time_format", true);
		mBundle = this.getIntent().getExtras();

		mAlarmId = mBundle.getInt("ReminderID", -1);
		Log.i("TAG", "id "+mAlarmId);
		//从闹钟列表向列表中获取id
		if(this.getIntent().getBooleanExtra("IS_CLOSE_TIMER_OR_CLOCK", false)){
			mAlarmId=this.getIntent().getIntExtra("CLOSE_ID_TIMER", 0);
		}
		try {
			mIsTaskTimer = mBundle.getBoolean("isTask");// 接收Bundle

		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor cursor=null;
		// A missing extra counts as a real trigger, so the alarm rings unless the caller passes
		// false.
		mIsTriggeredFromBroadcastReceiver = this.mBundle.getBoolean("isFromBraodCast", true);// 接收Bundle

		// A task round is read from the task table, and its status comes from the parent timer's
		// cached entry. A plain timer is read from the timer table, and its status comes from its
		// own id. The cursor is closed in both cases once AlarmInfo has copied it.
		if (mIsTaskTimer) {
			cursor = (Cursor)mTimers4Me.myDataBaseAdapter
					.fetchTaskData(mAlarmId);
			try {
				mAlarmInfo = new AlarmInfo(TriggerActivity.this, cursor,mIsTaskTimer);
				mAlarmStatusInfo = mTimers4Me.getAlarmStatusInfo(mAlarmInfo.getParentId());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
		} else {
			 cursor = (Cursor)mTimers4Me.myDataBaseAdapter
					.fetchTimerData(mAlarmId);
			try {
				mAlarmInfo = new AlarmInfo(TriggerActivity.this, cursor);
				mAlarmStatusInfo = mTimers4Me.getAlarmStatusInfo(mAlarmId);
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		// A count saved by an earlier pause of this same timer takes priority over the timer's
		// configured snooze count.
		mSnoozeCount = mSharedPreferences.getInt("timer" + mAlarmId, mAlarmInfo.getSnoozeCount());
		mHaveTaskTimer = mAlarmInfo.getTaskTimer() == 1 ? true : false;
        // A stored volume of -1 means the timer has no ring settings of its own, so the global
        // preferences below are used instead.
        if(mAlarmInfo.getVolume()!=-1){
        	mVolume = PublicFunction.formatterVolume(mAlarmInfo.getVolume()) / 100.0f;
        	mRingtoneDuration = mAlarmInfo.getRingDuration() * 1000;
        	mRingInSilent =  mAlarmInfo.isRingInSilent();
        	mRingInPhoneCall = mAlarmInfo.isRingInPhoneCall();
        	mRingFadeIn = mAlarmInfo.isRingFadeIn();
        	mRingLed = mAlarmInfo.isRingLed();
        	// The snooze duration is stored in seconds and kept here in minutes, so 300 s becomes
        	// 5.
        	mSnoozeTime = ((int)mAlarmInfo.getSnoozeDuration())/60;
        	}else {
        		mSnoozeTime = mSharedPreferences.getInt("snooze_duration_time", 5);
        		mVolume = mSharedPreferences.getFloat("volume", (float)0.5);
        		mRingtoneDuration = mSharedPreferences.getInt("ringtone_duration", 60) * 1000;
        		mRingInSilent = mSharedPreferences.getBoolean("ring_in_silent_mode", true);
        		mRingInPhoneCall = mSharedPreferences.getBoolean("alarm_in_phone_call", true);
        		mReadLableInRing = mSharedPreferences.getBoolean("text_to_speech", false);
        		mRingFadeIn = mSharedPreferences.getBoolean("timer_ring_fade_in", true);
        		mRingLed = mSharedPreferences.getBoolean("flashesLedWhenAlarm", true);
        		// When the timer has no own settings (volume -1), the global preference is the
        		// fallback when no count was saved for this timer.
        		mSnoozeCount = mSharedPreferences.getInt("timer" + mAlarmId, mSharedPreferences.getInt("timer_clock_snooze_count", AlarmInfo.SNOOZE_COUNT));
        	}
	}

	/**
	 * Each time the screen comes to the front, Home watching and the screen wake lock are turned
	 * on and the window is set to show over the lock screen and turn the display on. When the
	 * timer has fired, the text-to-speech engine is started and the ring and vibration are played
	 * at once. The engine's callback may later stop the tone, speak the label, and start the ring
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mHomeWatcher.startWatch();
		AlarmAlertWakeLock.acquireScreenWakeLock(this);
		//设置以亮屏方式来显示锁屏定时器提醒界面
		try {
			final Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fills in the label, times and icon. This relies on findViewsById having run in onCreate.
		setContextText(mIsTriggeredFromBroadcastReceiver);
		if (mIsTriggeredFromBroadcastReceiver) {
			// Clears any ring, vibration or end timer left from an earlier resume before a new
			// ring starts.
			stopAlarmAndVibrate();
			try {
				mSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
					@Override
					@SuppressLint("NewApi")
					public void onInit(int status) {
						if (status == TextToSpeech.SUCCESS) {
							Toast toast;
							if (mSpeech.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_NOT_SUPPORTED
									|| mSpeech
											.isLanguageAvailable(Locale
													.getDefault()) == TextToSpeech.LANG_MISSING_DATA) {
								toast = Toast.makeText(TriggerActivity.this,
										R.string.tts_failed,
										Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
							int cl = mSpeech.setLanguage(Locale.getDefault());
							if (cl == TextToSpeech.LANG_MISSING_DATA
									|| cl == TextToSpeech.LANG_NOT_SUPPORTED) {
								toast = Toast.makeText(TriggerActivity.this,
										R.string.tts_failed,
										Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
							// The label is spoken only when speech is turned on, the ringer is
							// neither silent nor vibrate, and no call is in progress.
							if (mReadLableInRing
									&& !isInSilentMode()
									&& mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
								// If the tone has already ended, the label is spoken on its own.
								// Otherwise the tone is stopped so the label can be heard, and the
								// ring starts again after the speech.
								if (!mMyMusicManager.isPlaying()) {
									mSpeech.speak(mAlarmInfo.getMessage().toString(),
											TextToSpeech.QUEUE_FLUSH, null);
								} else {
									mMyMusicManager.stopPlaying();
									String en_US = "en_US";
									String en_GB = "en_GB";
									String en_IN = "en_IN";
									String pt_BR = "pt_BR";
									String en_ES = "en_ES";
									String pl_PL = "pl_PL";
									String ko_KR = "ko_KR";
									String nl_NL = "nl_NL";
									String es_US = "es_US";
									String zh_CN = "zh_CN";
									String tr_TR = "tr_TR";
									String th_TH = "th_TH";
									String es_ES = "es_ES";
									String fr_FR = "fr_FR";
									String de_DE = "de_DE";
									String hi_IN = "hi_IN";
									String it_IT = "it_IT";
									String id_ID = "id_ID";
									String ja_JP = "ja_JP";
									String ru_RU = "ru_RU";
									String zh_HK = "zh_HK";
									String loc = Locale.getDefault().toString();
									// On API levels above 20 with one of the listed locales, or
									// below 20 with any locale, the label is spoken with an
									// utterance id. onDone for that id restarts the ring. API
									// level 20 and all other locales skip speech, restart the ring
									// right away and show the failure toast.
									if (Build.VERSION.SDK_INT > 20
											&&(loc.equals(en_US)
												||loc.equals(en_GB)
												||loc.equals(en_IN)
												||loc.equals(pt_BR)
												||loc.equals(en_ES)
												||loc.equals(pl_PL)
												||loc.equals(ko_KR)
												||loc.equals(nl_NL)
												||loc.equals(es_US)
												||loc.equals(zh_CN)
												||loc.equals(tr_TR)
												||loc.equals(th_TH)
												||loc.equals(es_ES)
												||loc.equals(fr_FR)
												||loc.equals(de_DE)
												||loc.equals(hi_IN)
												||loc.equals(it_IT)
												||loc.equals(id_ID)
												||loc.equals(ja_JP)
												||loc.equals(ru_RU)
												||loc.equals(zh_HK)) 
											|| Build.VERSION.SDK_INT < 20) {		
										HashMap<String, String> myHashAlarm = new HashMap<String, String>();
										myHashAlarm.put(
												TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
												"FINISHED PLAYING");
										mSpeech.speak(mAlarmInfo.getMessage()
												.toString(),
												TextToSpeech.QUEUE_FLUSH,
												myHashAlarm);
										mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
											@Override
											public void onStart(
													String utteranceId) {
											}

											@Override
											public void onError(
													String utteranceId) {
											}

											@Override
											public void onDone(String utteranceId) {
												if (utteranceId.equals("FINISHED PLAYING")) {
													if (!mIsTaskTimer
															&& !(mHaveTaskTimer && mAlarmInfo
																	.getCurrentBound() < mAlarmInfo
																	.getRepeatTimes())) {
														playAlarm(
																false);
													} else {
														playAlarm(
																true);
													}
												}
											}

										});	
									} else {									
										if (!mIsTaskTimer
												&& !(mHaveTaskTimer && mAlarmInfo
														.getCurrentBound() < mAlarmInfo
														.getRepeatTimes())) {
											playAlarm(false);
										} else {
											playAlarm(true);
										}
										toast = Toast.makeText(TriggerActivity.this, R.string.tts_failed,
												Toast.LENGTH_SHORT);
										toast.show();
									}
								}
							}
						}
					}
				});
			} catch (Exception e) {
			}
			// The ring starts here without waiting for the speech engine. true selects the
			// repeat-round ringtone rule for task rounds and for repeating timers that still have
			// rounds left.
			if (!mIsTaskTimer && !(mHaveTaskTimer && mAlarmInfo.getCurrentBound() < mAlarmInfo.getRepeatTimes())) {
			     playAlarm(false);
			 } else {
			     playAlarm(true);
			 }
			// A plain timer's cached status is set to SNOOZE and its database status column to "0"
			// while the screen shows. A repeating timer keeps the ACTIVE state that onCreate gave
			// it for its next round.
			if (mIsTriggeredFromBroadcastReceiver) {
				if (!mHaveTaskTimer) {
					mAlarmStatusInfo.setAlarmStatus(EnumManager.AlarmStatus.SNOOZE);
					String[] columns = new String[] { "status" };
					String[] values = new String[] { "0" };
					mTimers4Me.myDataBaseAdapter.updateColumns(mAlarmId, columns, values);
				}
				mTimers4Me.putAlarmStatusInfo(mAlarmStatusInfo);
				updateIconStatus(mIs24HoursFormat);
			}
		}
	}

	/**
	 * Starts vibration, the end-of-ring timer, the tone and the wear notification. This happens
	 * only when no call is in progress or ringing during calls is allowed; the wear notification
	 * is the exception and depends only on mRingLed.
	 */
	private void playAlarm(boolean mIsRerepeatStart) {
		if (mRingtoneDuration == 0) {
			mIsLooping = false;
		}
		if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
				|| mRingInPhoneCall) {
			if (mAlarmInfo.isVibrate()) {
				int repeat = -1;
				// A repeat index of 0 loops the pattern from its start, and -1 plays it once.
				if (mIsLooping) {
					repeat = 0;
				}
				// The "vibrate_pattern" preference chooses between three patterns of alternating
				// off and on times in milliseconds. Any value other than 1 or 2 uses the default
				// pattern.
				switch (mSharedPreferences.getInt("vibrate_pattern", 0)) {
				case 1:
					mVibrator.vibrate(new long[]{ 1000, 1500, 400, 2500 }, repeat);
					break;
				default:
					mVibrator.vibrate(new long[]{ 500, 500, 400, 600 }, repeat);
					break;
				case 2:
					mVibrator.vibrate(new long[]{ 300, 200, 150, 300 }, repeat);
					break;
				}
			}
			// With a set duration, a timer ends the ring and then spends one snooze or
			// dismisses when none are left, also when silent mode keeps the tone off.
			if (mRingtoneDuration != 0) {
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer(false);
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopAlarmAndVibrate();
						if (mSnoozeCount > 0) {
							mSnoozeCount--;
							// A snooze length of 0 (custom) falls back to 5 minutes, as
							// when the tone ends.
							if(mSnoozeTime==0){
								putAlarmStatusSnooze(true);
							}else{
								onSnoozeOperation();
							}
						} else {
							mSnoozeCount = -1;
							onDismissOperation();
						}
					}
				}, mRingtoneDuration);
			}
			// The tone needs a non-empty ringtone URI, and either ring-in-silent turned on or a
			// ringer that is not silent or vibrate. The markers "Default" and "Silent" select the
			// system default tone or no tone, and a volume of 0 also plays nothing.
			if ((mRingInSilent || !isInSilentMode()) && mAlarmInfo.getRingtoneUri() != null
					&& mAlarmInfo.getRingtoneUri().length() != 0) {
				Uri ringUri = Uri.parse(mAlarmInfo.getRingtoneUri());
				String uri = mSharedPreferences.getString("repeat_timer_ringtone", "use_the_timer_ringtone");
				// For a repeat round, the "repeat_timer_ringtone" preference replaces the timer's
				// own tone unless it is left at "use_the_timer_ringtone".
				if (mIsRerepeatStart && !uri.equals("use_the_timer_ringtone")) {
						if (mVolume != 0 && !uri.toString().equals("Silent")) {
							if (uri.toString().equals("Default")) {
								mMyMusicManager.playDefaultMusic(mVolume, this.mIsLooping,
										this.mRingFadeIn);
							} else {
								mMyMusicManager.playMusic(uri, mVolume, this.mIsLooping,
										this.mRingFadeIn);
							}
						}
					}else {
						 if (mVolume==0) {
							 // 声音变为０不播放音乐，其他铃声同理
					  } else if(ringUri.toString().equals("Default")){
						  mMyMusicManager.playDefaultMusic(mVolume, this.mIsLooping, this.mRingFadeIn);
					  } else if(!ringUri.toString().equals("Silent")){
						  ringtoneUri = mAlarmInfo.getRingtoneUri();
						  mMyMusicManager.playMusic(ringtoneUri, mVolume, this.mIsLooping, this.mRingFadeIn);
					  }
				}
				// With no set duration, the end of the tone decides when to snooze or dismiss.
				if (mRingtoneDuration == 0) {
					ringDurationgInOnce();
				}
			}
		}
		// When LED alerting is on, a wear notification is posted under id 7 if the
		// "wear_notification_enable_timer" preference allows it. stopAlarmAndVibrate and the
		// dismiss and snooze paths cancel that id.
		if (mRingLed) {
			Intent jumpToAlarmTrigger = new Intent(this, TriggerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ReminderID", mAlarmId);
			bundle.putBoolean("isFromBraodCast",mIsTriggeredFromBroadcastReceiver);
			jumpToAlarmTrigger.putExtras(bundle);
			jumpToAlarmTrigger.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean isWearNotified = mSharedPreferences.getBoolean("wear_notification_enable_timer", true);

			if (isWearNotified) {
				mNotificationManager.wearNotification(new Intent(this,
						AlarmList.class), mAlarmInfo.getMessage() + " "
						+ getString(R.string.time_is_up), mAlarmInfo.getTotalTime() + getString(R.string.s), R.drawable.ic_timer_category_default, 7,
						mAlarmInfo.isVibrate(), true, "TIMER", mAlarmId);
			}
		}
	}

	private String ringtoneUri;
	/**
	 * Used when mRingtoneDuration is 0: it waits for one play of the tone and then dismisses, when
	 * the "timer_no_auto_snooze" preference is 0, or else spends one snooze, dismissing if none
	 * are left.
	 */
	private void ringDurationgInOnce(){
		Log.i("TAG", "ringtoneUri: "+ringtoneUri);
		boolean isSystemRingTone = ringtoneUri==null?false:(ringtoneUri.contains("content://")?true:false);
		if (!isSystemRingTone) {
			mMyMusicManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("TAG", "complete");
					stopAlarmAndVibrate();
					if (mSharedPreferences.getInt("timer_no_auto_snooze", 1) == 0) {
						mSnoozeCount = -1;
						onDismissOperation();
					} else {
						if (mSnoozeCount > 0) {
							mSnoozeCount--;
							if(mSnoozeTime==0){
								putAlarmStatusSnooze(true);
							}else{
								onSnoozeOperation();
							}
						} else {
							mSnoozeCount = -1;
							onDismissOperation();
						}
					}
					// Removing the listener after it runs keeps a later play of the tone from
					// firing this outcome again.
					mMyMusicManager.removeOnCompletionListener();
				}
			});
		}else {
			// The field holds this timer, so stopAlarmAndVibrate cancels it once the user acts.
			mTimer = new Timer(false);
			try {
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopAlarmAndVibrate();
						if (mSharedPreferences.getInt("timer_no_auto_snooze", 1) == 0) {
							mSnoozeCount = -1;
							onDismissOperation();
						} else {
							if (mSnoozeCount > 0) {
								mSnoozeCount--;
								if(mSnoozeTime==0){
									putAlarmStatusSnooze(true);
								}else{
									onSnoozeOperation();
								}
							} else {
								mSnoozeCount = -1;
								onDismissOperation();
							}
						}
					}
				}, mMyMusicManager.getDuration(ringtoneUri));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Sets up the drag-to-act bars used when the "alarm_clock_finish_mode" preference is off.
	 * Dismiss and snooze are dragged to the right and restart to the left, and each bar's width
	 * follows the finger while it is dragged.
	 */
	private void setSlideContent() {
		final TextView txtDismiss = (TextView) this
				.findViewById(R.id.dissmissTouchTextView);
		final TextView txtRestart = (TextView) this
				.findViewById(R.id.restartTouchTextView);
		final TextView txtSnooze = (TextView) this
				.findViewById(R.id.snoozeTouchTextView);
		final RelativeLayout dismissTouchRelativeLayout = (RelativeLayout) findViewById(R.id.dismissTouchRelativeLayout);
		final RelativeLayout restartTouchRelativeLayout = (RelativeLayout) findViewById(R.id.restartTouchRelativeLayout);
		final RelativeLayout snoozeTouchRelativeLayout = (RelativeLayout) findViewById(R.id.snoozeTouchRelativeLayout);
		final int txtDismissWidth = txtDismiss.getWidth();
		final int txtRestartWidth = txtRestart.getWidth();
		// A repeating timer that is not itself a task round gets one extra snooze in onCreate, so
		// one is subtracted before checking. For example, a stored count of 1 becomes 0 and the
		// snooze bar is hidden.
		int tem = mSnoozeCount;
		if (!mIsTaskTimer && mHaveTaskTimer) {
			tem = mSnoozeCount - 1;
		}
		if (mSnoozeCount == 0 || tem == 0) {
			snoozeTouchRelativeLayout.setVisibility(View.GONE);
			// On the last round, the snooze bar is shown again as long as any snoozes are left.
			if (mAlarmInfo.getCurrentBound() >= mAlarmInfo.getRepeatTimes()
					&& mSnoozeCount > 0) {
				snoozeTouchRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
		if (!mIsTriggeredFromBroadcastReceiver) {
			txtSnooze.setText(R.string.cancel);
		}
		if (mIsTaskTimer || mHaveTaskTimer) {
			restartTouchRelativeLayout.setVisibility(View.GONE);
		}
		WindowManager manage = this.getWindowManager();
		Display display = manage.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		// The dismiss bar uses x within the view. Letting go after more than 180 px to the right
		// dismisses, while a drag to the left puts both bars back to their first widths.
		txtDismiss.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mXDown = (int) event.getX();
					return true;
				case MotionEvent.ACTION_UP:
					mXUp = (int) event.getX();
					float deltaX = mXUp - mXDown;
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						if (deltaX < 0.0f) {
							txtDismiss.setWidth(txtDismissWidth);
							txtRestart.setWidth(txtRestartWidth);
						} else {
							txtDismiss.setWidth(mScreenWidth);
							txtRestart.setWidth(0);
							restartTouchRelativeLayout
									.setVisibility(View.INVISIBLE);
							if (mIsTriggeredFromBroadcastReceiver) {
								stopAlarmAndVibrate();
							}
							mSnoozeCount = -1;
							onDismissOperation();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int y_ = (int) event.getX();
					// While dragging right, the dismiss bar grows to the finger's x, and the
					// restart bar is hidden once the drag passes the minimum distance.
					if (mXDown < y_) {
						if ((y_ - mXDown) > MIN_DISTANCE) {
							txtDismiss.setWidth(y_);
							restartTouchRelativeLayout
									.setVisibility(View.INVISIBLE);
						} else {
							txtDismiss.setWidth(y_);
							restartTouchRelativeLayout
									.setVisibility(View.VISIBLE);
						}
					} else {
						txtDismiss.setWidth(txtDismissWidth);
						txtRestart.setWidth(txtRestartWidth);
					}
					break;
				default:
					return false;
				}
				return true;
			}
		});
		// The restart bar uses raw screen x and sets its width to the screen width minus the
		// finger's x, so the bar grows leftward. For example, with a 1080 px screen and the finger
		// at 700, the width is 380. Letting go more than 180 px to the left of the touch start
		// restarts the timer.
		txtRestart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mXDown = (int) event.getRawX();
					txtRestart.setWidth(mScreenWidth - mXDown);
					break;
				case MotionEvent.ACTION_UP:
					mXUp = (int) event.getRawX();
					float deltaX = mXDown - mXUp;
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						if (deltaX > 0.0f) {
							mSnoozeCount = -1;
							txtRestart.setWidth(mScreenWidth);
							dismissTouchRelativeLayout
									.setVisibility(View.INVISIBLE);
							if (mIsTriggeredFromBroadcastReceiver) {
								stopAlarmAndVibrate();
							}
							onRestartOperation();
						} else {
							txtDismiss.setWidth(txtDismissWidth);
							txtRestart.setWidth(txtRestartWidth);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int y_ = (int) event.getRawX();
					txtRestart.setWidth(mScreenWidth - y_);
					if (Math.abs(y_ - mXDown) > MIN_DISTANCE) {
						txtRestart.setWidth(mScreenWidth - y_);
						dismissTouchRelativeLayout
								.setVisibility(View.INVISIBLE);
					} else {
						txtRestart.setWidth(mScreenWidth - y_);
						dismissTouchRelativeLayout.setVisibility(View.VISIBLE);
					}
					break;
				default:
					return false;
				}
				return true;
			}
		});

		// Letting go of the snooze bar after more than 180 px to the right snoozes the alarm, or
		// cancels the screen when it was not opened by the alarm. A custom snooze length of 0 asks
		// for the length through the dialog. A drag to the left shrinks the bar to 0 width.
		txtSnooze.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mXDown = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					mXUp = (int) event.getX();
					float deltaX = mXUp - mXDown;
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						if (deltaX > 0.0f) {
							txtSnooze.setWidth(mScreenWidth);
							if (mIsTriggeredFromBroadcastReceiver) {
								mSnoozeCount--;
								if (mSnoozeTime == 0) {
									showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
								} else {
									if (mIsTriggeredFromBroadcastReceiver) {
										stopAlarmAndVibrate();
									}
									onSnoozeOperation();
								}
							} else {
								onCancelOperation();
							}
						} else {
							txtSnooze.setWidth(0);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) event.getX();
					txtSnooze.setWidth(y);
					break;
				default:
					return false;
				}
				return true;
			}
		});
	}

	/**
	 * Fills the screen from mAlarmInfo: theme colours, label, total length split into days, hours,
	 * minutes and seconds, start and planned end times, snoozed and paused time, description, icon
	 * and round counter. The parameter is not read here.
	 */
	private void setContextText(boolean mIsTriggeredFromBroadcastReceiver) {	
		if (ThemeSettings.themeID) {
			// change text view background color
			mCustomCategoryIcon.setBackgroundColor(Color.WHITE);
			// Labels
			if (mStartTimeText != null)
				mStartTimeText.setTextColor(Color.BLACK);

			if (mEndTimeText != null)
				mEndTimeText.setTextColor(Color.BLACK);

			if (mTextDays != null)
				mTextDays.setTextColor(Color.BLACK);
			// Background Colors
			mTxtTriggerDaysLinerlayout
					.setBackgroundResource(R.color.trigger_days_linerlayout_day);
			mTxtTriggerHoursLinerlayout
					.setBackgroundResource(R.color.trigger_days_linerlayout_day);
			mTxtTriggerTitle
					.setBackgroundResource(R.color.trigger_title_background_day);

		}
		String timerLabelString = mAlarmInfo.getMessage();
		mLabelText.setText(timerLabelString);
		int timerTotalTime = mAlarmInfo.getTotalTime();
		// For example, 90,061 s gives 1 day and 25 − 24 = 1 hour; 90,061 / 60 % 60 gives 1 minute
		// and 90,061 % 60 gives 1 second.
		int dayvalue = timerTotalTime / 86400;
		int hourvalue = timerTotalTime / 3600 - dayvalue * 24;
		mDaysValue.setText(TimeFormatter.getDoubleTime(dayvalue));
		mHoursValue.setText(TimeFormatter.getDoubleTime(hourvalue));
		mMinutesValue.setText(TimeFormatter.getDoubleTime(timerTotalTime / 60
				% 60));
		mSecondsValue.setText(TimeFormatter.getDoubleTime(timerTotalTime % 60));
		int format = mSharedPreferences.getInt("date_format",0);
		// The start and planned end are epoch seconds and are multiplied by 1000 for Date.
		Long mPlanEndTime = mAlarmInfo.getPlanedEndTime();
		Long mStartTime = mAlarmInfo.getStartTime();
		Date startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
		Date endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
		String strStartTime = TimeFormatter.format(mIs24HoursFormat, startDatetimeOfToday,
				endDatetimeOfToday, new Date(mStartTime * 1000), format);
		String strEndTime = " >>" + TimeFormatter.format(mIs24HoursFormat, startDatetimeOfToday,
				endDatetimeOfToday, new Date(mPlanEndTime * 1000), format);

		mStartTimeText.setText(strStartTime);
		mEndTimeText.setText(strEndTime);

		EnumManager.AlarmStatus nowAlarmStatus = mAlarmInfo.getAlarmStatus();
		// Time since the planned end, shown as the snooze time while the timer is in the SNOOZE
		// state.
		long snoozeDurationMillSecond = System.currentTimeMillis()
				- mPlanEndTime * 1000;

		if (nowAlarmStatus == EnumManager.AlarmStatus.SNOOZE) {
			mSnoozeTimeText.setVisibility(View.VISIBLE);
			String snoozeDurationLabel = getString(R.string.snoozed)
					+ ": "
					+ TimeFormatter
							.getDoubleFormatedTimePeriod(PublicFunction
									.longMillSecondToInt(snoozeDurationMillSecond));
			
		
			
			mSnoozeTimeText.setTextColor(getResources().getColor(R.color.snooze_end));
			mSnoozeTimeText.setText(snoozeDurationLabel);
		} else {
			mSnoozeTimeText.setVisibility(View.GONE);
		}
		long pausedTime = 0;
		// For an active timer, paused time is the predicted end minus the start minus the total
		// length. For example, a start of 1000, a total of 60 and a predicted end of 1090 give 30
		// s paused. Zero or a negative value hides the line.
		if (mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
			pausedTime = mAlarmInfo.getPredictEndTime()
					- mAlarmInfo.getStartTime() - mAlarmInfo.getTotalTime();
		}
		if (pausedTime <= 0) {
			mPausedTimeText.setVisibility(View.GONE);
		} else {
			mPausedTimeText.setVisibility(View.VISIBLE);
			mPausedTimeText.setText(getString(R.string.paused) + ": "
					+ TimeFormatter.getDoubleFormatedTimePeriod(pausedTime));
		}

		String timerDescription = mAlarmInfo.getTimerDescriptionString();
		if (PublicFunction.isStringNullorEmpty(timerDescription)) {
			mTimerDescriptionText.setVisibility(View.GONE);

		} else {
			mTimerDescriptionText.setVisibility(View.VISIBLE);
			mTimerDescriptionText.setText(timerDescription);
		}
		// The icon comes from the timer's own photo if that file exists, then from the category's
		// large icon file, and otherwise from the built-in category drawable, which is tinted grey
		// in the day theme. Any decode error is only printed, which leaves the icon as it was.
		String iconRealPath = mAlarmInfo.getPhotoRealPath();
		Bitmap realImage = null;
		Bitmap originalRealImage = null;
		String largeImageUri = mAlarmInfo.getCategory().getLargeIconUri();
		// if alarm has custom category photo it is shown is choose form gallery
		// big icon
		if (iconRealPath != null && new File(iconRealPath).exists()) {

			iconRealPath = mAlarmInfo.getPhotoRealPath();
			try {
				originalRealImage = decodeFile(new File(iconRealPath), 1080);
				int picHeight = originalRealImage.getHeight();
				int picWeight = originalRealImage.getWidth();
				int screenWidth = ((int) getWindowManager()
						.getDefaultDisplay().getWidth());
				int screenHeight = ((int) getWindowManager()
						.getDefaultDisplay().getHeight());
				// A photo that fits the screen is shown whole. A larger one is cropped to fill the
				// view.
				if (picHeight <= screenHeight && picWeight <= screenWidth) {
					mCustomCategoryIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

				} else {
					mCustomCategoryIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

				}
				int degree = PublicFunction
						.getBitmapDegree(new File(iconRealPath)
								.getAbsolutePath());
				realImage = rotateBitmapByDegree(originalRealImage, degree);
				mCustomCategoryIcon.setImageBitmap(realImage);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if(largeImageUri != null && new File(largeImageUri).exists()) {
			try {
				originalRealImage = decodeFile(new File(largeImageUri), 1080);
				int degree = PublicFunction.getBitmapDegree(new File(largeImageUri).getAbsolutePath());
				realImage = rotateBitmapByDegree(originalRealImage, degree);
				mCustomCategoryIcon.setImageBitmap(realImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Drawable d = EnumManager.EnumCategory.getLargerCategoryIcon(
					this, mAlarmInfo.getCategory().getId());
			if (ThemeSettings.themeID) {
				d.setColorFilter(Color.GRAY,PorterDuff.Mode.SRC_IN);
			}
			mCustomCategoryIcon.setImageDrawable(d);
		}
		// A repeating timer shows "current round/total rounds", while a task round shows its sort
		// position over the total.
		if (mHaveTaskTimer) {
			mRepeatTimeText.setText(getString(R.string.current_bount)
					+ ":  " + mAlarmInfo.getCurrentBound() + "/"
					+ mAlarmInfo.getRepeatTimes());

			if (mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
				mRepeatTimeText.setTextColor(getResources().getColor(R.color.play_end));
			} else {
				mRepeatTimeText.setTextColor(getResources().getColor(R.color.play_end));
			}
		}
		if (mIsTaskTimer) {
			mRepeatTimeText.setText(getString(R.string.current_bount)
					+ ":  " + mAlarmInfo.getSortTask() + "/"
					+ mAlarmInfo.getRepeatTimes());
			mRepeatTimeText.setTextColor(getResources().getColor(R.color.play_end));
		}

	}
	
	/**
	 * Returns a copy turned by the given degrees, or the input bitmap itself if memory runs out.
	 * The input is recycled whenever a new bitmap replaces it, so callers must use only the
	 * returned one.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
	    Bitmap returnBm = null;
	 
	    // 根据旋转角度，生成旋转矩阵
	    Matrix matrix = new Matrix();
	    matrix.postRotate(degree);
	    try {
	        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
	        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    } catch (OutOfMemoryError e) {
	    }
	    if (returnBm == null) {
	        returnBm = bitmap;
	    }
	    if (bitmap != returnBm) {
	        bitmap.recycle();
	    }
	    return returnBm;
	}
    /**
     * Decodes an image in two passes: first the bounds only, then a subsampled decode that brings
     * the longest side near max_size. An IOException returns whatever was decoded so far, which
     * may be null.
     */
    private Bitmap decodeFile(File f, int max_size) {
        Bitmap b = null;
        BitmapFactory.Options o = null;
        FileInputStream fis;
        try {
            o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            if (o.outHeight > max_size || o.outWidth > max_size) {
                // The sample size is 2 raised to the rounded log2 of the longest side divided by
                // max_size. For example, a longest side of 4000 against 1080 gives log2(3.7) ≈
                // 1.89, which rounds to 2, so the scale is 4 and the result is about 1000 px.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(max_size/ (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
           fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
           } catch (IOException e) {}
    	return b;
    }

	/**
	 * 找到按钮并且设置监听
	 * 
	 * @param isFromBroadCastReceiver
	 */
	@SuppressWarnings("rawtypes")
	private void findButtonAndSetOnClickListener(
			Boolean isFromBroadCastReceiver) {// 删除按钮
		// Wires the three buttons used when the "alarm_clock_finish_mode" preference is on. The
		// snooze button's text names the snooze length in minutes; lengths not in the switch keep
		// the text from the layout. Restart and snooze are hidden under the same rules as the
		// slide bars.
		mDissmissButton = (Button) findViewById(R.id.btnDissmiss);
		ThemeSettings.setDissmissBtnBackGround(mDissmissButton,mContext); // 背景布局根据主题而换
		// 重启按钮
		mRestartButton = (Button) findViewById(R.id.btnRestart);
		ThemeSettings.setRestartBtnBackGround(mRestartButton,mContext); // 背景布局根据主题而换
		// 延时按钮
		mSnoozeButton = (Button) findViewById(R.id.btnSnooze);
		if (!isFromBroadCastReceiver) {
			mSnoozeButton.setText(R.string.cancel);
		} else {

			switch (mSnoozeTime) {
			case 1:
				mSnoozeButton.setText("+" + getString(R.string.m1_minute));
				break;
			case 2:
				mSnoozeButton.setText("+" + getString(R.string.m2_minute));
				break;
			case 5:
				mSnoozeButton.setText("+" + getString(R.string.m5_minute));
				break;
			case 10:
				mSnoozeButton.setText("+" + getString(R.string.m10_minute));
				break;
			case 15:
				mSnoozeButton.setText("+" + getString(R.string.m15_minute));
				break;
			case 30:
				mSnoozeButton.setText("+" + getString(R.string.m30_minute));
				break;
			case 60:
				mSnoozeButton.setText("+" + getString(R.string.m1_hour));
				break;
			case 120:
				mSnoozeButton.setText("+" + getString(R.string.m2_hour));
				break;
			case 0:
				mSnoozeButton.setText(getString(R.string.snooze) +" ("+getString(R.string.custom)+ ")");
				break;
			}
			ThemeSettings.setSnoozeBtnBackGround(mSnoozeButton,mContext);
		}
		mDissmissButton.setOnClickListener(btnClickListener);
		mSnoozeButton.setOnClickListener(btnClickListener);
		mRestartButton.setOnClickListener(btnClickListener);

		if (mIsTaskTimer || mHaveTaskTimer) {
			mRestartButton.setVisibility(View.GONE);
		}

		// Same snooze-count rule as the slide bars: one snooze is subtracted for repeating timers,
		// and the button comes back on the last round if any snoozes remain.
		int tem = mSnoozeCount;

		if (!mIsTaskTimer && mHaveTaskTimer) {
			tem = mSnoozeCount - 1;
		}
		if (mSnoozeCount == 0 || tem == 0) {
			mSnoozeButton.setVisibility(View.GONE);
			if (mAlarmInfo.getCurrentBound() >= mAlarmInfo.getRepeatTimes()
					&& mSnoozeCount > 0) {
				mSnoozeButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Looks up the shared views and then, based on the "alarm_clock_finish_mode" preference, shows
	 * either the button row or the slide bars and sets up only the one shown.
	 */
	private void findViewsById() {
		
		
		mTxtTriggerTitle = (LinearLayout) findViewById(R.id.triggert_title);
		mTxtTriggerHoursLinerlayout = (LinearLayout) findViewById(R.id.txt_trigger_hours_linerlayout);
		mTxtTriggerDaysLinerlayout = (LinearLayout) findViewById(R.id.txt_trigger_days_linerlayout);
		mCustomCategoryIcon = ((ImageView) findViewById(R.id.imageCustom));	
		mLabelText = (TextView) this.findViewById(R.id.txtLable);
		mDaysValue = (TextView) this.findViewById(R.id.txt_trigger_days);
		mHoursValue = (TextView) this.findViewById(R.id.txt_trigger_hours);
		mMinutesValue = (TextView) this.findViewById(R.id.txt_trigger_minutes);
		mSecondsValue = (TextView) this.findViewById(R.id.txt_trigger_seconds);
		mStartTimeText = (TextView) this
				.findViewById(R.id.txt_trigger_start_time);
		mEndTimeText = (TextView) this.findViewById(R.id.txt_trigger_end_time);
		mTimerDescriptionText = (TextView) this.findViewById(R.id.txtCustom);
		mTextDays = (TextView) this.findViewById(R.id.txt_days);
		mSnoozeTimeText = (TextView) this.findViewById(R.id.txtSnooze);
		mRepeatTimeText = (TextView) this.findViewById(R.id.txtTask);
		mTouchLinearLayout = (RelativeLayout) findViewById(R.id.touchLinearlayout);
		mButtonLinearLayout = (LinearLayout) findViewById(R.id.btnlayout);
		mPausedTimeText = (TextView)findViewById(R.id.pausedTime);


		if (mSharedPreferences.getBoolean("alarm_clock_finish_mode",true)) {
			mTouchLinearLayout.setVisibility(View.GONE);
			mButtonLinearLayout.setVisibility(View.VISIBLE);
			findButtonAndSetOnClickListener(mIsTriggeredFromBroadcastReceiver);
		} else {
			mTouchLinearLayout.setVisibility(View.VISIBLE);
			mButtonLinearLayout.setVisibility(View.GONE);
			setSlideContent(); // sliding bars
		}
	}

	/**
	 * Frees the static claim so the next trigger can show its own screen, clears the
	 * "triggerisactive" flag and stops any ring still going.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		displayNextTriggerActivity(true);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("triggerisactive", false);
		editor.commit();
		stopAlarmAndVibrate();
	}

	/**
	 * Cancels the wear notification, the tone, the pending end-of-ring timer and, for vibrating
	 * timers, the vibration. The Home, dismiss, snooze and restart paths all go through it before
	 * acting.
	 */
	private void stopAlarmAndVibrate() {
		NotificationManagerCompat.from(this).cancel(7);
		mMyMusicManager.stopPlaying();
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mAlarmInfo.isVibrate()) {
			mVibrator.cancel();
		}
	}

	/**
	 * Saves the snooze count under "timer" plus the id so a later trigger of the same timer
	 * continues from it. A count of -1 removes the key, so the next trigger starts from the
	 * configured count again. The ring is stopped only when the screen is not locked, so turning
	 * the screen off leaves it ringing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.stopWatch();
		mNotificationManager.ledFlashesCancel();
		if (!mSharedPreferences.getBoolean("triggerisactive", false)) {
			releaseLocks();
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("timer" + mAlarmId, mSnoozeCount);
		editor.commit();
		if (mSnoozeCount == -1) {
			editor.remove("timer" + mAlarmId);
			editor.commit();
		}
		AlarmAlertWakeLock.release();
		if (!DeviceInfo.isScreenLocked(this)) {
			stopAlarmAndVibrate();
		}
		if (mSpeech != null) {
			try {
				mSpeech.stop();
				mSpeech.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by the three buttons. Dismiss and restart set the count to -1. Snooze spends one;
	 * with a custom length of 0 the dialog picks the length, and when the screen was not opened by
	 * the alarm the button cancels instead.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mIsTriggeredFromBroadcastReceiver) {
				stopAlarmAndVibrate();
			}
			switch (v.getId()) {
			case R.id.btnDissmiss:
				mSnoozeCount = -1;
				NotificationManagerCompat.from(mContext).cancel(7);
				onDismissOperation();
				break;
			case R.id.btnSnooze:
				mSnoozeCount--;
				if (mIsTriggeredFromBroadcastReceiver) {
					if (mSnoozeTime == 0) {
						showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
					} else {
						onSnoozeOperation();
					}
				} else {
					onCancelOperation();
				}
				break;
			case R.id.btnRestart:
				mSnoozeCount = -1;
				onRestartOperation();
				break;
			}
		}
	};

	/**
	 * Volume down acts like the snooze button and volume up like dismiss. Every key event returns
	 * true, so Back and the other keys are consumed without effect.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// volume down snoozes (or cancels when not triggered by the alarm)
			mSnoozeCount--;
			if (mIsTriggeredFromBroadcastReceiver) {
				if (mSnoozeTime == 0) {
					showDialog(CHOOSE_SNOOZE_TIME_DIALOG);
				} else {
					onSnoozeOperation();
				}
			} else {
				onCancelOperation();
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mSnoozeCount = -1;
			NotificationManagerCompat.from(mContext).cancel(7);
			onDismissOperation();
			return true;
		}
		return true;
	}

	/**
	 * Keeps the status-bar indicator in step with the timers. While a purely active timer exists,
	 * it either runs RunningBackgroundService or, when the "enable_timer_icon" preference is off,
	 * stops the service and posts a static notification for the nearest alarm. When no such timer
	 * exists, the indicator is removed only if the "timer_hide_icon_after_all_finished" preference
	 * is false.
	 */
	private void updateIconStatus(boolean is24HoursFormat) {
		if (mShowIconInStatuBar) {
			if (mTimers4Me.myDataBaseAdapter.havePureActiveTimer()) {
				if (mSharedPreferences.getBoolean("enable_timer_icon", true)) {
					if (!RunningBackgroundService.IS_SERVICE_RUNNING) {
						Intent runningTimerIntent = new Intent(this,
								RunningBackgroundService.class);
						startService(runningTimerIntent);
					}
				} else {
					Intent runningTimerIntent = new Intent(this,
							RunningBackgroundService.class);
					stopService(runningTimerIntent);
					mNotificationManager.cancel();
					String[] info = mTimers4Me.getFormatedNearestAlarm(is24HoursFormat);
					String title = info[0];
					String msg = info[1];
					mNotificationManager.updateIconStatus(
							0,
							new Intent(this, AlarmList.class),
							2, null,
							PendingIntent.FLAG_UPDATE_CURRENT,
							R.drawable.ic_stat_timer, 4, title, msg, -1);
				}
			} else {
				if (!mSharedPreferences.getBoolean(
						"timer_hide_icon_after_all_finished", false)) {
					mNotificationManager.cancel();
					Intent runningTimerIntent = new Intent(this,
							RunningBackgroundService.class);
					stopService(runningTimerIntent);
				}
			}
		} else {
			Intent runningTimerIntent = new Intent(this,
					RunningBackgroundService.class);
			stopService(runningTimerIntent);
			mNotificationManager.cancel();
		}
	}

	/**
	 * Sets the static claim flag: false while a trigger screen is showing, true once it is gone.
	 */
	private synchronized void displayNextTriggerActivity(boolean allowDisplay) {
		ALLOW_ACTIVITY_ACTIVE = allowDisplay;
	}

	private void releaseLocks() {
		AlarmAlertWakeLock.release();
	}

	/**
	 * Counts vibrate-only ringer mode as silent too, for both the tone and the spoken label.
	 */
	private Boolean isInSilentMode() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		return ((mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) || (mAudioManager
				.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE));
	}

	private void insertTimerLogInfo(TimerLogInfo timerLogInfo) {
		mTimers4Me.myDataBaseAdapter.insertTimerLogInfo(timerLogInfo);
	}

	// Used when the ringtone is on
	private void onDismissOperation() {
		// A task round stops only itself. A repeating timer with rounds left just closes, because
		// onCreate already started the next round. On the last round, the round counter goes back
		// to 1 and the timer is stopped. In trigger mode 1, the linked timer is then started. That
		// start still runs after dismissTimer calls finish(), because finish() does not end the
		// method.
		if (mIsTaskTimer) {
			if (mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
				mTimerManager.cancelAlarm(mAlarmInfo.getPosition());
			}
			changeTaskTimerStatus(mAlarmInfo, EnumManager.AlarmStatus.STOP);
			insertTimerLog();
			mNotificationManager.ledFlashesCancel();
			updateIconStatus(mIs24HoursFormat);
			finish();
		} else {
			if (mHaveTaskTimer) {
				if (mAlarmInfo.getCurrentBound() < mAlarmInfo.getRepeatTimes()) {
					mNotificationManager.ledFlashesCancel();
					updateIconStatus(mIs24HoursFormat);
					finish();
				} else {
					mTimerManager.resetAlarmCurrentTimes(mAlarmInfo.getID(), 1);
					dismissTimer();
					// 开启下一个定时器
					if (mAlarmInfo.getTriggerMode() == 1) {
						int triggerId = mAlarmInfo.getTriggerTimerId();
						mTimerManager.startTimer(triggerId);
					}
				}
			} else {
				Log.i("TAG", "dismiss");
				dismissTimer();
				// 开启下一个定时器
				if (mAlarmInfo.getTriggerMode() == 1) {
					int triggerId = mAlarmInfo.getTriggerTimerId();
					mTimerManager.startTimer(triggerId);
				}
			}
		}
	}

	// change the task timer status
	private void changeTaskTimerStatus(AlarmInfo taskAlarmInfo, EnumManager.AlarmStatus status) {
		mTimers4Me.myDataBaseAdapter.updateTaskTimerStatus(taskAlarmInfo.getID(), status);
	}

	/**
	 * Cancels the alarms and marks as STOP every earlier round of a repeating timer. For example,
	 * a current bound of 3 stops rounds 1 and 2. A round that cannot be read is skipped after its
	 * error is printed.
	 */
	private void changePreTaskTimerStatus(AlarmInfo alarminfing, EnumManager.AlarmStatus status) {
		int alarmID = alarminfing.getID();
		int currentBound = alarminfing.getCurrentBound();
		for (int i = 1; i < currentBound; i++) {
			Cursor  cursor = (Cursor)mTimers4Me.myDataBaseAdapter.getTaskTimerByCurrent(alarmID, i);
			try {
				AlarmInfo con = new AlarmInfo(TriggerActivity.this,cursor, true);
				if (status == EnumManager.AlarmStatus.STOP) {
					mTimerManager.cancelAlarm(con.getPosition());
					changeTaskTimerStatus(con, EnumManager.AlarmStatus.STOP);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor  != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Writes the stopped state to the database row, with the remaining time reset to the full
	 * length and the last use set to now in seconds. It mirrors this in the cached status, cancels
	 * any pending snooze alarm, logs the run and closes the screen.
	 */
	private void dismissTimer() {
		// update the alarminfo information
		long now_long = System.currentTimeMillis();
		String[] columns = new String[] { "status", "remaintime", "lastusedtime" };
		String[] values = new String[] { "3", String.valueOf(mAlarmInfo.getTotalTime()), String.valueOf(now_long / 1000) };
		mTimers4Me.myDataBaseAdapter.updateColumns(mAlarmId, columns, values);
		// update the alarmstatusinfo information
		mAlarmStatusInfo.setRemainTotalSeconds(mAlarmInfo.getTotalTime());
		if (mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
			mTimerManager.cancelAlarm(mAlarmInfo.getID());
		}
		mAlarmStatusInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
		mTimers4Me.putAlarmStatusInfo(mAlarmStatusInfo);
		insertTimerLog();
		mNotificationManager.ledFlashesCancel();
		updateIconStatus(mIs24HoursFormat);
		finish();
	}

	/**
	 * Manual snooze: the chosen length is used as it is, with no 5-minute fallback.
	 */
	private void onSnoozeOperation() {
		putAlarmStatusSnooze(false);
		NotificationManagerCompat.from(mContext).cancel(7);
	}

	private void onRestartOperation() {
		restartCurrentTimer();
		finish();
	}

	private void onCancelOperation() {
		finish();
	}

	/*
	 * when time up ,the alarmstatus should change
	 */
	private void putAlarmStatusSnooze(boolean isFromAutoSnooze) {

		// Converts mSnoozeTime from minutes to seconds in place, for example 5 to 300. An auto
		// snooze with a custom length of 0 uses 300 s. The result is then applied to the task
		// round, the current round of a repeating timer, or the timer itself.
		if (mSnoozeTime == 0 & isFromAutoSnooze) {
			mSnoozeTime = 5 * 60;
		} else {
			mSnoozeTime *= 60;
		}
		if (mIsTaskTimer) {
			mTimerManager.startTaskAlarm(mAlarmInfo.getPosition(), true,mSnoozeTime);
			mTimers4Me.myDataBaseAdapter.updateTaskTimerStatus(mAlarmInfo.getID(),EnumManager.AlarmStatus.SNOOZE);
			finish();
		} else {
			if (mHaveTaskTimer) {
				// While rounds remain, the snooze goes to the task row for the current bound
				// rather than to the parent timer.
				if (mAlarmInfo.getCurrentBound() < mAlarmInfo.getRepeatTimes()) {
					Cursor  cursor = (Cursor)mTimers4Me.myDataBaseAdapter.getTaskTimerByCurrent(mAlarmInfo.getID(), mAlarmInfo.getCurrentBound());
					try {
						AlarmInfo con = new AlarmInfo(TriggerActivity.this,cursor, true);
						mTimerManager.startTaskAlarm(con.getPosition(), true,mSnoozeTime);
						mTimers4Me.myDataBaseAdapter.updateTaskTimerStatus(con.getID(),EnumManager.AlarmStatus.SNOOZE);
					}catch (Exception e) {
						e.printStackTrace();
					}finally{
						cursor.close();
					}
					finish();
				} else {
					snoozeTimer(isFromAutoSnooze);
				}
			} else {
				snoozeTimer(isFromAutoSnooze);
			}
		}
	}

	/**
	 * Moves the predicted end to now plus the snooze seconds, sets the cached status to SNOOZE for
	 * that span, and reschedules the system alarm. For example, now at 1,000,000 s with a 300 s
	 * snooze gives 1,000,300.
	 */
	private void snoozeTimer(Boolean isFromAutoSnooze) {
		long now_long = System.currentTimeMillis();
		String[] columns = new String[] { "status", "predictendtime" };
		String[] values = new String[] { "0",String.valueOf(now_long / 1000 + mSnoozeTime) };
		mTimers4Me.myDataBaseAdapter.updateColumns(mAlarmId, columns, values);
		mAlarmStatusInfo.setRemainTotalSeconds(mSnoozeTime);
		mAlarmStatusInfo.setAlarmStatus(EnumManager.AlarmStatus.SNOOZE);
		mAlarmStatusInfo.setStartTime(new Date(System.currentTimeMillis()));
		mAlarmStatusInfo.setEndTime(new Date(mSnoozeTime * 1000 + now_long));
		mTimers4Me.putAlarmStatusInfo(mAlarmStatusInfo);
		mTimerManager.startAlarm(mAlarmId, mSnoozeTime);
		mNotificationManager.ledFlashesCancel();
		updateIconStatus(mIs24HoursFormat);
		finish();
	}

	/*
	 * insert TimerLog
	 */
	private void insertTimerLog() {
		// Records the finished run. The snooze duration is now minus the planned end in seconds,
		// and the dismiss duration adds the planned length. For example, a planned end of 1000,
		// now at 1120 and a total of 60 give 120 and 180. Paused time uses the same rule as the
		// screen.
		long now_long = System.currentTimeMillis();
		TimerLogInfo timerLogInfo = new TimerLogInfo();
		timerLogInfo.setTimerID(mAlarmId);		
		timerLogInfo.setIconUri(mAlarmInfo.getIconUri());
		timerLogInfo.setCategoryId(mAlarmInfo.getCategory().getId());
		timerLogInfo.setLabelColor(mAlarmInfo.getLabelColor());
		timerLogInfo.setTimerLabel(mAlarmInfo.getMessage());
		timerLogInfo.setStartTimestamp(new Date((long) (mAlarmInfo.getStartTime()) * 1000));
		timerLogInfo.setEndTimestamp(new Date(now_long));
		timerLogInfo.setPlannedDuration(mAlarmInfo.getTotalTime());
		timerLogInfo.setSnoozeDuration((int) (now_long / 1000 - mAlarmInfo
				.getPlanedEndTime()));
		timerLogInfo.setDismissDuration(timerLogInfo.getSnoozeDuration()
				+ mAlarmInfo.getTotalTime());
		long pausedTime = mAlarmInfo.getPredictEndTime()
				- mAlarmInfo.getStartTime() - mAlarmInfo.getTotalTime();
		timerLogInfo.setPausedTime((int) pausedTime);		
		insertTimerLogInfo(timerLogInfo);
}

	/**
	 * Builds the snooze-length chooser with the third item preselected and a length of 5 minutes
	 * if nothing is picked. Picking an item sets mSnoozeTime through EnumManager.SnoozeTime and
	 * closes the dialog. Managed dialogs are created once per id, so this default is set only the
	 * first time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (id == CHOOSE_SNOOZE_TIME_DIALOG) {
			builder.setTitle(R.string.choose_snooze_time);
			mSnoozeTime = 5;
			builder.setSingleChoiceItems(R.array.array_choose_snooze_duration,
					2, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							mSnoozeTime = EnumManager.SnoozeTime
									.getSnoozeTime(item + 1);
							dismissDialog(CHOOSE_SNOOZE_TIME_DIALOG);
						}
					});
		}
		dialog = builder.create();
		return dialog;
	}

	/**
	 * Runs each time the dialog is shown. Any dismissal, whether by a pick or by cancelling,
	 * snoozes with the current mSnoozeTime.
	 */
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		if (id == CHOOSE_SNOOZE_TIME_DIALOG) {
			((AlertDialog) dialog)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialogInterface) {
							putAlarmStatusSnooze(false);
						}
					});
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		// Rereads the 12/24-hour preference, which may have changed while the screen was stopped,
		// for the next status-icon update.
		super.onRestart();
		mIs24HoursFormat = mSharedPreferences.getBoolean("time_format", true);
	}
}
