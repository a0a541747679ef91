/*
 * Timer task that, on each run, posts a message to the service's updater handler. Kind 0 sends
 * what 1, and every other kind sends what 2.
 */
package app.widget;

import android.os.Message;

import com.telmelio.timers4meplus.service.RunningBackgroundService;

import java.util.TimerTask;

public final class RunningServiceTickTask extends TimerTask {
    public final int kind;

    public final RunningBackgroundService service;

    public RunningServiceTickTask(RunningBackgroundService service, int kind) {
        super();

        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        // Only a message is sent from here, so the actual work runs wherever updater's Handler
        // processes its messages.
        switch (this.kind) {
        case 0:
            Message message = new Message();
            message.what = 1;
            service.updater.sendMessage(message);
            break;
        case 1:
        default:
            message = new Message();
            message.what = 2;
            service.updater.sendMessage(message);
            break;
        }

    }
}
