package com.google.android.gms.internal.ads;

/**
 * The cloud backup screen's sync host (app code that the shrinker merged into this ads name):
 * k holds the cloud client owner (an app.alarm.AlarmMenuClickListener with the S3 client), l and m
 * the TaskContexts of the backup and the restore. CloudBackupAndRestoreActivity fills it;
 * CloudBackupClickListener2 and CloudTransferTask (mode 2) read it.
 */
public final class nc {
    /**
     * kind is fixed at construction. k, l and m stay null until the backup screen fills them.
     */
    public final int kind;
    public Object k;
    public Object l;
    public Object m;

    public nc(int kind) {
        this.kind = kind;
    }
}
