/*
 * Looks up a key by building the named table data's model, scanning its rows in order and
 * releasing the model afterwards, so each get reads the data anew. A missing table data, a key not
 * found and a read error all give null; read errors are also logged.
 */
package com.fr.data.impl;

import com.fr.data.Dictionary;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;

/**
 * A dictionary over two columns of a table data (indices from 0): the value column of the first row
 * whose key column equals the key.
 */
public class TableDataDictionary implements Dictionary {

    private final NameTableData tableData;
    private final int keyColumnIndex;
    private final int valueColumnIndex;

    public TableDataDictionary(NameTableData tableData, int keyColumnIndex, int valueColumnIndex) {
        this.tableData = tableData;
        this.keyColumnIndex = keyColumnIndex;
        this.valueColumnIndex = valueColumnIndex;
    }

    @Override
    public Object get(Object key, Calculator calculator) {
        DataModel model = tableData.createDataModel(calculator);
        if (model == null) {
            return null;
        }
        try {
            for (int row = 0; row < model.getRowCount(); row++) {
                // ComparatorUtils.equals decides the match, and the first matching row wins over
                // any later duplicate keys.
                if (ComparatorUtils.equals(key, model.getValueAt(row, keyColumnIndex))) {
                    return model.getValueAt(row, valueColumnIndex);
                }
            }
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            // Runs on the early return too, so finding a value does not leave the model held.
            try {
                model.release();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return null;
    }
}
