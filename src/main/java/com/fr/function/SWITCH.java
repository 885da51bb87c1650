/*
 * Evaluates the first argument node and compares it with each following case node in turn,
 * evaluating and returning the node paired with the first equal case, or Primitive.NULL when
 * nothing matches or no calculator is available.
 */
package com.fr.function;

import com.fr.general.ComparatorUtils;
import com.fr.script.CalculatorEmbeddedFunction;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

public class SWITCH extends CalculatorEmbeddedFunction {


	public Object evalExpression(Node[] args) throws  UtilEvalError {
		if(args.length < 2){
			return Primitive.ERROR_NAME;
		}
        CalculatorProvider cal = getCalculatorProvider();
        if(cal != null){
            Object judgeValue = cal.evalValue(args[0]);
            for(int i = 1; i < args.length; i += 2){
                // E.g. SWITCH(x, 1, "a", 2, "b") with x = 2 returns the evaluated args[4]; a
                // trailing unpaired case is still evaluated but cannot match.
                if(ComparatorUtils.equals(judgeValue, cal.evalValue(args[i])) && i + 1 < args.length){
                    return cal.eval(args[i + 1]);
                }
            }
        }
        return Primitive.NULL;
	}

	public Function.Type getType() {
		return Function.LOGIC;
	}
}
