/*
 * Presents the timer-default settings as a preference list and edits each one through a pop-up
 * dialog. onCreate loads the preferences and opens the shared "com.telmelio.timers4me" file.
 * onPreferenceTreeClick picks a dialog by comparing the clicked object with the stored preference
 * fields, then hands the pick to SettingsChoiceListener or TimerStyleClickListener along with a
 * per-setting code. onResume rebuilds every summary from the saved values, so the list shows
 * stored values each time the screen returns to the front. The ringtone choice comes back through
 * onActivityResult, which writes it straight to the same file.
 */
package com.telmelio.timers4meplus.activity;

import alarm.player.AlarmPlayer;

import app.alarm.AlarmManagerHelper;

import app.timer.ThemeColors;
import app.timer.VibratePattern;

import androidx.core.content.ContextCompat;

import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.ClickActionListener;
import app.ui.SettingsChoiceListener;
import app.ui.TimerStyleClickListener;

import app.events.StatusBarHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

/**
 * Settings screen for timer defaults. Every choice is stored in the shared
 * "com.telmelio.timers4me" file, and onResume rebuilds each summary from it, so a key read
 * here must match the key its choice listener writes.
 */
public class SettingsTimer extends PreferenceActivity {
    /**
     * prefs holds every setting this screen reads, and prefsEditor writes to it; secretPrefs is a
     * separate file that is opened in onCreate and read in onResume.
     */
    public SharedPreferences prefs, secretPrefs;
    /**
     * One shared editor is created in onCreate, and each write here calls commit, which saves
     * synchronously before the next summary is built.
     */
    public SharedPreferences.Editor prefsEditor;
    // GUI
    public Preference timerStylePref, ringtonePref;
    /**
     * These fields are filled in onCreate by findPreference. onPreferenceTreeClick compares the
     * clicked preference against them by identity, so each must come from this activity's own
     * preference tree.
     */
    public CheckBoxPreference workTimerOnTopPref;
    public PreferenceScreen finishModeScreen, sortScreen, displayModeScreen, itemClickScreen, vibrateScreen;
    // Views
    public Toolbar toolbar;
    /**
     * Fallback used both as the checked dialog row and as the summary index when an int key is not
     * yet stored.
     */
    public static final int defaultIndex = 0;

    /**
     * Acquired in onResume when keep_screen_on is set and released in onPause, so it is held only
     * while the screen is in the foreground.
     */
    public final AlarmManagerHelper screenWakeHelper = new AlarmManagerHelper(12, false);

