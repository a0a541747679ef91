package util;

/**
 * Null and equality checks that compiled Kotlin code calls (the kotlin.jvm.internal.Intrinsics
 * helpers under shorter names). Each check throws when the value is null and names the value in
 * the message.
 */
public final class Checks {

    private Checks() {
    }

    /** A value the code asserts with !! or a non-null local. */
    public static void checkNotNull(Object value, String name) {
        // Kotlin code expects NullPointerException from these checks.
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** A non-null parameter of a Kotlin function. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** The result of a platform call that Kotlin treats as non-null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Kotlin ==: equal when both are null or first.equals(second). */
    public static boolean areEqual(Object first, Object second) {
        // Uses first's equals, so an asymmetric equals gives different results when the arguments
        // are swapped.
        return first == null ? second == null : first.equals(second);
    }

    /** Kotlin string template: text followed by value. */
    public static String plus(String text, Object value) {
        // A null value prints as "null": plus("n=", null) gives "n=null".
        return text + value;
    }

    /** The same with the arguments the other way round: prefix comes first in the result. */
    public static String concat(Object value, String prefix) {
        // concat(5, "x") gives "x5".
        return prefix + value;
    }
}
