/*
 * Exposes a math-category formula function delegating each run to a new SUMFunc and returning its
 * result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.SUMFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SUM extends AbstractFunction {

	@Override
	public Object run(Object[] args) {
		return new SUMFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}

}
