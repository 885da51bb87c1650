package com.fr.log.message;

import java.util.Date;

/**
 * Base of the records kept in the log tables: the time of the record.
 */
public abstract class AbstractMessage {

    private Date time;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
