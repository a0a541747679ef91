/*
 * Supplies the two pages of the widget configuration pager. Position 0 creates a timer
 * WidgetFragment and position 1 an alarm-clock one, each given its position through newInstance.
 * The constructor replaces the static title and icon arrays with localized strings and drawables.
 */
package com.telmelio.timers4me.appwidgetprovider;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telmelio.timers4me.R;

public class WidgetFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Static and reassigned by every constructor, so the titles are shared by all instances.
     */
    public static String[] CONTENT = new String[2];
    private static int[] ICONS = new int[2];

    /**
     * Read during field initialization, before the constructor body runs, so it takes the length 2
     * of the initial array.
     */
    private int mCount = CONTENT.length;
    private Context context;
    public WidgetFragment mWidgetFragmentTimer;
    public WidgetFragment mWidgetFragmentAlarmClock;

    public WidgetFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        CONTENT = new String[]{this.context.getString(R.string.timer),
				this.context.getString(R.string.alarm_clock)};
    	ICONS = new int[] {R.drawable.ic_stat_timer,
        		R.drawable.ic_stat_clock};
    }

    @Override
    public Fragment getItem(int position) {
    	// The pager calls getItem only for positions it has no fragment for; the fields keep the
    	// last fragment created, and positions other than 0 and 1 return null.
    	WidgetFragment mWidgetFragment = null;
        switch (position) {
            case 0:
            	mWidgetFragmentTimer = new WidgetFragment();
            	mWidgetFragment = mWidgetFragmentTimer.newInstance(mWidgetFragmentTimer, position);
                break;

            case 1:
            	mWidgetFragmentAlarmClock = new WidgetFragment();
            	mWidgetFragment = mWidgetFragmentAlarmClock.newInstance(mWidgetFragmentAlarmClock, position);
            	break;
        }

        return mWidgetFragment;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the two titles.
        return CONTENT[position % mCount].toUpperCase();
    }
}
