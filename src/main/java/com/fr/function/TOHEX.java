/*
 * Exposes a math-category formula function delegating each run to a new TOHEXFunc and returning
 * its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.math.TOHEXFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TOHEX extends AbstractFunction {
	public Object run(Object[] args) {
		return new TOHEXFunc().call(args);
	}


	public Function.Type getType() {
		return Function.MATH;
	}

}
