/*
 * Supplies FTP resource repositories through one shared instance: verifyConfig tries a login with
 * a throwaway client factory, and produce builds an FTPResourceRepository from a name, a work root
 * and a config. The produce without a config always throws, so an FTP repository needs its
 * FTPConfig.
 */
package com.fr.ftp.repository;

import com.fr.ftp.client.FineFTP;
import com.fr.ftp.config.FTPConfig;
import com.fr.ftp.pool.FineFTPClientFactory;
import com.fr.io.base.exception.RepositoryException;
import com.fr.io.base.provider.RepositoryFactoryProvider;
import com.fr.io.config.RepositoryConfigManager;
import com.fr.io.repository.ResourceRepository;
import com.fr.log.FineLoggerFactory;

import org.apache.commons.pool2.PooledObject;

/**
 * Makes FTP repositories; identity "FTP".
 */
public class FTPRepositoryFactory implements RepositoryFactoryProvider<FTPConfig> {

    private static final FTPRepositoryFactory INSTANCE = new FTPRepositoryFactory();

    /**
     * Holds the FTP configs of this factory's repositories.
     */
    private final RepositoryConfigManager<FTPConfig> configManager = new RepositoryConfigManager<FTPConfig>();

    public static FTPRepositoryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getIdentity() {
        return "FTP";
    }

    @Override
    public RepositoryConfigManager<FTPConfig> getConfigManager() {
        return configManager;
    }

    /**
     * Connects and logs in once, then logs out.
     */
    @Override
    public boolean verifyConfig(FTPConfig config) {
        FineFTPClientFactory factory = new FineFTPClientFactory(config);
        try {
            // makeObject runs create and then wrap, so a refused connection or login throws here;
            // destroyObject then logs out and disconnects. A failure in either step is logged with
            // host and port and gives false.
            PooledObject<FineFTP> client = factory.makeObject();
            factory.destroyObject(client);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[Resource] Cannot log in to FTP server {}:{}: {}", config.getHost(), config.getPort(), e.getMessage());
            return false;
        }
    }

    @Override
    public ResourceRepository produce(String repoName, String workRoot) throws RepositoryException {
        throw new RepositoryException("[Resource] FTP repository " + repoName + " has no config.");
    }

    @Override
    public ResourceRepository produce(String repoName, String workRoot, FTPConfig config) {
        return new FTPResourceRepository(repoName, workRoot, config);
    }
}
