package app.crash;

import com.facebook.internal.instrument.InstrumentData;

/**
 * Maps each InstrumentData.Type constant to a case number from 1 to 5; constants not listed stay 0.
 */
public abstract class ReportTypeOrdinals {
    public static final int[] $SwitchMap$C1$c_2;

    static {
        int[] ordinals = new int[InstrumentData.Type.values().length];
        ordinals[InstrumentData.Type.Analysis.ordinal()] = 1;
        ordinals[InstrumentData.Type.AnrReport.ordinal()] = 2;
        ordinals[InstrumentData.Type.CrashReport.ordinal()] = 3;
        ordinals[InstrumentData.Type.CrashShield.ordinal()] = 4;
        ordinals[InstrumentData.Type.ThreadCheck.ordinal()] = 5;
        $SwitchMap$C1$c_2 = ordinals;
    }
}
