/*
 * Applies a bitwise operator, named by text, to two integers.
 */
package com.fr.cbb.func.impl.logic;

import com.fr.cbb.func.impl.BaseFunc;

/**
 * BITOPERATION(a, b, op): a op b for op one of &, |, ^, <<, >>.
 */
public class BITOPERATIONFunc extends BaseFunc {

    public BITOPERATIONFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        int a = integer(args[0]);
        int b = integer(args[1]);
        // The operator must match one of the case labels exactly; for example, "AND" or "&&" goes
        // to the default branch.
        switch (text(args[2])) {
            case "&":
                return a & b;
            case "|":
                return a | b;
            case "^":
                return a ^ b;
            // Java uses only the low five bits of the shift count for an int, so b = 33 shifts by
            // 1.
            case "<<":
                return a << b;
            case ">>":
                // This is an arithmetic shift that keeps the sign, so -8 >> 1 gives -4.
                return a >> b;
            default:
                throw new IllegalArgumentException("unknown operator " + args[2]);
        }
    }
}
