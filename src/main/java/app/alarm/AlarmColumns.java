/*
 * Holds the content URI and the full column-name list for the alarm table of a content provider;
 * BaseColumns supplies the _id name that starts the list.
 */
package app.alarm;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AlarmColumns implements BaseColumns {
    public static final String[] COLUMNS;
    public static final Uri CONTENT_URI;

    static {
        Uri parse = Uri.parse("content://com.telmelio.timers4me.provider/alarm");
        CONTENT_URI = parse;
        // The array order fixes each column's index: 38 names, from _id at 0 to repeattime at 37.
        COLUMNS = new String[]{"_id", "hour", "minutes", "daysofweek", "alarmtime", "enabled", "vibrate", "message", "alert", "category", "iconuri", "photorealpath", "messagecolor", "alarmdescription", "other1", "other2", "triggermode", "triggertimer", "volume", "earlyring", "snoozecount", "ringduration", "ringinsilent", "ringinphonecall", "ringtts", "ringfadein", "ringled", "snoozeduration", "year", "month", "day", "repeatmode", "definedMode", "interval", "monthmode", "endtimemode", "endtime", "repeattime"};
    }
}
