/*
 * Mutable holder of three boolean options and an account name string.
 */
package app.alarm;

public final class SyncOptions {
    public boolean autoBackup;
    public String accountName;
    public boolean notifyOnComplete;
    public boolean wifiOnly;

    public SyncOptions() {
    }
}
