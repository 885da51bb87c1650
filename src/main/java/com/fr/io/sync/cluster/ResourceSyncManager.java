package com.fr.io.sync.cluster;

import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.io.SyncModuleContext;
import com.fr.io.base.arch.DiffElement;
import com.fr.io.base.arch.ResourceArchitectureProvider;
import com.fr.io.cache.ehcache.element.ResourceElementKey;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.sync.config.ResourceSyncConfig;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import org.jgroups.Address;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.blocks.MessageDispatcher;
import org.jgroups.blocks.RequestHandler;
import org.jgroups.fork.ForkChannel;

import java.util.Map;

/**
 * Sends and answers the sync messages of this node, on a fork of the cluster's channel.
 */
public class ResourceSyncManager implements RequestHandler {

    private static final String FORK_ID = "resource-sync";
    private static final int SYNC = 23;

    private final ResourceRepository repository;
    private final ResourceArchitectureProvider architecture;
    private final JChannel channel;
    private final MessageDispatcher dispatcher;
    private final SyncCluster cluster;

    /**
     * @param clusterChannel the connected channel of the cluster
     * @param repository     the concrete repository of this node, which the received changes go to
     * @param architecture   the files of that repository
     */
    public ResourceSyncManager(JChannel clusterChannel, ResourceRepository repository, ResourceArchitectureProvider architecture) throws Exception {
        this.repository = repository;
        this.architecture = architecture;
        this.channel = new ForkChannel(clusterChannel, FORK_ID, FORK_ID);
        this.dispatcher = new MessageDispatcher(channel, this);
        this.cluster = new SyncCluster(dispatcher);
        channel.connect(FORK_ID);
    }

    public SyncCluster getCluster() {
        return cluster;
    }

    public JChannel getChannel() {
        return channel;
    }

    public void close() {
        dispatcher.stop();
        channel.close();
    }

    /**
     * Type 23 applies a change. Type 20 asks the calibration node: to apply a change and pass it
     * on to all nodes, to bring the sender's files in line with its own, or whether a file matches.
     */
    @Override
    public Object handle(Message message) throws Exception {
        SyncMessage sync = message.getObject();
        Object payload = sync.getPayload();
        if (payload instanceof ResourceArchitectureProvider) {
            bootstrap(message.getSrc(), ((ResourceArchitectureProvider) payload).getEntries());
            return true;
        }
        if (payload instanceof ConsistenceEntry) {
            return matches((ConsistenceEntry) payload);
        }
        DiffElement diff = (DiffElement) payload;
        ResourceSyncHelper.persist(diff, sync.isMarkCommit());
        SyncModuleContext.getCacheContext().invalidateCache(ResourceElementKey.createFromKey(diff.getPath()), diff.getType() == DiffElement.DELETE);
        if (sync.getType() == SYNC || !ResourceSyncConfig.getInstance().getCalibrationNode().equals(MachineMarker.currentID())) {
            return true;
        }
        return ResourceSyncHelper.sync(diff).get();
    }

    /**
     * Sends the node each file that it lacks or whose size or time differs, and a delete for each
     * file that this node lacks.
     */
    private void bootstrap(Address node, Map<String, ConsistenceEntry> theirs) {
        Map<String, ConsistenceEntry> own = architecture.getEntries();
        Address[] target = {node};
        for (ConsistenceEntry entry : own.values()) {
            ConsistenceEntry their = theirs.get(entry.getPath());
            if (their == null || their.getSize() != entry.getSize() || their.getTime() != entry.getTime()) {
                byte[] data = repository.readFully(concretePath(entry.getPath()));
                send(target, new DiffElement(their == null ? DiffElement.CREATE : DiffElement.UPDATE, entry.getPath(), data));
            }
        }
        for (String path : theirs.keySet()) {
            if (!own.containsKey(path)) {
                send(target, new DiffElement(DiffElement.DELETE, path, null));
            }
        }
        FineLoggerFactory.getLogger().info("[Resource] Bootstrap sync of {} sent.", node);
    }

    private void send(Address[] target, DiffElement diff) {
        cluster.send(target, new SyncMessage(SYNC, diff.getKey(), diff));
    }

    /**
     * The copy here matches when it has the entry's size and was not changed after the entry's time.
     */
    private boolean matches(ConsistenceEntry entry) {
        FineFileEntry own = repository.getEntry(concretePath(entry.getPath()));
        return own != null && own.getSize() == entry.getSize() && own.getTimestamp() <= entry.getTime();
    }

    private String concretePath(String path) {
        return StableUtils.pathJoin(repository.getWorkRoot(), path);
    }
}
