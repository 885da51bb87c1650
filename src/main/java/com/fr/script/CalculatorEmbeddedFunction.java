package com.fr.script;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

/**
 * A function that gets its argument nodes unevaluated and evaluates them itself through its calculator.
 */
public abstract class CalculatorEmbeddedFunction extends AbstractFunction {

    @Override
    public abstract Object evalExpression(Node[] nodes) throws UtilEvalError;

    /** Never called: {@link #evalExpression} works on the nodes. */
    @Override
    public Object run(Object[] args) {
        throw new UnsupportedOperationException();
    }
}
