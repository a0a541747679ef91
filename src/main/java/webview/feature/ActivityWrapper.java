/*
 * One class plays many unrelated callback and wrapper roles: a constructor fixes a kind code and a
 * target, and most methods cast target to the type their role needs, so calling a method meant for
 * another role fails with ClassCastException. Roles include a time picker's minute-wrap handler, a
 * swipe-to-dismiss accessibility action, a network-log body writer, an app set ID retry
 * continuation, interval and early-ring setting callbacks, a WebView message listener for ad
 * session messages, alarm list swipe actions, home-key handling for ringing alerts, and holders
 * for content info, keyboard content and dialog URIs. The content-info setters and build need the
 * ClipData constructor first.
 */
package webview.feature;

import adcore.LatencyTracker;

import adview.AdOverlay;

import app.alarm.Alarm;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.ApiCompat;

import app.util.ConnectivityUtil;

import netlog.BodyWriter;
import netlog.Digests;
import netlog.NetworkLog;

import app.picker.OnIntervalSetListener;

import app.ui3.Refreshable;

import timeinput.TimeSetListener;

import app.ui.DialogActionClickListener;
import app.ui.LoadLogsTask;
import app.ui.SwipeMenuClickListener;
import app.ui.TimerLogFragment;
import app.util.SqlUtils;

import util.Checks;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.ContentInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebMessagePortCompat;
import androidx.webkit.internal.WebMessagePortImpl;

