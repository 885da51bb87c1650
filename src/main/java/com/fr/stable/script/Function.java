package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

/**
 * A formula function: it gets the unevaluated argument nodes and the calculator that runs it.
 */
public interface Function {

    Type MATH = Type.MATH;
    Type TEXT = Type.TEXT;
    Type DATETIME = Type.DATETIME;
    Type LOGIC = Type.LOGIC;
    Type ARRAY = Type.ARRAY;
    Type REPORT = Type.REPORT;
    Type OTHER = Type.OTHER;

    Object evalExpression(Node[] args) throws UtilEvalError;

    Type getType();

    void setCalculator(CalculatorProvider calculator);

    CalculatorProvider getCalculatorProvider();

    /** The group a function is listed under. */
    enum Type {
        MATH, TEXT, DATETIME, LOGIC, ARRAY, REPORT, OTHER
    }
}
