/*
 * Keeps a registry of nodes by id: the constructor seeds it with the current node, learn adds each
 * view member whose address yields an id, and suspect and unSuspect change the state of a known
 * node in place. Entries are never removed.
 */
package com.fr.cluster.engine.member.persistence;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterNodeState;
import com.fr.cluster.engine.base.ClusterEngineUtils;
import org.jgroups.Address;
import org.jgroups.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The nodes this node has seen, by id, learnt from the views as they join; they stay known after they leave.
 */
public class ClusterPersistence {

    private final ClusterNode current;
    private final Map<String, ClusterNode> nodes = new ConcurrentHashMap<String, ClusterNode>();

    public ClusterPersistence(ClusterNode current) {
        this.current = current;
        nodes.put(current.getID(), current);
    }

    public ClusterNode getCurrent() {
        return current;
    }

    public ClusterNode getNode(String id) {
        return nodes.get(id);
    }

    public void learn(View view) {
        for (Address address : view) {
            String id = ClusterEngineUtils.getIdFromAddress(address);
            if (id != null) {
                // computeIfAbsent keeps the first node object for an id, so a member that rejoins
                // keeps its earlier object and state; addresses yielding no id are skipped.
                nodes.computeIfAbsent(id, key -> ClusterEngineUtils.createNode(address));
            }
        }
    }

    public void suspect(String id) {
        setState(id, ClusterNodeState.Suspect);
    }

    public void unSuspect(String id) {
        setState(id, ClusterNodeState.Member);
    }

    /**
     * An unknown id is silently ignored.
     */
    private void setState(String id, ClusterNodeState state) {
        ClusterNode node = nodes.get(id);
        if (node != null) {
            node.setState(state);
        }
    }
}
