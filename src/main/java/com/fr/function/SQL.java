/*
 * Runs an SQL query on a named database connection and returns one column of the result: a single
 * cell when a row argument is given, otherwise the whole column as a plain value, Primitive.NULL
 * or an FArray depending on how many rows came back. The result model is destroyed afterwards and
 * the elapsed nanoseconds are recorded against the original cell position; fewer than three
 * arguments give ERROR_NAME.
 */
package com.fr.function;

import com.fr.base.Utils;
import com.fr.data.impl.AbstractDBDataModel;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.general.FArray;
import com.fr.general.data.TableDataException;
import com.fr.performance.PerformanceManager;
import com.fr.script.AbstractFunction;
import com.fr.security.function.RestrictScript;
import com.fr.stable.ColumnRow;
import com.fr.stable.Primitive;
import com.fr.stable.script.Function;

import java.sql.SQLException;

@RestrictScript
public class SQL extends AbstractFunction {

    /**
     * Index of the optional fifth argument, the fetch size; when absent the fetch size stays -1.
     */
    private static final int FIVE_ARG = 4;
    @Override
    public Object run(Object[] args) {
        if (args.length < 3) {
            return Primitive.ERROR_NAME;
        }
        long startTime = System.nanoTime();
        String dbcName = Utils.objectToString(args[0]);
        String sql = Utils.objectToString(args[1]);
        // Column and row arguments are 1-based, so column 2 and row 3 read the model cell at row
        // index 2, column index 1.
        int column = (Utils.objectToNumber(args[2], false)).intValue() - 1;
        int row = -1;
        if (args.length > 3) {
            row = (Utils.objectToNumber(args[3], false)).intValue() - 1;
        }
        int fetchsize = -1;
        if (args.length > FIVE_ARG) {
            fetchsize = (Utils.objectToNumber(args[4], false)).intValue();
        }
        AbstractDBDataModel tm = DBTableData
                .createCacheableDBResultSet(new NameDatabaseConnection(dbcName), sql, fetchsize);

        Object value;
        try {
            // Without a row argument the whole column is gathered; a one-row result collapses to
            // that value and an empty one to Primitive.NULL.
            if (row < 0) {
                Object[] values = new Object[tm.getRowCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = tm.getValueAt(i, column);
                }
                if (values.length == 1) {
                    value = values[0];
                } else if (values.length == 0) {
                    value = Primitive.NULL;
                } else {
                    value = new FArray(values);
                }
            } else {
                value = tm.getValueAt(row, column);
            }
        } catch (TableDataException e) {
            log(e.getMessage(), e);
            value = Primitive.NULL;
        } finally {
            // Runs after success and after a TableDataException alike, so the model is destroyed
            // either way.
            release(tm);
        }
        long endTime = System.nanoTime();
        ColumnRow cr = getCalculatorProvider().getLocator().getOriginal();
        PerformanceManager.getRecorder().recordSQLFun(String.valueOf(cr),endTime-startTime);
        return value;
    }

    private void release(AbstractDBDataModel tm) {
        try {
            tm.tryDestroy();
        } catch (SQLException e) {
            log(e.getMessage(), e);
        }
    }

    public Function.Type getType() {
        return Function.REPORT;
    }

}
