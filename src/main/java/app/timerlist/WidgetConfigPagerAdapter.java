package app.timerlist;

import androidx.fragment.app.K;
import androidx.fragment.app.O_2;
import androidx.fragment.app.t_2;

/**
 * Two fixed pages, timers then alarms; titles and pageCount must be set before use.
 */
public final class WidgetConfigPagerAdapter extends O_2 {

	public static String[] titles = new String[2];
	public int pageCount;


	public WidgetConfigPagerAdapter(K fm) {
		super(fm);
	}


	@Override
	public final int c() {
		return pageCount;
	}

	@Override
	public final CharSequence e(int position) {
		// The modulo keeps the index inside titles; a pageCount of 0 throws ArithmeticException.
		return titles[position%pageCount].toUpperCase();
	}

	@Override
	public final t_2 k(int position) {
		switch(position) {
		case 0: { // timers
			final WidgetConfigFragment frag = new WidgetConfigFragment();
			// The page position doubles as the fragment's mode, so page order must match modes 0
			// and 1.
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
