/*
 * Fixed marker values, each printing its formula-language text. equals is left to Object, so two
 * Primitives match only when they are the same constant. The private constructor keeps these
 * constants the only instances.
 */
package com.fr.stable;

/**
 * The special values of the formula language.
 */
public final class Primitive {

    public static final Primitive NULL = new Primitive("");
    public static final Primitive ERROR_NAME = new Primitive("#NAME?");
    public static final Primitive ERROR_VALUE = new Primitive("#VALUE!");

    private final String text;

    private Primitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
