package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.dialog.IconGridDialog;

import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.util.ArrayList;

/**
 * OnItemClickListener for lists: type 0 for TimerEdit, type 1 for the TimerLog sort dialog, any other type for a dialog's item list.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {

    public final int           type;
    public final Object        owner;   /** TimerEdit or TimerLog                            */
    public final Object        source;  /** data arraylist | IconGridDialog                  */
    public AlertDialog         dialog;  /** type 0: the dialog that shows the list           */


    public ItemClickHandler (Object host, int type, Object source) {
        this.type   = type;
        this.owner  = host;
        this.source = source;
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0: {
                TimerEdit activity = (TimerEdit)owner;
                // The list index comes from the id argument, not from position.
                String selectedItem = ((ArrayList<String>)source).get((int)id);
                Toast.makeText(activity, selectedItem, Toast.LENGTH_LONG).show();
                int defaultMode = TimerEdit.DEFAULT_MODE;
                // The heard text becomes the timer's label, and the list's dialog closes.
                activity.timer.message = selectedItem;
                activity.refreshSummaries();
                dialog.cancel();
                break;
            }
            case 1: {
                IconGridDialog dialog = (IconGridDialog)source;
                /** Close the sort dialog. */
                dialog.cancel();
                TimerLog host = (TimerLog)owner;
                int sortMode;
                // Maps each list row to a stored sort code: rows 0 to 5 give 0, 2, 4, 1, 3, 5, and
                // any other row gives 0.
                if (position == 0) {
                    sortMode = 0;
                } else if (position == 1) {
                    sortMode = 2;
                } else if (position == 2) {
                    sortMode = 4;
                } else if (position == 3) {
                    sortMode = 1;
                } else if (position == 4) {
                    sortMode = 3;
                } else if (position == 5) {
                    sortMode = 5;
                } else {
                    sortMode = 0;
                }
                host.preferencesEditor.putInt("Sort by", sortMode);
                // The sort code is committed before the refresh so the list reads the new value.
                host.preferencesEditor.commit();
                // Depends on cachedPage0 having been set; otherwise the refresh throws.
                TimerLogFragment.cachedPage0.refreshList();
                break;
            }
            default: {
                // Any other type was appcompat's AlertParams list-item click (owner AlertParams,
                // source AlertController). AlertController is package-private in appcompat, so
                // that library role is left out; appcompat runs its own copy.
                break;
            }
        }
    }


    /**
     * Always builds a type 0 handler.
     */
    public ItemClickHandler (TimerEdit host, ArrayList source, AlertDialog dialog) {
        this.type   = 0;
        this.owner  = host;
        this.source = source;
        this.dialog = dialog;
    }
}
