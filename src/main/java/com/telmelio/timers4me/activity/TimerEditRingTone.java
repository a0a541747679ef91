/*
 * Shows and edits one timer's ringtone settings on a preference screen: the sound, how long it
 * rings, the volume and several check-box options. onCreate loads the preference XML, binds the
 * preferences in findViews, copies the launching intent's extras into fields in initIntent, then
 * writes them to summaries and check boxes in setValue; that order matters because setValue reads
 * what the two earlier steps fill. Clicks, dialogs and the ringtone picker's result change the
 * fields and summaries, then ask the root adapter to redraw. On back press the fields go back to
 * the caller as a result under the same keys they arrived with.
 */
package com.telmelio.timers4me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

public class TimerEditRingTone extends PreferenceActivity {

    private SeekBar seekBarVolume;
    private Preference mVolumePref;
    private Preference mRingPref;
    private Preference mRingDurationPref;
    private CheckBoxPreference mReadLableInRingPref;
    private CheckBoxPreference mShakePref;
    private CheckBoxPreference mRingFadeinPref;
    private CheckBoxPreference mRingInSilentModePref;
    private CheckBoxPreference mRingInPhoneCallPref;
    private CheckBoxPreference mRingLedPref;
    /**
     * Starting slider value for openVolumeDialog, copied from mRingToneVolume each time the dialog
     * opens.
     */
    private int volumeTemp;
    /**
     * Root adapter of the preference list; notifyDataSetChanged is called after a summary or check
     * state changes so the list redraws it.
     */
    private BaseAdapter mRingToneAdapter;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mBundle;
    private Timers4Me timers4Me;
    private Intent mIntent;
    /**
     * Working copies of the ringtone settings, filled from the launching extras and written back
     * in setResultValue.
     */
    private String mRingToneUri;
    /**
     * Duration in seconds: 0 means ring once, 60 means one minute, and 86400 from the duration
     * dialog means continuous.
     */
    private int mRingToneDuration;
    private int mRingToneVolume;
    private boolean isVibrate;
    private boolean isFadin;
    private boolean isRingInSilent;
    private boolean isRingInCall;
    private boolean isRingInLed;
    private TimerManager mTimerManager;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle icicle) {
        // Set before super.onCreate so the theme applies to every view created during creation.
        setTheme(ThemeSettings.getTheme());

        super.onCreate(icicle);

        mSharedPreferences = this.getSharedPreferences(Timers4Me.PREFS_NAME,
                Context.MODE_PRIVATE);
        mBundle = this.getSharedPreferences(Timers4Me.BUNDLE_PREFS_NAME,
                Context.MODE_PRIVATE);
        timers4Me = (Timers4Me) getApplicationContext();
        mTimerManager = new TimerManager(this);

        // Must run before findViews, since findPreference only finds preferences after the XML has
        // been added.
        addPreferencesFromResource(R.xml.timer_ringtone);

        findViews();
        initIntent();
        setValue();
    }

    /**
     * Every layout this activity sets is inflated into the content_wrapper of a toolbar layout, so
     * the preference list sits below the toolbar.
     */
    @Override
    public void setContentView(int layoutResId) {
        final ViewGroup contentView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.settings_toolbar, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        // The toolbar's back arrow finishes and opens TimerEdit without calling setResultValue,
        // unlike onBackPressed.
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                Intent intent = new Intent(TimerEditRingTone.this, TimerEdit.class);
                startActivity(intent);
            }
        });
        toolbar.setTitle(getResources().getString(R.string.ringtone));
        toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
        // A true themeID picks the day colour and false the night colour; the status bar is tinted
        // only on KitKat or later.
        if (ThemeSettings.themeID) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
            }
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
            }
        }
        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        // Attaching to the wrapper adds the inflated views as its children before the whole tree
        // becomes the window content.
        LayoutInflater.from(this).inflate(layoutResId, contentWrapper, true);
        getWindow().setContentView(contentView);
    }

    private void findViews() {

        // These casts require the XML to declare each key with the matching preference type; a
        // different type throws ClassCastException.
        mRingPref = (PreferenceScreen) findPreference("ring");
        mRingDurationPref = (PreferenceScreen) findPreference("ring_duration");
        mVolumePref = (PreferenceScreen) findPreference("volume");
        mShakePref = (CheckBoxPreference) findPreference("vibrate");
        mRingFadeinPref = (CheckBoxPreference) findPreference("sound_fadein");
        mRingInSilentModePref = (CheckBoxPreference) findPreference("ring_in_silent_mode");
        mRingInPhoneCallPref = (CheckBoxPreference) findPreference("ring_in_phone_call");
        mReadLableInRingPref = (CheckBoxPreference) findPreference("read_lable_in_ring");
        mRingLedPref = (CheckBoxPreference) findPreference("ring_led");

        PreferenceScreen timerSettingPref = (PreferenceScreen) findPreference("timer_ringtone_setting");

        // Cast to BaseAdapter so notifyDataSetChanged can be called on it.
        mRingToneAdapter = (BaseAdapter) timerSettingPref.getRootAdapter();
    }

    private void initIntent() {
        mIntent = getIntent();
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the reads below would then throw.
        Bundle bundle = mIntent.getExtras();
        mRingToneUri = bundle.getString("ringToneUri");
        mRingToneDuration = bundle.getInt("ringToneDuration");
        mRingToneVolume = bundle.getInt("ringToneVolume");
        isVibrate = bundle.getBoolean("isVibrate");
        isFadin = bundle.getBoolean("isFadein");
        isRingInSilent = bundle.getBoolean("isRingInSilent");
        isRingInCall = bundle.getBoolean("isRingInPhoneCall");
        isRingInLed = bundle.getBoolean("isRingLed");
    }

    private void setValue() {
        // ringtone
        String ringtoneStr = MyMusicManager.getMusicName(this, mRingToneUri);
        // setting value to ui
        mRingPref.setSummary(ringtoneStr);

        // Summary rules: 0 shows once, above 300 shows continuous, exactly 60 shows one minute,
        // anything else shows the seconds, so 45 gives "45 s" and 300 gives "300 s".
        int mRingDuration = mRingToneDuration;
        if (mRingDuration == 0) {
            mRingDurationPref.setSummary(getString(R.string.once));
        } else if (mRingDuration > 300) {
            mRingDurationPref.setSummary(getString(R.string.continu));
        } else if (mRingDuration == 1 * 60) {
            mRingDurationPref.setSummary(getString(R.string.m1_minute));
        } else {
            mRingDurationPref.setSummary(mRingDuration + " s");
        }

        // A volume of 75 becomes the summary "75%".
        String volumeTemp = mRingToneVolume + "%";
        mVolumePref.setSummary(volumeTemp);

        mShakePref.setChecked(isVibrate);
        mRingFadeinPref.setChecked(isFadin);
        mRingInSilentModePref.setChecked(isRingInSilent);
        mRingInPhoneCallPref.setChecked(isRingInCall);
        // The read-label box always starts unchecked; no extra supplies its state.
        mReadLableInRingPref.setChecked(false);
        mRingLedPref.setChecked(isRingInLed);
    }

    /**
     * By the time this runs, a CheckBoxPreference has already toggled itself, so each isChecked
     * call below reads the new state and copies it into the matching field.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        final String key = preference.getKey();
        // Switching on a String throws if the clicked preference has no key.
        switch (key) {
            case "ring":
                Intent selectedRingtone = new Intent(this, SelectedRingtone.class);
                // The request code 3333 is the one onActivityResult matches to read the chosen
                // ringtone.
                selectedRingtone.putExtra("timerId", 0);
                selectedRingtone.putExtra("flag", "timer");
                startActivityForResult(selectedRingtone, 3333);
                break;
            case "ring_duration":
                openDurationDialog();
                break;
            case "volume":
                openVolumeDialog();
                break;
            case "vibrate":
                isVibrate = mShakePref.isChecked();
                mShakePref.setChecked(mShakePref.isChecked());
                break;
            case "sound_fadein":
                isFadin = mRingFadeinPref.isChecked();
                mRingFadeinPref.setChecked(isFadin);
                break;
            case "ring_in_silent_mode":
                isRingInSilent = mRingInSilentModePref.isChecked();
                mRingInSilentModePref.setChecked(isRingInSilent);
                break;
            case "ring_in_phone_call":
                isRingInCall = mRingInPhoneCallPref.isChecked();
                mRingInPhoneCallPref.setChecked(isRingInCall);
                break;
            case "read_lable_in_ring":
                // Clearing the box after each click keeps it from ever staying checked.
                mReadLableInRingPref.setChecked(false);
                break;
            case "ring_led":
                isRingInLed = mRingLedPref.isChecked();
                mRingLedPref.setChecked(isRingInLed);
                break;
        }
        // Redraws the list after every click, whether or not a case matched.
        mRingToneAdapter.notifyDataSetChanged();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    public void openDurationDialog() {
        AlertDialog.Builder durationDialog = new AlertDialog.Builder(this);
        durationDialog.setTitle(getString(R.string.ringtone_length));
        // The list index decides the duration: 0 sets 60, 1 sets 0 (once), 2 sets 86400 (24*60*60,
        // above 300, so setValue later shows continuous), and 3 opens the custom length dialog.
        durationDialog.setItems(R.array.ring_duration, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mRingDurationPref.setSummary(getString(R.string.m1_minute));
                    mRingToneDuration = 1 * 60;
                } else if (which == 1) {
                    mRingDurationPref.setSummary(getString(R.string.once));
                    mRingToneDuration = 0;
                } else if (which == 2) {
                    mRingDurationPref.setSummary(getString(R.string.continu));
                    mRingToneDuration = 24 * 60 * 60;
                } else if (which == 3) {
                    // The custom dialog changes the duration only when its OK is pressed, so the
                    // refresh below runs before any change from it.
                    openRingtoneLengthDialog();
                }
                mRingToneAdapter.notifyDataSetChanged();
            }
        });
        durationDialog.setNegativeButton(R.string.cancel, null).show();
    }

    private void openRingtoneLengthDialog() {

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.set_ringtone_length, null);
        Builder builder = new Builder(TimerEditRingTone.this);
        builder.setView(layout);
        builder.setTitle(R.string.set_ringtone_length);

        final SeekBar seekBarRingtoneLength = (SeekBar) layout.findViewById(R.id.SeekBarRingtoneLength);
        final TextView textRingtone = (TextView) layout.findViewById(R.id.TextRingtoneLength);

        // The slider starts from the shared preference alarm_clock_alarm_duration (default 60),
        // not from mRingToneDuration; a stored 0 is shown as 60.
        int nowLength = mSharedPreferences.getInt("alarm_clock_alarm_duration", 60);
        if (nowLength == 0) seekBarRingtoneLength.setProgress(60);
        else seekBarRingtoneLength.setProgress(nowLength);

        textRingtone.setText(getString(R.string.current_ringtone_length) + " "
                + seekBarRingtoneLength.getProgress() + " S");
        seekBarRingtoneLength.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the slider as it moves, e.g. progress 90 shows the prefix then
                // "90 S".
                textRingtone.setText(getString(R.string.current_ringtone_length) + " "
                        + seekBarRingtoneLength.getProgress() + " S");
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int nowLength = seekBarRingtoneLength.getProgress();
                // A slider at 0 becomes 60, so the custom length never produces the once value 0.
                if (nowLength == 0) nowLength = 60;

                mRingToneDuration = nowLength;
                // This summary uses " S", while setValue writes " s" for the same kind of value.
                mRingDurationPref.setSummary(nowLength + " S");
                mRingToneAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, null).create().show();
    }

    public void openVolumeDialog() {

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.set_volume, null);
        Builder builder = new Builder(TimerEditRingTone.this);
        builder.setView(layout);
        builder.setTitle(R.string.volume_setting);

        seekBarVolume = (SeekBar) layout.findViewById(R.id.SeekBarVolume);
        // Each opening starts from the last confirmed volume, so moves cancelled earlier are not
        // kept.
        volumeTemp = mRingToneVolume;
        // The slider is capped at 100, so a value above 100 shows as full when reopened.
        seekBarVolume.setMax(100);
        seekBarVolume.setProgress(volumeTemp);
        seekBarVolume.setSaveEnabled(true);

        final TextView textVolume = (TextView) layout.findViewById(R.id.TextVolume);
        // The first label uses ":" with no space; updates while sliding use ": ".
        textVolume.setText(getString(R.string.current_volume) + ":" + volumeTemp + "%");
        seekBarVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textVolume.setText(getString(R.string.current_volume) + ": " + progress
                        + "%");
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When the slider is at 0, the stored volume becomes 0 and the summary shows
                // "0%".
                int temp = seekBarVolume.getProgress();
                int mVolume = 0;
                if (temp == 0) {
                    mVolume = 0;
                    mVolumePref.setSummary("0%");
                } else {
                    mVolume = temp;
                    mVolumePref.setSummary(temp + "%");
                }
                // Stored only on OK; Cancel leaves mRingToneVolume as it was.
                mRingToneVolume = mVolume;
                mRingToneAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3333:
                    Bundle bundle = data.getExtras();
                    // The picker returns its URI under "ringtoneUri", a different spelling from
                    // the "ringToneUri" key used for this activity's own extras and result.
                    String ringtoneUri = bundle.getString("ringtoneUri");
                    mRingPref.setSummary(MyMusicManager.getMusicName(this, ringtoneUri));
                    mRingToneUri = ringtoneUri;
                    mRingToneAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void setResultValue() {
        // The intent only carries the extras; setResult hands them to the activity that started
        // this one for a result.
        Intent intent =new Intent(TimerEditRingTone.this, TimerEditRingTone.class);
        Bundle bundle = new Bundle();
        bundle.putString("ringToneUri", mRingToneUri);
        bundle.putInt("ringToneDuration", mRingToneDuration);
        bundle.putInt("ringToneVolume", mRingToneVolume);
        bundle.putBoolean("isVibrate", isVibrate);
        bundle.putBoolean("isFadein", isFadin);
        bundle.putBoolean("isRingInSilent", isRingInSilent);
        bundle.putBoolean("isRingInPhoneCall", isRingInCall);
        bundle.putBoolean("isRingLed", isRingInLed);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finish for the caller to receive it.
        setResultValue();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the keep_screen_on preference is true, the screen wake lock is held while this
        // screen is in front.
        if (mSharedPreferences.getBoolean("keep_screen_on", false))
            AlarmAlertWakeLock.acquireScreenWakeLock(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause, which pairs with the acquire in onResume.
        AlarmAlertWakeLock.release();
    }
}
