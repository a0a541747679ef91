/*
 * Holds mutable state for one notification side-channel listener component: whether it is bound,
 * its queue of pending tasks, the bound service interface and a retry count.
 */
package app.compat;

import android.content.ComponentName;

import java.util.ArrayDeque;

import android.support.v4.app.INotificationSideChannel;

public final class ListenerRecord {
    public final ComponentName componentName;
    public boolean bound = false;
    public final ArrayDeque taskQueue = new ArrayDeque<>();
    public INotificationSideChannel service;
    public int retryCount = 0;

    public ListenerRecord(ComponentName componentName) {
        this.componentName = componentName;
    }
}
