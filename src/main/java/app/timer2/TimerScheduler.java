/*
 * Runs one ten-minute timer per id and tells that id's TimeLimitExceededListener when the time
 * runs out, unless stopTimer or a later startTimer for the same id comes first. Both maps, and
 * every check on them, sit under one lock. A scheduled task acts only while it is still the map's
 * entry for its id, so replaced or stopped tasks still run on the executor but do nothing.
 */
package app.timer2;

import androidx.work.Logger;
import androidx.work.impl.utils.WorkTimer;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class TimerScheduler
{
    public static final String LOG_TAG = Logger.tagWithPrefix("WorkTimer");

    public final ScheduledExecutorService executor;

    public final HashMap timers;

    public final HashMap callbacks;

    public final Object lock;

    /**
     * Read and incremented only inside the thread factory, so thread names end in 0, 1 and so on.
     */
    private int threadCount;

    public TimerScheduler()
    {
        ThreadFactory threadFactory = runnable -> {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setName("WorkManager-WorkTimer-thread-" + threadCount++);
            return thread;
        };
        
        timers = new HashMap();
        callbacks = new HashMap();
        lock = new Object();
        // A single thread runs every due task, one at a time.
        executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public final void startTimer(String id, WorkTimer.TimeLimitExceededListener callback)
    {
        synchronized (lock)
        {
            Logger.get().debug(LOG_TAG, (new StringBuilder("Starting timer for ")).append(id).toString());
            // Clears any earlier entry for the id first; intrinsic locks are reentrant, so this
            // nested call does not block on lock.
            stopTimer(id);
            Runnable timerTask = new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (lock)
                    {
                        // Only the task still stored for this id may fire it.
                        if (timers.get(id) == this)
                        {
                            fire(id);
                        }
                    }
                }
            };
            timers.put(id, timerTask);
            callbacks.put(id, callback);
            executor.schedule(timerTask, 600000L, TimeUnit.MILLISECONDS);
            return;
        }
    }

    /** The time limit of an id ran out: its entry goes and its callback is told. */
    private void fire(String id)
    {
        synchronized (lock)
        {
            if (timers.remove(id) != null)
            {
                WorkTimer.TimeLimitExceededListener callback = (WorkTimer.TimeLimitExceededListener) callbacks.remove(id);
                if (callback != null)
                {
                    // The listener runs on the executor thread while lock is still held.
                    callback.onTimeLimitExceeded(id);
                }
            }
        }
    }

    public final void stopTimer(String id)
    {
        synchronized (lock)
        {
            if (timers.remove(id) != null)
            {
                Logger.get().debug(LOG_TAG, (new StringBuilder("Stopping timer for ")).append(id).toString());
                callbacks.remove(id);
            }
        }
    }
}
