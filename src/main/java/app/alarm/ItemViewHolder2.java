/*
 * Plain holder for one list row's label text view and icon.
 */
package app.alarm;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder2 {
    public TextView label;
    public ImageView icon;
}
