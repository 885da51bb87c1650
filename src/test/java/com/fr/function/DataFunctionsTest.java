/*
 * Evaluates data functions through a fresh Calculator against an in-memory H2 table of three rows.
 * It checks both the results and what each function gives for unknown sources, columns and rows.
 * BeforeAll creates the table and registers the connection and the table data with the
 * DatasourceManager provider, which every test reads. The QUERY test runs once per available
 * script path by switching the static J2V8Utils.SUPPORT_J2V8 flag, and restores the flag
 * afterwards.
 */
package com.fr.function;

import com.fr.base.j2v8.J2V8Utils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.file.DatasourceManager;
import com.fr.general.FArray;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The data functions through the calculator, on an H2 table registered as connection "db" and table data "ds1".
 */
class DataFunctionsTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
     * later queries still see the table.
     */
    private static final String URL = "jdbc:h2:mem:datafunctions;DB_CLOSE_DELAY=-1";
    /**
     * The SQL text already wrapped in formula quotes, ready to be spliced into SQL() calls.
     */
    private static final String NAMES = "\"select NAME from T order by ID\"";

    @BeforeAll
    static void registerDatabase() throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, "sa", "")) {
            // Rows are (1, a), (2, b), (3, c); the asserts below rely on this order.
            conn.createStatement().execute("create table T(ID int primary key, NAME varchar(20));"
                    + "insert into T values (1, 'a'), (2, 'b'), (3, 'c')");
        }
        DatasourceManager manager = DatasourceManager.getProviderInstance();
        manager.putConnection("db", new JDBCDatabaseConnection("org.h2.Driver", URL, "sa", ""));
        manager.putTableData("ds1", new DBTableData(new NameDatabaseConnection("db"), "select * from T order by ID"));
    }

    private static Object eval(String formula) throws Exception {
        return Calculator.createCalculator().eval(formula);
    }

    private static FArray<Object> array(Object... items) {
        return new FArray<>(items);
    }

    @Test
    void tableDataFunctions() throws Exception {
        assertEquals(3, eval("ROWCOUNT(\"ds1\")"));
        assertEquals(2, eval("COLCOUNT(\"ds1\")"));
        // A column number alone returns the whole column as an FArray; adding a row, as in the
        // next line, gives one cell, here NAME of row 2.
        assertEquals(array("a", "b", "c"), eval("VALUE(\"ds1\", 2)"));
        assertEquals("b", eval("VALUE(\"ds1\", \"NAME\", 2)"));
        // Returns the column-1 values of rows whose column 2 equals b: only row 2 matches, so [2].
        assertEquals(array(2), eval("VALUE(\"ds1\", 1, 2, \"b\")"));
        // Finds b in column 2 and returns column 1 of that row, which is 2.
        assertEquals(2, eval("MAP(\"b\", \"ds1\", 2, 1)"));

        // An unknown table data gives counts of 0 and NULL values, while MAP falls back to the
        // looked-up value itself.
        assertEquals(0, eval("ROWCOUNT(\"nope\")"));
        assertEquals(0, eval("COLCOUNT(\"nope\")"));
        assertEquals(Primitive.NULL, eval("VALUE(\"nope\", 1)"));
        assertEquals("b", eval("MAP(\"b\", \"nope\", 2, 1)"));
    }

    @Test
    void sqlFunctions() throws Exception {
        assertEquals(array("a", "b", "c"), eval("SQL(\"db\", " + NAMES + ", 1)"));
        // The extra row argument gives a single value instead of the column.
        assertEquals("b", eval("SQL(\"db\", " + NAMES + ", 1, 2)"));
        assertEquals(array("a", "b", "c"), eval("RECORDS(\"db\", \"T\", \"NAME\")"));
        // Column 2 and row 1 give NAME of the first row, which is a.
        assertEquals("a", eval("RECORDS(\"db\", \"T\", 2, 1)"));
        assertEquals(array("ID", "NAME"), eval("FIELDS(\"db\", \"T\")"));

        assertEquals(Primitive.NULL, eval("SQL(\"nope\", " + NAMES + ", 1)"));
        assertEquals(Primitive.NULL, eval("RECORDS(\"nope\", \"T\", \"NAME\")"));
        assertEquals(Primitive.NULL, eval("FIELDS(\"nope\", \"T\")"));
        // A query that finds no rows gives NULL, whereas RECORDS with column 0 gives an empty
        // array.
        assertEquals(Primitive.NULL, eval("SQL(\"db\", \"select NAME from T where ID > 9\", 1)"));
        // a table name with more text than a name runs no query
        assertEquals(Primitive.NULL, eval("FIELDS(\"db\", \"T x\")"));
        assertEquals(Primitive.NULL, eval("RECORDS(\"db\", \"T x\", \"NAME\")"));
        assertEquals(array(), eval("RECORDS(\"db\", \"T\", 0)"));
    }

    @Test
    void queryOnEveryScriptPath() throws Exception {
        boolean v8 = J2V8Utils.SUPPORT_J2V8;
        try {
            // When J2V8 is supported both paths run, otherwise only the non-V8 one; both must give
            // the same results.
            for (boolean path : v8 ? new boolean[]{true, false} : new boolean[]{false}) {
                J2V8Utils.SUPPORT_J2V8 = path;
                assertEquals(2, eval("QUERY(\"{a: {b: 2}}\", \"$.a.b\")"));
                assertEquals(2, eval("QUERY({1, 2, 3}, \"$[1]\")"));
                // Numbers keep their form, 1 as an integer and 2.5 as a decimal, and strings and
                // booleans pass through.
                assertEquals(array(1, 2.5, "x", true), eval("QUERY(\"{a: [1, 2.5, 'x', true]}\", \"$.a\")"));
                // An object result comes back as its script string form.
                assertEquals("[object Object]", eval("QUERY(\"{a: {b: 2}}\", \"$.a\")"));
                // text that is no script value is queried as a string
                assertEquals(3, eval("QUERY(\"abc\", \"$.length\")"));
                assertEquals("1 + 2", eval("QUERY(\"1 + 2\", \"$\")"));
                // Escaped quotes in the formula reach QUERY as plain quotes and come back
                // unchanged.
                assertEquals("say \"hi\"", eval("QUERY(\"say \\\"hi\\\"\", \"$\")"));
            }
        } finally {
            J2V8Utils.SUPPORT_J2V8 = v8;
        }
    }

    @Test
    void columnsRowsAndMisses() throws Exception {
        // Column names match regardless of case.
        assertEquals("b", eval("VALUE(\"ds1\", \"name\", 2)"));
        assertEquals(2, eval("MAP(\"b\", \"ds1\", \"NAME\", \"ID\")"));
        // An unknown column, an out-of-range row or a row past the SQL result gives NULL, while a
        // MAP miss returns the key itself.
        assertEquals(Primitive.NULL, eval("VALUE(\"ds1\", \"nocol\")"));
        assertEquals(Primitive.NULL, eval("VALUE(\"ds1\", 2, 9)"));
        assertEquals(Primitive.NULL, eval("SQL(\"db\", " + NAMES + ", 1, 9)"));
        assertEquals("zz", eval("MAP(\"zz\", \"ds1\", 2, 1)"));
    }
}
