/*
 * Lets the user edit a timer's alarm sound settings: the ringtone, how long it rings, the volume
 * and six on/off options. onCreate copies the values from the launching intent's extras into
 * public fields and shows them as summaries and checkboxes. onPreferenceTreeClick updates those
 * fields as the user taps, either by starting a ringtone picker or by opening dialogs whose
 * listeners receive this activity. setResultExtras packs the fields back into the result intent,
 * and finish and onBackPressed make sure this has happened before the screen closes. The screen-on
 * helper and the ad session counter are each paired across lifecycle callbacks.
 */
package com.telmelio.timers4meplus.activity;

import ads.AdSessionHelper;

import alarm.player.AlarmPlayer;

import app.alarm.AlarmManagerHelper;


import app.events.StatusBarHelper;

import app.timer.ThemeColors;

import app.ui.BackInvokedCallback;
import app.ui.BackInvokedCallbacks;
import app.ui.ClickActionListener;
import app.ui.RingtoneDialogClickListener;
import app.ui.VolumeSeekListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

public class TimerEditRingTone extends PreferenceActivity {

    public String ringToneUri;
    public PreferenceScreen ringPref;
    public int ringToneDuration;
    public int ringToneVolume;
    /**
     * Working volume for the volume dialog, reset from ringToneVolume each time the dialog opens;
     * Cancel has no listener, so cancelling never changes ringToneVolume itself.
     */
    public int dialogVolume;
    public boolean isVibrate;
    /**
     * Set by setResultExtras so that finish builds the result only when no earlier call, such as
     * the one in onBackPressed, already did.
     */
    public boolean resultSet = false;

    public boolean isFadein;
    public boolean isRingInSilent;
    public boolean isRingInPhoneCall;
    public boolean isReadLabel;
    public boolean isRingLed;

    public SharedPreferences preferences;
    public PreferenceScreen ringDurationPref;
    public PreferenceScreen volumePref;
    public CheckBoxPreference vibratePref;
    public CheckBoxPreference fadeinPref;
    public CheckBoxPreference ringInSilentPref;
    public CheckBoxPreference ringInPhoneCallPref;
    public CheckBoxPreference readLabelPref;
    public CheckBoxPreference ringLedPref;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Root adapter of the ringtone screen; notifyDataSetChanged on it redraws the list after a
     * summary or checkbox changes.
     */
    public BaseAdapter adapter;
    /**
     * Holds the seek bar of the most recently opened volume dialog; it is replaced each time the
     * dialog is built.
     */
    public SeekBar volumeSeekBar;
    public Toolbar toolbar;

    /**
     * Acquired in onResume only when keep_screen_on is set, but released on every onPause.
     */
    public final AlarmManagerHelper screenOnHelper = new AlarmManagerHelper(12, false);

    /**
     * Created only on API 33 and later; on older devices it stays null, which finish checks before
     * unregistering.
     */
    public BackInvokedCallback backCallback;

