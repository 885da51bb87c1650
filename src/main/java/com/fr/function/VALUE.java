/*
 * Reads one column of a named table dataset as a script function. Two arguments return the whole
 * column, a third picks a 1-based row, a fourth filters the column by matching a value in another
 * column, and a fifth picks one match. Column arguments are either a name resolved by columnToInt
 * or a 1-based Integer; any other type resolves to -1 and yields Primitive.NULL. Too few or null
 * leading arguments give Primitive.ERROR_NAME, while a missing dataset, an out-of-range index or a
 * TableDataException give Primitive.NULL.
 */
package com.fr.function;

import com.fr.base.BaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.AbstractFunction;
import com.fr.script.Calculator;
import com.fr.security.function.RestrictScript;
import com.fr.stable.Primitive;
import com.fr.stable.script.Function;

@RestrictScript
public class VALUE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        if (args.length < 2) {
            return Primitive.ERROR_NAME;
        }

        if (null == args[0] || null == args[1]) {
            return Primitive.ERROR_NAME;
        }

        String tableDataName = args[0].toString();
        Object column = args[1];

        // Stays -1 when the column argument is neither String nor Integer, so the range check
        // below rejects it.
        int columnNum = -1;

        FArray arr = new FArray();

        // dm can be null for an unknown name; columnToInt tolerates that, and the null check
        // inside the try then returns Primitive.NULL.
        DataModel dm = BaseUtils.getDataModelFromTableDataName((Calculator)this.getCalculatorProvider(), tableDataName);

        if (column instanceof String) {
            columnNum = columnToInt(dm, column.toString());
        } else if (column instanceof Integer) {
            columnNum = Integer.parseInt(column.toString());
        }

        try {
            if (dm == null) {
                return Primitive.NULL;
            }
            if (columnNum > dm.getColumnCount() || columnNum < 1) {
                return Primitive.NULL;
            }

            // Copies the column in row order, so arr index i matches data-model row i, which the
            // filter loop below relies on.
            for (int i = 0; i < dm.getRowCount(); i++) {
                arr.add(dm.getValueAt(i, columnNum - 1));
            }
            if (args.length <= 2) {
                return arr;
            } else {
                if (args.length > 3) {
                    // VALUE(“3”,”column1”,4,2)
                    Object indexColumn = args[2];

                    int indexColumnNum = -1;

                    if (indexColumn instanceof String) {
                        indexColumnNum = columnToInt(dm, indexColumn.toString());
                    } else if (indexColumn instanceof Integer) {
                        indexColumnNum = Integer.parseInt(indexColumn.toString());
                    }

                    if (indexColumnNum > dm.getColumnCount() || indexColumnNum < 1) {
                        return Primitive.NULL;
                    }
                    Object indexVal = args[3];
                    FArray filteredArray = new FArray();
                    // Walks the same rows as arr and keeps each arr value whose row holds indexVal
                    // in the index column, compared with ComparatorUtils.equals.
                    for (int i = 0; i < arr.length(); i++) {
                        Object tempVal = dm.getValueAt(i, indexColumnNum - 1);
                        if (ComparatorUtils.equals(indexVal, tempVal)) {
                            filteredArray.add(arr.elementAt(i));
                        }
                    }

                    if (filteredArray.length() == 0) {
                        return Primitive.NULL;
                    }

                    if (args.length == 4) {
                        return filteredArray;
                    } else {
                        // VALUE(“3”,”column1”,4,2,3)
                        int subRow = 0;
                        //如果用户输入了非数字,则输出第一个符合条件的值
                        try {
                            // The fifth argument is 1-based; a non-numeric value throws, leaving
                            // subRow at 0.
                            subRow = Integer.parseInt(args[4].toString()) - 1;
                        } catch (Exception e) {

                        }
                        // Clamps into the match range: with 3 matches, 5 becomes index 4 then 2
                        // (the last), and 0 becomes -1 then 0 (the first).
                        if (subRow < 0) {
                            subRow = 0;
                        } else if (subRow > filteredArray.length() - 1) {
                            subRow = filteredArray.length() - 1;
                        }
                        return filteredArray.elementAt(subRow);
                    }
                } else {

                    if (args[2] == null) {
                        return Primitive.ERROR_NAME;
                    }

                    // Row is 1-based: 1 returns arr element 0, while 0 or anything past the row
                    // count returns Primitive.NULL.
                    int row = Integer.parseInt(args[2].toString());
                    if (row > dm.getRowCount() || row < 1) {
                        return Primitive.NULL;
                    }
                    return arr.elementAt(row - 1);
                }
            }
        } catch (TableDataException e) {
            return Primitive.NULL;
        }
    }

    /**
     * Finds a column by name with tableDataColumnNameEquals and returns its 1-based position, or
     * -1 when dm is null, no name matches or reading the names fails.
     */
    private int columnToInt(DataModel dm, String column) {
        if (dm != null) {
            try {
                for (int i = 0; i < dm.getColumnCount(); i++) {
                    if (ComparatorUtils.tableDataColumnNameEquals(dm.getColumnName(i), column)) {
                        return i + 1;
                    }

                }
            } catch (TableDataException e) {
                log(e.getMessage(), e);
                return -1;
            }
        }
        return -1;
    }

    @Override
    public Function.Type getType() {
        return REPORT;
    }

}
