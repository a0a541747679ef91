package app.crash;

/**
 * Maps each C1.c_2 constant to a case number from 1 to 5; constants not listed stay 0.
 */
public abstract class ReportTypeOrdinals {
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
