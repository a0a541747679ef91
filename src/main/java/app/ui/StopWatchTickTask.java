/*
 * Timer task that posts a tick to the stopwatch's handler, so the work runs on the handler's
 * thread. Mode 0 sends what=1, mode 1 sends what=2, and any other mode sends what=3, each through
 * its own mainMessage, blinkMessage or lapMessage field on the watch.
 */
package app.ui;

import android.os.Message;

import com.telmelio.timers4meplus.activity.StopWatch;

import java.util.TimerTask;

public final class StopWatchTickTask extends TimerTask {
    public final int mode;
    public final StopWatch watch;

    public StopWatchTickTask(StopWatch stopWatch, int i) {
        this.mode = i;
        this.watch = stopWatch;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // A new Message is built on the first tick, and later ticks take one from the pool
                // with Message.obtain, because a message already passed to sendMessage must not be
                // sent again.
                if (this.watch.mainMessage == null) {
                    this.watch.mainMessage = new Message();
                } else {
                    this.watch.mainMessage = Message.obtain();
                }
                this.watch.mainMessage.what = 1;
                this.watch.handler.sendMessage(watch.mainMessage);
                return;
            }
            case 1: {
                if (this.watch.blinkMessage == null) {
                    this.watch.blinkMessage = new Message();
                } else {
                    this.watch.blinkMessage = Message.obtain();
                }
                this.watch.blinkMessage.what = 2;
                this.watch.handler.sendMessage(watch.blinkMessage);
                return;
            }
        }
        // Reached only for modes other than 0 and 1, since both of those cases return.
        if (this.watch.lapMessage == null) {
            this.watch.lapMessage = new Message();
        } else {
            this.watch.lapMessage = Message.obtain();
        }
        this.watch.lapMessage.what = 3;
        this.watch.handler.sendMessage(watch.lapMessage);
    }
}
