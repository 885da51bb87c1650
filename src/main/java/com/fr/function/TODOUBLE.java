package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.TODOUBLEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class TODOUBLE extends AbstractFunction {
	@Override
	public Object run(Object[] args) {
		return new TODOUBLEFunc().call(args);
	}

	public Function.Type getType() {
		return Function.TEXT;
	}
}
