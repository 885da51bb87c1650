package com.fr.io.sync;

import com.fr.cluster.engine.activator.ClusterActivator;
import com.fr.io.base.arch.RepositoryArchitecture;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.sync.cluster.ResourceSyncHelper;
import com.fr.io.sync.cluster.ResourceSyncManager;
import com.fr.module.Activator;
import org.jgroups.JChannel;

/**
 * The sync start: in a cluster whose nodes do not share one repository, each write, delete and new
 * folder of this node goes to the others, and this node first catches up with the calibration node.
 */
public class ResourceSyncActivator extends Activator {

    private boolean running;

    @Override
    public void start() {
        JChannel channel = ClusterActivator.getChannel();
        if (channel == null || ResourceModuleConfig.getInstance().isRepoShared()) {
            return;
        }
        ResourceRepository repository = ResourceModuleContext.getRealCurrentRepo();
        RepositoryArchitecture architecture = new RepositoryArchitecture(repository);
        try {
            ResourceSyncHelper.setSyncContext(new SyncContext(repository, architecture, new ResourceSyncManager(channel, repository, architecture)));
        } catch (Exception e) {
            throw new IllegalStateException("[Resource] Cannot start the resource sync.", e);
        }
        ResourceSyncHelper.startListen();
        ResourceSyncHelper.reqBootstrapSync();
        running = true;
    }

    @Override
    public void stop() {
        if (running) {
            ResourceSyncHelper.destroy();
            running = false;
        }
    }
}
