/*
 * Finishes registered activities one at a time or all at once, and restarts an activity by
 * launching a fresh instance of its own class.
 */
package com.telmelio.timers4meplus.provider;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps a static registry of activities so they can be finished together; entries are held
 * weakly, so finished activities can still be garbage collected.
 */
public class DestoryActivity {
	
	private static Map<Activity, Boolean> destroyMap = new WeakHashMap<Activity, Boolean>();
	
	/**
	 * A true flag replaces the whole registry before adding, dropping every earlier entry; the
	 * stored value is always TRUE and only the keys matter.
	 */
	public static void addDestroyActivityToMap(Activity activity, boolean flag) {
		if(flag) {
			destroyMap = new WeakHashMap<Activity, Boolean>();
		}
		destroyMap.put(activity, Boolean.TRUE);	
	}
	
	public static void destroyActivity(Activity activity) {
		Log.d("SSS", "enter destroyActivity: " + activity.getClass().getSimpleName());
		Set<Activity> key = destroyMap.keySet();
		if(key.size() > 0) {
			for(Activity aKey : key) {
				// Only the registered instance equal to the argument is finished, and an
				// unregistered activity is left running. Entries stay in the map after finish.
				if(activity.equals(aKey)) {
					aKey.finish();
				}
			}
		}
		Log.d("SSS", "destroyActivity: done");
	}
	
	public static void destroyActivityALL() {
		Set<Activity> key = destroyMap.keySet();
		if(key.size() > 0) {
			for(Activity aKey : key) {
				aKey.finish();
			}
		}
	}
	public static void restartActivity(Activity activity) {		
		Intent reStartIntent = new Intent();
		// The new instance starts before this one finishes and the transition animation is turned
		// off, so the swap looks like an in-place reload.
		reStartIntent.setClass(activity, activity.getClass());
		activity.startActivity(reStartIntent);
		activity.overridePendingTransition(0, 0);
		activity.finish();	
	}
}
