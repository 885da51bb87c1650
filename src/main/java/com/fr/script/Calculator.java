/*
 * Entry point for formulas. parse trims the text, drops a leading '=', and hands it to
 * FormulaParser. The eval methods then run the node tree, passing this calculator down so each
 * node can evaluate its children and look up names. Names resolve through a stack of name spaces
 * searched from the most recently pushed. An attribute map lets functions keep state for as long
 * as the calculator lives.
 */
package com.fr.script;

import antlr.ANTLRException;
import com.fr.base.BaseFormula;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorKey;
import com.fr.stable.script.CalculatorLocator;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.NameSpace;
import com.fr.stable.script.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses and evaluates formulas. Names are looked up in the pushed name spaces, the last pushed first;
 * attributes keep state between the calls of one calculator (such as SEQ's counters).
 */
public class Calculator implements CalculatorProvider {

    private final List<NameSpace> nameSpaces = new ArrayList<NameSpace>();
    /**
     * Setting a key that is already present replaces its value.
     */
    private final Map<CalculatorKey, Object> attributes = new HashMap<CalculatorKey, Object>();
    private final CalculatorLocator locator = new CalculatorLocator();

    public static Calculator createCalculator() {
        return new Calculator();
    }

    /** Parses a formula, with or without its leading '='. */
    @Override
    public Expression parse(String formula) throws ANTLRException {
        // Trimming first lets " =1+2" parse the same as "1+2".
        String text = formula.trim();
        return new Expression(FormulaParser.parse(text.startsWith("=") ? text.substring(1) : text));
    }

    @Override
    public Expression parse(Node node) throws ANTLRException {
        // A text literal holds formula text, so its content is parsed: a literal whose value is
        // "=A+1" becomes the expression A+1.
        if (node instanceof LiteralNode && ((LiteralNode) node).getValue() instanceof String) {
            return parse((String) ((LiteralNode) node).getValue());
        }
        // Any other node is wrapped unless it already is an Expression, so nothing is wrapped
        // twice.
        return node instanceof Expression ? (Expression) node : new Expression(node);
    }

    /** Parses and evaluates a formula; a syntax error comes as a UtilEvalError caused by the ANTLRException. */
    @Override
    public Object eval(String formula) throws UtilEvalError {
        try {
            return eval(parse(formula));
        } catch (ANTLRException e) {
            throw new UtilEvalError(e.getMessage(), e);
        }
    }

    @Override
    public Object eval(BaseFormula formula) throws UtilEvalError {
        return eval(formula.getContent());
    }

    @Override
    public Object eval(Node node) throws UtilEvalError {
        return node.eval(this);
    }

    @Override
    public Object evalValue(Node node) throws UtilEvalError {
        // Works the same as eval(Node); nodes call it for their operands.
        return node.eval(this);
    }

    @Override
    public Object resolveVariable(String name) {
        // Searches from the last pushed name space, and the first non-null value wins, so an inner
        // name space shadows an outer one. A name space that maps a name to null counts as not
        // having it, and the search goes on.
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = nameSpaces.get(i).getVariable(name);
            if (value != null) {
                return value;
            }
        }
        // No match gives null, which NameNode turns into Primitive.NULL.
        return null;
    }

    @Override
    public void pushNameSpace(NameSpace nameSpace) {
        nameSpaces.add(nameSpace);
    }

    @Override
    public void removeNameSpace(NameSpace nameSpace) {
        // Removes the last occurrence, so if the same name space was pushed twice, one removal
        // leaves the earlier push in place; removing an unknown name space does nothing.
        int index = nameSpaces.lastIndexOf(nameSpace);
        if (index >= 0) {
            nameSpaces.remove(index);
        }
    }

    @Override
    public Object getAttribute(CalculatorKey key) {
        return attributes.get(key);
    }

    @Override
    public void setAttribute(CalculatorKey key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public CalculatorLocator getLocator() {
        return locator;
    }
}
