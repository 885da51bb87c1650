package com.fr.stable.script;

/**
 * The key of an attribute kept on a calculator; keys of the same name are equal.
 */
public final class CalculatorKey {

    private final String name;

    private CalculatorKey(String name) {
        this.name = name;
    }

    public static CalculatorKey createKey(String name) {
        return new CalculatorKey(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalculatorKey && name.equals(((CalculatorKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
