/*
 * Shows the timer log as a swipeable pager of up to six pages: today, filters, week, month, all,
 * and a sixth page that openItem fills with one category's entries. onCreate builds the adapter,
 * titles and title indicator, and keeps the adapter in a static field so openItem and onResume can
 * reach it. The options menu offers a sort grid, export (it asks for a folder first and finishes
 * in onActivityResult), a clear-all confirmation and a theme toggle. Back press may show an
 * interstitial ad. Otherwise it exits, stopping TimerService when nothing is running, and
 * onDestroy then ends the whole process.
 */
package com.telmelio.timers4meplus.activity;

import app.core.AlarmListHolder;

import app.core.BackgroundTask;

import app.ui.DateSetListener;
import app.ui.DialogClickHandler;
import app.ui.ItemClickHandler;
import app.ui.ListenerHost;
import app.ui.TimerLogFragment;

import ads.InterstitialAdLoader;

import app.dialog.ExportDataDialog;
import app.dialog.IconGridDialog;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.Category;
import app.alarm.StatsPagerAdapter;

import app.timer.ThemeColors;

import alarm.player.NotificationHelper;

import app.events.StatusBarHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.FilePickerUtils;
import com.telmelio.timers4meplus.service.TimerService;
import com.telmelio.timers4meplus.view.BottomTabUserController;
import com.viewpagerindicator.TitlePageIndicator;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;

public class TimerLog extends AppCompatActivity implements ListenerHost, TitlePageIndicator.OnCenterItemClickListener{
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public int sortBy;
    /**
     * Static, so code holding no reference to the activity can reach the adapter; each onCreate,
     * including one after recreate(), replaces it.
     */
    public static StatsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TitlePageIndicator titleIndicator;
    public InterstitialAdLoader helper;
    public LinearLayout bottomTabContainer;
    public Context context;
    public Timers4MePlus app;
    public Intent serviceIntent;
    /**
     * Set only by exitActivity after it stops the service; onDestroy reads it to decide whether to
     * tear down notifications, other activities and the process.
     */
    public boolean exiting = false;
    public NotificationHelper iconManager;
    /**
     * Mirrors the "pageNum" preference, refreshed each time the options menu is prepared.
     */
    public int pageNum = 1;

    /**
     * Used to turn off the auto-lock feature
     */
    public final AlarmManagerHelper screenLock = new AlarmManagerHelper(12, false);

    /**
     * Loads the category by id, reveals the sixth page if it is hidden, then points the cached
     * sixth-page fragment at that category and sub-filter and refreshes it.
     * TimerLogFragment.cachedPage5 must already exist, since it is dereferenced without a check.
     */
    public final void openItem(int id, int index) {
        // opens the item on the last page
        Category category = app.loadTimer(id);
        // show one more page while the page count stays within the limit
        StatsPagerAdapter adapter = pagerAdapter;
        int countPlus = adapter.count + 1;
        // The bound keeps the count at six or fewer: with five pages the count becomes 6, and a
        // repeat call computes 7, fails the test and leaves 6.
        if (countPlus > 0 && countPlus <= 6) {
            adapter.count = countPlus;
            adapter.notifyDataSetChanged();
        }

        String name = category.label;

        // open the last item in the last tab
        titleIndicator.setCurrentItem(6);
        // The static title slot is what the indicator draws for the sixth page, so it must be set
        // before invalidate() repaints the titles.
        StatsPagerAdapter.titles[5] = name;
        TimerLogFragment.cachedPage5.subFilter = index;
        TimerLogFragment fragment = TimerLogFragment.cachedPage5;
        fragment.category = id;
        fragment.adapter.shortFormat = fragment.timeFormat24;
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshList();
        titleIndicator.invalidate();

        // 6 - 1 = 5, so the pager lands on the sixth page, which holds the opened item.
        viewPager.setCurrentItem(6 - 1);
    }

