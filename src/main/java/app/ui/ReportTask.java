package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import app.alarm.AlarmAdapter;
import app.buttons.ButtonEventLogger;
import app.buttons.ButtonEventState;
import app.collections.CollectionHelper;
import app.compat.TaskQueue;
import app.core.FlushCallback;
import app.core.HashUtils;
import app.custom.CustomEventRecorder;
import app.custom.CustomEventSink;
import app.custom.CustomEventType;
import app.data.PairRecord;
import app.events.AccessToken;
import app.events.AppEvent;
import app.events.AppEventsRequest;
import app.events.AppEventsTracker;
import app.events.ConnectivityUtil;
import app.events.DebugLog;
import app.events.EventLogger;
import app.events.FlushBehavior;
import app.events.FlushReason;
import app.indexing.CrashReportBuilder;
import app.indexing.ScheduledEventLogger;
import app.indexing.ViewTreeCapture;
import app.queue.EventQueue;
import app.request.RequestController;
import app.sdk.AppSettings;
import app.sdk.ExecutorHolder;
import app.sdk.PendingRequest;
import app.sdk.RequestBatch;
import app.sdk.RequestCallbackSet;
import app.sdk.ResponseData;
import app.sdk.TokenRefresher;
import app.store.AccessTokenStore;
import app.suggest.SuggestionCache;
import app.support.AppHelper;
import app.text.Charsets;
import app.typeface.TypefaceCallback;
import app.views.ViewTextWatcher;
import app.viewtree.HashUtil;

import com.telmelio.timers4meplus.activity.AlarmClock;

import guard.CrashGuard;

import util.Checks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One Runnable that does one of several jobs, chosen by action. target and argument are cast per
 * case, and mismatched types fail with ClassCastException at run time.
 */
public final class ReportTask implements Runnable {

    public final int action;

    public final Object target;

    public final Object argument;

