package com.fr.io.sync.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

/**
 * The resource sync settings: the node whose repository the others follow, and where and how much
 * each node backs up before it applies a change.
 */
public class ResourceSyncConfig extends DefaultConfiguration {

    private static final long DEFAULT_BACKUP_MAX_SIZE = 1L << 30;

    private final Conf<String> calibrationNode = Holders.simple(StringUtils.EMPTY);
    private final Conf<String> syncBackupPath = Holders.simple(StringUtils.EMPTY);
    private final Conf<Long> syncBackupMaxSize = Holders.simple(DEFAULT_BACKUP_MAX_SIZE);

    public static ResourceSyncConfig getInstance() {
        return ConfigContext.getConfigInstance(ResourceSyncConfig.class);
    }

    /**
     * The node id of the calibration node; empty until set.
     */
    public String getCalibrationNode() {
        return calibrationNode.get();
    }

    public void setCalibrationNode(String nodeId) {
        calibrationNode.set(nodeId);
    }

    /**
     * A folder path; unset, the folder backup/sync of the work folder.
     */
    public String getSyncBackupPath() {
        String path = syncBackupPath.get();
        return StringUtils.isEmpty(path) ? StableUtils.pathJoin(WorkContext.getCurrent().getPath(), "backup", "sync") : path;
    }

    public void setSyncBackupPath(String path) {
        syncBackupPath.set(path);
    }

    /**
     * Bytes that the backups may take before the oldest are deleted at start.
     */
    public long getSyncBackupMaxSize() {
        return syncBackupMaxSize.get();
    }

    public void setSyncBackupMaxSize(long size) {
        syncBackupMaxSize.set(size);
    }
}
