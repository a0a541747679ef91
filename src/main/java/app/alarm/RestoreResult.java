/*
 * Result of a restore: per-file flags, overall success and message.
 */
package app.alarm;

public final class RestoreResult {
    public String message;
    public boolean databaseRestored;
    public boolean settingsRestored;
    public boolean success;
}
