package app.crash;

/**
 * Holds the same table as ReportTypeOrdinals, so any change to one must be made in both.
 */
public abstract class ReportTypeOrdinalsCopy {
    public static final int[] $SwitchMap$C1$c_2;

    static {
        int[] ordinals = new int[C1.c_2.values().length];
        ordinals[C1.c_2.Analysis.ordinal()] = 1;
        ordinals[C1.c_2.AnrReport.ordinal()] = 2;
        ordinals[C1.c_2.CrashReport.ordinal()] = 3;
        ordinals[C1.c_2.CrashShield.ordinal()] = 4;
        ordinals[C1.c_2.ThreadCheck.ordinal()] = 5;
        $SwitchMap$C1$c_2 = ordinals;
    }
}
