/*
 * Shows a dialog whose body is a grid of icon-and-label cells built from two parallel arrays, with
 * a click listener supplied by the caller. Each showGrid call inflates new content, puts it in
 * place of any earlier content, then builds the adapter and shows the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import com.telmelio.timers4meplus.R;

public final class IconGridDialog extends AlertDialog {
    public View contentView;
    public final Context context;
    public TextView titleView;
    public TextView messageView;
    public GridView grid;
    public LinearLayout container;

    public IconGridDialog(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    /**
     * Builds one map per label, holding the label and the icon at the same index under the keys
     * bound to the item's image and text views; icons must have at least as many entries as
     * labels, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public final SimpleAdapter createAdapter(String[] labels, int[] icons) {
        String[] keys = new String[]{"itemImage", "itemText"};
        int[] views = new int[]{R.id.item_image, R.id.item_text};
        ArrayList items = new ArrayList();
        for (int i = 0; i < labels.length; i++) {
            HashMap item = new HashMap();
            item.put("itemImage", icons[i]);
            item.put("itemText", labels[i]);
            items.add(item);
        }
        return new SimpleAdapter(context, items, R.layout.item_menu, keys, views);
    }

    public final void showGrid(String[] labels, int[] icons, AdapterView.OnItemClickListener listener) {
        View previous = contentView;
        contentView = View.inflate(context, R.layout.grid_icon_dialog, null);
        // When earlier content is already attached, the new view takes its slot at the same child
        // index with its layout params; otherwise, as on the first call, it becomes the dialog's
        // view.
        if (previous != null && previous.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) previous.getParent();
            int index = parent.indexOfChild(previous);
            parent.removeView(previous);
            parent.addView(contentView, index, previous.getLayoutParams());
        } else {
            setView(contentView);
        }

        grid = contentView.findViewById(R.id.icon_grid_view);
        SimpleAdapter adapter = createAdapter(labels, icons);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(listener);

        show();
    }
}
