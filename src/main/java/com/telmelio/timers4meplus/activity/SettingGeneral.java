/*
 * Settings screen built from a preference XML resource and backed by the "com.telmelio.timers4me"
 * shared preferences. onCreate loads the resource, looks up each entry into a field and opens the
 * preferences with one reused editor. onPreferenceTreeClick matches the clicked entry against
 * those fields: it writes checkbox states, opens single-choice dialogs that hand the choice to
 * SettingGeneralDialogListener with a mode number, or launches system and manufacturer settings
 * screens. onResume rebuilds every summary and checked state from storage and the system, and
 * holds a wake lock while keep-screen-on is stored true; onPause releases it. setContentView wraps
 * the content under a themed toolbar.
 */
package com.telmelio.timers4meplus.activity;

import app.core.NavClickListener;

import app.ui.MultiDialogClickListener;
import app.ui.BackInvokedTarget;
import app.ui.SettingGeneralDialogListener;
import app.ui.BackCallbacks;

import app.alarm.AlarmManagerHelper;

import app.timer.ThemeColors;
import app.timer.DateTimeFormats;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.publicfunction.FilePickerUtils;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.core.content.ContextCompat;

import app.util.SqlUtils;

import app.events.StatusBarHelper;

public class SettingGeneral extends PreferenceActivity {

    /**
     * Fallback index for the start_display and date_format reads, so with nothing stored the first
     * entry of each choice array is preselected and summarized.
     */
    public final static int DEFAULT_VALUE = 0;

    /**
     * Acquired in onResume when keep_screen_on is stored true and by the checkbox handler when it
     * is checked; released in onPause and when the checkbox is cleared, so it is only held while
     * this screen is in front.
     */
    public final AlarmManagerHelper wakeLockManager = new AlarmManagerHelper(12, false);

    /**
     * Filled by findPreference in onCreate. Some handlers null-check these, but onResume sets
     * summaries on several of them directly, so those keys must exist in the XML resource.
     */
    public Preference startUpPagePreference;
    public CheckBoxPreference autoStartPreference;
    public CheckBoxPreference keepScreenOnPreference;
    public Preference soundFadeInPreference;
    public Preference fontPreference;
    public CheckBoxPreference timeFormatPreference;
    public Preference dateFormatPreference;
    public Preference ttsVolumePreference;
    public Preference sortPreference;
    /**
     * Opened in onCreate. onResume dereferences it, so onCreate must run first, and it is the same
     * file that holds the export folder URI.
     */
    public SharedPreferences prefs;
    public Preference folderPreference;
    /**
     * One editor reused for every write; each put is followed by commit, which writes
     * synchronously before the handler returns.
     */
    public SharedPreferences.Editor prefsEditor;
    public Preference headsetPreference;

    // 权限设置
    public CheckBoxPreference overlayPermissionPreference;
    /**
     * The four permission entries are detached from their category in onCreate but stay referenced
     * here, so onResume can still set their checked state.
     */
    public CheckBoxPreference batteryOptimizationPreference;
    public Preference selfLaunchPreference;
    public Preference permissionManagementPreference;
    /**
     * Lower-cased manufacturer string used as the switch key in the auto-start and
     * permission-management click branches; it is only set when the permission category exists.
     */
    public String deviceManufacturer;

