package com.telmelio.timers4meplus.ads;

import androidx.lifecycle.d_2;
import androidx.lifecycle.s_2;

import ads.AdSessionHelper;

/**
 * Lifecycle observer that marks a critical scene as active.
 * <br>
 * {@link #c(s_2)} calls {@link AdSessionHelper#incrementActive()} once and
 * {@link #d(s_2)} calls {@link AdSessionHelper#decrementActive()} once,
 * so the two calls always stay paired.
 */
public final class CriticalSceneGuard implements d_2 {

    /**
     * Guards against double counting, so a repeated start does not increment twice and a stop
     * without a start does not decrement.
     */
    public boolean started;

    private CriticalSceneGuard() {}

    @Override
    public final void c(s_2 owner) {
        if (!started) {
            started = true;
            AdSessionHelper.incrementActive();
        }
    }

    @Override
    public final void d(s_2 owner) {
        if (started) {
            started = false;
            AdSessionHelper.decrementActive();
        }
    }

}
