package com.fr.cbb.func.impl.math;

import java.math.RoundingMode;

/**
 * FLOOR(x[, step]): x rounded down to a multiple of step (1 by default).
 */
public class FLOORFunc extends CEILINGFunc {

    @Override
    protected RoundingMode rounding() {
        return RoundingMode.FLOOR;
    }
}
