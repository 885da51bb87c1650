/*
 * Exposes a math-category formula function delegating each run to a new TANHFunc and returning its
 * result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TANHFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TANH extends AbstractFunction {

	@Override
	public Object run(Object[] args) {
		return new TANHFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}

}
