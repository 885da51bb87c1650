/*
 * Evaluates a lambda expression once per element of an array and collects the results, in order,
 * in a new array. Before each element is evaluated, a fresh namespace is pushed onto the
 * calculator that binds item to the element and index to its 1-based position. That namespace is
 * removed again after the evaluation.
 */
package com.fr.function;

import com.fr.base.ParameterMapNameSpace;
import com.fr.general.FArray;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;
import antlr.ANTLRException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 对数组中每一项执行如x->x+1的操作
 *
 * @buildin {1,2,3}.MAPARRAY("|item,index| item+1") –> {2, 3, 4}
 */
public class MAPARRAY extends LambdaFunction {

    @Override
    public Object run(FArray array, Node[] nodes) {
        CalculatorProvider provider = getCalculatorProvider();
        if (null == array || null == nodes) {
            return Primitive.ERROR_NAME;
        }

        Expression lambdaExpr;
        try {
            // If the lambda can't be parsed, the error is logged and the input array is returned
            // unchanged.
            lambdaExpr = provider.parse(nodes[0]);
        } catch (ANTLRException e) {
            log(e.getMessage(), e);
            return array;
        }

        Iterator iterator = array.iterator();
        int count = 0;
        FArray arrayFunctionResult = new FArray();
        while (iterator.hasNext()) {
            Object current = iterator.next();
            Map<String, Object> defaultNameSpace = new HashMap<String, Object>();
            defaultNameSpace.put("item", current);
            defaultNameSpace.put("index", new Integer(count+1));
            ParameterMapNameSpace nameSpace = ParameterMapNameSpace.create(defaultNameSpace);
            provider.pushNameSpace(nameSpace);
            try {
                // An element whose evaluation fails is logged and left out, so the result can be
                // shorter than the input. count still advances, so later indexes keep matching
                // positions; for example, {5,7} with item*index gives {5,14}.
                arrayFunctionResult.add(provider.evalValue(lambdaExpr));
            } catch (UtilEvalError e) {
                log(e.getMessage(), e);
            }
            provider.removeNameSpace(nameSpace);
            count++;
        }
        return arrayFunctionResult;
    }

    @Override
    public Function.Type getType() {
        return ARRAY;
    }

}
