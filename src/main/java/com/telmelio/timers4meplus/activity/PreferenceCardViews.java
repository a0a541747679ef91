package com.telmelio.timers4meplus.activity;

import app.ui.CheckedChangeListener;
import app.ui.PermissionClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds one preference card's views and wires its switch and setting buttons to listeners that
 * call back through this holder.
 */
public final class PreferenceCardViews {
    public final TextView dateView;
    public final SwitchCompat enableSwitch;
    public final TextView timeView;

    public final TextView hourView;
    public final TextView minuteView;
    public final TextView secondView;
    public final TextView repeatView;
    public final TextView statusView;
    public final Preferences owner;
    public boolean checked;

    public PreferenceCardViews(Preferences preferences, View rootView) {
        owner = preferences;

        enableSwitch = rootView.findViewById(2131296415);
        timeView = rootView.findViewById(2131296963);
        dateView = rootView.findViewById(2131296962);

        Button timeSetting = rootView.findViewById(2131296959);

        hourView = rootView.findViewById(2131296425);
        minuteView = rootView.findViewById(2131296424);
        Button minuteSetting = rootView.findViewById(2131296423);

        secondView = rootView.findViewById(2131297008);
        repeatView = rootView.findViewById(2131297007);
        Button repeatSetting = rootView.findViewById(2131297006);

        Button ringtoneSetting = rootView.findViewById(2131297032);
        statusView = rootView.findViewById(2131297026);

        // Every view may be absent from a given layout; each listener is attached only when its
        // view exists.
        if (enableSwitch != null) {
            enableSwitch.setOnCheckedChangeListener
                    (new CheckedChangeListener(this, 0));
        }

        if (timeSetting != null) {
            // The int argument picks the action: 0 time, 1 minute, 2 repeat, 3 ringtone.
            timeSetting.setOnClickListener(new PermissionClickListener(this, 0));
        }
        if (minuteSetting != null) {
            minuteSetting.setOnClickListener(new PermissionClickListener(this, 1));
        }
        if (repeatSetting != null) {
            repeatSetting.setOnClickListener(new PermissionClickListener(this, 2));
        }
        if (ringtoneSetting != null) {
            ringtoneSetting.setOnClickListener(new PermissionClickListener(this, 3));
        }
    }
}
