/*
 * Forwards every Activity lifecycle callback to the dispatcher as a task object, so no lifecycle
 * work runs inside the callbacks themselves. Start, resume, pause, stop and destroy become
 * ActivityStateTask objects tagged with a code, while create and save-instance-state use
 * ActivityCallbackTask constructors with different argument orders.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
    public final ContextClickListener dispatcher;

    public ActivityLifecycleForwarder(ContextClickListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatcher.execute(new ActivityCallbackTask(this, savedInstanceState, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // State codes passed here: 0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed.
        dispatcher.execute(new ActivityStateTask(this, activity, 4));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        dispatcher.execute(new ActivityStateTask(this, activity, 2));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        dispatcher.execute(new ActivityStateTask(this, activity, 1));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Save-instance-state is the only callback that needs a result back, so the task is given
        // a fresh ResultHolder and the Bundle it yields is read once the task has been handed off.
        ResultHolder resultHolder = new ResultHolder();
        dispatcher.execute(new ActivityCallbackTask(this, activity, resultHolder));
        Bundle savedState = resultHolder.getBundle(50L);
        // A null Bundle from the holder leaves outState unchanged; otherwise its entries are
        // merged in, overwriting keys already present.
        if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        dispatcher.execute(new ActivityStateTask(this, activity, 0));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        dispatcher.execute(new ActivityStateTask(this, activity,3));
    }

}
