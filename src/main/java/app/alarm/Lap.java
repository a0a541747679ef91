package app.alarm;

/**
 * One stopwatch log row: a lap, or (id 0) a pause entry. lapTime is the lap's own time, gapTime
 * the running total when it was taken, both in milliseconds.
 */
public class Lap {
    public int id;
    public long lapTime;
    public long gapTime;
    /**
     * lapName is not set by either constructor, so it stays null until assigned.
     */
    public String lapName;

    public Lap() {
    }

    public Lap(int id, long lapTime, long gapTime) {
        this.id = id;
        this.lapTime = lapTime;
        this.gapTime = gapTime;
    }
}
