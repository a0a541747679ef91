/*
 * Plain holder for one row's icon and its title, subtitle and detail text views.
 */
package app.alarm;

import android.widget.ImageView;
import android.widget.TextView;

public final class DetailViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView detail;

    public DetailViewHolder() {
    }
}
