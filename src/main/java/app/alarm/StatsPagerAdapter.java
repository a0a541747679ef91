/*
 * Supplies the pages of a statistics ViewPager: positions 2 and 3 are StatisticsFragment pages and
 * the others are TimerLogFragment pages. When the pager asks for an item's position, log pages
 * refresh their list and statistics pages rebuild their adapter rows from a grouped query on the
 * TimerLog table. The page count comes from the count field and the titles from the static titles
 * array, so count must not exceed its six slots.
 */
package app.alarm;

import app.timer.Category;
import app.timerlist.TimerListAdapter;
import app.ui.StatisticsFragment;
import app.ui.TimerLogFragment;
import app.util.SqlUtils;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class StatsPagerAdapter extends FragmentPagerAdapter {
	public int count;
	public static String[] titles = new String[6];

	@Override
	public final int getCount() {
		return count;
	}

	// always returns POSITION_NONE so every page gets reloaded
	@Override
	public final int getItemPosition(Object item) {
		Cursor cursor = null;

		if (item instanceof TimerLogFragment) {
			((TimerLogFragment) item).refreshList();
		} else if (item instanceof StatisticsFragment) {
			StatisticsFragment fragment = ((StatisticsFragment) item);
			TimerListAdapter adapter = fragment.adapter;

			if (adapter != null) {
				ArrayList localArrayList = new ArrayList();

				// Page 2 counts runs whose start and end times differ, and page 3 below counts
				// runs whose times are equal. Both skip timer id -2 and group by category, giving
				// count, category and average snooze duration per row.
				if (fragment.pagePosition == 2) {
					cursor = fragment.app.database.db
							.rawQuery(
									"select count(*), category ,  AVG (snoozeduration)  from "
											+ "TimerLog"
											+ " where starttime!=endtime and timerid !=-2  group by category",
									null);
				}

				if (fragment.pagePosition == 3) {
					cursor = fragment.app.database.db
							.rawQuery(
									"select count(*), category ,  AVG (snoozeduration) from "
											+ "TimerLog"
											+ " where starttime=endtime and timerid !=-2  group by category",
									null);
				}

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							// Columns follow the select order: 0 is count, 1 is category and 2 is
							// average snooze.
							int category = cursor.getInt(1);
							int count = cursor.getInt(0);
							Category.getCategoryByValue(cursor
									.getInt(1));
							long snooze = cursor.getInt(2);

							HashMap hashMap = new HashMap();

							SqlUtils.putInts(count, hashMap, "COUNT",
									category, "CATEGORY");

							hashMap.put("SNOOZE", snooze);
							localArrayList.add(hashMap);
						} while (cursor.moveToNext());
					}

					cursor.close();
				}

				// Any other page position leaves the cursor null, so the adapter receives an empty
				// list.
				adapter.items = localArrayList;
				adapter.notifyDataSetChanged();
			}
		}

		return -2;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
		case 0:
			return TimerLogFragment.newPage(position);
		case 1:
			return TimerLogFragment.newPage(position);
		case 2:
			return StatisticsFragment.newInstanceForPage(position);
		case 3:
			return StatisticsFragment.newInstanceForPage(position);
		case 4:
			return TimerLogFragment.newPage(position);
		case 5:
			return TimerLogFragment.newPage(position);
		default:
			return null;
		}
	}

	public StatsPagerAdapter(FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
	}

}
