/*
 * Supplies a view pager with two pages, a timer page and an alarm-clock page, each backed by a new
 * WidgetFragment whose reference is kept in a public field. Page titles come from localized
 * strings that the constructor loads into static arrays.
 */
package com.telmelio.timers4meplus.appwidgetprovider;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmelio.timers4meplus.R;

public class WidgetFragmentAdapter extends FragmentPagerAdapter{
	public static String[] CONTENT = new String[2];
	private static int[] ICONS = new int[2];
	/**
	 * This runs before the constructor body replaces CONTENT, so it takes the earlier array's
	 * length; both arrays hold two entries, so the count is 2.
	 */
	private int mCount = CONTENT.length;
	private Context context;
	
    public WidgetFragment mWidgetFragmentTimer;
    public WidgetFragment mWidgetFragmentAlarmClock;
	
    public WidgetFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		CONTENT = new String[]{context.getString(R.string.timer), context.getString(R.string.alarm_clock)};
		ICONS = new int[]{R.drawable.ic_stat_timer, R.drawable.ic_stat_clock};
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position % mCount].toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
    	switch (position) {
    	case 0:
    		mWidgetFragmentTimer = new WidgetFragment();
	        return mWidgetFragmentTimer.newInstance(mWidgetFragmentTimer, 0);
    	case 1:
    		mWidgetFragmentAlarmClock = new WidgetFragment();
	        return mWidgetFragmentAlarmClock.newInstance(mWidgetFragmentAlarmClock, 1);
    	}
    	// Any position other than 0 or 1 gets no fragment.
    	return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }
    
}
