/*
 * Splits the text on a literal separator: Pattern.quote stops regex characters from acting
 * specially, and limit -1 keeps trailing empty pieces, so "a,b," gives three items.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;
import com.fr.general.FArray;

import java.util.regex.Pattern;

public class SPLITFunc extends BaseFunc {

    public SPLITFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        return new FArray<Object>(text(args[0]).split(Pattern.quote(text(args[1])), -1));
    }
}
