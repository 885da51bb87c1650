package com.fr.cluster.core;

public enum ClusterNodeState {
    Member,
    /**
     * The transport suspects the node has failed; it stays in the view until the next view leaves it out.
     */
    Suspect
}
