package com.fr.script;

import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

/**
 * A number, text or TRUE/FALSE written in the formula.
 */
final class LiteralNode extends Node {

    private final Object value;

    LiteralNode(Object value, String text) {
        super(text);
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    @Override
    public Object eval(CalculatorProvider calculator) {
        return value;
    }
}