    /**
     * Argument order is target, action, argument, which differs from field order.
     */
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
                Cursor cursor = (Cursor) argument;
                boolean fullscreen = AlarmClock.isFullscreen;
                AlarmClock alarmClock = (AlarmClock) target;
                alarmClock.getClass();
                try {
                    // Once swapped in, the cursor belongs to the adapter. With no adapter, or
                    // after an exception, it is closed here so it does not leak.
                    AlarmAdapter alarmAdapter = alarmClock.alarmAdapter;
                    if (alarmAdapter != null) {
                        alarmAdapter.swapCursor(cursor);
                        alarmClock.alarmAdapter.refresh();
                        return;
                    } else if (cursor != null) {
                        cursor.close();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.log("AlarmClock: Error updating alarm adapter: " + e.getMessage());
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
            case 1:
                ((TypefaceCallback) target).onTypefaceRetrieved((Typeface) argument);
                return;
            case 2:
                Runnable runnable = (Runnable) argument;
                TaskQueue taskQueue = (TaskQueue) target;
                taskQueue.getClass();
                // scheduleNext sits in finally, so the queue keeps advancing even when a task
                // throws. The exception still propagates to the caller.
                try {
                    runnable.run();
                    return;
                } finally {
                    taskQueue.scheduleNext();
                }
            case 3:
                ArrayList arrayList = (ArrayList) target;
                RequestBatch appEventsRequests = (RequestBatch) argument;
                Checks.checkParameter(appEventsRequests, "$requests");
                // Response callbacks for every pair run before any token refresh result is
                // applied. Each pair's second value must be non-null.
                Iterator pairIterator = arrayList.iterator();
                while (pairIterator.hasNext()) {
                    Pair pair = (Pair) pairIterator.next();
                    RequestCallbackSet requestCallbackSet = (RequestCallbackSet) pair.first;
                    Object pairSecond = pair.second;
                    Checks.checkValue(pairSecond, "pair.second");
                    requestCallbackSet.onResponse((ResponseData) pairSecond);
                }
                Iterator requestIterator = appEventsRequests.pendingRequests.iterator();
                while (requestIterator.hasNext()) {
                    PendingRequest request = (PendingRequest) requestIterator.next();
                    AppSettings oldAppSettings = request.settings;
                    PairRecord pairRecord = request.record;
                    AtomicBoolean refreshed = request.refreshed;
                    Set permissions = request.permissions;
                    Set declinedPermissions = request.declinedPermissions;
                    Set expiredPermissions = request.expiredPermissions;
                    TokenRefresher refresher = request.refresher;
                    Checks.checkParameter(refresher, "this$0");
                    AtomicBoolean refreshing = refresher.refreshing;
                    String token = (String) pairRecord.token;
                    int expiresAt = pairRecord.expiresAt;
                    Long dataAccessExpiration = (Long) pairRecord.dataAccessExpiration;
                    String domain = (String) pairRecord.domain;
                    // The refreshing flag is cleared whatever way this request ends
                    try {
                        RequestController controller = TokenRefresher.controller;
                        // Nothing is applied when there is no current token, when its userId
                        // differs from the one the request started with, or when the refresh
                        // returned no token, no expiry and was not marked refreshed.
                        if (controller.getTokenStore().current == null) {
                            continue;
                        }
                        AppSettings current = controller.getTokenStore().current;
                        if ((current == null ? null : current.userId) != oldAppSettings.userId) {
                            continue;
                        }
                        if (!refreshed.get() && token == null && expiresAt == 0) {
                            continue;
                        }
                        // An absolute expiry in seconds wins over a relative one. expiresIn 3600
                        // gives now + 3,600,000 ms. The 1000L factor makes the multiplication
                        // long, so int seconds cannot overflow.
                        Date expires = oldAppSettings.expires;
                        if (pairRecord.expiresAt != 0) {
                            expires = new Date(pairRecord.expiresAt * 1000L);
                        } else if (pairRecord.expiresIn != 0) {
                            long time = new Date().getTime();
                            expires = new Date(pairRecord.expiresIn * 1000L + time);
                        }
                        // Each field keeps its old value when the response left it null.
                        // Permission sets come from the response only when refreshed is set, and
                        // the refresh time is now.
                        AppSettings newAppSettings = new AppSettings(token == null ? oldAppSettings.token : token, oldAppSettings.applicationId, oldAppSettings.userId,
                                !refreshed.get() ? oldAppSettings.permissions : permissions, !refreshed.get() ? oldAppSettings.declinedPermissions : declinedPermissions,
                                !refreshed.get() ? oldAppSettings.expiredPermissions : expiredPermissions, oldAppSettings.source, expires, new Date(),
                                dataAccessExpiration != null ? new Date(dataAccessExpiration.longValue() * 1000L) : oldAppSettings.dataAccessExpiration,
                                domain == null ? oldAppSettings.domain : domain);
                        controller.getTokenStore().setCurrent(newAppSettings, true);
                    } finally {
                        refreshing.set(false);
                    }
                }
                return;
            case 4:
                AccessToken accessToken = (AccessToken) target;
                AppEvent event = (AppEvent) argument;
                if (!CrashGuard.isDisabled(AppEventsTracker.class)) {
                    try {
                        Checks.checkParameter(accessToken, "$accessTokenAppId");
                        AccessTokenStore accessTokenStore = AppEventsTracker.eventStore;
                        // Events are added under the store's lock, so concurrent producers don't
                        // interleave with getRequest.
                        synchronized (accessTokenStore) {
                            AppEventsRequest eventsRequest = accessTokenStore.getRequest(accessToken);
                            if (eventsRequest != null) {
                                eventsRequest.addEvent(event);
                            }
                        }
                        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = EventLogger.backgroundExecutor;
                        // Unless flushing is explicit-only, more than 100 queued events trigger an
                        // immediate flush. Otherwise a flush runs in 15 s, and is only scheduled
                        // if none is already pending.
                        if (RequestController.getFlushBehavior() == FlushBehavior.EXPLICIT_ONLY || AppEventsTracker.eventStore.getEventCount() <= 100) {
                            ScheduledFuture<?> scheduledFuture = AppEventsTracker.scheduledFlush;
                            if (scheduledFuture == null) {
                                AppEventsTracker.scheduledFlush = AppEventsTracker.scheduler.schedule(AppEventsTracker.flushRunnable, 15, TimeUnit.SECONDS);
                                return;
                            }
                            return;
                        }
                        AppEventsTracker.flush(FlushReason.EVENT_THRESHOLD);
                        return;
                    } catch (Throwable throwable) {
                        // A throwable here is passed to CrashGuard instead of escaping to the
                        // executor thread.
                        CrashGuard.handle(AppEventsTracker.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                AccessToken requestToken = (AccessToken) target;
                AppEventsRequest appEventsRequest = (AppEventsRequest) argument;
                if (!CrashGuard.isDisabled(AppEventsTracker.class)) {
                    try {
                        ConnectivityUtil.handleRequest(requestToken, appEventsRequest);
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handle(AppEventsTracker.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                Context context = (Context) target;
                EventLogger eventLogger = (EventLogger) argument;
                Bundle bundle = new Bundle();
                // The two arrays are parallel, with 11 entries each, and the loop runs index 0
                // through 10, so a new class needs a key in the same position.
                String[] classNames = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                String[] keys = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                int index = 0;
                int bitmask = 0;
                do {
                    int next = index + 1;
                    String className = classNames[index];
                    String key = keys[index];
                    try {
                        Class.forName(className);
                        bundle.putInt(key, 1);
                        // Bit i is set when classNames[i] loads. If only entries 0 and 9 load, the
                        // bitmask is 1 + 512 = 513.
                        bitmask |= 1 << index;
                    } catch (ClassNotFoundException unused) {
                    }
                    index = next;
                } while (index <= 10);
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The init event is logged only when the bitmask differs from the stored one, so
                // an unchanged set of classes does not log it again.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply();
                    eventLogger.logInternalEvent("fb_sdk_initialize", bundle);
                    return;
                }
                return;
            case 7:
                View view = (View) target;
                ViewTextWatcher viewTextWatcher = (ViewTextWatcher) argument;
                if (!CrashGuard.isDisabled(ViewTextWatcher.class)) {
                    try {
                        Checks.checkParameter(view, "$view");
                        Checks.checkParameter(viewTextWatcher, "this$0");
                        // Only EditText views are tracked. Any other view returns without effect.
                        if (view instanceof EditText) {
                            viewTextWatcher.trackView(view);
                            return;
                        }
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handle(ViewTextWatcher.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                List list = (List) argument;
                HashSet hashSet = SuggestionCache.excludedIds;
                Integer num = (Integer) target;
                // Items are added only for an id that is included and not excluded. They go to the
                // front of the list.
                if (!CollectionHelper.contains(hashSet, num) && CollectionHelper.contains(SuggestionCache.includedIds, num)) {
                    int count = SuggestionCache.retryCount;
                    // Five additions are allowed. The sixth call, with the count at 5, clears the
                    // list and resets the count instead of adding.
                    if (count >= 5) {
                        SuggestionCache.getItems().clear();
                        SuggestionCache.retryCount = 0;
                        return;
                    }
                    SuggestionCache.getItems().addAll(0, list);
                    SuggestionCache.retryCount = count + 1;
                    return;
                }
                return;
            case 9:
                String eventName = (String) target;
                Bundle parameters = (Bundle) argument;
                if (!CrashGuard.isDisabled(ScheduledEventLogger.class)) {
                    try {
                        // A fresh logger is built on each call, using the context from
                        // ExecutorHolder.
                        new EventLogger(ExecutorHolder.getContext(), null).logEvent(eventName, parameters);
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handle(ScheduledEventLogger.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                ViewTreeCapture viewTreeCapture = (ViewTreeCapture) target;
                ScheduledTask scheduledTask = (ScheduledTask) argument;
                if (!CrashGuard.isDisabled(ViewTreeCapture.class)) {
                    try {
                        Checks.checkParameter(viewTreeCapture, "this$0");
                        try {
                            // Any earlier timer is cancelled first, so only one capture schedule
                            // runs at a time.
                            Timer timer = viewTreeCapture.timer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Clearing lastHash means the first capture after rescheduling is
                            // always sent.
                            viewTreeCapture.lastHash = null;
                            Timer newTimer = new Timer();
                            // The task runs immediately and then every 1000 ms.
                            newTimer.scheduleAtFixedRate(scheduledTask, 0, 1000);
                            viewTreeCapture.timer = newTimer;
                            return;
                        } catch (Exception e) {
                            Log.e(ViewTreeCapture.TAG, "Error scheduling indexing job", e);
                            return;
                        }
                    } catch (Throwable throwable) {
                        CrashGuard.handle(ViewTreeCapture.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 11:
                String text = (String) target;
                ViewTreeCapture capture = (ViewTreeCapture) argument;
                if (!CrashGuard.isDisabled(ViewTreeCapture.class)) {
                    try {
                        Checks.checkParameter(capture, "this$0");
                        byte[] bytes = text.getBytes(Charsets.DEFAULT_CHARSET);
                        Checks.checkValue(bytes, "(this as java.lang.String).getBytes(charset)");
                        String hash = HashUtils.hash("MD5", bytes);
                        Date date = AppSettings.DEFAULT_DATE;
                        AppSettings settings = CrashReportBuilder.getCurrentSettings();
                        // A request is sent only when the MD5 differs from lastHash. A null hash
                        // always sends.
                        if (hash == null || !hash.equals(capture.lastHash)) {
                            String tag = ViewTreeCapture.TAG;
                            capture.sendRequest(HashUtil.createRequest(text, settings, ExecutorHolder.getApplicationId()), hash);
                        }
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handle(ViewTreeCapture.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                FlushCallback flushCallback = (FlushCallback) argument;
                EventQueue eventQueue = (EventQueue) target;
                if (!CrashGuard.isDisabled(EventQueue.class)) {
                    try {
                        Checks.checkParameter(eventQueue, "this$0");
                        // The flush gets a copy of the events, so later changes to the queue do
                        // not alter this batch.
                        eventQueue.flush(new ArrayList(eventQueue.events), flushCallback);
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handle(EventQueue.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                String applicationId = (String) target;
                AppEvent appEvent = (AppEvent) argument;
                if (!CrashGuard.isDisabled(CustomEventRecorder.class)) {
                    try {
                        Checks.checkParameter(applicationId, "$applicationId");
                        Checks.checkParameter(appEvent, "$event");
                        List events = AppHelper.singletonList2(appEvent);
                        // The sink has its own guard, so its failures are recorded against
                        // CustomEventSink and it can be disabled separately from the recorder.
                        if (!CrashGuard.isDisabled(CustomEventSink.class)) {
                            try {
                                CustomEventSink.INSTANCE.send(CustomEventType.CUSTOM_APP_EVENTS, applicationId, events);
                                return;
                            } catch (Throwable throwable) {
                                CrashGuard.handle(CustomEventSink.class, throwable);
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Throwable throwable) {
                        CrashGuard.handle(CustomEventRecorder.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            default:
                String eventKey = (String) target;
                String buttonText = (String) argument;
                Checks.checkParameter(buttonText, "$buttonText");
                HashSet buttonSet = ButtonEventState.trackedViews;
                ButtonEventLogger.logButton(eventKey, buttonText, new float[0]);
                return;
        }
    }
}
