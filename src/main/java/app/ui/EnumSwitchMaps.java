/*
 * Lookup tables that turn enum constants into small fixed numbers. Each array is sized to its
 * enum's values() length and indexed by ordinal. TimerAction constants get 1 to 18 and AlarmStatus
 * constants get 1 to 3, and any constant not listed stays 0. Each assignment sits in its own try
 * block catching NoSuchFieldError. If a named constant is absent from the enum at run time, only
 * that entry is skipped and the rest of the table still fills.
 */
package app.ui;

import app.timer.TimerAction;
import app.timer.AlarmStatus;

public abstract class EnumSwitchMaps {
    /**
     * Indexed by TimerAction ordinal; the stored numbers follow the order of the assignments
     * below, not the ordinals, so PAUSE reads 2 whatever its position in the enum.
     */
    public static final int[] timerActionMap = new int[TimerAction.values().length];
    /**
     * Indexed by AlarmStatus ordinal: ACTIVE reads 1, PAUSE 2, STOP 3, any other status 0.
     */
    public static final int[] timerStatusMap;

    static {
        try {
            timerActionMap[TimerAction.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.RESTART.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.VIBERATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.NOVIBERATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.VOLUME_ON.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.VOLUME_OFF.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.RENAME.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.DELETE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.DUPLICATE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.EDIT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.RESETRINGTONE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.TRIGGER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.REPEAT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.TOP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.MANUALSORT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerActionMap[TimerAction.NFC.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        // Sized from AlarmStatus.values(), so there is one slot for every status, mapped or not.
        timerStatusMap = new int[AlarmStatus.values().length];
        try {
            timerStatusMap[AlarmStatus.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerStatusMap[AlarmStatus.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            timerStatusMap[AlarmStatus.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
