/*
 * Keeps a static map of registered activities, each stored as both key and value, so they can be
 * finished one at a time or all at once. register adds an activity and can first replace the map.
 * destroyActivity and finishAll walk the key set and call finish on the matching entry or on every
 * entry.
 */
package app.alarm;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class ActivityStack {
	public static HashMap activities;

	static {
		activities = new HashMap();
	}

	public static void register(Activity activity, boolean flag) {
		// A true flag discards every earlier registration before this activity is added.
		if (flag)
			activities = new HashMap();

		activities.put(activity, activity);
	}

	public static void destroyActivity(Activity activity) {
		Log.d("SSS" , "enter destroyActivity: " + activity.getClass().getSimpleName());
		Set set = activities.keySet();

		if (set.size() > 0) {
			Iterator iterator = set.iterator();

			do {
				if (!iterator.hasNext())
					break;

				Activity activity1 = (Activity) iterator.next();

				// Only an entry equal to the given activity is finished; others stay registered
				// and in the map.
				if (activity.equals(activity1))
					((Activity) activities.get(activity1)).finish();
			} while (true);
		}

		Log.d("SSS" , "destroyActivity: done");
	}

	public static void finishAll() {
		Set set = activities.keySet();

		if (set.size() > 0) {
			Iterator iterator = set.iterator();

			do {
				if (!iterator.hasNext())
					break;

				Activity activity = (Activity) iterator.next();
				((Activity) activities.get(activity)).finish();
			} while (true);
		}
	}

}
