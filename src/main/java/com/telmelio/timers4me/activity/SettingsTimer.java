/*
 * Shows the timer settings screen from a preference XML, displays each stored choice as a
 * preference summary, and lets the user change choices through dialogs or a ringtone picker.
 * onCreate inflates the preference tree, binds the preference fields and opens two
 * SharedPreferences stores with one long-lived editor each. onResume refreshes every summary
 * through loadPreference. onPreferenceTreeClick sends each tapped preference to its dialog, whose
 * listener commits the choice through the shared editor and updates the summary in place. Ringtone
 * picks return through onActivityResult, which accepts only results tagged with timer id 1000.
 */
package com.telmelio.timers4me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.dialog.DialogAdapter;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

public class SettingsTimer extends PreferenceActivity {
    private String mGoogleAccount;
    private String mGooglePassword;
    private Uri mDefaultAlarmRingtoneUri;
    /**
     * Main settings store, read by loadPreference and every dialog; editor is its editor, created
     * once in onCreate and reused by all click listeners, each of which calls commit so the write
     * is synchronous.
     */
    private SharedPreferences saveData;
    private SharedPreferences mSecretSaveData;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor mSecretEditor;
    /**
     * Bound by the private findPreference helper; onPreferenceTreeClick matches the tapped
     * preference against these fields by reference, so they must be bound before any click, which
     * onCreate guarantees.
     */
    private Preference timerUiStylepref;
    private Preference displayMode;
    private Preference itemClickSetting;
    private CheckBoxPreference workTimerOnTop;
    private Preference sortByTimer;
    private Preference repeatTimerRingtonePref;
    private Preference alarmFinishMode;
    private Preference vibratePattern;
    private Timers4Me timers4MePlus;
    private Toolbar toolbar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before any view is inflated, or the
        // preference views are built with the default theme.
        setTheme(ThemeSettings.getTheme());
        super.onCreate(savedInstanceState);

        // Cast of the application context; it throws ClassCastException if the manifest's
        // application class is not Timers4Me.
        timers4MePlus = (Timers4Me) getApplicationContext();
        timers4MePlus.addActivity(this);
        // The preference XML must be inflated before the lookups below, because findPreference
        // returns null for keys that are not yet in the tree.
        addPreferencesFromResource(R.xml.settings_timer);

