/*
 * Exposes a math-category formula function delegating each run to a new SINFunc and returning its
 * result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.SINFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SIN extends AbstractFunction {

	public Object run(Object[] args) {
		return new SINFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}

}
