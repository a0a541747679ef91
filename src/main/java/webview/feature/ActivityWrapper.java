package webview.feature;

import accessibility.ChoiceClickListener2;

import adcore.LatencyTracker;

import adview.AdOverlay;

import app.alarm.Alarm;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.ApiCompat;

import appset.AppSetIdClient;

import boundary.BoundaryCasts;

import compat.WebMessageCompat;

import core.AlarmFilter;
import core.ServerConfig;
import core.UriBuilder;
import core.WrappedValue;

import app.events.ConnectivityUtil;

import files.FileCallback;

import inputcontent.InputContentInfoWrapper;

import interval.OnIntervalSetListener;

import netlog.BodyWriter;
import netlog.Digests;
import netlog.NetworkLog;

import picker.ValueChangeListener;

import app.ui3.Refreshable;

import sdk.ExecutorHolder;

import status.StatusException;

import tasks.TaskContinuation;
import tasks.TaskResult;

import text.TextUtil;

import timeinput.TimeSetListener;

import app.ui.DialogActionClickListener;
import ui.RefreshTask;
import app.ui.SwipeMenuClickListener;
import app.ui.TimerLogFragment;

import util.Checks;

import viewcompat.ContentInfoBuilder;
import viewcompat.ContentInfoCompat;
import viewcompat.ViewRegistry;

import widget.TextHelper;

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