    /**
     * Maps the saved sort value to its human-readable label using the string resources.
     */
    public final String getSortLabel(int sortValue) {
        int resId;
        // Values 0–5 follow the order of the sort options, ascending then descending for last-used
        // time, label and length in turn. Any other value returns null, and the sort summary is
        // then set to null.
        switch (sortValue) {
            case 0: resId = R.string.sort_by_last_used_time_ascent; break;
            case 1: resId = R.string.sort_by_last_used_time_descent; break;
            case 2: resId = R.string.sort_by_timer_label_ascent; break;
            case 3: resId = R.string.sort_by_timer_label_descent; break;
            case 4: resId = R.string.sort_by_timer_length_ascent; break;
            case 5: resId = R.string.sort_by_timer_length_descent; break;
            default: return null;
        }
        return getString(resId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves both the summary and the stored ringtone unchanged. The request
        // code is not checked, so any OK result is handled here.
        if (resultCode != RESULT_OK) return;

        Bundle extras = new Bundle();
        extras = data.getExtras();

        // Extract ringtone information
        String ringtoneUri = extras.getString("ringtoneUri");
        boolean isTimerOrClock = extras.getBoolean("isTimerOrClock");
        // Only results carrying timerId 1000, the id onPreferenceTreeClick sends to
        // SelectedRingtone, are applied below.
        int timerId = extras.getInt("timerId");

        // Process based on timer type
        if (timerId == 1000) {
            // "Default" and "use_the_timer_ringtone" are fixed markers with their own summaries;
            // any other string is treated as a ringtone URI.
            if (ringtoneUri.equals("Default"))
                ringtonePref.setSummary(R.string.default_ringtone);
            else if (ringtoneUri.equals("use_the_timer_ringtone"))
                ringtonePref.setSummary(R.string.use_timer_ringtone);
            else {
                // The title is first read from the parsed URI; if that throws, getRingtoneTitle is
                // tried with the raw string instead.
                try {
                    String title = AlarmPlayer.getUriTitle(this, Uri.parse(ringtoneUri));
                    ringtonePref.setSummary(title);
                } catch (Exception e) {
                    ringtonePref.setSummary(AlarmPlayer.getRingtoneTitle(this, ringtoneUri));
                }
            }
            // The string is stored as returned, markers included, so onResume can apply the same
            // three-way test when it rebuilds the summary.
            prefsEditor.putString("repeat_timer_ringtone", ringtoneUri);
            prefsEditor.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back simply closes the screen, since every choice has already been committed when it was
        // made.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the preference views are built with the chosen
        // switch colours.
        this.setTheme(ThemeColors.getSwitchColorId());

        super.onCreate(savedInstanceState);
        ((Timers4MePlus) getApplicationContext()).registerActivity(this);

        // The XML must be loaded first, because findPreference only finds preferences already
        // added, and each key below must match one in R.xml.settings_timer. Entries cast to
        // PreferenceScreen must be declared as screens there, or the cast fails.
        addPreferencesFromResource(R.xml.settings_timer);
        timerStylePref = findPreference("timer_start_mode");
        displayModeScreen = (PreferenceScreen) findPreference("displayMode");
        itemClickScreen = (PreferenceScreen) findPreference("itemClicksetting");
        workTimerOnTopPref = (CheckBoxPreference) findPreference("work_timer_on_top");
        sortScreen = (PreferenceScreen) findPreference("default_sort_by");
        ringtonePref = findPreference("repeat_timer_ringtone");
        finishModeScreen = (PreferenceScreen) findPreference("timer_finish_mode");
        vibrateScreen = (PreferenceScreen) findPreference("vibratePattern");

        String[] strings = Timers4MePlus.databaseNames;
        // StartPage and TimerEditAdvanced open the same file name, so settings written here are
        // visible to them.
        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        secretPrefs = getSharedPreferences("com.telmelio.timers4me_secret", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        SharedPreferences.Editor secretPrefsEditor = secretPrefs.edit();
        Uri defaultRingtone = Uri.parse("Default");

        // enable back handling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final BackInvokedCallback callback = new BackInvokedCallback(this, 10);
            BackCallbacks.bindUndoBackCallback(getOnBackInvokedDispatcher(), callback);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the conditional acquire in onResume.
        screenWakeHelper.release();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // ///// Default Style /////
        // ////////////////////////////
        if (preference == timerStylePref) {
            final LayoutInflater factory = LayoutInflater.from(this);
            final View alertDialogView = factory.inflate(R.layout.timer_uistyle, null);

            // Timer Class Style
            LinearLayout timerClassStyleLayout = (LinearLayout) alertDialogView.findViewById(R.id.time_class_style_layout_id);
            final RadioButton timerClassStyleRB = (RadioButton) alertDialogView.findViewById(R.id.time_class_style_rb_id);

            // Timer Modern Style
            LinearLayout timerModernStyleLayout = (LinearLayout) alertDialogView.findViewById(R.id.time_modern_style_layout_id);
            final RadioButton timerModernStyleRB = (RadioButton) alertDialogView.findViewById(R.id.time_modern_style_rb_id);

            // The radio for the stored timer_ui_style is checked first; any value other than
            // timer_modern_style shows as the classic row.
            String timerUiStyle = prefs.getString("timer_ui_style", "timer_class_style");
            if (timerUiStyle.equals("timer_modern_style"))
                timerModernStyleRB.setChecked(true);
            else
                timerClassStyleRB.setChecked(true);

            final String title = getString(R.string.appearance_style);
            final String cancelStr = getString(R.string.cancel);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setView(alertDialogView);

            builder.setPositiveButton("", null);

            builder.setNegativeButton(cancelStr, null);
            builder.create();
            AlertDialog qcffDlg = builder.create();
            // The dialog must exist before the row listeners are attached, because each listener
            // is given it. Code 0 goes with the classic row and code 1 with the modern row.
            qcffDlg.show();

            // --- Step 2. click actions --- //
            timerClassStyleLayout.setOnClickListener(new TimerStyleClickListener(this, timerClassStyleRB, qcffDlg, 0));
            timerModernStyleLayout.setOnClickListener(new TimerStyleClickListener(this, timerModernStyleRB, qcffDlg, 1));

        }

        // ///// Display Mode /////
        // ////////////////////////////
        else if (preference == displayModeScreen) {
            AlertDialog.Builder displayModeDlg = new AlertDialog.Builder(this);
            displayModeDlg.setTitle(R.string.display_mode);
            // The stored int is the checked row of R.array.display_mode, and
            // SettingsChoiceListener code 0 handles the pick. For example, an unset key gives 0,
            // so the first row is checked.
            int defaultValue = prefs.getInt("display_mode", defaultIndex);
            displayModeDlg.setSingleChoiceItems(R.array.display_mode, defaultValue, new SettingsChoiceListener(this, 0));
            displayModeDlg.setNegativeButton(R.string.cancel, null);
            displayModeDlg.show();
        }

        // ///// Item Click Setting /////
        // ////////////////////////////
        else if (preference == itemClickScreen) {
            AlertDialog.Builder itemClickDlg = new AlertDialog.Builder(this);
            itemClickDlg.setTitle(R.string.item_menu_title);
            // onResume reads this same key, item_men_control, so the listener with code 1 must
            // write that key.
            int defaultValue = prefs.getInt("item_men_control", defaultIndex);
            itemClickDlg.setSingleChoiceItems(R.array.item_menus, defaultValue, new SettingsChoiceListener(this, 1));
            itemClickDlg.setNegativeButton(R.string.cancel, null);
            itemClickDlg.show();
        }

        // ///// Work Timer on Top /////
        // ////////////////////////////
        else if (preference == workTimerOnTopPref) {
            // Saves the checkbox state under workTimerOnTop, which onResume reads back. The
            // remaining-time sort dialog follows only when the box is now checked.
            prefsEditor.putBoolean("workTimerOnTop", workTimerOnTopPref.isChecked());
            prefsEditor.commit();
            if (workTimerOnTopPref.isChecked()) {
                AlertDialog.Builder remainTimeSortDlg = new AlertDialog.Builder(this);

                remainTimeSortDlg.setIcon(android.R.drawable.ic_menu_sort_by_size);

                // This dialog has no title or cancel button, so it ends either with a row pick
                // (listener code 2) or by being dismissed.
                int defaultValue = prefs.getInt("is_remain_time_sort", defaultIndex);
                remainTimeSortDlg.setSingleChoiceItems(R.array.timer_remain_time_sort, defaultValue, new SettingsChoiceListener(this, 2));
                remainTimeSortDlg.show();
            }
        }

        // ///// Default Sort /////
        // ////////////////////////////
        else if (preference == sortScreen) {
            AlertDialog.Builder sortDlg = new AlertDialog.Builder(this);
            sortDlg.setIcon(android.R.drawable.ic_menu_sort_by_size);
            // Key "Sort by" holds a value from 0 to 5, which getSortLabel turns back into the
            // summary text.
            int defaultValue = prefs.getInt("Sort by", defaultIndex);
            sortDlg.setSingleChoiceItems(R.array.array_select_sort_by, defaultValue, new SettingsChoiceListener(this, 3));
            sortDlg.show();
        }

        // ///// Ringtone /////
        // ////////////////////////////
        else if (preference == ringtonePref) {
            // Opens the ringtone picker with timerId 1000, which onActivityResult checks for when
            // the picker returns.
            Intent intent = new Intent(this, SelectedRingtone.class);
            intent.putExtra("timerId", 1000);
            intent.putExtra("isTimerOrClock", true);
            intent.putExtra("flag", "timer");
            startActivityForResult(intent, 3333);
        }

        // ///// Timer Finish Mode /////
        // ////////////////////////////
        else if (preference == finishModeScreen) {
            // The boolean maps to a row: true, also the default, is row 0 (auto finish), and false
            // is row 1 (tap to finish). onResume reads it with the same default.
            int value = prefs.getBoolean("alarm_clock_finish_mode", true) ? 0 : 1;
            final String[] modeItems = {getString(R.string.auto_finish), getString(R.string.tap_to_finish)};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.finish_alarm_mode);
            builder.setSingleChoiceItems(modeItems, value, new SettingsChoiceListener(this, 5));
            builder.setNegativeButton(getString(R.string.cancel), null).show();
        }

        // ///// VibratePattern /////
        // ////////////////////////////
        else if (preference == vibrateScreen) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.change_vibrate_pattern);
            // The stored value goes through getVibratePatternByValue and back to getValue, so the
            // checked row is the pattern's value. NORMAL's value is used when nothing is stored.
            int vibrateIndex = prefs.getInt("vibrate_pattern", VibratePattern.NORMAL.getValue());
            builder.setSingleChoiceItems(R.array.pattern_items, VibratePattern.getVibratePatternByValue(vibrateIndex).getValue(), new SettingsChoiceListener(this, 4));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create().show();
        }

        // Every branch falls through to the superclass, so the framework's default handling still
        // runs for each click.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // keep_screen_on defaults to true on this screen.
        boolean keepOn = prefs.getBoolean("keep_screen_on", true);
        if (keepOn) screenWakeHelper.acquire(this);

        String userName = secretPrefs.getString("GoogleAccount", null), userPassword = secretPrefs.getString("GooglePassword", null);

        // Three stored styles are recognised; any value other than timer_modern_style or
        // timer_concise_style shows the classical summary.
        String timerUiStyle = prefs.getString("timer_ui_style", "timer_class_style");
        if (timerUiStyle.equals("timer_modern_style")) {
            timerStylePref.setSummary(getString(R.string.timer_style_modern));
        } else if (timerUiStyle.equals("timer_concise_style")) {
            timerStylePref.setSummary(getString(R.string.concise_mode));
        } else {
            timerStylePref.setSummary(getString(R.string.classical_mode));
        }

        int index = prefs.getInt("item_men_control", defaultIndex);

        // Values outside 0–3 leave the summary as it was.
        switch (index) {
            case 0:
                itemClickScreen.setSummary(R.string.item_menu_timer_control);
                break;
            case 1:
                itemClickScreen.setSummary(R.string.item_menu_start_pause);
                break;
            case 2:
                itemClickScreen.setSummary(R.string.item_menu_start_stop);
                break;
            case 3:
                itemClickScreen.setSummary(R.string.item_menu_no_operation);
                break;
        }

        index = prefs.getInt("display_mode", defaultIndex);
        // Only 0 and 1 have summaries; any other value leaves the summary unchanged.
        switch (index) {
            case 0:
                displayModeScreen.setSummary(R.string.remaining_time);
                break;
            case 1:
                displayModeScreen.setSummary(R.string.elapsed_time);
                break;
        }

        // Update Work Timer on Top
        workTimerOnTopPref.setChecked(prefs.getBoolean("workTimerOnTop", true));

        // Update Default Sort Mode
        index = prefs.getInt("Sort by", 0);
        sortScreen.setSummary(getSortLabel(index));

        // Update Repeat Timer Ringtone
        String ringtone = prefs.getString("repeat_timer_ringtone", "use_the_timer_ringtone");
        // Same marker test as in onActivityResult; when nothing is stored, the default is
        // use_the_timer_ringtone.
        if (ringtone.equals("Default"))
            ringtonePref.setSummary(R.string.default_ringtone);
        else if (ringtone.equals("use_the_timer_ringtone"))
            ringtonePref.setSummary(R.string.use_timer_ringtone);
        else {
            String title;
            try {
                title = AlarmPlayer.getUriTitle(this, Uri.parse(ringtone));
                ringtonePref.setSummary(title);
            } catch (Exception e) {
                title = AlarmPlayer.getRingtoneTitle(this, ringtone);
                ringtonePref.setSummary(title);
            }
        }

        // Update Timer Finish Mode Summary
        if (prefs.getBoolean("alarm_clock_finish_mode", true))
            finishModeScreen.setSummary(R.string.auto_finish);
        else
            finishModeScreen.setSummary(R.string.tap_to_finish);

        // Update Vibrate Pattern
        int vibrateIndex = prefs.getInt("vibrate_pattern", 0);
        // The summary text comes from VibratePattern for the stored value, or for 0 when the key
        // is unset.
        vibrateScreen.setSummary(VibratePattern.getVibratePatternString(vibrateIndex));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Any layout set on this activity is nested inside settings_toolbar, which puts the
        // toolbar above the preference list. The new LinearLayout only supplies layout params,
        // since attachToRoot is false.
        ViewGroup fullView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
        toolbar = (Toolbar) fullView.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationOnClickListener(new ClickActionListener(this, 7));
        toolbar.setTitle(getResources().getString(R.string.timer_settings));
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar_title_color));
        // The dark theme uses the actionbar colour for both toolbar and status bar; otherwise
        // actionbar_night is used for both.
        if (ThemeColors.isDarkTheme){
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar));
            //If we are in dark mode, then set status bar to navbar color
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
        }
        else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar_night));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
        }
        ViewGroup insertPoint = (ViewGroup) fullView.findViewById(R.id.content_wrapper);
        // The requested layout is inflated into the content_wrapper container, and the whole wrapper then
        // becomes the window content.
        LayoutInflater.from(this).inflate(layoutResID, insertPoint, true);
        getWindow().setContentView(fullView);
    }



}
