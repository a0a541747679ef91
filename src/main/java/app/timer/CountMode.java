/*
 * Two count modes, remaining and elapsed time, each tied to an int code, with valueOf(int) mapping
 * codes back to constants.
 */
package app.timer;

public enum CountMode {
    REMAINTIME(0), ELAPSEDTIME(1);
    private int value;

    private CountMode(int value) {
        this.value = value;

    }

    public int getValue() {
        return this.value;
    }

    /**
     * Overloads the enum's valueOf(String); any int other than 1 yields REMAINTIME.
     */
    public static CountMode valueOf(int value) {
        CountMode c = REMAINTIME;
        switch (value) {
            case 0:
                c = CountMode.REMAINTIME;
                break;
            case 1:
                c = CountMode.ELAPSEDTIME;
                break;
        }
        return c;
    }
}
