/*
 * Exposes a math-category formula function delegating each run to a new TANFunc and returning its
 * result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TANFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TAN extends AbstractFunction {

	public Object run(Object[] args) {
		return new TANFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}
}