    @Override
    public final void onActivityResult(final int requestCode,
                                          final int resultCode,
                                          final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 matches the folder-picker launch in onPreferenceTreeClick; a cancelled
        // pick or a result without data leaves the stored URI and summary unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The chosen tree URI is stored under "export_location_uri". onResume reads that key
            // back from the "com.telmelio.timers4me" preferences to rebuild this summary.
            FilePickerUtils.saveLocationUri(this, uri, "com.telmelio.timers4me", "export_location_uri");
            // The summary is derived from the new URI right away, so the screen shows the new
            // folder without waiting for the next onResume.
            String treeChildren = FilePickerUtils.getLocationSummary(this, uri);

            // 显示选择文件夹
            Preference customPref = (Preference) findPreference("export_location");
            // The entry is looked up by key rather than through a field and is null-checked, since
            // the XML may not contain it.
            if (customPref != null) {
                customPref.setSummary(treeChildren);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate, otherwise the activity's views are
        // built with the default theme and the switch colors would not apply.
        int colorSwitchId = ThemeColors.getSwitchColorId();
        setTheme(colorSwitchId);

        super.onCreate(savedInstanceState);

        ((Timers4MePlus) getApplicationContext()).registerActivity(this);
        // Must come before any findPreference call; until the resource is loaded every lookup
        // below returns null.
        addPreferencesFromResource(R.xml.setting_general);

        autoStartPreference = (CheckBoxPreference) findPreference("auto_start");
        keepScreenOnPreference = (CheckBoxPreference) findPreference("keep_screen_on");
        startUpPagePreference = findPreference("start_up_page");

        // 新权限
        overlayPermissionPreference = (CheckBoxPreference) findPreference("allow_display_over_other_apps");
        batteryOptimizationPreference = (CheckBoxPreference) findPreference("battery_optimization");
        selfLaunchPreference = findPreference("self_launch_management");

        soundFadeInPreference = findPreference("sound_fade_in_seconds");
        fontPreference = findPreference("font");
        timeFormatPreference = (CheckBoxPreference) findPreference("time_format");
        dateFormatPreference = findPreference("date_format");
        sortPreference = findPreference("default_log_sort_by");
        folderPreference = findPreference("SetFilePath");
        headsetPreference = findPreference("headset");

        ttsVolumePreference = findPreference("general_tts_volume");

        // remove permission preferences
        final PreferenceCategory pCat = (PreferenceCategory) findPreference("permission_pref");
        permissionManagementPreference = (Preference) findPreference("permission_management");
        if (pCat != null) {
            if (overlayPermissionPreference != null) {
                pCat.removePreference(overlayPermissionPreference);
            }
            if (batteryOptimizationPreference != null) {
                pCat.removePreference(batteryOptimizationPreference);
            }
            if (selfLaunchPreference != null) {
                pCat.removePreference(selfLaunchPreference);
            }
            if (permissionManagementPreference != null) {
                pCat.removePreference(permissionManagementPreference);
            }
        }

        // 记录设备厂商
        if (pCat != null) {
            // Lower-casing lets the switch cases, all written in lower case, match regardless of
            // how the device reports its manufacturer.
            deviceManufacturer = Build.MANUFACTURER.toLowerCase();
        }

        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Android 13+ 注册默认的返回回调
        if (Build.VERSION.SDK_INT >= 33) {  // TIRAMISU
            BackCallbacks.bindReturnBackCallback(getOnBackInvokedDispatcher(), new BackInvokedTarget(this, 1));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so the lock is not held while the screen is hidden.
        wakeLockManager.release();
    }

    @Override
    public final boolean onPreferenceTreeClick(final PreferenceScreen pref,
                                               final Preference preference) {
        // Entries are matched by reference against the fields, and the first matching branch wins.
        // Only the folder and text-to-speech branches return true; every other branch, and any
        // unmatched entry, falls through to the superclass call at the end.
        if (autoStartPreference != null
            && preference == autoStartPreference) {
            // The checkbox has already toggled when the click arrives, so isChecked is the new
            // state; it is stored under auto_start_status, which onResume reads back.
            prefsEditor.putBoolean("auto_start_status", autoStartPreference.isChecked());
            prefsEditor.commit();
        } else if (overlayPermissionPreference != null
            && preference == overlayPermissionPreference) {
            try {
                // Opens the system overlay-permission page for this package; if no activity
                // handles it, the exception is only logged and the screen stays as it was.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                Log.e("allowDisplay", "跳转失败:" + e);
            }
        } else if (batteryOptimizationPreference != null
            && preference == batteryOptimizationPreference) {
            try {
                PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                String name = this.getPackageName();
                Intent intent = new Intent();
                // 判断是否有无视电池优化的权限
                if (powerManager.isIgnoringBatteryOptimizations(name)) {
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                } else {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                }
                startActivity(intent);
            } catch (Exception e) {
                Log.e("SettingGeneral", "跳转失败:" + e);
            }
        } else if (selfLaunchPreference != null
            && preference == selfLaunchPreference) {
            // 处理自启管理权限
            switch (deviceManufacturer) {
                case "huawei":
                    // API 28 and above and API 25 and below use the same component; only API 26
                    // and 27 use the other one.
                    int apiLevel = Build.VERSION.SDK_INT;
                    try {
                        Intent launcherIntent = new Intent();
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (apiLevel >= 28) {
                            launcherIntent.setComponent(ComponentName.unflattenFromString(
                                "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                        } else if (apiLevel >= 26) {
                            launcherIntent.setComponent(ComponentName.unflattenFromString(
                                "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"));
                        } else {
                            launcherIntent.setComponent(ComponentName.unflattenFromString(
                                "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                        }
                        startActivity(launcherIntent);
                    } catch (Exception e) {
                        openAppDetails(this);
                    }
                    break;
                case "samsung":
                    // Samsung 手机的自启管理
                    Intent samsungIntent = new Intent();
                    try {
                        samsungIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        samsungIntent.setComponent(ComponentName.unflattenFromString(
                            "com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"));
                        startActivity(samsungIntent);
                    } catch (Exception e) {
                        try {
                            samsungIntent.setComponent(new ComponentName(
                                "com.samsung.android.sm_cn",
                                "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                            startActivity(samsungIntent);
                        } catch (Exception e2) {
                            openAppDetails(this);
                        }
                    }
                    break;
                case "meizu":
                    // Meizu 手机的自启管理
                    Intent meizuIntent = new Intent();
                    try {
                        meizuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        meizuIntent.setComponent(ComponentName.unflattenFromString(
                            "com.meizu.safe/.permission.SmartBGActivity"));
                        startActivity(meizuIntent);
                    } catch (Exception e) {
                        try {
                            meizuIntent.setComponent(ComponentName.unflattenFromString(
                                "com.meizu.safe/.permission.PermissionMainActivity"));
                            startActivity(meizuIntent);
                        } catch (Exception e2) {
                            openAppDetails(this);
                        }
                    }
                    break;
                default:
                    // 默认处理方式（适用于其他品牌）
                    Intent defaultIntent = new Intent();
                    try {
                        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName cn = null;

                        switch (deviceManufacturer) {
                            case "xiaomi":
                                cn = new ComponentName("com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
                                break;
                            case "ulong":
                                cn = new ComponentName("com.yulong.android.coolsafe",
                                    ".ui.activity.autorun.AutoRunListActivity");
                                break;
                            case "letv":
                                defaultIntent.setAction("com.letv.android.permissionautoboot");
                                break;
                        }
                        defaultIntent.setComponent(cn);
                        startActivity(defaultIntent);
                    } catch (Exception e) {
                        openAppDetails(this);
                    }
            }

        } else if (permissionManagementPreference != null
            && preference == permissionManagementPreference) {
            // 处理权限管理
            switch (deviceManufacturer) {
                case "xiaomi":
                    // 小米手机的权限管理
                    try {
                        Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        miuiIntent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        miuiIntent.putExtra("extra_pkgname", getPackageName());
                        startActivity(miuiIntent);
                    } catch (Exception e) {
                        try {
                            // The second attempt differs from the first only in the activity class
                            // name.
                            Intent miuiIntent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            miuiIntent2.setClassName("com.miui.securitycenter",
                                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            miuiIntent2.putExtra("extra_pkgname", getPackageName());
                            startActivity(miuiIntent2);
                        } catch (Exception e2) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                    break;
                case "oppo":
                    Intent oppoIntent = new Intent();
                    try {
                        oppoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        oppoIntent.putExtra("packageName", "com.telmelio.timers4me");
                        ComponentName comp = new ComponentName(
                            "com.color.safecenter",
                            "com.color.safecenter.permission.PermissionManagerActivity");
                        oppoIntent.setComponent(comp);
                        startActivity(oppoIntent);
                    } catch (Exception e3) {
                        // The retry reuses the intent from the first attempt, so the extra added
                        // there stays alongside the three new ones.
                        try {
                            oppoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            oppoIntent.putExtra("pkg_name", getPackageName());
                            oppoIntent.putExtra("app_name", getString(R.string.about_app_name));
                            oppoIntent.putExtra("class_name", "com.welab.notificationdemo.MainActivity");
                            ComponentName comp = new ComponentName(
                                "com.coloros.notificationmanager",
                                "com.coloros.notificationmanager.AppDetailPreferenceActivity");
                            oppoIntent.setComponent(comp);
                            startActivity(oppoIntent);
                        } catch (Exception ee) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                    break;
                case "vivo":
                    // 打开特定品牌的权限管理页面
                    try {
                        // True for a model containing the first pattern but not its A-suffixed
                        // form, or containing the third pattern. An A-suffixed model therefore
                        // takes the detail-activity branch; a matching model opens the tab
                        // activity with tabId "1".
                        boolean isSpecialModel = (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L");
                        Intent vivoIntent;
                        if (isSpecialModel) {
                            vivoIntent = new Intent();
                            ComponentName vivoComponent = new ComponentName(
                                "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.PurviewTabActivity");
                            vivoIntent.putExtra("packagename", getPackageName());
                            vivoIntent.putExtra("tabId", "1");
                            vivoIntent.setComponent(vivoComponent);
                            startActivity(vivoIntent);
                        } else {
                            vivoIntent = new Intent();
                            ComponentName vivoComponent = new ComponentName(
                                "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                            vivoIntent.setAction("secure.intent.action.softPermissionDetail");
                            vivoIntent.putExtra("packagename", getPackageName());
                            vivoIntent.setComponent(vivoComponent);
                            startActivity(vivoIntent);
                        }
                    } catch (Exception e1) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                    break;
                default:
                    openAppDetails(this);
                    break;
            }
        } else if (preference == keepScreenOnPreference) {
            // The wake lock is switched immediately, so the change applies while the screen is
            // still open rather than on the next resume.
            prefsEditor.putBoolean("keep_screen_on", keepScreenOnPreference.isChecked());
            prefsEditor.commit();

            if (keepScreenOnPreference.isChecked()) {
                wakeLockManager.acquire(this);
            } else {
                wakeLockManager.release();
            }
        } else if (preference == startUpPagePreference) {
            // The stored index preselects the current choice; with nothing stored it is
            // DEFAULT_VALUE (0). The dialog uses listener mode 0.
            final int startDisplay = prefs.getInt("start_display", DEFAULT_VALUE);
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setSingleChoiceItems(R.array.startup_activities, startDisplay, new SettingGeneralDialogListener(this, 0));

            adb.show();
        } else if (preference == headsetPreference) {
            Intent intent = new Intent();
            intent.setClass(SettingGeneral.this, SettingsHeadset.class);
            startActivity(intent);
        } else if (preference == soundFadeInPreference) {
            LayoutInflater inflater = getLayoutInflater();
            // The inflated picker is passed to MultiDialogClickListener with mode 3, which runs
            // only on OK; Cancel has no listener and just closes the dialog.
            View view = inflater.inflate(R.layout.sound_fade_in_picker_dialog, (ViewGroup) findViewById(R.id.sound_fade_in_unit_dialog_root));

            CustomNumberPicker picker = view.findViewById(R.id.picker);

            new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(getString(R.string.ok), new MultiDialogClickListener(this, 3, picker))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
        } else if (preference == dateFormatPreference) {
            final int dateFormat = prefs.getInt("date_format", DEFAULT_VALUE);
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            // The stored index 0 by default is preselected, and the choice goes to listener mode
            // 1.
            adb.setSingleChoiceItems(R.array.date_format, dateFormat, new SettingGeneralDialogListener(this, 1));
            adb.show();
        } else if (preference == fontPreference) {
            // The default 1 matches the default in onResume, so with nothing stored the
            // preselected item and the summary agree.
            final int fontMode = prefs.getInt("fonts", 1);
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setSingleChoiceItems(R.array.font_list, fontMode, new SettingGeneralDialogListener(this, 2));

            adb.show();
        } else if (preference == timeFormatPreference) {
            // As with auto start, isChecked is already the toggled value and is committed under
            // time_format, the key onResume reads.
            prefsEditor.putBoolean("time_format", timeFormatPreference.isChecked());
            prefsEditor.commit();
        } else if (preference == sortPreference) {
            // The key contains a space and defaults to 3, the same default onResume uses, so the
            // dialog preselects the entry whose label the summary shows.
            final int sortFlag = prefs.getInt("Sort by", 3);
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(android.R.drawable.ic_menu_sort_by_size);
            adb.setSingleChoiceItems(R.array.sort_by
                , sortFlag
                , new SettingGeneralDialogListener(this, 3));

            adb.show();
        } else if (preference == folderPreference) {
            // The persistable and prefix grant flags ask for lasting access to the chosen tree.
            // The result returns through onActivityResult under code 100, and returning true skips
            // the superclass call.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            startActivityForResult(intent, 100);
            return true;
        } else if (preference == ttsVolumePreference) {
            final String[] items = new String[] {
                getString(R.string.tts_volume_follow_system_summary),
                getString(R.string.tts_volume_custom_summary)
            };
            // Item 0 is follow-system and item 1 is custom; only a stored "custom" preselects 1,
            // so any other value, including the default "follow", preselects 0. The choice goes to
            // listener mode 4.
            String mode = prefs.getString("alarm_clock_tts_volume_mode", "follow");
            int checked = "custom".equals(mode) ? 1 : 0;
            new AlertDialog.Builder(this)
                .setTitle(R.string.alarm_clock_tts_volume_mode)
                .setSingleChoiceItems(items, checked, new SettingGeneralDialogListener(this, 4))
                .setNegativeButton(R.string.cancel, null)
                .show();
            return true;
        }
        return super.onPreferenceTreeClick(pref, preference);
    }

    @Override
    public final void onRestart() {
        Log.i("ServerMonitor", "SettingsActivity.onRestart()");
        super.onRestart();
    }

    @Override
    public final void onResume() {
        // Every checked state and summary below is rebuilt from stored or system values on each
        // resume.
        super.onResume();

        // With no key stored, the default true means the wake lock is taken on first visit.
        if (prefs.getBoolean("keep_screen_on", true)) {
            wakeLockManager.acquire(this);
        }

        if (autoStartPreference != null) {
            autoStartPreference.setChecked(prefs.getBoolean("auto_start_status", true));
        }
        if (keepScreenOnPreference != null) {
            keepScreenOnPreference.setChecked(prefs.getBoolean("keep_screen_on", false));
        }

        // The summary is the localized prefix, a space, then the label for the stored start index.
        startUpPagePreference.setSummary(getString(R.string.startInScreen)
            + " " + getStartDisplayLabel(prefs.getInt("start_display"
            , DEFAULT_VALUE)));

        // With nothing stored, the fade-in summary starts from 30, followed by the localized
        // seconds text.
        final int soundFadeInSeconds = prefs.getInt("sound_fade_in_seconds", 30);
        final StringBuilder sb = SqlUtils.builderOf(soundFadeInSeconds);
        sb.append(getString(R.string.seconds));
        soundFadeInPreference.setSummary(sb.toString());

        int fontMode = prefs.getInt("fonts", 1);
        // Only 0 selects the first font label; any other value, including the default 1, shows the
        // second.
        if (fontMode == 0) {
            fontPreference.setSummary(R.string.font_list_tanha);
        } else {
            fontPreference.setSummary(R.string.font_list_iransans);
        }

        timeFormatPreference.setChecked(prefs.getBoolean("time_format", true));

        int dateFormat = prefs.getInt("date_format", DEFAULT_VALUE);
        // The summary is whatever DateTimeFormats returns for the stored index.
        String dateFormatTranslated = DateTimeFormats.getDatePattern(dateFormat, true);
        dateFormatPreference.setSummary(dateFormatTranslated);

        if (ttsVolumePreference != null) {
            String mode = prefs.getString("alarm_clock_tts_volume_mode", "follow");
            float percent = prefs.getFloat("alarm_clock_tts_volume_percent", 0.6f);
            // Any mode other than exactly "follow" shows the custom form with a percentage.
            if ("follow".equals(mode)) {
                ttsVolumePreference.setSummary(getString(R.string.tts_volume_follow_system_summary));
            } else {
                // The cast truncates toward zero: the default 0.6 gives 60 and a summary ending in
                // 60%, while 0.555 gives 55.
                int percentInt = (int) (percent * 100);
                String summaryText = getString(R.string.tts_volume_custom_summary) + " • " + String.valueOf(percentInt) + "%";
                ttsVolumePreference.setSummary(summaryText);
            }
        }

        final int sortFlag = prefs.getInt("Sort by", 3);
        sortPreference.setSummary(getSortLabel(sortFlag));

        // This reopens the same preferences file as prefs and reads the key onActivityResult
        // writes, so a folder picked in an earlier session is shown again.
        String path = "com.telmelio.timers4me";
        String defaultValue = "";
        SharedPreferences dbRetPrefs = getSharedPreferences(path, Context.MODE_PRIVATE);

        // 设置页面显示uri存贮的文件夹
        String exportLocation = dbRetPrefs.getString("export_location_uri", defaultValue);
        // A missing key returns the empty default, so both "never picked" and an empty stored
        // value show n/a.
        if (!TextUtils.isEmpty(exportLocation)) {
            Uri exportUri = Uri.parse(exportLocation);
            String carrSum = FilePickerUtils.getLocationSummary(SettingGeneral.this, exportUri);

            Preference customPref = (Preference) findPreference("export_location");
            if (customPref != null) {
                customPref.setSummary(carrSum);
            }
        } else {
            // 默认空
            Preference customPref = (Preference) findPreference("export_location");
            if (customPref != null) {
                customPref.setSummary("n/a");
            }
        }

        // 更新新权限的UI状态
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        String name = this.getPackageName();

        if (batteryOptimizationPreference != null) {
            if (powerManager.isIgnoringBatteryOptimizations(name)) {
                batteryOptimizationPreference.setChecked(true);
            } else {
                batteryOptimizationPreference.setChecked(false);
            }
        }

        if (overlayPermissionPreference != null) {
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            overlayPermissionPreference.setChecked(canDrawOverlays);
        }
    }

    @Override
    public final void onStart() {
        Log.i("SSS", "SettingsActivity.onStart()");
        super.onStart();
    }

    @Override
    public final void setContentView(final int layoutResID) {
        // 初始化一个非 null 的 LinearLayout
        LinearLayout emptyParent = new LinearLayout(this);

        // 加载布局，inflate 的第二个参数是新创建的 emptyParent
        ViewGroup fullView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_toolbar_setting_general, emptyParent, false);

        Toolbar toolbar = (Toolbar) fullView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavClickListener(this, 4));
        toolbar.setTitle(getResources().getString(R.string.set_title));

        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.compat2_white));

        // The toolbar background and status bar follow ThemeColors.isDarkTheme, and the last
        // argument to setStatusBarStyle is true only in dark mode.
        if (ThemeColors.isDarkTheme) {  // 暗黑模式
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.compat2_header_background_dark));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.compat2_header_background_dark), this, true);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.compat2_header_background));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.compat2_header_background), this, false);
        }

        // 获取将要插入子View的容器
        ViewGroup container = (ViewGroup) fullView.findViewById(R.id.content);

        // 将传入的布局文件解析并添加到容器中
        LayoutInflater.from(this).inflate(layoutResID, container, true);

        // 将最终的完整视图设置给窗口
        getWindow().setContentView(fullView);
    }

    /**
     * Maps stored sort flags 0 to 5 to localized labels; any other flag returns null. For example,
     * the default flag 3 gives the timer-id ascending label used by the summary in onResume.
     */
    public final String getSortLabel(final int sortFlag) {
        String startDisplay = null;
        switch (sortFlag) {
            case 0:
                startDisplay = getString(R.string.sort_by_timer_clicks_asc);
                break;
            case 1:
                startDisplay = getString(R.string.sort_by_timer_clicks_desc);
                break;
            case 2:
                startDisplay = getString(R.string.sort_by_non_sort);
                break;
            case 3:
                startDisplay = getString(R.string.sort_by_timer_id_asc);
                break;
            case 4:
                startDisplay = getString(R.string.sort_by_timer_id_desc);
                break;
            case 5:
                startDisplay = getString(R.string.sort_by_duration_log);
                break;
            default:
                break;
        }

        return startDisplay;
    }

    /**
     * Indexes 0–3 follow R.array.startup_activities and StartPage's order, and any other value returns null.
     */
    public final String getStartDisplayLabel(final int startDisplayPref) {
        String startDisplay = null;
        switch (startDisplayPref) {
            case 0:
                startDisplay = getString(R.string.menu_icon_32_timer_title);
                break;
            case 1:
                startDisplay = getString(R.string.alarm_clock);
                break;
            case 2:
                startDisplay = getString(R.string.stopwatch);
                break;
            case 3:
                startDisplay = getString(R.string.menu_icon_32_log_title);
                break;
            default:
                break;
        }

        return startDisplay;
    }

    // 打开应用详情设置页面
    public final void openAppDetails(SettingGeneral activity) {
        // Used as the last fallback by the manufacturer branches. Uri.fromParts builds a package:
        // URI from the given activity's package name, which opens this app's system details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startActivity(intent);
    }
}
