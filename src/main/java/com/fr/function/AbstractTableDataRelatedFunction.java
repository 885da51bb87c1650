package com.fr.function;

import com.fr.general.data.DataModel;
import com.fr.script.AbstractFunction;
import com.fr.stable.Primitive;

/**
 * A function over one table data: it checks its arguments, builds the data model, runs on it and
 * releases it.
 */
public abstract class AbstractTableDataRelatedFunction extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        if (!validateArgs(args)) {
            return Primitive.ERROR_NAME;
        }
        DataModel model = generateDataModel(args);
        try {
            return run(args, model);
        } finally {
            if (model != null) {
                try {
                    model.release();
                } catch (Exception e) {
                    log(e.getMessage(), e);
                }
            }
        }
    }

    /** The result on the model, which is null when no table data was found. */
    public abstract Object run(Object[] args, DataModel model);

    public abstract boolean validateArgs(Object[] args);

    public abstract DataModel generateDataModel(Object[] args);
}
