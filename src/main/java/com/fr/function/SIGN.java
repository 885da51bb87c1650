/*
 * Exposes a math-category formula function delegating each run to a new SIGNFunc and returning its
 * result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.SIGNFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SIGN extends AbstractFunction {
	public Object run(Object[] args) {
		return new SIGNFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}
}
