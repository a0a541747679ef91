/*
 * Holds the column-name arrays for the icon, category, timer and timer log tables, each starting
 * with the BaseColumns _id column. CATEGORY_COLUMNS is the same array object as ICON_COLUMNS, so a
 * change to an element of one shows in the other.
 */
package app.alarm;

import android.provider.BaseColumns;

public abstract class TableColumns implements BaseColumns {
	public static final String[] ICON_COLUMNS = { "_id", "ischecked",
			"label", "samlliconuri", "largeiconuri" };
	/** The Category table's columns (same list as ICON_COLUMNS). */
	public static final String[] CATEGORY_COLUMNS = ICON_COLUMNS;

	public static final String[] TIMER_COLUMNS = { "_id", "category", "position",
			"iconuri", "labelcolor", "message", "totaltime", "remaintime",
			"ringtoneuri", "vibrate", "status", "starttime", "lastusedtime",
			"predictendtime", "planedendtime", "repeatmode", "repeattimes",
			"currentbound", "triggermode", "triggertimerid", "volume",
			"snooze", "vibratepattern", "other1", "other2", "taskmodel",
			"ringduration", "snoozeduration", "earlyring", "ringinsilent",
			"ringinphonecall", "ringtts", "ringfadein", "ringled",
			"targettimer" };

	/**
	 * When an array is used as a query projection, the cursor's column indexes follow its order.
	 */
	public static final String[] TIMER_LOG_COLUMNS = { "_id", "iconuri", "timerid",
			"category", "timerlabel", "timercolor", "startstatus",
			"starttime", "endstatus", "endtime", "plannedduration",
			"snoozeduration", "dismissduration", "other1", "other2" };

}
