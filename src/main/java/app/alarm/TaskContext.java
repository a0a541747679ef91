/*
 * Pairs the backup activity with the listener holding the S3 client.
 */
package app.alarm;

import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

public final class TaskContext {
    public CloudBackupAndRestoreActivity activity;
    public AlarmMenuClickListener manager;
}
