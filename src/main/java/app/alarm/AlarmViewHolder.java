package app.alarm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.view.DigitalClock;
import com.telmelio.timers4meplus.view.DontPressWithParentLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches the row's views once on creation; several of these references are later replaced during
 * binding with views found inside the DigitalClock.
 */
public final class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    public final AlarmAdapter mAdapter;
    public final ImageView alarmIcon;
    public final DontPressWithParentLayout clockLayout;
    public final LinearLayout contentLayout;
    public Drawable icon;
    public final ImageView iconView;
    public final DigitalClock digitalClock;
    public final TextView labelText;
    public final LinearLayout rowLayout;
    public final ImageView ringtoneIcon;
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
        this.iconView = (ImageView) view.findViewById(2131296503);
        this.alarmIcon = (ImageView) view.findViewById(2131296420);
        this.clockLayout = (DontPressWithParentLayout) view.findViewById(2131296760);
        this.timeText = (TextView) view.findViewById(2131297262);
        this.amPmText = (TextView) view.findViewById(2131296396);
        this.dateText = (TextView) view.findViewById(2131297036);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131296398);
        this.ringtoneIcon = (ImageView) view.findViewById(2131296748);
        this.labelText = (TextView) view.findViewById(2131296788);
        this.repeatIcon = (ImageView) view.findViewById(2131296529);
        this.statusText = (TextView) view.findViewById(2131296563);
        this.snoozeIcon = (ImageView) view.findViewById(2131296386);
        this.vibrateIcon = (ImageView) view.findViewById(2131296387);
        this.digitalClock = (DigitalClock) view.findViewById(2131296594);
        this.contentLayout = (LinearLayout) view.findViewById(2131296833);
        this.rowLayout = (LinearLayout) view.findViewById(2131296375);
        this.topLayout = (RelativeLayout) view.findViewById(2131297185);
        this.bottomLayout = (RelativeLayout) view.findViewById(2131297187);
        // A long press on the whole row opens the context menu, but binding sets its own listeners
        // on inner views.
        view.setOnLongClickListener(this);
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        itemView.showContextMenu();
        return true;
    }
}