import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.Ef;
import com.google.android.gms.internal.ads.Gr;
import com.google.android.gms.internal.ads.Ht;
import com.google.android.gms.internal.ads.J3_2;
import com.google.android.gms.internal.ads.L3_2;
import com.google.android.gms.internal.ads.Rs;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.np;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.qt;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;
import com.telmelio.timers4meplus.numberpicker.NumberPicker;
import com.telmelio.timers4meplus.timerpicker.TimePicker;
import com.telmelio.timers4meplus.view.SwipeMenuLayout;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared listener and wrapper; {@link #kind} tells which role an instance plays and
 * {@link #target} holds the wrapped object.
 */
public class ActivityWrapper implements
    WebMessageListenerBoundaryInterface,
    TaskContinuation,
    Refreshable,
    OnIntervalSetListener,
    FileCallback,
    ChoiceClickListener2,
    TimeSetListener,
    ContentInfoBuilder,
    ValueChangeListener,
    Ht, Ef,
    J3_2,
    BodyWriter
{
    /**
     * Fixed at construction. Each interface method casts target to the type it expects, so calling
     * a method meant for another kind throws ClassCastException.
     */
    public final int kind;
    public Object target;

    public ActivityWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        TimePicker timePicker = (TimePicker) this.target;
        TimePicker.updateInputState(timePicker);
        int minValue = timePicker.minuteSpinner.getMinValue();
        int maxValue = timePicker.minuteSpinner.getMaxValue();
        // minutes wrapped forward or backward, so the hour moves with them
        if (oldValue == maxValue && newValue == minValue) {
            // In 12-hour view the AM/PM flag flips when the hour steps from 11 to 12, as in 11:59
            // to 12:00.
            int hour = timePicker.hourSpinner.getValue() + 1;
            if (!timePicker.is24HourView && hour == 12) {
                timePicker.isAm ^= true;
                timePicker.updateAmPmControl();
            }
            timePicker.hourSpinner.setValue(hour);
        } else if (oldValue == minValue && newValue == maxValue) {
            // Going back from 12:00 to 11:59 flips AM/PM the other way.
            int hour = timePicker.hourSpinner.getValue() - 1;
            if (!timePicker.is24HourView && hour == 11) {
                timePicker.isAm ^= true;
                timePicker.updateAmPmControl();
            }
            timePicker.hourSpinner.setValue(hour);
        }
        // Runs on every change, including changes that do not wrap.
        timePicker.onTimeChanged();
    }

    /**
     * The elapsed time is now minus j, so j must be a System.currentTimeMillis() timestamp.
     */
    @Override
    public void b(int i, long j) {
        ((LatencyTracker) this.target).reporter.recordLatency(i, System.currentTimeMillis() - j);
    }

    @Override
    public ContentInfoCompat build() {
        // The target must be a ContentInfo.Builder, as set by the ClipData constructor.
        return new ContentInfoCompat(new WrappedValue(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        // Nothing moves when behavior.r refuses the view.
        boolean canDismiss = behavior.r(view);
        int isRtl = 0;
        if (canDismiss) {
            WeakHashMap animatorMap = ViewRegistry.animatorMap;
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.getLayoutDirection() == 1) {
                isRtl = 1;
            }
            int direction = behavior.d;
            // Moves the view a full width off screen: left when d is 0 in RTL or d is 1 in LTR,
            // right otherwise. A 300 px view moves by -300 or +300.
            view.offsetLeftAndRight(direction == 0 && isRtl != 0 || direction == 1 && isRtl == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    @Override
    public void writeBody(JsonWriter jsonWriter) throws IOException {
        Object lock = NetworkLog.lock;
        // Opens "params"; the endObject below must pair with it.
        jsonWriter.name("params").beginObject();
        byte[] bodyBytes = (byte[]) target;
        // Flag 0 is Base64.DEFAULT, which inserts line breaks every 76 output characters.
        String content = Base64.encodeToString(bodyBytes, 0);
        int intValue = bodyBytes.length;
        // The limit applies to raw bytes, not encoded length. A 9,999-byte body is written in full
        // (13,332 characters before line breaks); 10,000 bytes or more are replaced by an MD5
        // digest.
        if (intValue < 10000) {
            jsonWriter.name("body").value(content);
        } else {
            String bodyMd5 = Digests.hash(content, "MD5");
            // With a null digest only bodylength is written.
            if (bodyMd5 != null) {
                jsonWriter.name("bodydigest").value(bodyMd5);
            }
        }
        jsonWriter.name("bodylength").value(intValue);
        jsonWriter.endObject();
    }

    @Override
    public Object then(TaskResult task) {
        AlarmManagerHelper helper = (AlarmManagerHelper) this.target;
        TaskResult result;
        // Successful and canceled tasks, and failures that are not StatusException, pass through
        // unchanged.
        if (!task.isSuccessful() && !task.canceled) {
            Exception error = task.getError();
            if (error instanceof StatusException) {
                int code = ((StatusException) error).status.code;
                // Codes 43001, 43002, 43003 and 17 retry with a fresh fetch. Codes 43000 and 15
                // map to fixed messages. Any other code passes the original failure on.
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        Exception internalError = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        TaskResult failed = new TaskResult();
                        failed.setException(internalError);
                        task = failed;
                    } else if (code == 15) {
                        Exception timeout = new Exception("The operation to get app set ID timed out. Please try again later.");
                        result = new TaskResult();
                        result.setException(timeout);
                        return result;
                    }
                } else {
                    // The new fetch task is returned as-is; its outcome is not checked again here.
                    task = ((AppSetIdClient) helper.client).fetchAppSetId();
                }
            }
        }
        result = task;
        return result;
    }

    @Override
    public void setExtras(Bundle bundle) {
        // Like setLinkUri and setFlags, this needs target to be a platform ContentInfo.Builder.
        ApiCompat.setContentExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void updateAlarmList() {
        // Starts a new RefreshTask on every call. The target must be a TimerLogFragment.
        new RefreshTask((TimerLogFragment) this.target, 0).execute(new Void[0]);
    }

    @Override
    public void setIntervalTime(int i, int i2) {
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
        // Stored as total seconds; for example, 2 minutes 30 seconds is 150.
        int i5 = i4 + preferences.mTimerSeconds;
        // A zero total leaves the stored preference unchanged and shows a toast, though the
        // minutes and seconds fields already hold zero.
        if (i5 != 0) {
            preferences.mPrefsEditor.putInt("wear_notification_interval_timer", i5);
            preferences.mPrefsEditor.commit();
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(preferences, preferences.getResources().getString(R.string.alarm_time_is_zero), 0).show();
    }

    @Override
    public void onTimeSet(String hoursText, String minutesText, String secondsText) {
        // parseInt throws NumberFormatException on empty or non-numeric text before any field
        // changes.
        int hours = Integer.parseInt(hoursText);
        int minutes = Integer.parseInt(minutesText);
        int seconds = Integer.parseInt(secondsText);
        TimerEditAdvanced timerEdit = (TimerEditAdvanced) this.target;
        // For example, 1 h 2 min 3 s gives 3723 seconds.
        timerEdit.totalSeconds = minutes * 60 + hours * 3600 + seconds;
        timerEdit.durationPreference.setSummary(TextUtil.builderOf(hours).append(timerEdit.getString(R.string.app_help_hours)).append(" ").append(minutes)
                .append(timerEdit.getString(R.string.app_help_minutes)).append(" ").append(seconds).append(timerEdit.getString(2131755682))
                .toString());
        // Redraws the list so the new summary shows.
        timerEdit.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void k(L3_2 l3_2) {
        ((ge) this.target).c(l3_2);
    }

    @Override
    public void l(String str, int i, long j) {
        ((LatencyTracker) this.target).reporter.recordEvent(i, System.currentTimeMillis() - j, null, null, str);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ApiCompat.setContentLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void n(String str, int i, String str2, boolean z) {
        // Does nothing while the overlay has no web view.
        pf pfVar = ((AdOverlay) this.target).adWebView;
        if (pfVar != null) {
            pfVar.W();
        }
    }

    @Override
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
        WebMessageBoundaryInterface webMessageBoundary = (WebMessageBoundaryInterface) BoundaryCasts.cast(WebMessageBoundaryInterface.class, messageHandler);
        // get ports
        InvocationHandler[] portImpls = webMessageBoundary.getPorts();
        // One wrapper per incoming port, in the same order. They are built even when the message
        // is later dropped.
        WrappedValue[] webMessagePorts = new WrappedValue[portImpls.length];
        for (int i = 0; i < portImpls.length; i++) {
            InvocationHandler handler = portImpls[i];
            WrappedValue wrapper = new WrappedValue(7, false);
            wrapper.value = (WebMessagePortBoundaryInterface) BoundaryCasts.cast(WebMessagePortBoundaryInterface.class, handler);
            webMessagePorts[i] = wrapper;
        }

        WebMessageCompat webMessage = null;
        // get data
        if (Category.messagePayload.isSupported()) {
            // get payload
            InvocationHandler payloadImpl = webMessageBoundary.getMessagePayload();
            WebMessagePayloadBoundaryInterface payloadBoundary = (WebMessagePayloadBoundaryInterface) BoundaryCasts.cast(WebMessagePayloadBoundaryInterface.class, payloadImpl);
            int type = payloadBoundary.getType();
            // Type 0 is a string and 1 an array buffer. Any other type leaves webMessage null and
            // the message is dropped.
            switch (type) {
                case 0:
                    String data = payloadBoundary.getAsString();
                    webMessage = new WebMessageCompat(data);
                    break;
                case 1:
                    byte[] arrayBuffer = payloadBoundary.getAsArrayBuffer();
                    webMessage = new WebMessageCompat();
                    Objects.requireNonNull(arrayBuffer);
                    webMessage.data = null;
                    webMessage.type = 1;
                    break;
            }

        } else {
            String data = webMessageBoundary.getData();
            webMessage = new WebMessageCompat(data);
        }


        if (webMessage == null) {
            return;
        }


        // reply proxy
        IsomorphicObjectBoundaryInterface JsReplyProxyBoundary = (JsReplyProxyBoundaryInterface) BoundaryCasts.cast(JsReplyProxyBoundaryInterface.class, replyProxyHandler);

        // getOrCreatePeer returns the same holder for the same proxy across messages. The kind 0
        // callable builds it only the first time.
        JsReplyProxyHolder replyProxy = (JsReplyProxyHolder) JsReplyProxyBoundary.getOrCreatePeer(new ViewCaptureCallable(JsReplyProxyBoundary, 0));
        // For this kind, target must be an np.
        np session = (np) target;

        // only string payloads are accepted
        if (webMessage.type != 0) {
            throw new IllegalStateException("Wrong data accessor type detected. " + (webMessage.type != 0 ? (webMessage.type != 1 ? "Unknown" : "ArrayBuffer") : "String") + " expected, but got " + "String");
        }
        String jsonstr = (String) webMessage.data;
        try {
            // Expects {"method": ..., "data": {"adSessionId": ...}}. Missing keys or bad JSON
            // throw JSONException, which is only logged.
            JSONObject jsonMessage = new JSONObject(jsonstr);
            String commandType = jsonMessage.getString("method");
            String adSessionId = jsonMessage.getJSONObject("data").getString("adSessionId");

            boolean isStart = commandType.equals("startSession");
            Dd adSessions = (Dd) session.k;

            if (isStart) {
                Dd.t(adSessions, adSessionId);
                return;
            } else if (!commandType.equals("finishSession")) {
                return;
            } else {
                // An unknown or already finished session id is ignored. Otherwise its callback
                // runs once and the entry is removed.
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

        // Adapter ids are long; the cast keeps the low 32 bits.
        int id = (int) alarmClock.alarmList.getAdapter().getItemId(position);

        Cursor c = (Cursor) alarmClock.alarmAdapter.getItem(position);
        // A null cursor at this position makes the click do nothing.
        if (c != null) {
            Alarm alarm = new Alarm(c);
            switch (view.getId()) {
                case R.id.swipe_delete:
                    // Deletion is left to the dialog's positive button, which receives the id and
                    // position.
                    new AlertDialog.Builder(alarmClock).setMessage(R.string.delete_alarm_message)
                            .setPositiveButton(R.string.dialog_ok, new DialogActionClickListener(this, id, position, 0))
                            .setNegativeButton(R.string.dialog_action_cancel, new SwipeMenuClickListener(0)).show();
                    break;
                case R.id.swipe_stop:
                    try {
                        // Connectivity update failures are swallowed so the rest of this branch
                        // still runs.
                        ConnectivityUtil.update(alarmClock);
                    } catch (Exception e) {
                    }
                    AlarmUtils.enableAlarm(alarmClock.getApplicationContext(), id, true);
                    alarm.vibrate = true;
                    // Reloads the alarm after the change and falls back to the cursor copy if none
                    // is found.
                    Alarm updateAlarm = AlarmUtils.loadAlarm(alarmClock.getContentResolver(), id);
                    if (updateAlarm != null) {
                        AlarmClockEdit.showNextRingToast(alarmClock.getApplicationContext(), updateAlarm,
                                alarmClock.alarmSettings);
                    } else {
                        AlarmClockEdit.showNextRingToast(alarmClock.getApplicationContext(), alarm, alarmClock.alarmSettings);
                    }

                    alarmClock.refreshAlarms();

                    // Closes any open swipe menu so the row shows normally after the refresh.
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

    public ActivityWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public ActivityWrapper(String str, Bundle bundle) {
        this.kind = 1;
        // A null bundle becomes empty, so UriBuilder always gets a parameter bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        AlarmFilter[] filters = AlarmFilter.values();
        ArrayList arrayList = new ArrayList(filters.length);
        for (AlarmFilter builtinFilter : filters) {
            arrayList.add(builtinFilter.getRawValue());
        }
        Uri uri;
        // Built-in filter names use the fixed host and no API version. Any other action goes to
        // the configured dialog host, under the API version followed by "/dialog/" and the action.
        if (arrayList.contains(str)) {
            ExecutorHolder holder = ExecutorHolder.INSTANCE;
            uri = UriBuilder.build(String.format("%s", Arrays.copyOf(new Object[]{"fb.gg"}, 1)), Checks.plus(str, "/dialog/"), bundle);
        } else {
            uri = UriBuilder.build(ServerConfig.getDialogHost(), ExecutorHolder.getApiVersion() + "/dialog/" + str, bundle);
        }
        target = uri;
    }

    public ActivityWrapper(TextView textView) {
        this.kind = 28;
        
        target = new TextHelper(textView);
    }

    public ActivityWrapper(Uri contentUri, ClipDescription clipDescription, Uri imageUri) {
        this.kind = 20;
        // InputContentInfo exists only from API 25, so older releases take the other branch.
        if (Build.VERSION.SDK_INT >= 25) {
            target = new InputContentInfoWrapper(contentUri, clipDescription, imageUri);
        } else {
            target = new Gr(contentUri, clipDescription, imageUri, 3);
        }
    }

    public ActivityWrapper(ClipData clip, int source) {
        this.kind = 16;
        // ContentInfo.Builder exists only from API 31, so this constructor must not run earlier.
        ContentInfo.Builder cib = ApiCompat.createContentInfoBuilder(clip, source);
        target = cib;
    }

}
