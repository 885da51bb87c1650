package com.fr.script;

import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

import java.util.Locale;

/**
 * A call {@code NAME(args)}: a new instance of com.fr.function.NAME (any case) gets the calculator and the
 * argument nodes; an unknown name gives Primitive.ERROR_NAME.
 */
final class CallNode extends Node {

    private static final String FUNCTION_PACKAGE = "com.fr.function.";

    private final String name;
    private final Node[] args;

    CallNode(String name, Node[] args, String text) {
        super(text);
        this.name = name;
        this.args = args;
    }

    @Override
    public Object eval(CalculatorProvider calculator) throws UtilEvalError {
        Function function = createFunction();
        if (function == null) {
            return Primitive.ERROR_NAME;
        }
        function.setCalculator(calculator);
        return function.evalExpression(args);
    }

    private Function createFunction() {
        try {
            Class<?> type = Class.forName(FUNCTION_PACKAGE + name.toUpperCase(Locale.ROOT));
            if (Function.class.isAssignableFrom(type)) {
                return (Function) type.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // no such function, or an abstract one: the caller answers ERROR_NAME
        }
        return null;
    }
}
