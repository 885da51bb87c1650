/*
 * Exposes a datetime-category formula function that creates a new SECONDFunc per run and returns
 * its call result for the arguments.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.SECONDFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SECOND extends AbstractFunction {

	@Override
	public Object run(Object[] args) {
		return new SECONDFunc().call(args);
	}

	public Function.Type getType() {
		return Function.DATETIME;
	}

}
