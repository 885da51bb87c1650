/*
 * Joins the text of each element of the first argument with an optional separator, which is a
 * comma by default.
 */
package com.fr.cbb.func.impl.array;

import java.util.StringJoiner;

public class JOINARRAYFunc extends ArrayFunc {

    public JOINARRAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        // Elements pass through text, so null and Primitive.NULL join as empty text.
        StringJoiner joined = new StringJoiner(args.length > 1 ? text(args[1]) : ",");
        for (Object value : array(args[0])) {
            joined.add(text(value));
        }
        return joined.toString();
    }
}
