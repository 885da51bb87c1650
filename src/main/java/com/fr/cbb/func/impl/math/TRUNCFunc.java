/*
 * Cuts off the fractional part toward zero when no digit count is given, so -2.7 gives -2.
 */
package com.fr.cbb.func.impl.math;

import java.math.RoundingMode;

public class TRUNCFunc extends RoundingFunc {

    public TRUNCFunc() {
        super(1, RoundingMode.DOWN);
    }
}
