package app.timer;

import com.telmelio.timers4meplus.R;

/**
 * Positions are indexes into the snooze choice list. getSnoozeTime, getSnoozePosition and
 * getSnoozeTimeString must keep the same position table.
 */
public enum SnoozeOption {
    /**
     * The first argument is a list position and the second the minutes. TWENTY_MINUTE holds 30
     * minutes, and the static lookups below also know positions 7 and 8 (60 and 120 minutes),
     * which have no constant here.
     */
    CUSTOME(0, 0),
    ONE_MINUTE(1, 1),
    TWO_MINUTE(2, 2),
    FIVE_MINUTE(3, 5),
    TEN_MINUTE(4, 10),
    FIFTEEN_MINUTE(5, 15),
    TWENTY_MINUTE(6, 30);

    private int position;
    private int time;

    public int getPosition() {
        return position;
    }

    /**
     * These setters change the single shared enum instance, so a change is seen everywhere the
     * constant is used.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getTime() {
        return time;
    }

    /**
     * The static lookups use fixed tables and never read this field. After ONE_MINUTE.setTime(3),
     * getSnoozeTime(1) still returns 1.
     */
    public void setTime(int time) {
        this.time = time;
    }

    private SnoozeOption(int newPosition, int newTime){
        position = newPosition;
        time = newTime;
    }

    /**
     * Get snooze position from time in minutes
     * @param iTimer Time in minutes
     * @return Snooze time position
     */
    public static int getSnoozePosition(int iTimer){
        // Inverse of getSnoozeTime: maps minutes to list position, for example 15 gives 5 and
        // 120 gives 8. Unlisted minute counts, such as 7, fall to position 3, the 5-minute
        // entry.
        switch(iTimer){
            // Position 0 (CUSTOME) and 0 minutes map to each other both ways. It is the custom
            // entry, with no fixed time.
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 10: return 4;
            case 15: return 5;
            case 30: return 6;
            case 60: return 7;
            case 120: return 8;
            // 3 shares the default with unknown input; 5 minutes maps to position 3 through
            // the default branch, not through a case of its own.
            case 3:
            default:
                return 3;
        }
    }

    /**
     * Get snooze time in minutes from position
     * @param iPosition Position index
     * @return Time in minutes
     */
    public static int getSnoozeTime(int iPosition){
        // Position to minutes, for example 6 gives 30 and 8 gives 120. Unknown positions give
        // 5 minutes, which matches position 3 in getSnoozePosition, so the two round-trip.
        switch(iPosition){
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 4: return 10;
            case 5: return 15;
            case 6: return 30;
            case 7: return 60;
            case 8: return 120;
            // Position 3 is the 5-minute entry. It shares this branch with any out-of-range
            // position, such as -1 or 9.
            case 3:
            default:
                return 5;
        }
    }

    /**
     * Get localized string resource ID for snooze time
     * @param iTimer Position index
     * @return String resource ID
     */
    public static int getSnoozeTimeString(int iTimer){
        // Takes a position, not minutes, despite the parameter name; it must use the same
        // position table as getSnoozeTime so the label matches the time.
        switch(iTimer){
            // Position 0 labels the custom entry rather than a minute count.
            case 0: return R.string.custom_when_alarm;
            case 1: return R.string.m1_minute;
            case 2: return R.string.m2_minute;
            case 4: return R.string.m10_minute;
            case 5: return R.string.m15_minute;
            case 6: return R.string.m30_minute;
            case 7: return R.string.m1_hour;
            case 8: return R.string.m2_hour;
            case 3:
            default:
                return R.string.m5_minute;
        }
    }
}
