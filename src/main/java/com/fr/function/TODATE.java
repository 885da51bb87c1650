/*
 * Exposes a datetime-category formula function whose run delegates to a new TODATEFunc, plus a
 * static arguments2Date helper forwarding to TODATEFunc's own conversion.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.datetime.TODATEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

import java.util.Date;

@CBBFunc
public class TODATE extends AbstractFunction {
	@Override
	public Object run(Object[] args) {
		return new TODATEFunc().call(args);
	}
	
	public static Date arguments2Date(Object[] args) {
		return TODATEFunc.arguments2Date(args);
	}

	public Function.Type getType() {
		return Function.DATETIME;
	}
}
