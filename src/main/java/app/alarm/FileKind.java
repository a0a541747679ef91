/*
 * Pairs the database and settings kinds each with a fixed file-name suffix string.
 */
package app.alarm;

public enum FileKind {
    DATABASE("Timer4MePlus.db"),
    SETTINGS(".xml");

    private final String suffix;

    FileKind(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
