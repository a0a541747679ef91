/*
 * Turns a bit mask into the set of SmartLoginOption values whose bits it contains. For example,
 * flags 3 gives Enabled and RequireConfirm, while None, whose value is 0, never matches.
 */
package app.core;

import java.util.EnumSet;
import java.util.Iterator;

import util.Checks;

public final class OptionSetFactory {
    public static EnumSet toOptionSet(long flags) {
        EnumSet noneOf = EnumSet.noneOf(SmartLoginOption.class);
        Iterator it = SmartLoginOption.ALL.iterator();
        while (it.hasNext()) {
            SmartLoginOption smartLoginOption = (SmartLoginOption) it.next();
            if ((smartLoginOption.getValue() & flags) != 0) {
                noneOf.add(smartLoginOption);
            }
        }
        Checks.checkNotNull(noneOf, "result");
        return noneOf;
    }
}