    /* (非 Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so that the views created afterwards pick it
        // up.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);

        // Paired with decrementActive in onDestroy, so the count covers this activity's whole
        // lifetime.
        AdSessionHelper.incrementActive();

        String[] databaseNames = Timers4MePlus.databaseNames;
        // Kept in a field because onResume reads keep_screen_on from it on every resume.
        preferences = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        getSharedPreferences("com.telmelio.timers4me_bundle", MODE_PRIVATE);
        Timers4MePlus application = (Timers4MePlus) getApplicationContext();
        Timers4MePlus applicationAgain = (Timers4MePlus) getApplicationContext();

        // Builds the preference hierarchy; the findPreference lookups below return null without
        // it.
        addPreferencesFromResource(R.xml.settings_timer_ringtone);

        // OnBackInvokedDispatcher exists only from API 33 (TIRAMISU); the callback registered here
        // is unregistered in finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = new BackInvokedCallback(this, 12);
            BackInvokedCallbacks.registerPrimaryCallback(getOnBackInvokedDispatcher(), backCallback);
        }

        ringPref = (PreferenceScreen) findPreference("ring");
        ringDurationPref = (PreferenceScreen) findPreference("ring_duration");
        volumePref = (PreferenceScreen) findPreference("volume");
        vibratePref = (CheckBoxPreference) findPreference("vibrate");
        fadeinPref = (CheckBoxPreference) findPreference("sound_fadein");
        ringInSilentPref = (CheckBoxPreference) findPreference("ring_in_silent_mode");
        ringInPhoneCallPref = (CheckBoxPreference) findPreference("ring_in_phone_call");
        readLabelPref = (CheckBoxPreference) findPreference("read_lable_in_ring");
        ringLedPref = (CheckBoxPreference) findPreference("ring_led");

        PreferenceScreen ringtone = (PreferenceScreen) findPreference("timer_ringtone_setting");
        adapter = (BaseAdapter) ringtone.getRootAdapter();
        // Keys missing from the extras fall back to the Bundle defaults (null, 0 or false), so the
        // fields always hold some value once this block ends.
        Bundle B = getIntent().getExtras();
        ringToneUri = B.getString("ringToneUri");
        ringToneDuration = B.getInt("ringToneDuration");
        ringToneVolume = B.getInt("ringToneVolume");
        isVibrate = B.getBoolean("isVibrate");
        isFadein = B.getBoolean("isFadein");
        isRingInSilent = B.getBoolean("isRingInSilent");
        isRingInPhoneCall = B.getBoolean("isRingInPhoneCall");
        isReadLabel = B.getBoolean("isReadLabel");
        isRingLed = B.getBoolean("isRingLed");

        // First resolves the title through the parsed Uri; if parsing or the lookup throws, it
        // falls back to looking up the title from the raw string.
        try {
            Uri ringToneTitle = Uri.parse(ringToneUri);
            String ringtone_title = AlarmPlayer.getUriTitle(this, ringToneTitle);
            ringPref.setSummary(ringtone_title);
        } catch (Exception nf) {
            ringPref.setSummary(AlarmPlayer.getRingtoneTitle(this, ringToneUri));
        }

        // Checks run in order, so every value above 300 shows "one round" before the 60 check is
        // reached; e.g. 0 shows "no stop", 60 "one minute", 600 "one round" and 30 "30 s".
        if (ringToneDuration == 0) {
            ringDurationPref.setSummary(getString(R.string.no_stop));
        } else if (ringToneDuration > 300) {
            ringDurationPref.setSummary(getString(R.string.one_round));
        } else if (ringToneDuration == 60) {
            ringDurationPref.setSummary(getString(R.string.one_minute));
        } else {
            ringDurationPref.setSummary(ringToneDuration + " s");
        }
        // Volume is stored as a plain percentage, e.g. 80 shows "80%".
        String volumeText = ringToneVolume + "%";
        volumePref.setSummary(volumeText);
        vibratePref.setChecked(isVibrate);
        fadeinPref.setChecked(isFadein);
        ringInSilentPref.setChecked(isRingInSilent);
        ringInPhoneCallPref.setChecked(isRingInPhoneCall);
        readLabelPref.setChecked(isReadLabel);
        ringLedPref.setChecked(isRingLed);
    }

    /**
     * リザルトセット
     */
    public final void setResultExtras() {
        // The Intent only carries the extras to setResult; its keys are the same ones onCreate
        // reads, so passing values in and back out keeps them intact.
        Intent i = new Intent(this, TimerEditRingTone.class);
        Bundle b = new Bundle();
        b.putString("ringToneUri", ringToneUri);
        b.putInt("ringToneDuration", ringToneDuration);
        b.putInt("ringToneVolume", ringToneVolume);
        b.putBoolean("isVibrate", isVibrate);
        b.putBoolean("isFadein", isFadein);
        b.putBoolean("isRingInSilent", isRingInSilent);
        b.putBoolean("isRingInPhoneCall", isRingInPhoneCall);
        b.putBoolean("isReadLabel", isReadLabel);
        b.putBoolean("isRingLed", isRingLed);
        i.putExtras(b);
        // Flag is set before setResult so a later finish does not build the result again.
        resultSet = true;
        setResult(RESULT_OK, i);
    }

    /**
     * Sets the result if not yet done and removes the back callback.
     */
    @Override
    public final void finish() {
        // Ensures every way of closing returns RESULT_OK with the current values, even when
        // nothing changed.
        if (!resultSet) {
            setResultExtras();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (backCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            }
        }

        super.finish();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply is handled; a cancelled picker leaves ringToneUri and its summary
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used when SelectedRingtone is started from the "ring"
                // preference.
                case 3333:
                    Bundle get_data = data.getExtras();
                    // The picker replies under "ringtoneUri" with a lowercase t, a different key
                    // from the "ringToneUri" used for this activity's own extras.
                    String s = get_data.getString("ringtoneUri");

                    try {
                        Uri ringtone_uri = Uri.parse(s);
                        String titles;
                        titles = AlarmPlayer.getUriTitle(this, ringtone_uri);
                        ringPref.setSummary(titles);
                    } catch (Exception nf) {
                        ringPref.setSummary(AlarmPlayer.getRingtoneTitle(this, s));
                    }

                    // The field is updated here so that the next setResultExtras returns the newly
                    // picked ringtone.
                    ringToneUri = s;
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 戻るボタン
     */
    @Override
    public final void onBackPressed() {
        // Sets the result before super.onBackPressed closes the activity; finish then sees
        // resultSet and does not rebuild it.
        setResultExtras();
        super.onBackPressed();
    }

    /* (非 Javadoc)
     * @see android.preference.PreferenceActivity#onPreferenceTreeClick(android.preference.PreferenceScreen, android.preference.Preference)
     */
    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        AlertDialog.Builder builder;
        switch (key) {
            case "ring"://アラーム着信音

                // The picker is opened with timerId 0 and flag "timer", and its reply arrives in
                // onActivityResult under request code 3333.
                Intent SelectedRingtoneIntent = new Intent(this, SelectedRingtone.class);
                SelectedRingtoneIntent.putExtra("timerId", 0);
                SelectedRingtoneIntent.putExtra("flag", "timer");
                startActivityForResult(SelectedRingtoneIntent, 3333);

                break;
            case "ring_duration": //鳴動時間

                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.time_ring));
                // The choices come from R.array.ring_duration; the listener receives this activity
                // together with mode 0.
                builder.setItems(R.array.ring_duration, new RingtoneDialogClickListener(this, 0));
                builder.setNegativeButton(R.string.btn_cancel, null).show();
                break;
            case "volume"://ボリューム

                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View SeekView = inflater.inflate(R.layout.layout_ring_volume, null);

