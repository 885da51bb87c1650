/*
 * Replaces every occurrence of old text, or, when a fourth argument is given, only its nth
 * occurrence counted from 1.
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class SUBSTITUTEFunc extends BaseFunc {

    public SUBSTITUTEFunc() {
        super(3);
    }

    @Override
    protected Object compute(Object[] args) {
        String s = text(args[0]);
        String old = text(args[1]);
        String replacement = text(args[2]);
        // Returned unchanged because String.replace with empty old text would insert the
        // replacement between every character.
        if (old.isEmpty()) {
            return s;
        }
        if (args.length < 4) {
            return s.replace(old, replacement);
        }
        int nth = integer(args[3]);
        if (nth < 1) {
            throw new IllegalArgumentException("occurrence must be at least 1");
        }
        int at = -1;
        for (int i = 0; i < nth; i++) {
            // Each search resumes after the previous match, so matches don't overlap: "aaa" holds
            // only one "aa", and asking for the second returns the text unchanged.
            at = s.indexOf(old, i == 0 ? 0 : at + old.length());
            if (at < 0) {
                return s;
            }
        }
        return s.substring(0, at) + replacement + s.substring(at + old.length());
    }
}
