/*
 * Filters an array with a boolean expression. The first expression node is parsed once, then
 * evaluated for each element with item and a 1-based index pushed as a name space, and elements
 * whose result is Boolean.TRUE are copied, in order, into a new FArray.
 */
package com.fr.function;

import com.fr.base.ParameterMapNameSpace;
import com.fr.general.FArray;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;
import antlr.ANTLRException;

import java.util.HashMap;
import java.util.Map;

/**
 * 筛选数组
 */
public class GREPARRAY extends LambdaFunction {

	@Override
	public Object run(FArray argArray, Node[] exprArray) {
		if (argArray == null) {
			return Primitive.NULL;
		}
		// A missing or blank expression returns the input array itself, unfiltered.
		if (exprArray == null || exprArray.length < 1 || StringUtils.isBlank(exprArray[0].toString())) {
			return argArray;
		}
		CalculatorProvider calculator = this.getCalculatorProvider();
		Expression[] exprs = new Expression[exprArray.length];
		try {
			// Only the first node is used; a parse failure is logged and the input array is
			// returned unfiltered.
			exprs[0] = calculator.parse(exprArray[0]);
		} catch (ANTLRException e) {
			log(e.getMessage(), e);
			return argArray;
		}
		FArray tempArray = new FArray();
		for (int i = 0; i < argArray.length(); i++) {
			Map<String, Object> paraMap = new HashMap<>();
			paraMap.put("item", argArray.elementAt(i));
			// index is 1-based, so the first element sees index 1.
			paraMap.put("index", i + 1);
			ParameterMapNameSpace nameSpace = ParameterMapNameSpace.create(paraMap);
			calculator.pushNameSpace(nameSpace);
			try {
				Object obj = calculator.evalValue(exprs[0]);
				// Non-Boolean results drop the element, just as FALSE does.
				if(obj instanceof Boolean) {
					if (obj == Boolean.TRUE) {
						tempArray.add(argArray.elementAt(i));
					}
				}
			} catch (UtilEvalError utilEvalError) {
				// An evaluation error drops only this element; the loop continues.
				log(utilEvalError.getMessage(), utilEvalError);
			}
			// Removing the name space after each element keeps one element's item and index from
			// staying visible for the next; it also runs after a caught UtilEvalError.
			calculator.removeNameSpace(nameSpace);
		}
		return tempArray;
	}


	@Override
	public Function.Type getType() {
		return Function.ARRAY;
	}
}
