/*
 * Evaluates an array literal's items left to right through the calculator into an FArray with one
 * element per item; an empty {} gives an empty array.
 */
package com.fr.script;

import com.fr.general.FArray;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

/**
 * An array written as {@code {a, b, ...}}.
 */
final class ArrayNode extends Node {

    private final Node[] items;

    ArrayNode(Node[] items, String text) {
        super(text);
        this.items = items;
    }

    @Override
    public Object eval(CalculatorProvider calculator) throws UtilEvalError {
        FArray<Object> array = new FArray<Object>();
        for (Node item : items) {
            array.add(calculator.evalValue(item));
        }
        return array;
    }
}
