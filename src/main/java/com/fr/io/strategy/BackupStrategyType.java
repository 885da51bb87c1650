package com.fr.io.strategy;

import org.apache.commons.lang3.EnumUtils;

/**
 * The kinds of backup strategy, stored by name in the resource module's config.
 */
public enum BackupStrategyType {
    WARN_ONLY {
        @Override
        public ResourceRepositoryBackupStrategy strategy() {
            return WarnOnlyBackupStrategy.getInstance();
        }
    };

    public abstract ResourceRepositoryBackupStrategy strategy();

    /**
     * An empty or unknown name gives WARN_ONLY.
     */
    public static BackupStrategyType parse(String name) {
        return EnumUtils.getEnum(BackupStrategyType.class, name, WARN_ONLY);
    }
}
