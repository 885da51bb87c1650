package com.fr.stable.script;

import com.fr.stable.ColumnRow;

/**
 * Where a calculator evaluates: the current cell and the cell the formula was written in (null until set).
 */
public class CalculatorLocator {

    private ColumnRow current;
    private ColumnRow original;

    public ColumnRow getCurrent() {
        return current;
    }

    public void setCurrent(ColumnRow current) {
        this.current = current;
    }

    public ColumnRow getOriginal() {
        return original;
    }

    public void setOriginal(ColumnRow original) {
        this.original = original;
    }
}
