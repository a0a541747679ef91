/*
 * Holds the column names of the TaskAlarmInfos table, from _id through targettimer, in the same
 * order as its CREATE statement in AlarmDatabaseHelper, as one shared array.
 */
package app.alarm;

/**
 * 列名字符串
 */
public abstract class AlarmInfoColumns extends TableColumns {
    /**
     * The entries parentid, tasksort, other3 and other4 exist only in TaskAlarmInfos; AlarmInfos
     * has taskmodel in their place.
     */
    public static final String[] alarmInfoColumns = new String[] {
            "_id",
            "category",
            "position",
            "iconuri",
            "labelcolor",
            "message",
            "totaltime",
            "remaintime",
            "ringtoneuri",
            "vibrate",
            "status",
            "starttime",
            "lastusedtime",
            "predictendtime",
            "planedendtime",
            "repeatmode",
            "repeattimes",
            "currentbound",
            "triggermode",
            "triggertimerid",
            "volume",
            "snooze",
            "vibratepattern",
            "other1",
            "other2",
            "parentid",
            "tasksort",
            "other3 ",
            "other4",
            "ringduration",
            "snoozeduration",
            "earlyring",
            "ringinsilent",
            "ringinphonecall",
            "ringtts",
            "ringfadein",
            "ringled",
            "targettimer",
    };
}
