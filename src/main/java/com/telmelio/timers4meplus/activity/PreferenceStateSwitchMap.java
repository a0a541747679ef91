/*
 * Gives each PermissionStatus constant a fixed case number: ALLOWED gets 1, ACTION_REQUIRED gets 2
 * and REVIEW gets 3. A switch over that enum can then branch on these numbers instead of on the
 * enum's ordinals.
 */
package com.telmelio.timers4meplus.activity;

public abstract /* synthetic */ class PreferenceStateSwitchMap {
    public static final int[] $SwitchMap$com$telmelio$timers4meplus$activity$Preferences$PermissionStatus;

    static {
        // The array is sized by values().length, so any constant not listed below keeps 0, which
        // no case matches.
        int[] ordinals = new int[Preferences.PermissionStatus.values().length];
        $SwitchMap$com$telmelio$timers4meplus$activity$Preferences$PermissionStatus = ordinals;
        try {
            // Catching NoSuchFieldError lets the class still load if a named constant is absent
            // from the enum at run time; that slot then stays 0.
            ordinals[Preferences.PermissionStatus.ALLOWED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            PreferenceStateSwitchMap.$SwitchMap$com$telmelio$timers4meplus$activity$Preferences$PermissionStatus[Preferences.PermissionStatus.ACTION_REQUIRED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            PreferenceStateSwitchMap.$SwitchMap$com$telmelio$timers4meplus$activity$Preferences$PermissionStatus[Preferences.PermissionStatus.REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
