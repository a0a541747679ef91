package app.timer;

public enum AlarmStatus {
    /**
     * The int values are the stored form; getAlarmStatusByValue turns them back.
     */
    SNOOZE(0),
    ACTIVE(1),
    PAUSE(2),
    STOP(3);

    /**
     * These numbers are what gets stored. Changing one breaks reading saved statuses back through
     * getAlarmStatusByValue.
     */
    private int value;
    private AlarmStatus(int newValue) { value = newValue; }
    public int getValue() { return value; }

    /**
     * Get AlarmStatus enum from integer value
     * @param value Integer value
     * @return AlarmStatus enum
     */
    public static AlarmStatus getAlarmStatusByValue(int value) {
        // Unlike the other lookups here there is no fallback: any value outside 0 to 3 returns
        // null, so callers must check for it.
        switch (value) {
            case 0:
                return SNOOZE;
            case 1:
                return ACTIVE;
            case 2:
                return PAUSE;
            case 3:
                return STOP;
            default:
                return null;
        }
    }
}
