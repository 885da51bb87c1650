/*
 * Returns a new random version-4 UUID as 36-character hyphenated text on each call.
 */
package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;

public class UUIDFunc extends BaseFunc {

    public UUIDFunc() {
        super(0);
    }

    @Override
    protected Object compute(Object[] args) {
        return java.util.UUID.randomUUID().toString();
    }
}
