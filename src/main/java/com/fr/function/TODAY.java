/*
 * Exposes a datetime-category formula function that delegates each run to a new TODAYFunc and
 * returns its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.TODAYFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TODAY extends AbstractFunction {

	@Override
	public Object run(Object[] args) {
		return new TODAYFunc().call(args);
	}

	public Function.Type getType() {
		return Function.DATETIME;
	}

}
