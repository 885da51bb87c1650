package com.fr.data.core.db.dialect;

/**
 * What differs between databases in the SQL that is built here: the identifier quote.
 */
public class Dialect {

    private final String quote;

    Dialect(String quote) {
        this.quote = quote;
    }

    /** The column name quoted as an identifier, a quote inside it doubled. */
    public String column2SQL(String column) {
        return quote + column.replace(quote, quote + quote) + quote;
    }
}
