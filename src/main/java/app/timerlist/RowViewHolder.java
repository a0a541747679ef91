/*
 * Caches a row's icon, title and subtitle views in the row's tag, so a reused row skips
 * findViewById.
 */
package app.timerlist;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
}