    /**
     * Exits the app only when all three checks are false: no active alarm in the database, no
     * enabled alarm from AlarmUtils, and the "STOPWATCH_IS_START" flag unset. If any one is true,
     * the service keeps running and only the activity closes.
     */
    public final void exitActivity() {
        boolean foundActive = app.database.hasActiveAlarms();
        boolean foundActive2 = AlarmUtils.hasEnabledAlarms(this);
        boolean timerIsStart = preferences.getBoolean("STOPWATCH_IS_START", false); //$NON-NLS-1$
        if (!foundActive && !foundActive2 && !timerIsStart) {
            exiting = true;
            // Stop the service after done.
            stopService(serviceIntent);

        }

        // Calls the superclass directly because calling this class's onBackPressed would run the
        // ad check again.
        super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used when the export menu opens the folder picker; a cancelled
        // pick or a result without a URI saves nothing.
        if (requestCode != 100 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;

        Uri treeUri = data.getData();
        // Stored in the same preference file that onCreate opens, so the next export finds a
        // non-empty "export_location_uri" and skips the picker.
        FilePickerUtils.saveLocationUri(this, treeUri, "com.telmelio.timers4me", "export_location_uri");

        new ExportDataDialog(this, app, preferences, sortBy).showExportConfirm();
    }

    @Override
    public final void onBackPressed() {
        // When show reports true, this method returns without exiting; otherwise exitActivity runs
        // at once.
        if (this.helper != null && this.helper.show(this, new BackgroundTask(this, 7))) return;

        exitActivity();
    }

    @Override
    public final void onCenterItemClick(int position) {
        // A tap on the centre title of the Filters page picks the day that page lists; the other
        // titles belong to the page already on screen, so a tap on them changes nothing.
        if (position != 1 || TimerLogFragment.cachedPage1 == null) return;
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the fields
        // can be passed unchanged.
        Calendar day = TimerLogFragment.cachedPage1.calendar;
        new DatePickerDialog(this, new DateSetListener(TimerLogFragment.cachedPage1, titleIndicator, viewPager),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Replaces the bottom tab bar with a freshly built controller so its views are laid out
        // for the new configuration.
        bottomTabContainer.removeAllViews();
        BottomTabUserController bottomTabUserController = new BottomTabUserController(this,null);
        bottomTabContainer.addView(bottomTabUserController);
        super.onConfigurationChanged(newConfig);
    }

    /*
     * Create and initialize the page objects
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not pick it up.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundle);
        context = getApplicationContext();
        setContentView(R.layout.main_activity);
        StatusBarHelper.applyEdgeToEdgePadding(this);
        if (ThemeColors.isDarkTheme){
             StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_dark_theme_statusbar),this,true);
        }else {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_light_theme_statusbar),this,false);
        }
        bottomTabContainer = (LinearLayout) findViewById(R.id.bottom_tab_container);
        // The application object must be a Timers4MePlus. Registering here lets
        // app.finishActivities() close this activity when the app exits.
        app = (Timers4MePlus) getApplicationContext();
        app.registerActivity(this);

        iconManager = new NotificationHelper(this);
        // Helper to construct services
        serviceIntent = new Intent(this, TimerService.class);

        // load user preferences
        preferences = getSharedPreferences("com.telmelio.timers4me", Activity.MODE_PRIVATE);
        sortBy = preferences.getInt("Sort by", 3);

        StatsPagerAdapter adapter = new StatsPagerAdapter(getSupportFragmentManager());
        pagerAdapter = adapter;
        // This reads the length of titles as it stands before tempName replaces it; after a
        // recreate() that is the six-entry array set last time.
        adapter.count = StatsPagerAdapter.titles.length;

        String[] tempName = new String[6];
        tempName[0] = getString(R.string.timer_tab_title_today);
        tempName[1] = getString(R.string.timer_tab_title_filters);
        tempName[2] = getString(R.string.timer_tab_title_week);
        tempName[3] = getString(R.string.timer_tab_title_month);
        tempName[4] = getString(R.string.timer_tab_title_all);
        tempName[5] = " "; //$NON-NLS-1$

        StatsPagerAdapter.titles = tempName;

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        // A limit of 5 keeps all six pages alive, so the cached fragments used by openItem and
        // onCenterItemClick are not destroyed by swiping.
        viewPager.setOffscreenPageLimit(6 - 1);
        titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
        Context context = this.context;
        if (ThemeColors.isDarkTheme){
            titleIndicator.setTextColor(context.getResources().getColor(ThemeColors.textColorsSubtitle[0]));
        }else {
            titleIndicator.setTextColor(context.getResources().getColor(ThemeColors.textColorsSubtitle[1]));
        }
        titleIndicator.setViewPager(viewPager);
        // The indicator is attached while the count is full, then one page is removed. For
        // example, 6 becomes 5, which hides the sixth page until openItem adds it back.
        int countMinus = adapter.count - 1;
        if (countMinus > 0 && countMinus <= 6) {
            adapter.count = countMinus;
            adapter.notifyDataSetChanged();
        }

        titleIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
        titleIndicator.setSelectedColor(0xFF66CCFF);
        titleIndicator.setFooterColor(0xFF66CCFF);
        titleIndicator.setOnCenterItemClickListener(this);

        // Index 1 is the Filters title, which matches the default "pageNum" of 1 used when
        // preparing the menu.
        titleIndicator.setCurrentItem(1);

        titleIndicator.setOnPageChangeListener(new AlarmListHolder(this, 5));

        // Forces a font scale of 1 so the layout ignores the system text-size setting; the
        // configuration is only pushed when it differs.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // Loading at creation gives the ad time to be ready by the first back press.
        helper = new InterstitialAdLoader(TimerLog.this);
        helper.load();
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if(ThemeColors.isDarkTheme){
            if (helper != null) {
                helper.load();
            }
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_list, menu);
        }else {
            MenuInflater inflater = getMenuInflater();

            inflater.inflate(R.menu.menu_list_light, menu);
        }

        menu.findItem(R.id.alarm_filter);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {

        // Runs only after exitActivity has stopped the service. It cancels notifications if
        // "show_icon" is true (the default), finishes every registered activity, then ends the
        // process with System.exit(0).
        super.onDestroy();
        if (exiting) {
            if (preferences.getBoolean("show_icon", true)) { //$NON-NLS-1$

                iconManager.cancelAlarmNotifications();
            }
            app.finishActivities();
            System.exit(0);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Every branch falls through to the superclass call at the end, which receives the item as
        // well.
        switch (item.getItemId()) {
            case android.R.id.home:
                intent = new Intent(this, StartPage.class);
                this.startActivity(intent);
                break;
            case R.id.prefs:
                intent = new Intent(this, Preferences.class);
                this.startActivity(intent);
                break;

            case R.id.alarm_filter:
                final IconGridDialog iconGridDialog = new IconGridDialog(this);
                ItemClickHandler itemClickHandler = new ItemClickHandler(this, 1, iconGridDialog);

                // Six entries: all, timers and alarms, twice over. The first three get the naming
                // icon and the last three the time icon in the grids below.
                String[] myMenuStrings = { getString(R.string.filter_mnu_all),
                        getString(R.string.filter_mnu_timers), getString(R.string.filter_mnu_alarms),
                        getString(R.string.filter_mnu_all), getString(R.string.filter_mnu_timers),
                        getString(R.string.filter_mnu_alarms) };

                // Marks the current sort with a "selected" label. Even values pick an entry in the
                // first half and odd values the second half: 0→0, 2→1, 4→2, 1→3, 3→4, 5→5. With
                // the default of 3, entry 4 (timers, time icon) is marked; any value outside 0–5
                // marks nothing.
                switch (preferences.getInt("Sort by", 3)) {
                    case 0:
                        myMenuStrings[0] = getString(R.string.filter_mnu_all_selected);
                        break;
                    case 1:
                        myMenuStrings[3] = getString(R.string.filter_mnu_all_selected);

                        break;
                    case 2:
                        myMenuStrings[1] = getString(R.string.filter_mnu_timers_selected);
                        break;
                    case 3:
                        myMenuStrings[4] = getString(R.string.filter_mnu_timers_selected);
                        break;
                    case 4:
                        myMenuStrings[2] = getString(R.string.filter_mnu_alarms_selected);
                        break;
                    case 5:
                        myMenuStrings[5] = getString(R.string.filter_mnu_alarms_selected);
                        break;
                }

                if(ThemeColors.isDarkTheme){
                    int[] myDrawables = { R.drawable.ic_action_naming,
                            R.drawable.ic_action_naming, R.drawable.ic_action_naming, R.drawable.ic_action_time_dark,
                            R.drawable.ic_action_time_dark, R.drawable.ic_action_time_dark };
                    iconGridDialog.showGrid(myMenuStrings, myDrawables, itemClickHandler);
                }else {
                    int[] myDrawables = { R.drawable.ic_action_naming_light,
                            R.drawable.ic_action_naming_light, R.drawable.ic_action_naming_light, R.drawable.ic_action_time,
                            R.drawable.ic_action_time, R.drawable.ic_action_time };
                    iconGridDialog.showGrid(myMenuStrings, myDrawables, itemClickHandler);
                }
                break;

            case R.id.exportfilter:
                // A missing or empty saved folder opens the system folder picker, asking for read
                // and write grants; the result returns to onActivityResult under code 100.
                if (TextUtils.isEmpty((String) preferences.getString("export_location_uri", ""))) {
                    Intent treeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    treeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(treeIntent, 100);
                } else {
                    new ExportDataDialog(this, app, preferences, sortBy).showExportConfirm();
                }
                break;

            case R.id.clear:
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.clear_all_title);
                adb.setMessage(R.string.clear_all_message);

                int col = android.R.drawable.stat_sys_warning;
                Drawable alert = getResources().getDrawable(col);
                // The teal tint is applied only in the dark theme; the light theme shows the
                // warning icon untinted.
                if (ThemeColors.isDarkTheme) {
                    alert.setColorFilter(getResources().getColor(R.color.teal), PorterDuff.Mode.SRC_IN);
                    adb.setIcon(alert);
                }else {
                    adb.setIcon(alert);
                }
                adb.setPositiveButton(android.R.string.ok, new DialogClickHandler(this,2 ));
                adb.setNegativeButton(android.R.string.cancel, null);
                adb.create().show();
                break;
            case R.id.night_mode:
                // recreate() runs onCreate again, which reapplies the toggled theme through
                // setTheme and the colour choices there.
                ThemeColors.toggleTheme();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("themeID",ThemeColors.isDarkTheme + "");
                recreate();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases the screen lock that onResume may have acquired, so the screen is never held on
        // while the activity is in the background.
        screenLock.release();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The filter item is shown only on page 1 and hidden on pages 0, 2, 3 and 4; for any other
        // value its visibility stays as it was.
        int pref = preferences.getInt("pageNum", 1);
        pageNum = pref;

        // the filter is only offered on page 1
        if(pageNum == 0 || pageNum == 2 ||
                pageNum == 3 || pageNum == 4)menu.findItem(R.id.alarm_filter).setVisible(false);

        if(pageNum == 1)menu.findItem(R.id.alarm_filter).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the user specifies, keep the screen on
        if (preferences.getBoolean("keep_screen_on", false)) { //$NON-NLS-1$
            screenLock.acquire(this);
        }

        // Re-read because the Preferences screen may have changed it; exports and the filter grid
        // use the fresh value.
        sortBy = preferences.getInt("Sort by", 3);

        preferences.getInt("Sort by", 3);
        preferencesEditor = preferences.edit();

        StatsPagerAdapter adapter = pagerAdapter;
        // Refreshes all pages so they reflect changes made while the activity was in the
        // background.
        adapter.notifyDataSetChanged();

        adapter.getItemPosition(null);

        Log.d("TAG", "onResume: ");
    }

}
