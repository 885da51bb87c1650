/*
 * Capitalises words: a character is upper-cased at the start of the text or after any non-letter,
 * and lower-cased otherwise, so "o'neil x2y" becomes "O'Neil X2Y".
 */
package com.fr.cbb.func.impl.text;

import com.fr.cbb.func.impl.BaseFunc;

public class PROPERFunc extends BaseFunc {

    public PROPERFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        StringBuilder sb = new StringBuilder();
        boolean wordStart = true;
        for (char c : text(args[0]).toCharArray()) {
            sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = !Character.isLetter(c);
        }
        return sb.toString();
    }
}
