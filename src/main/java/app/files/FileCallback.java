package app.files;

import java.io.File;

/**
 * Told when a rule file is on disk: either it was already cached or CloudTransferTask (mode 3)
 * has just downloaded it.
 */
public interface FileCallback {
    /**
     * file is the rule file on local storage, ready to read.
     */
    void loadRuleFile(File file);
}
