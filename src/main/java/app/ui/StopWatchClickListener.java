/*
 * Handles the stopwatch's two buttons with one listener class. Mode 0 is start/stop: it starts a
 * new run when not live, pauses a running one, and resumes a paused one, folding the pause length
 * into the lap list and the pause totals. Any other mode is lap/reset: while running it records a
 * lap, writes the laps to file and refreshes the notification, and while live but paused it
 * resets. The run state sits in StopWatch's static fields, so it is shared by every StopWatch
 * instance and listener.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import alarm.player.NotificationHelper;
import app.alarm.Lap;
import app.util.ConnectivityUtil;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.StopWatch;

import java.util.ArrayList;

public final class StopWatchClickListener implements View.OnClickListener {
    public final int mode;
    public final StopWatch watch;

    public StopWatchClickListener(StopWatch watch, int mode) {
        this.mode = mode;
        this.watch = watch;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // isLive means a session exists; isStarted means it is running rather than paused.
                if (!StopWatch.isLive) {
                    watch.startStopwatch();
                } else {
                    if (StopWatch.isStarted) {
                        watch.pause();
                    } else {
                        // resume after a pause
                        ConnectivityUtil.checkPermissions(watch);
                        StopWatch.isStarted = true;
                        StopWatch.isLive = true;
                        watch.saveRunningState();
                        watch.startStopButton.setText(R.string.stop);
                        watch.startStopButton.setBackground(watch.getResources().getDrawable(R.drawable.btn_stop));
                        watch.lapOrResetButton.setText(R.string.stop_watch_lap_simple);
                        watch.lapOrResetButton.setVisibility(View.VISIBLE);
                        watch.startMainTimer();
                        watch.stopBlinkTimer();
                        watch.startLapTimer();
                        // The index moves forward before the pause entry is built, so the entry
                        // carries the new index.
                        StopWatch.currentLapIndex++;
                        // The saved PAUSE_START_TIME wins over the static field, which serves only
                        // as the default when the key is absent.
                        StopWatch.pauseStartTime = watch.stopwatchPreferences.getLong("PAUSE_START_TIME", StopWatch.pauseStartTime);
                        long pauseDuration = System.currentTimeMillis() - StopWatch.pauseStartTime;
                        Lap pauseEntry = new Lap(0, pauseDuration, StopWatch.currentLapIndex);
                        ArrayList lapList = StopWatch.lapList;
                        // The last entry is replaced rather than appended, so the list must not be
                        // empty here; if it is, remove throws IndexOutOfBoundsException.
                        lapList.remove(lapList.size() - 1);
                        lapList.add(pauseEntry);
                        watch.lapAdapter.notifyDataSetChanged();
                        // The pause length is added to both totals; pauseTimeTotal is reset per
                        // lap while pauseTime covers the whole session.
                        StopWatch.pauseTime = System.currentTimeMillis() - StopWatch.pauseStartTime + StopWatch.pauseTime;
                        StopWatch.pauseTimeTotal = System.currentTimeMillis() - StopWatch.pauseStartTime + StopWatch.pauseTimeTotal;
                        // Zero marks that no pause is in progress.
                        StopWatch.pauseStartTime = 0L;
                        if (watch.settingsPreferences.getBoolean("stop_watch_show_icon_in_status_bar", true)) {
                            watch.updateNotification(true);
                        } else {
                            watch.updateNotification(false);
                        }
                    }
               } return;
            default:
                if (StopWatch.isLive && StopWatch.isStarted) {
                    ArrayList lapList = StopWatch.lapList;
                    long lapTime;
                    // The first lap's time is the whole count, which also becomes the baseline;
                    // later laps take the difference. Example: counts 500 then 1200 give laps of
                    // 500 and 700.
                    if (lapList.size() == 0) lapTime = StopWatch.preTimerCount = StopWatch.timerCount;
                    else {
                        lapTime = StopWatch.timerCount - StopWatch.preTimerCount;
                        StopWatch.preTimerCount = StopWatch.timerCount;
                    }

                    // Counts are multiplied by 10 before storing, so a lap of 700 is stored as
                    // 7000 and a total of 1200 as 12000.
                    lapList.add(new Lap((watch.lapCount + StopWatch.lapState),
                                        lapTime*10,
                                        StopWatch.timerCount*10));
                    watch.lapAdapter.notifyDataSetChanged();

                    if (lapList.isEmpty()) {
                        watch.lapPanel.setVisibility(View.INVISIBLE);
                    } else{
                        watch.lapPanel.setVisibility(View.VISIBLE);
                    }

                    StopWatch.startLap = System.currentTimeMillis();
                    // A new lap starts with no pause time and a zero lap count, and lapState moves
                    // on so the next lap gets the next number.
                    StopWatch.pauseTimeTotal = 0;
                    ++StopWatch.lapState;
                    StopWatch.lapTimerCount = 0;
                    watch.ensureLapFile();
                    StopWatch.writeFile(watch.lapFilePath, StopWatch.serializeLaps(StopWatch.lapList));
                    String bigText, line1, line2, line3;
                    bigText = watch.getString(R.string.stop_watch_running);
                    line2 = StopWatch.formatShortTime(StopWatch.timerCount * 10);
                    line3 = StopWatch.formatShortTime(lapTime * 10);
                    // The lap number shown is lapState - 1, the value it had before the increment
                    // above.
                    line1 = watch.getString(R.string.stop_watch_stop_time) + ": " + line2 + "  " + watch.getString(R.string.stop_watch_lap_simple) + " " + (StopWatch.lapState - 1) + ": " + line3;
                    NotificationHelper notificationHelper = new NotificationHelper(watch);
                    notificationHelper.notifyStopWatch(new Intent(watch, StopWatch.class), bigText, line1);
                } else if (StopWatch.isLive) {
                    watch.resetStopwatch();
                }
        }
    }
}