import com.facebook.FacebookSdk;
import com.facebook.internal.GamingAction;
import com.facebook.internal.ServerProtocol;
import com.facebook.internal.Utility;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.Ef;
import com.google.android.gms.internal.ads.Ht;
import com.google.android.gms.internal.ads.J3_2;
import com.google.android.gms.internal.ads.L3_2;
import com.google.android.gms.internal.ads.Rs;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.np;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.qt;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;
import com.telmelio.timers4meplus.numberpicker.NumberPicker;
import com.telmelio.timers4meplus.timerpicker.TimePicker;
import com.telmelio.timers4meplus.view.PullToRefreshListView;
import com.telmelio.timers4meplus.view.SwipeMenuLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared listener and wrapper; {@link #kind} tells which role an instance plays and
 * {@link #target} holds the wrapped object.
 */
public class ActivityWrapper implements
    WebMessageListenerBoundaryInterface,
    Continuation,
    Refreshable,
    PullToRefreshListView.OnRefreshListener,
    OnIntervalSetListener,
    AccessibilityViewCommand,
    TimeSetListener,
    NumberPicker.OnValueChangeListener,
    Ht, Ef,
    J3_2,
    BodyWriter
{
    /**
     * Set once by the constructor; onHomePressed is the only method here that branches on it,
     * while the others rely on target's runtime type.
     */
    public final int kind;
    /**
     * The object a role works on, such as a picker, tracker, behavior, byte array, helper,
     * fragment, activity, builder or URI, depending on the constructor; the (Object, int)
     * constructor accepts any object.
     */
    public Object target;

    public ActivityWrapper(int kind) {
        this.kind = kind;
    }

    /**
     * Called when the minute spinner changes: it refreshes the picker's input state first, carries
     * a minute wrap into the hour, and reports the time change on every call, wrap or not.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        TimePicker timePicker = (TimePicker) this.target;
        TimePicker.updateInputState(timePicker);
        // The bounds are read on each call instead of being assumed to be 0 and 59, so the wrap
        // test follows whatever range the spinner has.
        int minValue = timePicker.minuteSpinner.getMinValue();
        int maxValue = timePicker.minuteSpinner.getMaxValue();
        // minutes wrapped forward or backward, so the hour moves with them
        if (oldValue == maxValue && newValue == minValue) {
            // Example in 12-hour view: 11:59 rolled forward to 00 gives hour 12, which flips AM
            // and PM, so 11:59 AM becomes 12:00 PM.
            int hour = timePicker.hourSpinner.getValue() + 1;
            if (!timePicker.is24HourView && hour == 12) {
                timePicker.isAm ^= true;
                timePicker.updateAmPmControl();
            }
            timePicker.hourSpinner.setValue(hour);
        } else if (oldValue == minValue && newValue == maxValue) {
            // Rolling back from 12:00 gives hour 11 and flips AM and PM the other way; in 24-hour
            // view the flag never changes.
            int hour = timePicker.hourSpinner.getValue() - 1;
            if (!timePicker.is24HourView && hour == 11) {
                timePicker.isAm ^= true;
                timePicker.updateAmPmControl();
            }
            timePicker.hourSpinner.setValue(hour);
        }
        timePicker.onTimeChanged();
    }

    /**
     * The elapsed time is now minus j, so j must be a start time from System.currentTimeMillis();
     * for example, j taken 250 ms earlier records 250 under i.
     */
    @Override
    public void b(int i, long j) {
        ((LatencyTracker) this.target).reporter.recordLatency(i, System.currentTimeMillis() - j);
    }

    public ContentInfoCompat build() {
        // The target must be a ContentInfo.Builder, as set by the ClipData constructor. The
        // compat wrapper is rebuilt from the platform object's parts.
        ContentInfo info = ((ContentInfo.Builder) this.target).build();
        return new ContentInfoCompat.Builder(info.getClip(), info.getSource()).setFlags(info.getFlags()).setLinkUri(info.getLinkUri()).setExtras(info.getExtras()).build();
    }

    /**
     * Accessibility dismiss action: it pushes the view one full width sideways, makes it
     * transparent and tells the listener, and returns true only in that case.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        // Nothing moves when the behavior refuses the view.
        boolean canDismiss = behavior.canSwipeDismissView(view);
        int isRtl = 0;
        if (canDismiss) {
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.getLayoutDirection() == 1) {
                isRtl = 1;
            }
            // The behavior keeps its swipe direction package-private (it only has a setter).
            int direction;
            try {
                Field swipeDirection = SwipeDismissBehavior.class.getDeclaredField("swipeDirection");
                swipeDirection.setAccessible(true);
                direction = swipeDirection.getInt(behavior);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field surfaces as IllegalStateException rather than a
                // dismiss that silently does nothing.
                throw new IllegalStateException(e);
            }
            // With the library's direction codes (0 start-to-end, 1 end-to-start), end-to-start in
            // LTR or start-to-end in RTL moves the view left, and anything else, including the
            // any-direction code, moves it right. Example: LTR, direction 1 and width 300 give an
            // offset of -300.
            view.offsetLeftAndRight(direction == 0 && isRtl != 0 || direction == 1 && isRtl == 0 ? -view.getWidth() : view.getWidth());
            // Alpha 0 leaves the view laid out but invisible; it stays in its parent.
            view.setAlpha(0.0F);
            if (behavior.getListener() != null) {
                behavior.getListener().onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Writes a "params" object describing the body bytes held in target; small bodies are embedded
     * and large ones are reduced to a digest.
     */
    @Override
    public void writeBody(JsonWriter jsonWriter) throws IOException {
        Object lock = NetworkLog.lock;
        jsonWriter.name("params").beginObject();
        byte[] bodyBytes = (byte[]) target;
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output; the digest below
        // is taken over this encoded text, not over the raw bytes.
        String content = Base64.encodeToString(bodyBytes, 0);
        int intValue = bodyBytes.length;
        // The 10000 limit applies to raw bytes: a 9999-byte body is embedded whole, while a
        // 12000-byte body gets only a digest and bodylength 12000.
        if (intValue < 10000) {
            jsonWriter.name("body").value(content);
        } else {
            String bodyMd5 = Digests.hash(content, "MD5");
            // If the digest comes back null, the object holds only bodylength.
            if (bodyMd5 != null) {
                jsonWriter.name("bodydigest").value(bodyMd5);
            }
        }
        jsonWriter.name("bodylength").value(intValue);
        jsonWriter.endObject();
    }

    /**
     * Continuation over an app set ID task: a failed task can be swapped for a fresh attempt or
     * for a clearer error, and the caller continues with whichever task is returned.
     */
    @Override
    public Object then(Task task) {
        AlarmManagerHelper helper = (AlarmManagerHelper) this.target;
        Task result;
        // Successful and canceled tasks, and failures that are not ApiException, pass through
        // unchanged.
        if (!task.isSuccessful() && !task.isCanceled()) {
            Exception error = task.getException();
            if (error instanceof ApiException) {
                int code = ((ApiException) error).getStatusCode();
                // Status 17 and statuses 43001 to 43003 start a new getAppSetIdInfo call on the
                // helper's client; 43000 and 15 become a plain Exception with a message; any other
                // status passes through as it is.
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        Exception internalError = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        task = Tasks.forException(internalError);
                    } else if (code == 15) {
                        Exception timeout = new Exception("The operation to get app set ID timed out. Please try again later.");
                        result = Tasks.forException(timeout);
                        return result;
                    }
                } else {
                    task = ((AppSetIdClient) helper.client).getAppSetIdInfo();
                }
            }
        }
        result = task;
        return result;
    }

    /**
     * Changes the builder that build() later reads, so it must be called before build(); setFlags
     * and setLinkUri follow the same rule.
     */
    public void setExtras(Bundle bundle) {
        ApiCompat.setContentExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public String[] getSupportedFeatures() {
        // webkit 1.4.0 passes string messages only, so array buffers are not offered.
        return new String[]{"WEB_MESSAGE_LISTENER"};
    }

    @Override
    public void refresh() {
        // Starts a new LoadLogsTask on every call. The target must be a TimerLogFragment.
        new LoadLogsTask((TimerLogFragment) this.target, 0).execute(new Void[0]);
    }

    /**
     * Pull-to-refresh goes through refresh(), so both paths start a LoadLogsTask.
     */
    @Override
    public void onRefresh() {
        this.refresh();
    }

    /**
     * Stores the chosen interval on Preferences and saves its total in seconds; the two ints are
     * taken as minutes and then seconds.
     */
    @Override
    public void onIntervalSet(int i, int i2) {
        Preferences preferences = (Preferences) this.target;
        preferences.mTimerMinutes = i;
        preferences.mTimerSeconds = i2;
        if (i > 0) {
            preferences.getString(R.string.app_help_hours);
            preferences.getString(R.string.app_help_minutes);
        } else {
            preferences.getString(R.string.app_help_minutes);
        }
        int i3 = preferences.mTimerMinutes;
        int i4 = i3 * 60;
        // Example: i = 2 and i2 = 30 give 2 * 60 + 30 = 150 seconds, stored under the wear
        // interval key.
        int i5 = i4 + preferences.mTimerSeconds;
        if (i5 != 0) {
            preferences.mPrefsEditor.putInt("wear_notification_interval_timer", i5);
            // commit() writes synchronously, so the value is saved before the method returns.
            preferences.mPrefsEditor.commit();
            return;
        }
        // A zero total is not saved; the fields already hold 0, and the user sees a toast instead.
        Toast.makeText(preferences, preferences.getResources().getString(R.string.alarm_time_is_zero), Toast.LENGTH_SHORT).show();
    }

    /**
     * The three texts must be decimal integers, or parseInt throws NumberFormatException; the
     * result is the early-ring offset in seconds.
     */
    @Override
    public void onTimeSet(String hoursText, String minutesText, String secondsText) {
        int hours = Integer.parseInt(hoursText);
        int minutes = Integer.parseInt(minutesText);
        int seconds = Integer.parseInt(secondsText);
        TimerEditAdvanced timerEdit = (TimerEditAdvanced) this.target;
        // Example: hours 1, minutes 2 and seconds 3 give 2 * 60 + 1 * 3600 + 3 = 3723 seconds.
        timerEdit.earlyRing = minutes * 60 + hours * 3600 + seconds;
        timerEdit.earlyRingScreen.setSummary(SqlUtils.builderOf(hours).append(timerEdit.getString(R.string.app_help_hours)).append(" ").append(minutes)
                .append(timerEdit.getString(R.string.app_help_minutes)).append(" ").append(seconds).append(timerEdit.getString(R.string.s))
                .toString());
        // Notifying the adapter makes the list redraw with the new summary.
        timerEdit.adapter.notifyDataSetChanged();
    }

    @Override
    public void k(L3_2 l3_2) {
        ((ge) this.target).c(l3_2);
    }

    @Override
    public void l(String str, int i, long j) {
        ((LatencyTracker) this.target).reporter.recordEvent(i, System.currentTimeMillis() - j, null, null, str);
    }

    public void setLinkUri(Uri uri) {
        ApiCompat.setContentLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * Ignores all four arguments and acts only when the overlay already has an ad web view.
     */
    @Override
    public void n(String str, int i, String str2, boolean z) {
        pf pfVar = ((AdOverlay) this.target).adWebView;
        if (pfVar != null) {
            pfVar.W();
        }
    }

    public void setFlags(int i) {
        ApiCompat.setContentFlags((ContentInfo.Builder) this.target, i);
    }

    /**
     * @param webView webview that receives the message.
     * @param messageHandler the message from JavaScript.
     * @param sourceOrigin the origin of the message's sender.
     * @param isMainFrame whether the message is from the main frame or a subframe.
     * @param replyProxyHandler the reply proxy of the message's sender.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxyHandler) {
        // message data processing
        WebMessageBoundaryInterface webMessageBoundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageHandler);
        // get ports
        InvocationHandler[] portImpls = webMessageBoundary.getPorts();
        // Each port handler is wrapped one-to-one, so the compat message lists its ports in the
        // order the boundary reports them.
        WebMessagePortCompat[] webMessagePorts = new WebMessagePortCompat[portImpls.length];
        for (int i = 0; i < portImpls.length; i++) {
            webMessagePorts[i] = new WebMessagePortImpl(portImpls[i]);
        }

        // get data (webkit 1.4.0 carries string data only)
        WebMessageCompat webMessage = new WebMessageCompat(webMessageBoundary.getData(), webMessagePorts);

        if (webMessage == null) {
            return;
        }


        // reply proxy
        IsomorphicObjectBoundaryInterface JsReplyProxyBoundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyProxyHandler);

        // getOrCreatePeer is given a kind-0 ViewCaptureCallable, which wraps the boundary in a
        // JsReplyProxyHolder; that is the type this cast relies on.
        JsReplyProxyHolder replyProxy = (JsReplyProxyHolder) JsReplyProxyBoundary.getOrCreatePeer(new ViewCaptureCallable(JsReplyProxyBoundary, 0));
        np session = (np) target;

        // The data must be JSON shaped like {"method": ..., "data": {"adSessionId": ...}};
        // malformed text or a missing key throws JSONException, which the catch below handles, so
        // the exception does not leave this method.
        String jsonstr = webMessage.getData();
        try {
            JSONObject jsonMessage = new JSONObject(jsonstr);
            String commandType = jsonMessage.getString("method");
            String adSessionId = jsonMessage.getJSONObject("data").getString("adSessionId");

            // Only startSession and finishSession are acted on; any other method name returns
            // without effect.
            boolean isStart = commandType.equals("startSession");
            Dd adSessions = (Dd) session.k;

            if (isStart) {
                Dd.t(adSessions, adSessionId);
                return;
            } else if (!commandType.equals("finishSession")) {
                return;
            } else {
                // A finishSession for an unknown id does nothing; for a known id, its callbacks
                // run once and the entry is removed, so a repeated message has no further effect.
                Rs callbacks = (Rs) ((HashMap) adSessions.m).get(adSessionId);
                if (callbacks != null) {
                    callbacks.a();
                    ((HashMap) adSessions.m).remove(adSessionId);
                }
            }
            return;
        } catch (JSONException e) {
            qt.s("Error parsing JS message in JavaScriptSessionService.", e);
        }
    }

    /** Listener for alarm item clicked. */
    public void onAlarmItemClick(View view, int position) {

        AlarmClock alarmClock = (AlarmClock) target;

        // The adapter's long item id is narrowed to int, the form that the alarm helpers and the
        // delete listener take.
        int id = (int) alarmClock.alarmList.getAdapter().getItemId(position);

        Cursor c = (Cursor) alarmClock.alarmAdapter.getCursorItem(position);
        // A position with no cursor row does nothing.
        if (c != null) {
            Alarm alarm = new Alarm(c);
            // Only the delete and stop buttons act; any other view id does nothing.
            switch (view.getId()) {
                case R.id.swipe_delete:
                    // Deletion waits for confirmation: the OK listener receives this wrapper
                    // together with the alarm id and position, while cancel gets its own listener.
                    new AlertDialog.Builder(alarmClock).setMessage(R.string.delete_alarm_message)
                            .setPositiveButton(R.string.dialog_ok, new DialogActionClickListener(this, id, position, 0))
                            .setNegativeButton(R.string.dialog_action_cancel, new SwipeMenuClickListener(0)).show();
                    break;
                case R.id.swipe_stop:
                    // Any failure of the status update is swallowed, so the alarm is still
                    // disabled below.
                    try {
                        ConnectivityUtil.updateStatus(alarmClock);
                    } catch (Exception e) {
                    }
                    AlarmUtils.enableAlarm(alarmClock.getApplicationContext(), id, false);
                    alarm.vibrate = true;
                    // The alarm is reloaded after being disabled so the toast uses the stored
                    // values; if the load finds nothing, the copy read from the cursor is used.
                    Alarm updateAlarm = AlarmUtils.loadAlarm(alarmClock.getContentResolver(), id);
                    if (updateAlarm != null) {
                        AlarmClockEdit.showNextRingToast(alarmClock.getApplicationContext(), updateAlarm,
                                alarmClock.alarmSettings);
                    } else {
                        AlarmClockEdit.showNextRingToast(alarmClock.getApplicationContext(), alarm, alarmClock.alarmSettings);
                    }

                    alarmClock.refreshAlarms();

                    // Closes the cached swipe menu, if one is held, so the row does not stay
                    // swiped open after the list refresh.
                    SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
                    if (swipeMenuLayout != null) {
                        swipeMenuLayout.closeMenu();
                    }
                    Toast.makeText(alarmClock, alarmClock.getString(R.string.alarm_disabled_alarm_user), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            return;
        }
    }

    /**
     * Home pressed while an alert rings (screen.BackGestureHandler.listener). Leaving does not
     * silence it: with a ring duration the alarm (kind 4) snoozes or dismisses at once and the timer
     * (kind 10) does so when the duration has run again; without one the tone plays through once.
     */
    public void onHomePressed() {
        // Any kind other than 4 or 10 ignores the key.
        if (kind == 4) {
            com.telmelio.timers4meplus.activity.AlertActivity alert = (com.telmelio.timers4meplus.activity.AlertActivity) target;
            if (alert.ringDuration != 0L) {
                new app.ui.AlertSnoozeTask(alert, 0).run();
            } else {
                alert.playRingtone();
            }
        } else if (kind == 10) {
            com.telmelio.timers4meplus.activity.TriggerActivity trigger = (com.telmelio.timers4meplus.activity.TriggerActivity) target;
            if (trigger.ringDurationMs != 0) {
                // Cancelling the previous timer first keeps at most one pending task, and the new
                // Timer runs on a non-daemon thread. Example: a ringDurationMs of 30000 runs
                // TriggerTimerTask 30 s from now.
                if (trigger.timer != null) {
                    trigger.timer.cancel();
                }
                trigger.timer = new java.util.Timer(false);
                trigger.timer.schedule(new app.ui.TriggerTimerTask(trigger, 0), trigger.ringDurationMs);
            } else {
                trigger.playRingtone();
            }
        }
    }

    /**
     * Generic constructor for roles whose target needs no preparation; the int chooses the kind.
     */
    public ActivityWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public ActivityWrapper(String str, Bundle bundle) {
        this.kind = 1;
        // A null bundle becomes empty, so buildUri always gets a parameter bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Collects the raw value of every GamingAction so the action name can be matched by exact
        // string equality.
        GamingAction[] filters = GamingAction.values();
        ArrayList arrayList = new ArrayList(filters.length);
        for (GamingAction builtinFilter : filters) {
            arrayList.add(builtinFilter.getRawValue());
        }
        Uri uri;
        // Gaming action names use the fixed host and no API version. Any other action goes to
        // the configured dialog host, under the API version followed by "/dialog/" and the action.
        if (arrayList.contains(str)) {
            uri = Utility.buildUri(String.format("%s", Arrays.copyOf(new Object[]{"fb.gg"}, 1)), Checks.plus("/dialog/", str), bundle);
        } else {
            uri = Utility.buildUri(ServerProtocol.getDialogAuthority(), FacebookSdk.getGraphApiVersion() + "/dialog/" + str, bundle);
        }
        target = uri;
    }

    public ActivityWrapper(TextView textView) {
        this.kind = 28;
        // The emoji text helper this role wraps comes with appcompat 1.4 (emoji2 view
        // integration); appcompat 1.3.1 has none, so the text view is kept as it is.
        target = textView;
    }

    public ActivityWrapper(Uri contentUri, ClipDescription clipDescription, Uri imageUri) {
        this.kind = 20;
        // InputContentInfoCompat wraps the platform InputContentInfo from API 25 and keeps the
        // three values itself on older releases.
        target = new InputContentInfoCompat(contentUri, clipDescription, imageUri);
    }

    public ActivityWrapper(ClipData clip, int source) {
        this.kind = 16;
        // ApiCompat creates the platform ContentInfo.Builder; build, setFlags, setLinkUri and
        // setExtras cast target back to it, so only instances made here can use them.
        ContentInfo.Builder cib = ApiCompat.createContentInfoBuilder(clip, source);
        target = cib;
    }

}
