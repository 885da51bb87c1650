/*
 * Base for formula functions that receive already-evaluated arguments. setCalculator has to run
 * before evalExpression, as CallNode does. The stored calculator evaluates each argument node in
 * order, and run receives the values. The class also supplies the OTHER type and logging at error
 * level.
 */
package com.fr.script;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

/**
 * A function of evaluated arguments: {@link #evalExpression} evaluates each node and hands the values to
 * {@link #run}.
 */
public abstract class AbstractFunction implements Function {

    private CalculatorProvider calculator;

    @Override
    public Object evalExpression(Node[] args) throws UtilEvalError {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Arguments are evaluated left to right, one value per node, so run gets an array as
            // long as the argument list; an empty call gives an empty array.
            values[i] = calculator.evalValue(args[i]);
        }
        return run(values);
    }

    public abstract Object run(Object[] args);

    @Override
    public Type getType() {
        return OTHER;
    }

    @Override
    public void setCalculator(CalculatorProvider calculator) {
        this.calculator = calculator;
    }

    @Override
    public CalculatorProvider getCalculatorProvider() {
        return calculator;
    }

    protected void log(String message) {
        FineLoggerFactory.getLogger().error(message);
    }

    protected void log(String message, Throwable e) {
        FineLoggerFactory.getLogger().error(message, e);
    }
}
