/*
 * Widget configuration screen with two tabs, timer and alarm clock, shown through a ViewPager and
 * tab indicator. It styles the status bar for the current theme, marks the result as cancelled,
 * reads the widget id from the intent and registers itself with the application. The static
 * instance points to the most recently created screen, and the back key simply finishes it.
 */
package com.telmelio.timers4meplus.activity;

import app.timer.ThemeColors;
import app.timerlist.WidgetConfigPagerAdapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.viewpagerindicator.TabPageIndicator;

import app.events.DebugLog;
import app.events.StatusBarHelper;

public class WidgetConfigActivity extends FragmentActivity {
    public static WidgetConfigActivity instance;
    public int widgetId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_widget_config_activity);

        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.darkcard), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.whitecard), this, false);
        }

        // Set before anything else, so leaving without a choice reports cancellation to the widget
        // host.
        setResult(RESULT_CANCELED);

        instance = this;

        String[] str = Timers4MePlus.databaseNames;
        getSharedPreferences("com.telmelio.timers4me_widget", Context.MODE_PRIVATE);

        DebugLog.log("Config id front");
        Bundle extras;
        extras = getIntent().getExtras();
        if (extras != null) {
            // When the extra is missing, the default of 0 equals INVALID_APPWIDGET_ID, and the
            // activity is finished.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() does not return, so the rest of the setup below still runs before the
            // activity closes.
            finish();
        }

        ((Timers4MePlus) ((Context) this).getApplicationContext()).registerActivity(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        String[] titles = new String[2];
        Context context = getApplicationContext();
        WidgetConfigPagerAdapter adapter = new WidgetConfigPagerAdapter(fragmentManager);
        // pageCount is read from the static titles as they stand, before the assignment below
        // replaces them with the two new titles.
        adapter.pageCount = WidgetConfigPagerAdapter.titles.length;
        titles[0] = context.getString(R.string.timer);
        titles[1] = context.getString(R.string.alarm_clock);
        // The titles are static, so they are shared by every adapter instance.
        WidgetConfigPagerAdapter.titles = titles;
        ViewPager pager = (ViewPager) findViewById(R.id.wizard_pager);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes the activity, so the cancelled result set in onCreate stays unless it
        // was changed elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
