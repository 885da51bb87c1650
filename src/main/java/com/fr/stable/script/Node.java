package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

/**
 * A parsed piece of a formula; {@link #toString()} gives its formula text.
 */
public abstract class Node {

    private final String text;

    protected Node(String text) {
        this.text = text;
    }

    public abstract Object eval(CalculatorProvider calculator) throws UtilEvalError;

    @Override
    public String toString() {
        return text;
    }
}
