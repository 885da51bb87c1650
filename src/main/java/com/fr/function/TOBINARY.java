/*
 * Exposes a math-category formula function that delegates each run to a new TOBINARYFunc and
 * returns its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TOBINARYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TOBINARY extends AbstractFunction {
	@Override
	public Object run(Object[] args) {
		return new TOBINARYFunc().call(args);
	}

	public Function.Type getType() {
		return Function.MATH;
	}

}
