/*
 * Exposes a math-category formula function that delegates each run to a new SUMPRECISEFunc and
 * returns its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.SUMPRECISEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SUMPRECISE extends AbstractFunction {
	@Override
	public Object run(Object[] args) {
		return new SUMPRECISEFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}

}
