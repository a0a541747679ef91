package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.capture.CaptureConfig;
import app.capture.ViewTreeCapture;
import app.common.ActivityWrapper;
import app.common.ViewCaptureCallable;
import app.crash.CrashGuard;
import app.executor.MyExecutors;
import app.hierarchy.ViewSerializer;
import app.lang.Checks;
import app.log.DebugLog;
import app.view.ViewFinder;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.service.WidgetBackgroundService;

import java.lang.ref.Reference;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One TimerTask type serving several callers; kind selects the action and fixes the runtime type
 * that target must have, so a mismatched pair fails with a ClassCastException when the task runs.
 */
public final class ScheduledTask extends TimerTask
{
    public final int kind;
    public final Object target;

    public ScheduledTask(Object obj, int i)
    {
        kind = i;
        target = obj;
    }

    @Override
    public final void run()
    {
        Object target = this.target;
        // Kinds 0 and 2 only post message 1 to a handler, so the real work runs on that handler's
        // thread rather than the timer thread.
        switch (kind)
        {
        case 0:
        {
            Message message = new Message();
            message.what = 1;
            ((AlarmClock) target).handler.sendMessage(message);
            return;
        }
        case 1:
        {
            // Kind 1 expects an ActivityWrapper whose activity is a TriggerActivity.
            ActivityWrapper wrapper = (ActivityWrapper) target;
            ((TriggerActivity) wrapper.activity).stopAlarmEffects();
            TriggerActivity trigger = (TriggerActivity) wrapper.activity;
            int count = trigger.snoozeCount;
            // Snooze again while snoozes remain, otherwise dismiss the alarm
            if (count > 0)
            {
                trigger.snoozeCount = count - 1;
                trigger.snoozeFromKey();
            } else
            {
                trigger.snoozeCount = -1;
                trigger.handleDismiss();
            }
            return;
        }
        case 2:
        {
            Message message = new Message();
            message.what = 1;
            ((WidgetBackgroundService) target).updater.sendMessage(message);
            return;
        }
        // Any kind other than 0, 1 or 2 treats target as a ViewTreeCapture.
        default:
        {
            // Captures the current screen's view hierarchy and screenshot and hands the
            // serialized tree to a background executor
            ViewTreeCapture capture = (ViewTreeCapture) target;
            String viewTree;
            Throwable failure = null;
            try
            {
                // If CrashGuard already reports ViewTreeCapture as crashing, activityRef stays
                // null and the get() below throws, which the outer catch logs as an indexing
                // failure.
                Reference activityRef = null;
                if (!CrashGuard.isCrashing(ViewTreeCapture.class))
                {
                    try
                    {
                        activityRef = capture.activityRef;
                    }
                    catch (Throwable throwable)
                    {
                        CrashGuard.handleThrowable(ViewTreeCapture.class, throwable);
                    }
                }
                Activity activity = (Activity) activityRef.get();
                View rootView = ViewFinder.getRootView(activity);
                // A collected activity or a screen without a root view ends the run quietly.
                if (activity == null || rootView == null)
                {
                    return;
                }
                String screenName = activity.getClass().getSimpleName();
                // Capture stays off unless the config flag can be read and is true.
                boolean enabled = false;
                if (!CrashGuard.isCrashing(CaptureConfig.class))
                {
                    try
                    {
                        enabled = CaptureConfig.enabled.get();
                    }
                    catch (Throwable throwable)
                    {
                        CrashGuard.handleThrowable(CaptureConfig.class, throwable);
                    }
                }
                if (!enabled)
                {
                    return;
                }
                String screenshot = "";
                if (Checks.areEqual(null, Boolean.TRUE))
                {
                    DebugLog.log("CaptureViewHierarchy", "");
                    return;
                }
                // The screenshot callable is posted to the UI handler because views must be read
                // on the main thread; this timer thread then waits for it.
                FutureTask task = new FutureTask<>(new ViewCaptureCallable(rootView));
                Handler handler = null;
                if (!CrashGuard.isCrashing(ViewTreeCapture.class))
                {
                    try
                    {
                        handler = capture.uiHandler;
                    }
                    catch (Throwable throwable)
                    {
                        CrashGuard.handleThrowable(ViewTreeCapture.class, throwable);
                    }
                }
                handler.post(task);
                try
                {
                    // The wait is capped at one second; on timeout or failure the screenshot stays
                    // an empty string and the tree is still sent.
                    screenshot = (String) task.get(1L, TimeUnit.SECONDS);
                }
                catch (Exception exception)
                {
                    Log.e(ViewTreeCapture.getTag(), "Failed to take screenshot.", exception);
                }
                JSONObject jsonobject = new JSONObject();
                try
                {
                    jsonobject.put("screenname", screenName);
                    jsonobject.put("screenshot", screenshot);
                    JSONArray jsonarray = new JSONArray();
                    // The view entry is an array holding the one serialized root.
                    jsonarray.put(ViewSerializer.serialize(rootView));
                    jsonobject.put("view", jsonarray);
                }
                catch (JSONException jsonexception)
                {
                    Log.e(ViewTreeCapture.getTag(), "Failed to create JSONObject");
                }
                // A JSONException above leaves only the fields put before it, so a partial object
                // can still be sent.
                viewTree = jsonobject.toString();
                Checks.checkNotNullValue(viewTree, "viewTree.toString()");
                if (CrashGuard.isCrashing(ViewTreeCapture.class))
                {
                    return;
                }
                try
                {
                    if (CrashGuard.isCrashing(capture))
                    {
                        return;
                    }
                }
                catch (Throwable throwable)
                {
                    // A throw from the per-instance crash check is kept and reported below instead
                    // of uploading.
                    failure = throwable;
                }
            }
            catch (Exception exception)
            {
                Log.e(ViewTreeCapture.getTag(), "UI Component tree indexing failure!", exception);
                return;
            }
            if (failure == null)
            {
                try
                {
                    // Upload runs off this thread; a failure to submit is first handed to
                    // CrashGuard for the instance, and only if that throws is it reported against
                    // the class.
                    MyExecutors.getExecutor().execute(new ViewTreeUpload(viewTree, 11, capture));
                    return;
                }
                catch (Throwable throwable)
                {
                    try
                    {
                        CrashGuard.handleThrowable(capture, throwable);
                        return;
                    }
                    catch (Throwable nested)
                    {
                        failure = nested;
                    }
                }
            }
            try
            {
                CrashGuard.handleThrowable(ViewTreeCapture.class, failure);
            }
            catch (Exception exception)
            {
                Log.e(ViewTreeCapture.getTag(), "UI Component tree indexing failure!", exception);
            }
            return;
        }
        }
    }
}
