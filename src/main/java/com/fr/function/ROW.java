/*
 * Returns the 1-based row number of the cell being evaluated, read from the calculator's locator,
 * or 0 when there is no calculator or position.
 */
package com.fr.function;

import com.fr.script.AbstractFunction;
import com.fr.stable.ColumnRow;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;

public class ROW extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        ColumnRow cr = null;
        CalculatorProvider cal = getCalculatorProvider();
        if (cal != null) {
            cr = cal.getLocator().getCurrent();
            if (cr == null) {
                cr = cal.getLocator().getOriginal();
            }
        }

        // The locator row is 0-based, so getRow() of 4 returns 5; the current position is
        // preferred and the original one is used only when current is null.
        return cr != null ? new Integer(cr.getRow() + 1) : new Integer(0);
    }


    public Function.Type getType() {
        return Function.REPORT;
    }
}
