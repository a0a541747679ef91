/*
 * Holds named values for one view, plus a targets list. Equality needs the very same view instance
 * and equal value maps; targets plays no part in equals or hashCode.
 */
package transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.util.SqlUtils;

public final class TransitionValues {
    public final View view;
    public final HashMap values = new HashMap();
    public final ArrayList targets = new ArrayList();

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof TransitionValues) && this.view == ((TransitionValues) obj).view && this.values.equals(((TransitionValues) obj).values)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The map hash plus 31 times the view's hash, built from the two fields equals compares.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        String result = SqlUtils.concat(str + "    view = " + this.view + "\n", "    values:");
        HashMap hashMap = this.values;
        // Each entry adds a line of four spaces, the key, a colon and the value; order follows
        // HashMap iteration and is not fixed.
        for (String str2 : (Set<String>) hashMap.keySet()) {
            result = result + "    " + str2 + ": " + hashMap.get(str2) + "\n";
        }
        return result;
    }
}
