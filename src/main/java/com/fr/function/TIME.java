/*
 * Exposes a datetime-category formula function delegating each run to a new TIMEFunc and returning
 * its result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.TIMEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TIME extends AbstractFunction {
	public Object run(Object[] args) {
		return new TIMEFunc().call(args);
	    }

	public Function.Type getType() {
		return Function.DATETIME;
	}
}
