/*
 * Holds the views of one preference card, looked up by id from a given root view, together with
 * the owning Preferences and a checked flag. All the logic is in the constructor. Any lookup may
 * return null, so a listener is attached only to the controls that were actually found. The four
 * setting buttons are kept only as locals, so after construction the holder exposes the text views
 * and the switch but not the buttons.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.CheckedChangeListener;
import app.ui.PermissionClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import com.telmelio.timers4meplus.R;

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
    /**
     * Not set by the constructor, so it starts as false.
     */
    public boolean checked;

    public PreferenceCardViews(Preferences preferences, View rootView) {
        owner = preferences;

        enableSwitch = rootView.findViewById(R.id.card_enable_switch);
        timeView = rootView.findViewById(R.id.card_time_view);
        dateView = rootView.findViewById(R.id.card_date_view);

        Button timeSetting = rootView.findViewById(R.id.card_time_setting);

        hourView = rootView.findViewById(R.id.card_hour_view);
        minuteView = rootView.findViewById(R.id.card_minute_view);
        Button minuteSetting = rootView.findViewById(R.id.card_minute_setting);

        secondView = rootView.findViewById(R.id.card_second_view);
        repeatView = rootView.findViewById(R.id.card_repeat_view);
        Button repeatSetting = rootView.findViewById(R.id.card_repeat_setting);

        Button ringtoneSetting = rootView.findViewById(R.id.card_ringtone_setting);
        statusView = rootView.findViewById(R.id.card_status_view);

        // The switch listener is built with this holder and index 0, so it can reach the card's
        // views and its owner.
        if (enableSwitch != null) {
            enableSwitch.setOnCheckedChangeListener
                    (new CheckedChangeListener(this, 0));
        }

        // Each button gets its own index, from 0 for time to 3 for ringtone, alongside this
        // holder. The hour view has no button of its own.
        if (timeSetting != null) {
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
