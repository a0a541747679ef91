package app.util;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;

/**
 * Small string, SQL-clause and file helpers. The callers reach them under several names
 * (SqlUtils, StringUtil, BuilderUtil, AppendUtil, TextUtil, SqliteWrapper); the aliases below are
 * kept so each call site reads as before.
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
        return sb.append(middle).append(suffix).toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String equalsClause(String column, int value) {
        return column + value;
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
        return second == null ? first : first + second;
    }

    public static String formatMessage(String message, int value) {
        return message + value;
    }

    public static StringBuilder builderOf(int value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilder(int value) {
        return builderOf(value);
    }

    public static StringBuilder fromInt(int value) {
        return builderOf(value);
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
        map.put(k1, v1);
        map.put(k2, v2);
    }

    /** Runs each statement in turn (used to seed and upgrade tables). */
    public static void executeStatements(SQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    /** True when the path names an existing file (icons and photos picked by the user). */
    public static boolean fileExists(String path) {
        return path != null && path.length() != 0 && new File(path).exists();
    }

    /** Image-path check used before decoding a picture: the file must exist. */
    public static boolean isNotEmpty(String path) {
        return fileExists(path);
    }

    public static boolean isNotBlank(String path) {
        return fileExists(path);
    }

    public static boolean isValidUri(String path) {
        return fileExists(path);
    }
}
