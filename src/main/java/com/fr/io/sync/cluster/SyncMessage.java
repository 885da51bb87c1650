package com.fr.io.sync.cluster;

import java.io.Serializable;

/**
 * A message between the sync managers: type 23 applies a change, type 20 asks the calibration node.
 */
public class SyncMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;
    private final String key;
    private final Serializable payload;
    private final boolean markCommit;

    public SyncMessage(int type, String key, Serializable payload) {
        this(type, key, payload, false);
    }

    /**
     * @param markCommit whether the receiver backs up the old content before applying the change
     */
    public SyncMessage(int type, String key, Serializable payload, boolean markCommit) {
        this.type = type;
        this.key = key;
        this.payload = payload;
        this.markCommit = markCommit;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public Serializable getPayload() {
        return payload;
    }

    public boolean isMarkCommit() {
        return markCommit;
    }
}
