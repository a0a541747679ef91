/*
 * Static helpers that register back-gesture callbacks on an OnBackInvokedDispatcher. Three of them
 * register at priority 0 and differ only in the parameter type they accept, while
 * registerTopCallback uses a much higher priority.
 */
package app.ui;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedCallbacks {
    /**
     * This is a plain cast, so an object that does not implement OnBackInvokedCallback throws
     * ClassCastException here.
     */
    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerPrimaryCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerSecondaryCallback(OnBackInvokedDispatcher dispatcher, BackInvokedTarget callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerFallbackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerTopCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        // Priority 1000000 outranks the 0 used by the other methods, so the dispatcher offers back
        // events to this callback before those.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
