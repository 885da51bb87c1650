/*
 * Rounds halves away from zero to the given digits, so 2.345 at 2 digits gives 2.35.
 */
package com.fr.cbb.func.impl.math;

import java.math.RoundingMode;

public class ROUNDFunc extends RoundingFunc {

    public ROUNDFunc() {
        super(2, RoundingMode.HALF_UP);
    }
}
