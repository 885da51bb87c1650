/*
 * Rounds toward zero to the given decimal digits, so 2.789 at 1 digit gives 2.7.
 */
package com.fr.cbb.func.impl.math;

import java.math.RoundingMode;

public class ROUNDDOWNFunc extends RoundingFunc {

    public ROUNDDOWNFunc() {
        super(2, RoundingMode.DOWN);
    }
}
