/*
 * Smart login options, each carrying a bit value. parseOptions turns a mask into an EnumSet by
 * testing each value's bits through OptionSetFactory. The static block fills ALL with every
 * constant before the factory is created.
 */
package app.core;

import java.util.EnumSet;

import util.Checks;

public enum SmartLoginOption {
    None(0),
    Enabled(1),
    RequireConfirm(2);
    
    public static final OptionSetFactory Companion;
    static final EnumSet<SmartLoginOption> ALL;
    private final long value;

    static {
        EnumSet allOf = EnumSet.allOf(SmartLoginOption.class);
        Checks.checkNotNull(allOf, "allOf(SmartLoginOption::class.java)");
        ALL = allOf;
        Companion = new OptionSetFactory();
    }

    private SmartLoginOption(long value) {
        this.value = value;
    }

    public static final EnumSet<SmartLoginOption> parseOptions(long flags) {
        Companion.getClass();
        return OptionSetFactory.toOptionSet(flags);
    }

    public final long getValue() {
        return this.value;
    }
}
