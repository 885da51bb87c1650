package com.fr.stable.script;

import antlr.ANTLRException;
import com.fr.base.BaseFormula;
import com.fr.stable.UtilEvalError;

/**
 * Parses and evaluates formulas over a stack of name spaces.
 */
public interface CalculatorProvider {

    Expression parse(String formula) throws ANTLRException;

    /** An expression of the node; a text literal node is parsed as a formula of its own. */
    Expression parse(Node node) throws ANTLRException;

    Object eval(String formula) throws UtilEvalError;

    Object eval(BaseFormula formula) throws UtilEvalError;

    Object eval(Node node) throws UtilEvalError;

    Object evalValue(Node node) throws UtilEvalError;

    /** The value of a name in the pushed name spaces, innermost first; null when none holds it. */
    Object resolveVariable(String name);

    void pushNameSpace(NameSpace nameSpace);

    void removeNameSpace(NameSpace nameSpace);

    Object getAttribute(CalculatorKey key);

    void setAttribute(CalculatorKey key, Object value);

    CalculatorLocator getLocator();
}
