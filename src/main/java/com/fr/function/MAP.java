/*
 * Looks up a key in a named dataset used as a dictionary and returns the matched value, or the key
 * itself when nothing matches. The optional third and fourth arguments pick the key column and the
 * value column, either by name or by 1-based number. The dataset's data model is fetched only to
 * resolve those columns and is released afterwards unless a shared live data model is present. The
 * lookup itself goes through TableDataDictionary.
 */
package com.fr.function;

import com.fr.base.BaseUtils;
import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.base.Utils;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.general.data.DataModel;
import com.fr.script.AbstractFunction;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.script.Function;

/**
 * map key/value函数
 *
 */
public class MAP extends AbstractFunction {
    
    @Override
    public Object run(Object[] args) {
        //长度至少为2
        if (args.length < 2) {
            return Primitive.ERROR_NAME;
        }
        //第一个参数是key值 ,例如："b" //第二个参数是数据集名称,例如: "ds1"
        Object key = args[0];
        String tableName = Utils.objectToString(args[1]);
        Calculator calculator = (Calculator) getCalculatorProvider();
        // This is decided before the model is fetched, and the finally block below releases the
        // model only when no shared live data model exists.
        boolean shouldReleaseDataModel = !SynchronizedLiveDataModelUtils.liveDataModel4ShareExists(calculator);

        DataModel dataModel = BaseUtils.getDataModelFromTableDataName(calculator, tableName);
        if (dataModel == null){
            // A missing dataset yields an empty model, so the column lookups below never receive
            // null.
            dataModel = DataModel.EMPTY_DATAMODEL;
        }
        //第三个参数是字典的第一列列名或者第几列,这里需要确定第一列的列号。
        //默认是0
        int keyColumnIndex = 0;
        //第四个参数,确定第二列列名或者第几列,这里需要确定第二列的列号,默认是0
        int valueColumnIndex = 0;
        try {
            if (args.length > 2) {
               keyColumnIndex  = updateKeyIndex(args[2], dataModel, keyColumnIndex);
            }
            if (args.length > 3) {
                valueColumnIndex = updateValueIndex(args, dataModel, valueColumnIndex);
            }
        }finally {
            if(shouldReleaseDataModel && dataModel != null){
                try {
                    dataModel.release();
                } catch (Exception e) {
                   log(e.getMessage(),e);
                }
            }
        }
        // The indexes are 0-based here; for example, MAP("b","ds1",1,2) gives key column 0 and
        // value column 1.
        TableDataDictionary tableDataDictionary = new TableDataDictionary(
                new NameTableData(tableName),
                keyColumnIndex,
                valueColumnIndex
                );
        Object result = tableDataDictionary.get(key, calculator);
        if (result != null) {
            return result;
        }
        // When there is no match the key is returned unchanged, so unmapped values pass straight
        // through.
        return key;
    }

    /**
     * Same rules as updateKeyIndex, applied to the fourth argument.
     */
    private int updateValueIndex(Object[] args, DataModel dataModel, int valueColumnIndex) {
        if(args[3] instanceof String){
            valueColumnIndex = DataCoreUtils.getColumnIndics(dataModel, new String[]{args[3].toString()})[0];
        } else if(args[3] instanceof Integer){
            valueColumnIndex = Utils.objectToNumber(args[3], false).intValue() - 1;
        }
        return valueColumnIndex;
    }

    /**
     * An Integer is a 1-based column number, so 3 becomes index 2, and any type other than String
     * or Integer keeps the given default.
     */
    private int updateKeyIndex(Object o, DataModel dataModel, int keyColumnIndex) {
        if(o instanceof String){
            keyColumnIndex = DataCoreUtils.getColumnIndics(dataModel, new String[]{o.toString()})[0];
        } else if(o instanceof Integer){
            keyColumnIndex = Utils.objectToNumber(o, false).intValue() - 1;
        }
        return keyColumnIndex;
    }

    @Override
    public Function.Type getType() {
        return REPORT;
    }
}