                builder = new AlertDialog.Builder(this);
                builder.setView(SeekView);
                builder.setTitle(R.string.volume);

                SeekBar SeekVolume;
                SeekVolume = volumeSeekBar = (SeekBar) SeekView.findViewById(R.id.ring_seekbar);
                // The seek bar runs from 0 to 100 and starts at the current volume, matching the
                // percentage shown in the summary.
                dialogVolume = ringToneVolume;
                SeekVolume.setMax(100);
                SeekVolume.setProgress(dialogVolume);
                SeekVolume.setSaveEnabled(true);

                TextView VolumeText = (TextView) SeekView.findViewById(R.id.ringVolumeText);
                String VolumeT = getString(R.string.ring_volume);
                VolumeText.setText(VolumeT + ":" + dialogVolume + "%");
                // The listener is given the label view so that it can redraw the percentage text
                // while the bar moves.
                SeekVolume.setOnSeekBarChangeListener(new VolumeSeekListener(this, VolumeText, 2));

                // Only the OK button has a listener (mode 1); Cancel passes null, so it just
                // dismisses the dialog.
                builder.setPositiveButton(R.string.btn_ok, new RingtoneDialogClickListener(this, 1));
                builder.setNegativeButton(R.string.btn_cancel, null);

                AlertDialog alert_volume = builder.create();
                alert_volume.show();

                break;
            case "vibrate"://バイブレーション
                // A CheckBoxPreference toggles itself before onPreferenceTreeClick is called, so
                // isChecked already returns the new state that is copied into the field.
                isVibrate = vibratePref.isChecked();
                vibratePref.setChecked(vibratePref.isChecked());
                break;
            case "sound_fadein"://フェードイン
                isFadein = fadeinPref.isChecked();
                fadeinPref.setChecked(fadeinPref.isChecked());
                break;
            case "ring_in_silent_mode"://サイレントモード
                isRingInSilent = ringInSilentPref.isChecked();
                ringInSilentPref.setChecked(ringInSilentPref.isChecked());
                break;
            case "ring_in_phone_call"://通話中
                isRingInPhoneCall = ringInPhoneCallPref.isChecked();
                ringInPhoneCallPref.setChecked(ringInPhoneCallPref.isChecked());
                break;
            case "read_lable_in_ring"://アラーム名を読み上げする
                isReadLabel = readLabelPref.isChecked();
                readLabelPref.setChecked(readLabelPref.isChecked());
                break;
            case "ring_led"://LEDを点滅させる
                isRingLed = ringLedPref.isChecked();
                ringLedPref.setChecked(ringLedPref.isChecked());
                break;
        }

        // Runs after every click, whatever the key, so the list always shows the latest summaries
        // and checkbox states.
        adapter.notifyDataSetChanged();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }


    /**
     * Keeps the screen on if the setting asks for it.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // The helper is acquired only when this setting is true, and the setting is read again on
        // each resume.
        if (preferences.getBoolean("keep_screen_on", false)) {
            screenOnHelper.acquire(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Release runs on every pause, including pauses where acquire was never called.
        screenOnHelper.release();
    }

    @Override
    public final void onDestroy() {
        // The counter is decremented before super.onDestroy, ending the count started in onCreate.
        AdSessionHelper.decrementActive();
        super.onDestroy();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public final void setContentView(int layoutResID) {
        // The wrapper is inflated against a throwaway LinearLayout with attachToRoot false, so its
        // layout params are resolved without adding it to any parent.
        ViewGroup windowContentLinearLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_settings_timer_ringtone, new LinearLayout(this), false);
        toolbar = windowContentLinearLayout.findViewById(R.id.activity_settings_preference_toolbar);
        // Toolbar navigation clicks go to a listener that receives this activity and mode 9.
        toolbar.setNavigationOnClickListener(new ClickActionListener(this, 9));

        Resources resources = getResources();
        String Title = resources.getString(R.string.standard_ringtone_timer);

        toolbar.setTitle(Title);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.settings_item_label_text));

        // Dark and light themes each choose a matching toolbar color and pass that same color,
        // plus a dark-theme flag, to the status bar styling.
        if (ThemeColors.isDarkTheme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.alarm_background));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.alarm_background), this, true);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.settings_toolbar));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.settings_toolbar), this, false);
        }

        ViewGroup contentWrapper = (ViewGroup) windowContentLinearLayout.findViewById(R.id.content_wrapper);
        // The requested layout is inflated into content_wrapper, and the whole wrapper then
        // becomes the window content, so the preference list appears below the toolbar.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
        getWindow().setContentView(windowContentLinearLayout);

    }
}
