package com.fr.cluster.engine.core.jchannel;

import java.util.UUID;

/**
 * The id of this node: the system property fine.cluster.node when set, else one made at start.
 */
public class MachineMarker {

    private static final String ID = System.getProperty("fine.cluster.node", UUID.randomUUID().toString());
    private static final long START_TIME = System.currentTimeMillis();

    private MachineMarker() {
    }

    public static String currentID() {
        return ID;
    }

    public static long startTime() {
        return START_TIME;
    }
}
