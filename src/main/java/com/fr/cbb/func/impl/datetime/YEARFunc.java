/*
 * Returns the year number of the date argument, read through dateTime.
 */
package com.fr.cbb.func.impl.datetime;

public class YEARFunc extends DateFunc {

    public YEARFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return dateTime(args[0]).getYear();
    }
}
