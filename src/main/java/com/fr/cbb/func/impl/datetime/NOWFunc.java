/*
 * Gives the current date and time, read again on each call; arguments are ignored.
 */
package com.fr.cbb.func.impl.datetime;

import java.util.Date;

public class NOWFunc extends DateFunc {

    public NOWFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return new Date();
    }
}
