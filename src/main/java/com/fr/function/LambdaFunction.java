/*
 * Base for formula functions that apply an unevaluated lambda argument to an array. evalExpression
 * requires exactly two arguments and evaluates only the first. It passes the resulting array,
 * together with the still-unevaluated second node, to the subclass's run, which decides how often
 * to evaluate that node.
 */
package com.fr.function;

import com.fr.general.FArray;
import com.fr.script.CalculatorEmbeddedFunction;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

/**
 * 用lambda逻辑对数组进行处理的函数基类
 */
public abstract class LambdaFunction extends CalculatorEmbeddedFunction {

    @SuppressWarnings("Duplicates")
    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        //必须是两个参数, 第一个是数组，第二个是lambda表达式
        if (nodes.length != 2) {
            return Primitive.ERROR_VALUE;
        }
        //第一个参数缺失时返回空值
        if (nodes[0] == null) {
            return Primitive.NULL;
        }

        CalculatorProvider valueCalculator = getCalculatorProvider();

        //when value is not an array, wrap it into an FArray with one element
        Object value = valueCalculator.evalValue(nodes[0]);
        FArray result = new FArray();
        // A single value such as 5 becomes the one-element array {5}, while an FArray result is
        // passed on as is.
        if (!(value instanceof FArray)) {
            result.add(value);
        } else {
            result = (FArray)value;
        }

        Node[] referenceNode = (Node[]) ArrayUtils.subarray(nodes, 1, nodes.length);

        return run(result, referenceNode);
    }

    public abstract Object run(FArray array, Node[] nodes);

    @Deprecated
    public com.fr.script.Calculator getCalculator(){
        return (com.fr.script.Calculator)getCalculatorProvider();
    }
}
