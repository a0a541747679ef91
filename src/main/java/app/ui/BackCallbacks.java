/*
 * Static helpers that each register the given callback with an OnBackInvokedDispatcher at priority
 * 0, the platform's default priority. All fourteen methods have the same one-line body. They
 * differ only in name and in whether the parameter is typed BackInvokedCallback or
 * BackInvokedTarget, so callers choose one by the name that fits the screen. Each call adds a
 * registration and nothing here removes it; removal goes through the dispatcher's
 * unregisterOnBackInvokedCallback with the same object.
 */
package app.ui;

import android.window.OnBackInvokedDispatcher;

/**
 * Helpers that register back-invoked callbacks with an OnBackInvokedDispatcher at priority 0.
 */
public abstract class BackCallbacks {

    /**
     * Priority 0 places the callback among the default-priority callbacks rather than the overlay
     * priority used above them.
     */
    public static void bindBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindBackCallbackAlt(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindDialogBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindOnBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    /**
     * BackInvokedTarget is passed where the dispatcher takes an OnBackInvokedCallback, so it must
     * be that type or a subtype for this call to compile; the same holds for
     * bindReturnBackCallback and bindWindowBackCallback.
     */
    public static void bindPreferenceBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedTarget callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindQuitBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindReturnBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedTarget callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindSaveBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindTimerBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindUndoBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindViewBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindWindowBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedTarget callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindExitBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindZoneBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
