/*
 * Supplies the two widget setup pages, timers and alarm clocks, as WidgetConfigFragment instances.
 */
package app.timerlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class WidgetConfigPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Shared titles, filled elsewhere. getPageTitle wraps position by pageCount, so pageCount must
	 * be above 0 before titles are requested.
	 */
	public static String[] titles = new String[2];
	public int pageCount;


	public WidgetConfigPagerAdapter(FragmentManager fm) {
		super(fm);
	}


	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles[position%pageCount].toUpperCase();
	}

	@Override
	public final Fragment getItem(int position) {
		switch(position) {
		case 0: { // timers
			final WidgetConfigFragment frag = new WidgetConfigFragment();
			// mode is set before the fragment is attached; the fragment saves it for recreation.
			frag.mode = position;
			return frag;
		}
		case 1: { // alarms
			final WidgetConfigFragment frag = new WidgetConfigFragment();
			frag.mode = position;
			return frag;
		}
		default:
			return null;
		}
	}
}
