package com.fr.data.core.db.dialect;

import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class DialectFactory {

    /** The dialect of the connection's database, from its metadata; unquoted when that cannot be read. */
    public static Dialect generateDialect(Connection conn) {
        try {
            // JDBC gives a space where the database quotes no identifiers
            return new Dialect(conn.getMetaData().getIdentifierQuoteString().trim());
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new Dialect("");
        }
    }
}
