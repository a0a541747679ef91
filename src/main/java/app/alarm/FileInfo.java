/*
 * Holds one stored backup file's found flag, size and date, formatted for display.
 */
package app.alarm;

import java.util.Date;

public final class FileInfo {
    public boolean found = false;
    public long size;
    public Date lastModified;

    /**
     * For example, 512 gives 512 B, 1536 gives 1.5 KB and 3145728 gives 3.0 MB; not found or zero
     * gives --.
     */
    public final String sizeText() {
        if (!this.found || this.size == 0) {
            return "--";
        }
        long j = this.size;
        if (j < 1024) {
            return this.size + " B";
        }
        if (j < 1048576) {
            return String.format("%.1f KB", Double.valueOf(j / 1024.0));
        }
        return String.format("%.1f MB", Double.valueOf(j / 1048576.0));
    }
}
