package app.util;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;

/**
 * Small string, SQL-clause and file helpers.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /** Appends a number to a clause prefix, e.g. concat("_id=", 5) gives "_id=5". */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Finishes a builder the caller started: sb + middle + suffix. */
    public static String concat(StringBuilder sb, String middle, String suffix) {
        // Appends to the caller's builder, so the builder itself is changed too.
        return sb.append(middle).append(suffix).toString();
    }

    /** concatIntBetween("parentid=", 3, " and status=1") gives "parentid=3 and status=1". */
    public static String concatIntBetween(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** concatIntPair(2, 4, "parentid=", " and tasksort = ") gives "parentid=2 and tasksort = 4". */
    public static String concatIntPair(int a, int b, String prefixA, String infix) {
        return prefixA + a + infix + b;
    }

    /** Joins two ORDER BY parts; a null second part is left out. */
    public static String concatClauses(String first, String second) {
        // No separator is added; the second part must bring its own, e.g. concatClauses("a", " ,
        // b") gives "a , b".
        return second == null ? first : first + second;
    }

    public static StringBuilder builderOf(int value) {
        return new StringBuilder().append(value);
    }

    public static String appendAndBuild(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String join(StringBuilder sb, String separator, String tail) {
        return sb.append(separator).append(tail).toString();
    }

    /** Puts two int values into a statistics row: map[k1] = v1, map[k2] = v2. */
    public static void putInts(int v1, HashMap map, String k1, int v2, String k2) {
        // The raw map stores the ints boxed as Integer.
        map.put(k1, v1);
        map.put(k2, v2);
    }

    /** Runs each statement in turn (used to seed and upgrade tables). */
    public static void executeStatements(SQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            // Each statement runs on its own. A failing one throws and stops the loop; earlier
            // ones stay applied unless the caller holds a transaction.
            db.execSQL(statement);
        }
    }

    /** True when the path names an existing file (icons and photos picked by the user). */
    public static boolean fileExists(String path) {
        // A null or empty path gives false without touching the file system.
        return path != null && path.length() != 0 && new File(path).exists();
    }
}
