/*
 * Caches the views of one alarm card from alarm_clock_item so AlarmAdapter can fill them on each
 * bind without searching the tree again. It also keeps the adapter so click listeners can reach
 * it. A long press on the item view opens its context menu.
 */
package app.alarm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.view.DigitalClock;
import com.telmelio.timers4meplus.view.DontPressWithParentLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    public final AlarmAdapter mAdapter;
    public final ImageView alarmIcon;
    public final DontPressWithParentLayout clockLayout;
    public final LinearLayout contentLayout;
    /**
     * Drawable picked during the last bind, then handed to iconView.
     */
    public Drawable icon;
    public final ImageView iconView;
    public final DigitalClock digitalClock;
    public final TextView labelText;
    public final LinearLayout rowLayout;
    public final ImageView ringtoneIcon;
    /**
     * These fields are not final because onBindViewHolder replaces them with views found inside
     * the digital clock.
     */
    public ImageView snoozeIcon;
    public TextView statusText;
    public TextView timeText;
    public ImageView vibrateIcon;
    public TextView amPmText;
    public TextView dateText;
    public ImageView repeatIcon;
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;

    public AlarmViewHolder(AlarmAdapter alarmAdapter, View view) {
        super(view);
        this.mAdapter = alarmAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.alarm_icon_view);
        this.alarmIcon = (ImageView) view.findViewById(R.id.state_icon);
        this.clockLayout = (DontPressWithParentLayout) view.findViewById(R.id.clock_layout);
        this.timeText = (TextView) view.findViewById(R.id.timeDisplay);
        this.amPmText = (TextView) view.findViewById(R.id.am);
        this.dateText = (TextView) view.findViewById(R.id.alarm_date_text);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.alarm_info_layout);
        this.ringtoneIcon = (ImageView) view.findViewById(R.id.ringtone_icon);
        this.labelText = (TextView) view.findViewById(R.id.alarm_label_text);
        this.repeatIcon = (ImageView) view.findViewById(R.id.alarm_repeat_icon);
        this.statusText = (TextView) view.findViewById(R.id.alarm_status_text);
        this.snoozeIcon = (ImageView) view.findViewById(R.id.alarm_snooze_icon);
        this.vibrateIcon = (ImageView) view.findViewById(R.id.alarm_vibrate_icon);
        this.digitalClock = (DigitalClock) view.findViewById(R.id.alarm_digital_clock);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.control_layout);
        this.rowLayout = (LinearLayout) view.findViewById(R.id.alarm_row_layout);
        // The adapter gives these two layouts click actions 1 and 2.
        this.topLayout = (RelativeLayout) view.findViewById(R.id.swipe_delete);
        this.bottomLayout = (RelativeLayout) view.findViewById(R.id.swipe_stop);
        // The adapter also attaches this holder as the long-press listener of the row layout.
        view.setOnLongClickListener(this);
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows.
        itemView.showContextMenu();
        return true;
    }
}
