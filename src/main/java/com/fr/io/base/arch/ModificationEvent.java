package com.fr.io.base.arch;

import com.fr.event.Event;

/**
 * Fired with its DiffElement by each write, delete and new folder through ResourceIOUtils.
 */
public enum ModificationEvent implements Event<DiffElement> {
    CREATED(DiffElement.CREATE), UPDATED(DiffElement.UPDATE), DELETED(DiffElement.DELETE), MKDIR(DiffElement.MKDIR);

    private final int type;

    ModificationEvent(int type) {
        this.type = type;
    }

    /**
     * The DiffElement type of the change.
     */
    public int getType() {
        return type;
    }
}
