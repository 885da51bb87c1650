/*
 * Replaces the span of a given length, starting at a 1-based position, with new text, and cuts
 * spans at the end through MIDFunc.span; "abcdef", 2, 3, "X" gives "aXef".
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class REPLACEFunc extends BaseFunc {

    public REPLACEFunc() {
        super(4);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        int[] span = MIDFunc.span(s, args[1], args[2]);
        return s.substring(0, span[0]) + text(args[3]) + s.substring(span[1]);
    }
}
