/*
 * Builds JGroups channels for this node. create reads the stack template from the classpath and
 * fills in host, port and range from the config. It names the channel after the machine id and
 * makes every address it generates carry the id and start time. Each created channel stays in a
 * list until close, so waitUntilAllChannelsHaveSameView waits on all of them.
 */
package com.fr.cluster.engine.core.jchannel;

import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.base.FineClusterConfig;
import org.jgroups.JChannel;
import org.jgroups.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Makes the channels of this node from the shipped stack (cluster/jgroups.xml) and the cluster settings.
 */
public class JChannelFactory {

    private static final String STACK = "cluster/jgroups.xml";
    /**
     * Copy-on-write, so the wait can iterate while channels are added or removed.
     */
    private static final List<JChannel> CHANNELS = new CopyOnWriteArrayList<JChannel>();

    private JChannelFactory() {
    }

    /**
     * A channel, not yet connected, named MachineMarker.currentID().
     */
    public static JChannel create(FineClusterConfig config) throws Exception {
        String stack;
        try (InputStream in = JChannelFactory.class.getClassLoader().getResourceAsStream(STACK)) {
            // Each placeholder is replaced wherever it occurs, so "{port}" with a start port of
            // 7800 becomes 7800; a missing resource leaves in null and readAllBytes throws.
            stack = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{host}", config.getHost())
                    .replace("{port}", String.valueOf(config.getStartPort()))
                    .replace("{range}", String.valueOf(config.getPortRange()));
        }
        JChannel channel = new JChannel(new ByteArrayInputStream(stack.getBytes(StandardCharsets.UTF_8)));
        channel.name(MachineMarker.currentID());
        // Addresses come from createAddress, so other nodes can read this node's id and start time
        // from them.
        channel.addAddressGenerator(() -> ClusterEngineUtils.createAddress(MachineMarker.currentID(), MachineMarker.startTime()));
        CHANNELS.add(channel);
        return channel;
    }

    public static void close(JChannel channel) {
        // The channel is removed before it closes, so a later wait no longer includes it.
        CHANNELS.remove(channel);
        channel.close();
    }

    public static void waitUntilAllChannelsHaveSameView(long timeout, long interval) throws TimeoutException {
        Util.waitUntilAllChannelsHaveSameView(timeout, interval, CHANNELS);
    }
}
