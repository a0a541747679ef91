package app.timer2;

import H0.p_2;
import K0.e;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Timers are kept per id in two maps guarded by lock. Each id maps to at most one task and one
 * callback.
 */
public final class TimerScheduler
{
    public static final String LOG_TAG = p_2.g("WorkTimer");

    public final ScheduledExecutorService executor;

    public final HashMap timers;

    public final HashMap callbacks;

    public final Object lock;

    public TimerScheduler()
    {
        TimerThreadFactory threadFactory = new TimerThreadFactory();
        threadFactory.mode = 0;
        
        timers = new HashMap();
        callbacks = new HashMap();
        lock = new Object();
        // A single-thread executor, so scheduled timers run one at a time.
        executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public final void startTimer(String id, e callback)
    {
        synchronized (lock)
        {
            H0.p_2.d().b(LOG_TAG, (new StringBuilder("Starting timer for ")).append(id).toString());
            // Clears any earlier entry for the same id first. The lock is reentrant, so calling
            // stopTimer inside this block is allowed.
            stopTimer(id);
            TimerTask2 TimerTask2 = new TimerTask2(this, id);
            timers.put(id, TimerTask2);
            callbacks.put(id, callback);
            // 600000 ms is 10 minutes.
            executor.schedule(TimerTask2, 600000L, TimeUnit.MILLISECONDS);
            return;
        }
    }

    public final void stopTimer(String id)
    {
        synchronized (lock)
        {
            // An unknown id does nothing and logs nothing.
            if ((TimerTask2)timers.remove(id) != null)
            {
                H0.p_2.d().b(LOG_TAG, (new StringBuilder("Stopping timer for ")).append(id).toString());
                callbacks.remove(id);
            }
        }
    }
}
