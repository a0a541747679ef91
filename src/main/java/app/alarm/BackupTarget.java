/*
 * Tells a restore whether it writes the database file or the settings file.
 */
package app.alarm;

public enum BackupTarget {
    DATABASE,
    SETTINGS
}
