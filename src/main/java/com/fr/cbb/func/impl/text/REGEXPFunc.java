/*
 * With two arguments, tells whether the whole text matches the regular expression; with a third,
 * returns that group of the first match found anywhere in the text, or empty text when nothing
 * matches.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class REGEXPFunc extends BaseFunc {

    public REGEXPFunc() {
        super(2);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        // An invalid pattern throws PatternSyntaxException, and a group index outside the pattern
        // makes group throw.
        Pattern pattern = Pattern.compile(text(args[1]));
        if (args.length < 3) {
            return pattern.matcher(s).matches();
        }
        Matcher matcher = pattern.matcher(s);
        return matcher.find() ? text(matcher.group(integer(args[2]))) : "";
    }
}
