package com.fr.io.strategy;

/**
 * What is done when the main repository fails.
 */
public interface ResourceRepositoryBackupStrategy {

    BackupStrategyType type();
}
