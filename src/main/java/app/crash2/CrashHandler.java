/*
 * Passes uncaught exceptions on to the handler given at construction, first recording some of
 * them. If any stack frame of the exception or of its cause chain satisfies
 * InstrumentUtility.isFromFbOrMeta, the exception is run through ExceptionAnalyzer and saved as a
 * CrashReport InstrumentData before being passed on. Otherwise it is passed on unrecorded.
 */
package app.crash2;

import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import app.prefs.CommonUtils;

import util.Checks;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler sInstance = null;
    public static final CommonUtils sLogger = new CommonUtils();
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Checks.checkNotNullParameter(t, "t");
        Checks.checkNotNullParameter(e, "e");
        Throwable cause = null;
        // Walks e, then its causes. cause holds the throwable just checked, so a throwable whose
        // getCause() returns itself ends the walk instead of repeating it.
        for (Throwable current = e; current != null && current != cause; current = current.getCause()) {
            StackTraceElement[] stackTrace = current.getStackTrace();
            Checks.checkNotNullExpressionValue(stackTrace, "t.stackTrace");
            int length = stackTrace.length;
            for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                Checks.checkNotNullExpressionValue(stackTraceElement, "element");
                // The first matching frame at any depth settles the case. The top-level exception
                // e is analyzed and saved, not the cause that matched.
                if (InstrumentUtility.isFromFbOrMeta(stackTraceElement)) {
                    ExceptionAnalyzer.execute(e);
                    InstrumentData builder = InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport);
                    builder.save();
                    // After saving, the crash still goes to the handler given at construction. A
                    // null handler just ends the method.
                    Thread.UncaughtExceptionHandler handler = this.defaultHandler;
                    if (handler != null) {
                        handler.uncaughtException(t, e);
                        return;
                    }
                    return;
                }
            }
            cause = current;
        }
        // No frame matched anywhere in the chain, so nothing is recorded.
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(t, e);
        }
    }
}
