package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class MIDFunc extends BaseFunc {

    public MIDFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        int[] span = span(s, args[1], args[2]);
        return s.substring(span[0], span[1]);
    }

    /** Begin and end of the n characters from 1-based start, cut at the end of the text. */
    static int[] span(String s, Object start, Object count) {
        int from = integer(start) - 1;
        int n = integer(count);
        if (from < 0 || n < 0) {
            throw new IllegalArgumentException("start or length out of range");
        }
        from = Math.min(from, s.length());
        return new int[]{from, Math.min(from + n, s.length())};
    }
}
