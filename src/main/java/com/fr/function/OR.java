/*
 * Logical OR over its arguments, evaluated lazily from left to right. Non-Boolean values are
 * skipped, and evaluation stops at the first TRUE, so any arguments after it are never evaluated.
 */
package com.fr.function;

import com.fr.script.CalculatorEmbeddedFunction;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

/**
 * OR函数返回逻辑值：如果任一参数值为TRUE，即返回TRUE;
 * 否则返回FALSE，非逻辑值的参数被忽略。
 *
 *
 */

public class OR extends CalculatorEmbeddedFunction {

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        boolean result = false;
        CalculatorProvider calculator = getCalculatorProvider();

        if (calculator != null) {
            for (int i = 0; i < nodes.length; i++) {
                Object value = calculator.evalValue(nodes[i]);
                if (value instanceof Boolean) {
                    result = result | (Boolean) value;
                    if (result) {
                        break;
                    }
                }
            }
        }
        // With no arguments, no Boolean argument or no calculator, the result is false.
        return result;

    }

    @Override
    public Function.Type getType() {
        return LOGIC;
    }
}
