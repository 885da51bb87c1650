package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

/**
 * A whole parsed formula, ready to be evaluated by a calculator.
 */
public class Expression extends Node {

    private final Node root;

    public Expression(Node root) {
        super(root.toString());
        this.root = root;
    }

    @Override
    public Object eval(CalculatorProvider calculator) throws UtilEvalError {
        return root.eval(calculator);
    }
}
