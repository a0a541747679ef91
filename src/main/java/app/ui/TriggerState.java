package app.ui;

import app.trigger.TriggerItem;

/**
 * State of a trigger item: a state constant plus bounds and repeat times.
 */
public final class TriggerState {
    /**
     * constant values set by fromTrigger: 0 waiting removal, 1 active, 2 countdown done, 3
     * removed.
     */
    public int       constant;
    public int       bounds;
    public int       repeatTimes;

    public TriggerState () {
        constant    = 0;
        bounds      = 0;
        repeatTimes = 0;
    }


    /**
     * The argument order differs from the four-argument constructor: here timesLeft comes before
     * boundsMax.
     */
    public TriggerState (int stateConstant, int timesLeft, int boundsMax) {
        constant    = stateConstant;
        bounds      = boundsMax;
        repeatTimes = timesLeft;
    }


    /** Build TriggerState from a trigger item. */
    public static TriggerState fromTrigger (final TriggerItem trigger) {
        // The checks run in priority order, so a removed trigger counts as 3 even if it is also
        // done or waiting removal. Only the active state keeps the bounds and repeat times.
        if (trigger.removed) {
            return (new TriggerState(3, 0, 0));
        } else if (trigger.countdownDone) {
            return (new TriggerState(2, 0, 0));
        } else if (trigger.waitingRemoval) {
            return (new TriggerState(0, 0, 0));
        } else {
            return (new TriggerState(1, trigger.repeatTimes, trigger.bounds));
        }
    }


    public boolean isDone () {
        return (constant == 3);
    }


    /** The boolean argument is not used. */
    public TriggerState (int stateConstant, int boundsMax, int timesLeft, boolean flag) {
        constant    = stateConstant;
        bounds      = boundsMax;
        repeatTimes = timesLeft;
    }


    /** The argument is not used; all values stay 0. */
    public TriggerState (int value) {
    }
}
