/*
 * Plain holder for one list item's icon view and five text views, with public fields that callers
 * set and read.
 */
package app.alarm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项viewholder
 */
public final class ItemViewHolder {
    public ImageView iconView;
    public TextView statusView;
    public TextView messageView;
    public TextView titleView;
    public TextView timeView;
    public TextView durationView;
}
