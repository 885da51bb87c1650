/*
 * Rounds away from zero to the given digits, so 2.01 at 1 digit gives 2.1.
 */
package com.fr.cbb.func.impl.math;

import java.math.RoundingMode;

public class ROUNDUPFunc extends RoundingFunc {

    public ROUNDUPFunc() {
        super(2, RoundingMode.UP);
    }
}
