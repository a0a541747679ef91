package app.timer;

import com.telmelio.timers4meplus.R;

/**
 * value is the stored integer. Both lookups accept only 0 to 2 and send anything else, such as -1
 * or 3, to NORMAL.
 */
public enum VibratePattern {
    NORMAL(0),
    LONG_VIBRATE(1),
    SHORT_VIBRATE(2);

    private int value;
    private VibratePattern(int newValue) { value = newValue; }
    public int getValue() { return value; }

    /**
     * Get VibratePattern enum from integer value
     * @param value Integer value
     * @return VibratePattern enum
     */
    public static VibratePattern getVibratePatternByValue(int value) {
        // Unknown values fall back to NORMAL, and getVibratePatternString falls back to its
        // label, so the two stay consistent.
        switch (value) {
            case 0:
                return NORMAL;
            case 1:
                return LONG_VIBRATE;
            case 2:
                return SHORT_VIBRATE;
            default:
                return NORMAL;
        }
    }

    /**
     * Get localized string resource ID for vibrate pattern
     * @param value Pattern value
     * @return String resource ID
     */
    public static int getVibratePatternString(int value) {
        // Takes the integer value, not the enum. Keep its cases in step with
        // getVibratePatternByValue.
        switch (value) {
            case 0:
                return R.string.normal;
            case 1:
                return R.string.long_vibrate;
            case 2:
                return R.string.short_vibrate;
            default:
                return R.string.normal;
        }
    }
}
