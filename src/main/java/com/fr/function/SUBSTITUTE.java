/*
 * Exposes a text-category formula function that passes its arguments to a freshly made
 * SUBSTITUTEFunc and returns the result.
 */
package com.fr.function;

import com.fr.cbb.func.CBBFunc;
import com.fr.cbb.func.impl.text.SUBSTITUTEFunc;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

@CBBFunc
public class SUBSTITUTE extends  AbstractFunction{
	@Override
	public Object run(Object[] args) {
        return new SUBSTITUTEFunc().call(args);
	}

	public Function.Type getType(){
		return Function.TEXT;
	}
}
