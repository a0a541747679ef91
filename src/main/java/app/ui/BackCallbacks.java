package app.ui;

import android.window.OnBackInvokedDispatcher;

/**
 * Helpers that register back-invoked callbacks with an OnBackInvokedDispatcher at priority 0.
 */
public abstract class BackCallbacks {

    /**
     * Every method here registers at priority 0, the default priority; they differ only in name
     * and in the callback type they accept.
     */
    public static void bindBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindBackCallbackAlt(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindDialogBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindOnBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    /**
     * BackListener and BackHandler are both passed to registerOnBackInvokedCallback, so each must
     * be an OnBackInvokedCallback.
     */
    public static void bindPreferenceBackCallback(OnBackInvokedDispatcher dispatcher, BackListener callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindQuitBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindReturnBackCallback(OnBackInvokedDispatcher dispatcher, BackListener callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindSaveBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindTimerBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindUndoBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindViewBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindWindowBackCallback(OnBackInvokedDispatcher dispatcher, BackListener callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindExitBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void bindZoneBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
