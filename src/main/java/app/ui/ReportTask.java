/*
 * Packs several deferred jobs into one Runnable, chosen by an action code, and casts the stored
 * target and argument to the types that job needs. Code 0 gives a fresh cursor to the alarm list
 * adapter, 1 passes a loaded typeface to a font callback, and 2 queues a runnable on a WorkManager
 * serial executor. The other codes wrap Facebook app-events calls behind CrashShieldHandler: a
 * class already flagged as crashing is skipped, and a throwable is recorded against that class
 * instead of being thrown. Codes with no branch return without doing any work.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;
import androidx.work.impl.utils.SerialExecutor;

import app.alarm.AlarmAdapter;
import app.events.DebugLog;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventStore;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.telmelio.timers4meplus.activity.AlarmClock;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class ReportTask implements Runnable {

    /**
     * Chooses the job in run(). The target and argument must have the types that job expects, or
     * run() throws a ClassCastException.
     */
    public final int action;

    public final Object target;

    /**
     * Second input for the job. Codes 10 and 11 never read it.
     */
    public final Object argument;

    public ReportTask(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                // If no adapter exists, the cursor is closed here so it is not left open. It is
                // also closed after an exception.
                Cursor cursor = (Cursor) argument;
                boolean fullscreen = AlarmClock.isFullscreen;
                AlarmClock alarmClock = (AlarmClock) target;
                alarmClock.getClass();
                try {
                    AlarmAdapter alarmAdapter = alarmClock.alarmAdapter;
                    if (alarmAdapter != null) {
                        alarmAdapter.swapCursor(cursor);
                        // refresh() runs only after the swap, so the list redraws from the new
                        // cursor.
                        alarmClock.alarmAdapter.refresh();
                        return;
                    } else if (cursor != null) {
                        cursor.close();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Errors are logged rather than rethrown, so whatever runs this task keeps
                    // going.
                    DebugLog.log("AlarmClock: Error updating alarm adapter: " + e.getMessage());
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
            // Passes the typeface straight to the callback on whichever thread runs this task.
            case 1:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                return;
            case 2:
                // WorkManager's SerialExecutor task: its scheduleNext() is package-private, so the
                // runnable goes through the executor's public execute(), which runs it in turn and
                // then starts the next task.
                ((SerialExecutor) target).execute((Runnable) argument);
                return;
            case 4: {
                // Facebook AppEventQueue.add: the queue and its flush schedule are private to
                // AppEventQueue, so the event goes in through its public add().
                AccessTokenAppIdPair accessToken = (AccessTokenAppIdPair) target;
                AppEvent event = (AppEvent) argument;
                // While AppEventQueue is flagged as crashing, the whole add is skipped and the
                // event is dropped.
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        // A null token throws here, before add runs. The throw is caught below and
                        // recorded against AppEventQueue.
                        Intrinsics.checkNotNullParameter(accessToken, "$accessTokenAppId");
                        AppEventQueue.add(accessToken, event);
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, AppEventQueue.class);
                    }
                }
                return;
            }
            case 5: {
                AccessTokenAppIdPair requestToken = (AccessTokenAppIdPair) target;
                SessionEventsState appEventsRequest = (SessionEventsState) argument;
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        // Writes the session's events to the on-device store for that token.
                        // Failures are absorbed the same way as in case 4.
                        AppEventStore.persistEvents(requestToken, appEventsRequest);
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, AppEventQueue.class);
                    }
                }
                return;
            }
            case 6:
                Context context = (Context) target;
                InternalAppEventsLogger eventLogger = (InternalAppEventsLogger) argument;
                Bundle bundle = new Bundle();
                // Entry i in classNames pairs with entry i in keys. Both arrays have 11 entries,
                // which matches the loop's last index of 10.
                String[] classNames = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                String[] keys = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                int index = 0;
                int bitmask = 0;
                // For each class that loads, its key is set to 1 and bit i is set. For example, if
                // only entries 0 and 9 load, the mask is 1 + 512 = 513.
                do {
                    int next = index + 1;
                    String className = classNames[index];
                    String key = keys[index];
                    try {
                        Class.forName(className);
                        bundle.putInt(key, 1);
                        bitmask |= 1 << index;
                    } catch (ClassNotFoundException unused) {
                    }
                    index = next;
                } while (index <= 10);
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The initialise event is logged only when the set of present libraries differs
                // from the stored mask, so later starts with the same libraries log nothing. With
                // no library present, the mask 0 equals the default and nothing is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply();
                    eventLogger.logEventImplicitly("fb_sdk_initialize", bundle);
                    return;
                }
                return;
            case 9: {
                String eventName = (String) target;
                Bundle parameters = (Bundle) argument;
                // Logging failures are recorded against CodelessLoggingEventListener, which is
                // also the class whose crash flag gates the call.
                if (!CrashShieldHandler.isObjectCrashing(CodelessLoggingEventListener.class)) {
                    try {
                        // A fresh logger is built on each call, with the SDK's application
                        // context.
                        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, parameters);
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, CodelessLoggingEventListener.class);
                    }
                }
                return;
            }
            case 10: {
                // Facebook ViewIndexer.schedule: its timer and last digest are private, so the
                // indexer's public schedule() restarts the once-a-second capture.
                ViewIndexer viewTreeCapture = (ViewIndexer) target;
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer.class)) {
                    try {
                        viewTreeCapture.schedule();
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, ViewIndexer.class);
                    }
                }
                return;
            }
            case 11: {
                // Facebook ViewIndexer.sendToServer: the digest check reads a private field, so
                // the tree goes through the public sendToServerUnityInstance(), which runs the
                // same check and upload on the current indexer.
                String text = (String) target;
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer.class)) {
                    try {
                        ViewIndexer.sendToServerUnityInstance(text);
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, ViewIndexer.class);
                    }
                }
                return;
            }
            case 13: {
                String applicationId = (String) target;
                AppEvent appEvent = (AppEvent) argument;
                // The outer guard covers the null checks and building the list. The inner guard
                // absorbs errors from sending, so the outer catch only sees failures that happen
                // before the send.
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                        Intrinsics.checkNotNullParameter(appEvent, "$event");
                        // A single-element list, because the sender takes a list of events.
                        List events = Collections.singletonList(appEvent);
                        // The sink has its own guard, so its failures are recorded against
                        // RemoteServiceWrapper and it can be disabled separately.
                        if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) {
                            try {
                                RemoteServiceWrapper.sendCustomEvents(applicationId, events);
                            } catch (Throwable throwable) {
                                CrashShieldHandler.handleThrowable(throwable, RemoteServiceWrapper.class);
                            }
                        }
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(throwable, OnDeviceProcessingManager.class);
                    }
                }
                return;
            }
            // Actions 3, 7, 8, 12 and above were Facebook SDK internals that work on private
            // state: the AccessTokenManager refresh callback (3), MetadataViewObserver.process (7),
            // a suggestion cache (8), an app-events queue flush (12) and the suggested-events
            // button logger (default). They are left out; the SDK runs its own copies.
            default:
                return;
        }
    }
}
