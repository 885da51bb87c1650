/*
 * Turns formula text into tokens while holding only the current one. The constructor reads the
 * first token, and each advance replaces kind, text, value and start with the next. previousEnd
 * records where the consumed token stopped, so the parser can cut out the source of a whole
 * construct. Whitespace between tokens is skipped. The end of the text becomes an END token rather
 * than an error. Errors come as RecognitionException.
 */
package com.fr.script;

import antlr.ANTLRException;
import antlr.RecognitionException;

/**
 * Splits a formula into tokens, one at a time: numbers, "text", names (a leading '$' kept) and operators.
 */
final class FormulaLexer {

    enum Kind { NUMBER, TEXT, NAME, OPERATOR, END }

    /**
     * The first match wins, so longer operators come before their prefixes: "<=" must be tried
     * before "<" so that "a<=b" gives one token.
     */
    private static final String[] OPERATORS = {"||", "&&", "==", "!=", "<>", "<=", ">=",
        "+", "-", "*", "/", "%", "^", "&", "=", "<", ">", "!", "(", ")", "{", "}", ","};

    private final String source;
    private int pos;
    private Kind kind;
    private String text;
    private Object value;
    private int start;
    private int previousEnd;

    FormulaLexer(String source) throws ANTLRException {
        this.source = source;
        advance();
    }

    Kind kind() {
        return kind;
    }

    /** The token as written (a text token with its quotes). */
    String text() {
        return text;
    }

    /** The number or the unquoted text of a literal token. */
    Object value() {
        return value;
    }

    int start() {
        return start;
    }

    /** Where the last consumed token ended. */
    int previousEnd() {
        return previousEnd;
    }

    boolean is(String operator) {
        return kind == Kind.OPERATOR && text.equals(operator);
    }

    void advance() throws ANTLRException {
        // Taken before whitespace is skipped, so it marks the end of the token just consumed, not
        // the start of the next.
        previousEnd = pos;
        while (pos < source.length() && Character.isWhitespace(source.charAt(pos))) {
            pos++;
        }
        start = pos;
        value = null;
        if (pos == source.length()) {
            kind = Kind.END;
            // This text appears in messages such as "unexpected end of formula".
            text = "end of formula";
            return;
        }
        char c = source.charAt(pos);
        // A number starts with a digit, or with '.' followed by a digit, so ".5" is a number while
        // a lone "." falls through to the operators and fails.
        if (Character.isDigit(c) || c == '.' && pos + 1 < source.length() && Character.isDigit(source.charAt(pos + 1))) {
            readNumber();
        } else if (c == '"') {
            readText();
        } else if (Character.isLetter(c) || c == '_' || c == '$') {
            while (pos < source.length() && isNamePart(source.charAt(pos))) {
                pos++;
            }
            token(Kind.NAME);
        } else {
            for (String operator : OPERATORS) {
                if (source.startsWith(operator, pos)) {
                    pos += operator.length();
                    token(Kind.OPERATOR);
                    return;
                }
            }
            throw error("unexpected character '" + c + "'", start);
        }
    }

    ANTLRException error(String message, int at) {
        // Columns are 1-based, so a fault at index 0 is reported at column 1; the line is always
        // 1.
        return new RecognitionException(message + " at column " + (at + 1), null, 1, at + 1);
    }

    private void readNumber() {
        boolean decimal = false;
        // Only the first '.' is taken, so "1.2.3" lexes as the numbers 1.2 and .3.
        while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.' && !decimal)) {
            decimal |= source.charAt(pos) == '.';
            pos++;
        }
        token(Kind.NUMBER);
        double number = Double.parseDouble(text);
        // A whole number no larger than Integer.MAX_VALUE becomes an Integer and anything else a
        // Double: "42" gives int 42, "42.0" gives double 42.0, and "3000000000" stays a double.
        value = !decimal && number <= Integer.MAX_VALUE ? (Object) (int) number : (Object) number;
    }

    private void readText() throws ANTLRException {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < source.length() && source.charAt(pos) != '"') {
            // A backslash makes the next character literal, so \" adds a quote and \\ a backslash
            // instead of ending the text.
            if (source.charAt(pos) == '\\' && pos + 1 < source.length()) {
                pos++;
            }
            sb.append(source.charAt(pos++));
        }
        // Running out of input before the closing quote is reported at the column of the opening
        // quote.
        if (pos == source.length()) {
            throw error("unterminated text", start);
        }
        pos++;
        token(Kind.TEXT);
        // Set after token() so that text keeps the quotes while value holds the content without
        // them.
        value = sb.toString();
    }

    private void token(Kind kind) {
        this.kind = kind;
        this.text = source.substring(start, pos);
    }

    private static boolean isNamePart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }
}
