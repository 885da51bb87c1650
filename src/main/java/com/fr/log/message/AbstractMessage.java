/*
 * Base class that gives each subclass a time, null until setTime is called.
 */
package com.fr.log.message;

import java.util.Date;

public abstract class AbstractMessage {

    private Date time;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
