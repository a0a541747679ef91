/*
 * Casts the ActivityWrapper's target to SettingProfile and starts its animation when run. Every
 * kind takes the same path, so the target must be a SettingProfile or the cast throws
 * ClassCastException.
 */
package app.ui;

import com.telmelio.timers4meplus.activity.SettingProfile;

import webview.feature.ActivityWrapper;

public final class SettingProfileStartRunnable implements Runnable {

    public final int kind;

    public final ActivityWrapper wrapper;

    public SettingProfileStartRunnable(ActivityWrapper activityWrapper, int i) {
        this.kind = i;
        this.wrapper = activityWrapper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SettingProfile) this.wrapper.target).animation.start();
                return;
            default:
                ((SettingProfile) this.wrapper.target).animation.start();
                return;
        }
    }
}
