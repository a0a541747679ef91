/*
 * Plain holder for one list item's three text views and two linear layouts, with no behaviour of
 * its own.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViews {
    public TextView title;
    public TextView subtitle;
    public TextView time;
    public LinearLayout container;
    public LinearLayout actions;
}
