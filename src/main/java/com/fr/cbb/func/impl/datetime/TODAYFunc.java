/*
 * Returns today's date on the system clock, converted by the inherited toDate.
 */
package com.fr.cbb.func.impl.datetime;

import java.time.LocalDate;

public class TODAYFunc extends DateFunc {

    public TODAYFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return toDate(LocalDate.now());
    }
}
