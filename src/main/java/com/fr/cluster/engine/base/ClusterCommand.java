package com.fr.cluster.engine.base;

import com.fr.event.Event;
import org.jgroups.View;

public enum ClusterCommand implements Event<View> {
    /**
     * This node started the cluster: its first view holds it alone.
     */
    FIRST_JOIN
}