        // Calls the private no-argument helper, not the framework's findPreference(key).
        findPreference();
        // Mode 0 is MODE_PRIVATE; both stores are opened here so onResume and the listeners can
        // use them.
        saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);

        editor = saveData.edit();
        mSecretEditor = mSecretSaveData.edit();

        mDefaultAlarmRingtoneUri = Uri.parse("Default");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Overridden so any layout set on this activity is nested inside the toolbar layout.
        // Inflating against a throwaway LinearLayout with attachToRoot false gives the root its
        // layout params without attaching it anywhere.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.settings_toolbar, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        // The navigation button closes this screen and explicitly starts Preferences, instead of
        // relying on the back stack to return there.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(SettingsTimer.this, Preferences.class);
                startActivity(intent);
            }
        });
        toolbar.setTitle(getResources().getString(R.string.timer_settings));
        toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));

        // ThemeSettings.themeID true selects the actionbar colour and false selects the night
        // colour; the status bar is tinted only on API 19 and above.
        if (ThemeSettings.themeID) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
            if(Build.VERSION.SDK_INT>=19) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
            }
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
            if(Build.VERSION.SDK_INT>=19) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
            }
        }

        // The requested layout is inflated straight into content_wrapper, and the whole tree goes
        // to the window directly, which bypasses this override and so does not recurse.
        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        getWindow().setContentView(contentView);
    }

    /**
     * The casts require displayMode, itemClicksetting, default_sort_by, timer_finish_mode and
     * vibratePattern to be PreferenceScreen entries in the XML, and work_timer_on_top to be a
     * CheckBoxPreference, or onCreate throws ClassCastException.
     */
    private void findPreference() {
        timerUiStylepref = findPreference("timer_start_mode");
        displayMode = (PreferenceScreen) findPreference("displayMode");
        itemClickSetting = (PreferenceScreen) findPreference("itemClicksetting");
        workTimerOnTop = (CheckBoxPreference) findPreference("work_timer_on_top");
        sortByTimer = (PreferenceScreen) findPreference("default_sort_by");
        repeatTimerRingtonePref = findPreference("repeat_timer_ringtone");
        alarmFinishMode = (PreferenceScreen) findPreference("timer_finish_mode");
        vibratePattern = (PreferenceScreen) findPreference("vibratePattern");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the screen wake lock taken in onResume, so the screen is not held on while this
        // activity is hidden.
        AlarmAlertWakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including configuration changes; startService on a service
        // that is already running delivers another onStartCommand rather than creating a second
        // instance.
        startService(new Intent(getApplicationContext(), RunningBackgroundService.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // set keep screen on
        if (saveData.getBoolean("keep_screen_on", true)) {
            AlarmAlertWakeLock.acquireScreenWakeLock(this);
        }
        mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
        mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
        // Summaries are rebuilt on every resume, so values changed elsewhere show up when the user
        // returns to this screen.
        loadPreference();
    }

    private void loadPreference() {
        // Missing or unknown values fall back to the classical summary; "timer_concise_style"
        // shows concise_mode even though the style dialog offers only classic and modern.
        if (saveData.getString("timer_ui_style", "timer_class_style").equals("timer_modern_style")) {
            timerUiStylepref.setSummary(getString(R.string.toggle_mode));
        } else if (saveData.getString("timer_ui_style", "timer_class_style").equals("timer_concise_style")) {
            timerUiStylepref.setSummary(getString(R.string.concise_mode));
        } else {
            timerUiStylepref.setSummary(getString(R.string.classical_mode));
        }

        // Indexes 0 to 3 follow the order of R.array.item_menus, which the item-click dialog
        // writes; any other stored value leaves the summary from the XML.
        int itemMenuControlSelectdIndex = saveData.getInt("item_men_control", 0);
        switch (itemMenuControlSelectdIndex) {
            case 0:
                itemClickSetting.setSummary(R.string.item_menu_timer_control);
                break;
            case 1:
                itemClickSetting.setSummary(R.string.item_menu_start_pause);
                break;
            case 2:
                itemClickSetting.setSummary(R.string.item_menu_start_stop);
                break;
            case 3:
                itemClickSetting.setSummary(R.string.item_menu_no_operation);
                break;
           default:break;
        }
        int itemTimerModeSelectedIndex = saveData.getInt("display_mode", 0);
        switch (itemTimerModeSelectedIndex) {
            case 0:
                displayMode.setSummary(R.string.remaining_time);
                break;
            case 1:
                displayMode.setSummary(R.string.elapsed_time);
                break;
           default:break;
        }
        // The state is restored from the key "workTimerOnTop", which defaults to true and is
        // written by onPreferenceTreeClick. It is not read from the preference's own XML key.
        workTimerOnTop.setChecked(saveData.getBoolean("workTimerOnTop", true));
        // sortByTimer returns null for indexes outside 0 to 5, and the summary is then set to
        // null.
        sortByTimer.setSummary(sortByTimer(saveData.getInt("Sort by", 0)));

        // "Default" and "use_the_timer_ringtone" are sentinel values; anything else is treated as
        // a ringtone URI string and shown by the name MyMusicManager resolves. When nothing is
        // stored, the timer's own ringtone is used.
        String repeatTimerRing = saveData.getString("repeat_timer_ringtone", "use_the_timer_ringtone");
        if (repeatTimerRing.equals("Default")) {
            repeatTimerRingtonePref.setSummary(R.string.default_ringtone);
        } else if (repeatTimerRing.equals("use_the_timer_ringtone")) {
            repeatTimerRingtonePref.setSummary(R.string.ues_timer_ring);
        } else {
            String ringtoneName = MyMusicManager.getMusicName(this, repeatTimerRing);
            repeatTimerRingtonePref.setSummary(ringtoneName);
        }
        // true means finish by button and false means finish by swipe, matching positions 0 and 1
        // in showSelectFinishMode.
        if (saveData.getBoolean("alarm_clock_finish_mode", true)) {
            alarmFinishMode.setSummary(R.string.button);
        } else {
            alarmFinishMode.setSummary(R.string.swipe);
        }

        int timerVibratePattern = saveData.getInt("vibrate_pattern", 0);
        vibratePattern.setSummary(EnumManager.VibratePattern
                .getVibratePatternString(timerVibratePattern));

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == timerUiStylepref) {
            View DialogView = LayoutInflater.from(this).inflate(
                    R.layout.timer_uistyle, null);
            LinearLayout timerViewClassic = (LinearLayout) DialogView
                    .findViewById(R.id.timer_classic_view);
            final RadioButton timerRadioGroupClassic = (RadioButton) DialogView.findViewById(R.id.timer_classic_style);
            LinearLayout timerViewModern = (LinearLayout) DialogView
                    .findViewById(R.id.timer_modern_view);
            final RadioButton timerRadioGroupModern = (RadioButton) DialogView.findViewById(R.id.timer_modern_style);

            // Only the modern style pre-checks its radio button; classic, concise or unset values
            // check the classic button.
            if (saveData.getString("timer_ui_style", "timer_class_style").equals("timer_modern_style")) {
                timerRadioGroupModern.setChecked(true);
            } else {
                timerRadioGroupClassic.setChecked(true);
            }

            DialogAdapter myDialogAdapter = new DialogAdapter(this);
            // The listeners are attached after show(), which works because clicks only arrive
            // later. The click targets are the row layouts, so tapping anywhere on a row saves the
            // style and dismisses the dialog.
            final AlertDialog dialog = myDialogAdapter.createDialog(getString(R.string.alarm_start_mode),"", getString(R.string.cancel), DialogView);

            dialog.show();

            timerViewClassic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timerRadioGroupClassic.setChecked(true);
                    editor.putString("timer_ui_style", "timer_class_style");
                    editor.commit();
                    timerUiStylepref.setSummary(getString(R.string.classical_mode));
                    dialog.dismiss();
                }
            });
            timerViewModern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timerRadioGroupModern.setChecked(true);
                    editor.putString("timer_ui_style", "timer_modern_style");
                    editor.commit();
                    timerUiStylepref.setSummary(getString(R.string.toggle_mode));
                    dialog.dismiss();
                }
            });

        } else if (preference == displayMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.display_mode);
            // The stored index is preselected. Picking an item saves it and closes the dialog at
            // once, while Cancel only dismisses. Any index other than 0 shows elapsed_time.
            builder.setSingleChoiceItems(R.array.display_mode, saveData.getInt("display_mode", 0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    displayMode.setSummary(item == 0 ? R.string.remaining_time : R.string.elapsed_time);
                    editor.putInt("display_mode", item);
                    editor.commit();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else if (preference == itemClickSetting) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.item_menu_title);
            builder.setSingleChoiceItems(R.array.item_menus, saveData.getInt("item_men_control", 0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            itemClickSetting.setSummary(R.string.item_menu_timer_control);
                            break;
                        case 1:
                            itemClickSetting.setSummary(R.string.item_menu_start_pause);
                            break;
                        case 2:
                            itemClickSetting.setSummary(R.string.item_menu_start_stop);
                            break;
                        case 3:
                            itemClickSetting.setSummary(R.string.item_menu_no_operation);
                            break;
                       default:break;
                    }
                    // The raw list index is saved, and loadPreference maps it back to a summary
                    // with the same 0 to 3 mapping.
                    editor.putInt("item_men_control", item);
                    editor.commit();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else if (preference == workTimerOnTop) {
            // The checkbox has already toggled before this callback, so isChecked() returns the
            // state after this tap.
            editor.putBoolean("workTimerOnTop", workTimerOnTop.isChecked());
            editor.commit();
            // The secondary sort is asked for only when the option is switched on, and it is
            // stored as the index is_remain_time_sort. The dialog has no Cancel button, so
            // dismissing it with back saves nothing.
            if (workTimerOnTop.isChecked()) {
            	final AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(SettingsTimer.this);
            	selectSortMeDialog.setIcon(android.R.drawable.ic_menu_sort_by_size);            	
                selectSortMeDialog.setSingleChoiceItems(R.array.timer_remain_time_sort,saveData.getInt("is_remain_time_sort", 0),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                editor.putInt("is_remain_time_sort", which);
                                editor.commit();
                                dialog.cancel();
                            }
                        });               
                selectSortMeDialog.show();
            }
        } else if (preference == sortByTimer) {
        	final AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(SettingsTimer.this);
        	selectSortMeDialog.setIcon(android.R.drawable.ic_menu_sort_by_size);            	
            // The key "Sort by" contains a space and must match the key read in loadPreference
            // exactly.
            selectSortMeDialog.setSingleChoiceItems(R.array.array_select_sort_by,saveData.getInt("Sort by", 0),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            editor.putInt("Sort by", which);
                            editor.commit();
                            sortByTimer.setSummary(sortByTimer(which));
                            dialog.cancel();
                        }
                    });           
            selectSortMeDialog.show();

        } else if (preference == repeatTimerRingtonePref) {
            repeatTimerRingtone();
        } else if (preference == alarmFinishMode) {
            showSelectFinishMode();
        } else if (preference == vibratePattern) {
            showSetVibratePatternDialog();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected void showSetVibratePatternDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_vibrate_pattern);
        // The stored int, which defaults to NORMAL's value, is mapped to the enum and back to its
        // value and then used as the list position. The listener stores the list index directly,
        // so pattern_items order must match the enum values.
        final int selectedPosition = EnumManager.VibratePattern
                .getVibratePatternByValue(
                        saveData.getInt("vibrate_pattern",
                                EnumManager.VibratePattern.NORMAL.getValue()))
                .getValue();
        builder.setSingleChoiceItems(R.array.pattern_items, selectedPosition,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        vibratePattern
                                .setSummary(EnumManager.VibratePattern
                                        .getVibratePatternString(which));
                        editor.putInt("vibrate_pattern", which);
                        editor.commit();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);

        AlertDialog aDialog = builder.create();
        aDialog.show();

    }

    private void showSelectFinishMode() {
        int position;
        // Position 0 stands for true (button) and position 1 for false (swipe). The listener
        // writes position == 0 back, so choosing swipe (1) stores false.
        if (saveData.getBoolean("alarm_clock_finish_mode", true)) {
            position = 0;
        } else {
            position = 1;
        }
        // The items are built from the same two strings that loadPreference uses for the summary,
        // so the dialog and the summary always agree.
        String[] itemsString = { getString(R.string.button),
                getString(R.string.swipe) };
        AlertDialog.Builder selectPattern = new AlertDialog.Builder(this);
        selectPattern.setTitle(R.string.finish_alarm_mode);
        selectPattern.setSingleChoiceItems(itemsString, position,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        editor.putBoolean("alarm_clock_finish_mode",
                                position == 0);
                        editor.commit();
                        alarmFinishMode
                                .setSummary(position == 0 ? R.string.button
                                        : R.string.swipe);
                        dialog.cancel();
                    }
                });
        selectPattern.setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void repeatTimerRingtone() {
        Intent selectedRingtone = new Intent(SettingsTimer.this, SelectedRingtone.class);

        // timerId 1000 tags this request as the repeat-timer ringtone. onActivityResult acts only
        // when the returned extras carry 1000, so SelectedRingtone has to echo the id back;
        // request code 3333 is not checked on return.
        selectedRingtone.putExtra("timerId", 1000);
        selectedRingtone.putExtra("isTimerOrClock", true); // Clock false, Timer true
        selectedRingtone.putExtra("flag", "timer");
        startActivityForResult(selectedRingtone, 3333);
    }

    /**
     * Maps indexes 0 to 5 to descending and ascending pairs for last used time, label and length,
     * in that order. Any other index returns null.
     */
    private String sortByTimer(int tag) {
        String sortTagSummary = null;
        switch (tag) {
            case 0:
                sortTagSummary = getString(R.string.sort_by_last_used_time_descent);
                break;
    	   case 1:
    		   sortTagSummary = getString(R.string.sort_by_last_used_time_ascent);
    		   break;
           case 2:
        	   sortTagSummary = getString(R.string.sort_by_timer_label_descent);
        	   break;
           case 3:
        	   sortTagSummary = getString(R.string.sort_by_timer_label_ascent);
        	   break;
           case 4:
        	   sortTagSummary = getString(R.string.sort_by_timer_length_descent);
        	   break;
           case 5:
        	   sortTagSummary = getString(R.string.sort_by_timer_length_ascent);
        	   break;
   		  default:break;
        }
        return sortTagSummary;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here and leaves the stored ringtone unchanged. When
        // the result is RESULT_OK, data and its extras are read without any null check.
        if (resultCode != Activity.RESULT_OK)
            return;
        Bundle bundle = new Bundle();
        bundle = data.getExtras();
        String ringtoneUri = bundle.getString("ringtoneUri"); //to get the uri
        boolean isTimerOrClock = bundle.getBoolean("isTimerOrClock");
        int setting_timerId = bundle.getInt("timerId");
        if (setting_timerId == 1000) {
            // Uses the same sentinel handling as loadPreference, so the summary set here matches
            // what the next resume computes.
            if (ringtoneUri.equals("Default")) {
                repeatTimerRingtonePref.setSummary(R.string.default_ringtone);
            } else if (ringtoneUri.equals("use_the_timer_ringtone")) {
                repeatTimerRingtonePref.setSummary(R.string.ues_timer_ring);
            } else {
                String ringtoneName = MyMusicManager.getMusicName(this,
                        ringtoneUri);
                repeatTimerRingtonePref.setSummary(ringtoneName);
            }
            // onResume runs after onActivityResult, so loadPreference rebuilds this summary from
            // the value committed here.
            editor.putString("repeat_timer_ringtone", ringtoneUri);
            editor.commit();
        }
    }
}
