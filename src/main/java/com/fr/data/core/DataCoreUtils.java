/*
 * Finds the column index for each requested name, by a scan of the model's columns.
 */
package com.fr.data.core;

import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;

public class DataCoreUtils {

    /** The index (from 0) of each named column in the model, -1 for a name it does not have. */
    public static int[] getColumnIndics(DataModel model, String[] names) {
        int[] indics = new int[names.length];
        Arrays.fill(indics, -1);
        try {
            // The scan runs from the last column to the first and later matches overwrite earlier
            // ones, so a duplicated name gets its lowest index. For example, columns a, b, a asked
            // for a give 0, not 2.
            for (int column = model.getColumnCount() - 1; column >= 0; column--) {
                String columnName = model.getColumnName(column);
                for (int i = 0; i < names.length; i++) {
                    if (ComparatorUtils.tableDataColumnNameEquals(columnName, names[i])) {
                        indics[i] = column;
                    }
                }
            }
        } catch (TableDataException e) {
            // On failure, the indexes found so far are kept and the rest stay -1.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return indics;
    }
}
