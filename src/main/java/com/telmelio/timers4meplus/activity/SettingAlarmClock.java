/*
 * Shows the alarm-clock settings screen, built from an XML preference resource, under a themed
 * toolbar. onCreate loads the preferences, caches three Preference objects and opens the shared
 * preference files; it must run before onResume, which reads those files. onResume writes the
 * stored values into the summaries of the enter-pattern, finish-mode and vibrate-pattern entries.
 * onPreferenceTreeClick opens a single-choice dialog for whichever cached entry was tapped, with
 * the stored value preselected, and passes the choice to a SettingAlarmClockDialogListener. The
 * helper acquired in onResume is released again in onPause.
 */
package com.telmelio.timers4meplus.activity;

import androidx.core.content.ContextCompat;

import app.alarm.AlarmManagerHelper;

import app.timer.VibratePattern;
import app.timer.ThemeColors;

import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.ClickActionListener;
import app.ui.SettingAlarmClockDialogListener;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.events.StatusBarHelper;

public class SettingAlarmClock extends PreferenceActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Acquired in onResume only when keep_screen_on is set and released in every onPause, so each
     * visible period holds it at most once.
     */
    public final AlarmManagerHelper screenLock = new AlarmManagerHelper(12, false);
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    public SharedPreferences secretPreferences;
    /**
     * These three are assigned in onCreate and compared by reference in onPreferenceTreeClick.
     */
    public Preference enterPatternPreference;
    public PreferenceScreen finishModePreference;
    public PreferenceScreen vibratePatternPreference;
    public Toolbar toolbar;

    @Override
    public final void onPause() {
        super.onPause();
        // Releasing here pairs with the acquire in onResume, so repeated pause and resume cycles
        // stay balanced.
        screenLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Screen lock
        if (preferences.getBoolean("keep_screen_on", true)) {
            screenLock.acquire(this);
        }

        // Google Account
        String mailboxAccount = secretPreferences.getString("GoogleAccount", null);
        String mailboxPassword = secretPreferences.getString("GooglePassword", null);

        // Enter pattern
        String value = preferences.getString("enter_pattern", "not_available");
        if (value.equals("edit_time")) {
            enterPatternPreference.setSummary(getString(R.string.edit_time));
        } else if (value.equals("advanced_pattern")) {
            enterPatternPreference.setSummary(getString(R.string.advanced_pattern));
        } else if (value.equals("not_available")) {
            enterPatternPreference.setSummary("");
        }

        // Finish mode
        if (preferences.getBoolean("alarm_clock_page_finish_mode", true)) {
            finishModePreference.setSummary(R.string.back_button);
        } else {
            finishModePreference.setSummary(R.string.finish_button);
        }

        // Vibrate pattern
        int vibPattern = preferences.getInt("alarm_clock_vibrate_pattern", 0);
        vibratePatternPreference.setSummary(VibratePattern.getVibratePatternString(vibPattern));

    }

    @Override
    public final void setContentView(int layoutResId) {
        // Inflating against a throwaway LinearLayout with attachToRoot false resolves the root's
        // layout parameters without attaching it anywhere.
        ViewGroup container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.main_toolbar, new LinearLayout(this), false);
        toolbar = container.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(
                new ClickActionListener(this, 2));

        toolbar.setTitle(getResources().getString(R.string.settings));
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_generic));
        // The dark flag picks both the toolbar color and the status bar style, whose last argument
        // is true only for the dark theme.
        if (ThemeColors.isDarkTheme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black_main_generic));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.black_main_generic), this, true);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_main_generic));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.blue_main_generic), this, false);
        }

        ViewGroup contentWrapper = container.findViewById(R.id.main_layout);
        // The caller's layout is attached inside main_layout, below the toolbar.
        LayoutInflater.from(this).inflate(layoutResId, contentWrapper, true);
        // The window is given the container directly; calling this class's own setContentView here
        // would recurse.
        getWindow().setContentView(container);
    }

    @Override
    public final void onBackPressed()
    {
        // Back closes the screen at once, with no confirmation.
        finish();
    }

    /**
     * Method that is called when the preference activity is being launched for
     * the first time.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or views created there would not use it.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);

        ((Timers4MePlus) this.getApplicationContext()).registerActivity(this);
        // The preferences must be loaded from XML before any findPreference call, or the lookups
        // below find nothing.
        addPreferencesFromResource(R.xml.setting_alarm_clock);

        // Preferences
        Preference alarmStartPreference = findPreference("alarm_start_mode");
        enterPatternPreference = findPreference("is_enter_advanced_pattern");
        // The cast requires these keys to be PreferenceScreen entries in the XML.
        finishModePreference = (PreferenceScreen) findPreference("Alarm_clock_finish_mode");
        vibratePatternPreference = (PreferenceScreen) findPreference("Alarm_clock_vibratePattern");

        // Others
        String[] databaseNames = Timers4MePlus.databaseNames;
        // Mode 0 is MODE_PRIVATE; the editor below writes to this same file.
        preferences = getSharedPreferences("com.telmelio.timers4me", 0);
        secretPreferences = getSharedPreferences("com.telmelio.timers4me_secret", 0);
        editor = preferences.edit();
        SharedPreferences.Editor secretPreferencesEditor = secretPreferences.edit();
        Uri.parse("Default");

        // Support API >= 33
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokedCallback kc = new BackInvokedCallback(this, 5);
            BackCallbacks.bindZoneBackCallback(getOnBackInvokedDispatcher(), kc);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == enterPatternPreference) {

            String value = preferences.getString("enter_pattern", "not_available");
            // -1 preselects no row, so "not_available" opens the dialog with nothing checked;
            // "advanced_pattern" gives 1.
            int checkedNumber = -1;

            if (value.equals("edit_time")) {
                checkedNumber = 0;
            } else if (value.equals("advanced_pattern")) {
                checkedNumber = 1;
            }

            String[] items = new String[]{getString(R.string.edit_time), getString(R.string.advanced_pattern)};

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingAlarmClock.this);
            alertDialog.setTitle(R.string.enter_pattern);
            alertDialog.setSingleChoiceItems(items, checkedNumber, new SettingAlarmClockDialogListener(this, 0));
            String cancelButton = getString(R.string.cancel_button);
            alertDialog.setNegativeButton(cancelButton, null);
            alertDialog.show();
        } else if (preference == finishModePreference) {
            int checkedNumber;

            // Index 0 matches the back-button item at position 0 in the items array below.
            if (preferences.getBoolean("alarm_clock_page_finish_mode", true)) {
                checkedNumber = 0;
            } else {
                checkedNumber = 1;
            }

            String[] items = new String[]{getString(R.string.back_button), getString(R.string.finish_button)};

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingAlarmClock.this);
            alertDialog.setTitle(R.string.selete_action);
            alertDialog.setSingleChoiceItems(items, checkedNumber, new SettingAlarmClockDialogListener(this, 2));
            String cancelButton = getString(R.string.cancel_button);
            alertDialog.setNegativeButton(cancelButton, null);
            alertDialog.show();
        } else if (preference == vibratePatternPreference) {

            AlertDialog.Builder ownTimeDialog = new AlertDialog.Builder(SettingAlarmClock.this);
            ownTimeDialog.setTitle(R.string.vibrate_pattern);
            // The stored int is mapped to the enum and back, and that value becomes the checked
            // row, so the array rows must follow the enum's integer values.
            int vibPattern = preferences.getInt("alarm_clock_vibrate_pattern", VibratePattern.NORMAL.getValue());
            VibratePattern vibratePattern = VibratePattern.getVibratePatternByValue(vibPattern);
            ownTimeDialog.setSingleChoiceItems(R.array.TimersVibrate_items, vibratePattern.getValue(), new SettingAlarmClockDialogListener(this, 1));
            String cancelButton = getString(R.string.cancel_button);
            ownTimeDialog.setNegativeButton(cancelButton, null);
            AlertDialog dialog = ownTimeDialog.create();
            dialog.show();
        }
        // Every branch falls through to the superclass, so normal preference handling still runs
        // after a dialog opens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
