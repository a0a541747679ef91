/*
 * Timer task that, on each run, sends what 1 to the job service's handler with the job's
 * JobParameters attached as obj.
 */
package app.widget;

import android.app.job.JobParameters;
import android.os.Message;
import android.util.Log;

import com.telmelio.timers4meplus.service.WidgetBackgroundJobService;

import java.util.TimerTask;

public final class WidgetJobTimerTask extends TimerTask {
    public final JobParameters params;

    public final WidgetBackgroundJobService service;

    public WidgetJobTimerTask(WidgetBackgroundJobService service, JobParameters parameters) {
        super();

        this.service = service;
        this.params = parameters;
    }

    @Override
    public final void run() {
        Log.d("jobWidget", "run: timer schedule");
        Message message = new Message();
        message.what = 1;
        // A kind-0 WidgetMessageHandler casts obj back to JobParameters to call jobFinished once
        // the widgets are refreshed.
        message.obj = params;
        service.handler.sendMessage(message);
    }
}
