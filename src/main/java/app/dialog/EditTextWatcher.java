/*
 * A text watcher whose work happens after each change. Mode 0 shows or hides a ClearableEditText's
 * clear icon. Any other mode copies the text into a Lap's lapName. The target's type must match
 * the mode, or the cast fails.
 */
package app.dialog;

import app.alarm.Lap;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class EditTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public EditTextWatcher(Object target, int n) {
        this.mode = n;
        this.target = target;
    }

    // Unused no-op text callbacks.
    private void beforeClearTextChanged(int n, int n2, int n3, CharSequence charSequence) {
    }

    private void onClearTextChanged(int n, int n2, int n3, CharSequence charSequence) {
    }

    private void beforeLapNameChanged(int n, int n2, int n3, CharSequence charSequence) {
    }

    private void onLapNameChanged(int n, int n2, int n3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable object) {
        int n = this.mode;
        if (n != 0) {
            // Empty text is ignored, so clearing the field keeps the previous lapName.
            if (!TextUtils.isEmpty((CharSequence)object)) {
                String text = object.toString();
                ((Lap)this.target).lapName = text;
                return;
            }
            return;
        }
        ClearableEditText editText = (ClearableEditText)this.target;
        // This also runs for setText calls, so the icon follows text put in by code, not only
        // typing.
        if (editText.length() == 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, editText.clearIcon, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // Only the mode is read here; nothing is done before a change.
        int n4 = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        int n4 = this.mode;
    }
}
