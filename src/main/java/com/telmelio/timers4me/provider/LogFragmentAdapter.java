/*
 * Pages the log screen through six tabs whose titles are read from string resources at
 * construction. Positions 0, 1, 4 and 5 get a LogFragment, and positions 2 and 3 get a
 * CategoryLogFragment. setCount can cut down the visible tab count. Each notifyDataSetChanged lets
 * the existing fragments reload themselves through getItemPosition.
 */
package com.telmelio.timers4me.provider;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.activity.CategoryLogFragment;
import com.telmelio.timers4me.activity.LogFragment;

public class LogFragmentAdapter extends FragmentPagerAdapter{
	/**
	 * Shared by all instances and replaced by each constructor call, so the titles follow the
	 * context of the latest adapter. mCount reads this array's length at field initialization,
	 * before the constructor body runs.
	 */
	public static String[] CONTENT = new String[6];
	private Context context ;
	private int mCount =  CONTENT.length;
	
	public LogFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		LogFragmentAdapter.CONTENT = new String[] {
				context.getString(R.string.indicator_earlier),
				context.getString(R.string.today),
				context.getString(R.string.indicator_timer),
				context.getString(R.string.indicator_clock),
				context.getString(R.string.stopwatch),
				" "
		};
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = LogFragment.newInstance(position);
			break;
		case 1:
			fragment = LogFragment.newInstance(position);
			break;
		case 2:
			fragment = CategoryLogFragment.newInstance(context,position);
			break;
		case 3:
			fragment = CategoryLogFragment.newInstance(context,position);
			break;
		case 4:
			fragment = LogFragment.newInstance(position);
			break;
		case 5:
			fragment = LogFragment.newInstance(position);
			break;
		// Positions outside 0 to 5 return null.
		default:
			break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		return mCount;
	}
	@Override
	public int getItemPosition(Object object) {
		// Each live fragment is told to update. The default answer then keeps it at its current
		// position, so the pager does not recreate it.
		if (object instanceof LogFragment) {
			((LogFragment) object).update();
		}
		if (object instanceof CategoryLogFragment) {
			((CategoryLogFragment) object).update();
		}
		return super.getItemPosition(object);
	}
	@Override
	public String getPageTitle(int position) {
		return LogFragmentAdapter.CONTENT[position];
	}
	public void setCount(int count) {
		// Counts outside 1 to 6 are ignored, so the count never exceeds the six titles.
		if (count > 0 && count <=6) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
