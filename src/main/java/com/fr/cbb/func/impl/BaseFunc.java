package com.fr.cbb.func.impl;

import com.fr.general.FArray;
import com.fr.general.script.FunctionHelper;
import com.fr.stable.Primitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared base of the function implementations: checks the argument count and coerces arguments.
 * A coercion that fails throws IllegalArgumentException, which {@link #call} turns into ERROR_VALUE.
 */
public abstract class BaseFunc {

    private final int minArgs;

    protected BaseFunc(int minArgs) {
        this.minArgs = minArgs;
    }

    public Object call(Object[] args) {
        if (args.length < minArgs) {
            return Primitive.ERROR_NAME;
        }
        try {
            return compute(args);
        } catch (IllegalArgumentException | ArithmeticException | IndexOutOfBoundsException e) {
            return Primitive.ERROR_VALUE;
        }
    }

    protected abstract Object compute(Object[] args);

    protected static boolean isNull(Object value) {
        return value == null || value == Primitive.NULL;
    }

    /** A number, or text that reads as one; booleans count as 1 and 0. */
    protected static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            return Double.parseDouble(((String) value).trim());
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }

    protected static int integer(Object value) {
        return (int) number(value);
    }

    /** Text of a value; null and Primitive.NULL are empty, whole doubles lose their ".0". */
    protected static String text(Object value) {
        if (isNull(value)) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            return String.valueOf(FunctionHelper.asNumber(((Number) value).doubleValue()));
        }
        return value.toString();
    }

    protected static boolean bool(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        return number(value) != 0;
    }

    /** The arguments with FArray elements spread out, null and Primitive.NULL left out. */
    protected static List<Object> flatten(Object[] args) {
        List<Object> values = new ArrayList<Object>();
        for (Object arg : args) {
            if (arg instanceof FArray) {
                for (Object o : (FArray<?>) arg) {
                    if (!isNull(o)) {
                        values.add(o);
                    }
                }
            } else if (!isNull(arg)) {
                values.add(arg);
            }
        }
        return values;
    }

    /** An FArray argument, or a one-element array of any other value. */
    @SuppressWarnings("unchecked")
    protected static FArray<Object> array(Object value) {
        if (value instanceof FArray) {
            return (FArray<Object>) value;
        }
        FArray<Object> array = new FArray<Object>();
        array.add(value);
        return array;
    }

    protected static Number asNumber(double value) {
        return FunctionHelper.asNumber(value);
    }
}
