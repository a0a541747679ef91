package app.picker;

/**
 * Receives a wear-notification interval picked on the settings screen, as minutes and seconds
 * (2 and 15 mean 135 seconds).
 */
public interface OnIntervalSetListener {
    /**
     * The total in seconds is minutes * 60 + seconds.
     */
    void onIntervalSet(int minutes, int seconds);
}
