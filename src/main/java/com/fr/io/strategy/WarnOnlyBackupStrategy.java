package com.fr.io.strategy;

/**
 * Only warns when the main repository fails; it never switches to a backup.
 */
public class WarnOnlyBackupStrategy implements ResourceRepositoryBackupStrategy {

    private static final WarnOnlyBackupStrategy INSTANCE = new WarnOnlyBackupStrategy();

    public static WarnOnlyBackupStrategy getInstance() {
        return INSTANCE;
    }

    @Override
    public BackupStrategyType type() {
        return BackupStrategyType.WARN_ONLY;
    }
}
