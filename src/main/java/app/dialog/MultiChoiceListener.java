/*
 * Handles checkbox toggles in multi-choice lists for three kinds of owner, chosen by the kind
 * code: 0 writes a category row's checked flag, 1 sets a repeat day on a preference, and any other
 * code updates the pending selection of a multi-select preference dialog. The owner must be the
 * type its kind expects, or the cast throws ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;

import com.telmelio.timers4meplus.provider.RepeatPreference;

import java.lang.reflect.Field;
import java.util.Set;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final Object owner;

    public MultiChoiceListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AlarmListDialog alarmListDialog = (AlarmListDialog) owner;
                // The clicked position is used as the cursor row, so list entries must be in
                // cursor order; column 0 of that row supplies the id to update.
                alarmListDialog.cursor.moveToPosition(which);
                int id = alarmListDialog.cursor.getInt(0);
                alarmListDialog.app.database.updateCategoryColumns(id, new String[]{"ischecked"}, new String[]{isChecked ? "1" : "0"});
                return;
            case 1:
                ((RepeatPreference) owner).savedRepeatDays.setDay(which, isChecked);
                return;
            default:
                MultiSelectListPreferenceDialogFragmentCompat preferenceDialog = (MultiSelectListPreferenceDialogFragmentCompat) owner;
                // The dialog keeps its new values, changed flag and entry values package-private.
                try {
                    Field newValuesField = MultiSelectListPreferenceDialogFragmentCompat.class.getDeclaredField("mNewValues");
                    Field changedField = MultiSelectListPreferenceDialogFragmentCompat.class.getDeclaredField("mPreferenceChanged");
                    Field entryValuesField = MultiSelectListPreferenceDialogFragmentCompat.class.getDeclaredField("mEntryValues");
                    newValuesField.setAccessible(true);
                    changedField.setAccessible(true);
                    entryValuesField.setAccessible(true);
                    Set newValues = (Set) newValuesField.get(preferenceDialog);
                    // The clicked index selects the entry value, so which must lie within the
                    // entry values array; add and remove return true only when the set actually
                    // changed.
                    String value = ((CharSequence[]) entryValuesField.get(preferenceDialog))[which].toString();
                    boolean changed = changedField.getBoolean(preferenceDialog);
                    // The OR keeps the flag true once any add or remove has changed the set;
                    // toggling an item back does not reset it.
                    if (isChecked) {
                        changedField.setBoolean(preferenceDialog, newValues.add(value) | changed);
                    } else {
                        changedField.setBoolean(preferenceDialog, newValues.remove(value) | changed);
                    }
                } catch (ReflectiveOperationException e) {
                    // Any reflection failure, such as a field that cannot be found, surfaces as an
                    // unchecked IllegalStateException.
                    throw new IllegalStateException(e);
                }
                return;
        }
    }
}
