package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class MIDFunc extends BaseFunc {

    public MIDFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        int from = integer(args[1]) - 1;
        int n = integer(args[2]);
        if (from < 0 || n < 0) {
            throw new IllegalArgumentException("start or length out of range");
        }
        from = Math.min(from, s.length());
        return s.substring(from, Math.min(from + n, s.length()));
    }
}
