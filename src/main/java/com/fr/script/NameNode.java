package com.fr.script;

import com.fr.stable.Primitive;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

/**
 * A name, looked up in the calculator's name spaces; {@code $x} is the parameter {@code x}.
 */
final class NameNode extends Node {

    private final String name;

    NameNode(String name, String text) {
        super(text);
        this.name = name.startsWith("$") ? name.substring(1) : name;
    }

    @Override
    public Object eval(CalculatorProvider calculator) {
        Object value = calculator.resolveVariable(name);
        return value == null ? Primitive.NULL : value;
    }
}
