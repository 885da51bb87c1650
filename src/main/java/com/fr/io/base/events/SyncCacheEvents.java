package com.fr.io.base.events;

import com.fr.event.Event;
import com.fr.io.sync.cluster.ConsistenceEntry;

public enum SyncCacheEvents implements Event<ConsistenceEntry> {
    /**
     * The calibration node's copy does not match the checked entry.
     */
    CONSISTENCE_CHECKED
}
