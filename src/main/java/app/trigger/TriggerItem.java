package app.trigger;

/**
 * Progress of a trigger as TriggerState.fromTrigger reads it: removed, countdown done or waiting
 * to be removed, otherwise active with the repeat times left and the bounds.
 */
public final class TriggerItem {
    public boolean removed;
    public boolean countdownDone;
    public boolean waitingRemoval;
    /**
     * repeatTimes and bounds are read only when none of the three flags above is set.
     */
    public int repeatTimes;
    public int bounds;
}
