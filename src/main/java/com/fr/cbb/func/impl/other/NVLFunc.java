/*
 * Scans the arguments in order and returns the first one that isNull does not consider empty.
 */
package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;
import com.fr.stable.Primitive;

/**
 * The first argument that is not empty.
 */
public class NVLFunc extends BaseFunc {

    public NVLFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        for (Object arg : args) {
            // The argument is returned unchanged, so an empty string counts as present unless
            // isNull treats it as empty.
            if (!isNull(arg)) {
                return arg;
            }
        }
        // When every argument is empty, the result is the Primitive.NULL marker.
        return Primitive.NULL;
    }
}
