/*
 * Counts the rows of a named table data set: generateDataModel resolves the first argument as a
 * table data name through the calculator, and run returns the given model's row count as an
 * Integer, or 0 when the model is null or reading it throws.
 */
package com.fr.function;

import com.fr.base.BaseUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.security.function.RestrictScript;
import com.fr.stable.script.Function;

@RestrictScript
public class ROWCOUNT extends AbstractTableDataRelatedFunction {

    @Override
    public Object run(Object[] args, DataModel model) {
        try {
            return new Integer(model == null ? 0 : model.getRowCount());
        } catch (TableDataException te) {
            log(te.getMessage(), te);
        }
        return new Integer(0);
    }


    @Override
    public boolean validateArgs(Object[] args) {
        // generateDataModel reads args[0] with no length check of its own, so at least one
        // argument must be present.
        return args != null && args.length >= 1;
    }


    @Override
    public DataModel generateDataModel(Object[] args) {
        if (args[0] == null) {
            return null;
        }
        String tableDataName = GeneralUtils.objectToString(args[0]);
        Calculator cal = (Calculator) getCalculatorProvider();
        return BaseUtils.getDataModelFromTableDataName(cal, tableDataName);
    }

    public Function.Type getType() {
        return Function.REPORT;
    }
}
