/*
 * Routes each launch to the start screen saved under start_display and finishes itself.
 * Afterwards, whether or not it routed, it starts TimerService when the database reports active
 * alarms and the service's running flag is false.
 */
package com.telmelio.timers4meplus.activity;

import app.core.NotificationHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.TimerService;

public class StartPage extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Timers4MePlus app = (Timers4MePlus) getApplicationContext();
        String[] names = Timers4MePlus.databaseNames;

        final SharedPreferences prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);
        // An unset key gives 0, the timer list. A value outside 0–3 starts nothing and leaves this
        // activity open.
        final int startDisplayMode = prefs.getInt("start_display", 0);
        // Mode:
        // Timer: 0
        // Alarm Clock: 1
        // Stopwatch: 2
        // Log: 3

        if (startDisplayMode == 0) {
            startActivity(new Intent(this, AlarmList.class));
            finish();
        } else if (startDisplayMode == 1) {
            startActivity(new Intent(this, AlarmClock.class));
            finish();
        } else if (startDisplayMode == 2) {
            startActivity(new Intent(this, StopWatch.class));
            finish();
        } else if (startDisplayMode == 3) {
            startActivity(new Intent(this, TimerLog.class));
            finish();
        }

        // Start Running Timer Service...
        if (((Timers4MePlus) getApplicationContext()).database.hasActiveAlarms()) {
            // The running flag avoids starting a second service while one is already active.
            if (!TimerService.running) {
                Intent i = new Intent(this, TimerService.class);
                // From API 26, an app in the background cannot start a plain service, so the
                // helper is used; older versions call startService directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationHelper.startForegroundService(app, i);
                } else {
                    getApplicationContext().startService(i);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
