/*
 * Report-category function: generateDataModel looks up a data model by the string form of the
 * first argument, and run returns that model's column count as an Integer.
 */
package com.fr.function;

import com.fr.base.BaseUtils;
import com.fr.general.data.DataModel;
import com.fr.security.function.RestrictScript;

/**
 *获取表字段个数
 */
@RestrictScript
public class COLCOUNT extends com.fr.function.AbstractTableDataRelatedFunction {

    public Object run(Object[] args, DataModel tm) {
        try {
            // A null model and an exception from getColumnCount both yield 0, so callers cannot
            // tell a zero-column model from a failed lookup.
            return new Integer(tm == null ? 0 : tm.getColumnCount());
        } catch (Exception e) {
            log(e.getMessage(), e);
            return new Integer(0);
        }
    }

    /**
     * 校验参数
     * @param args 参数列表
     */
    public boolean validateArgs(Object[] args) {
        return args != null && args.length >= 1;
    }
    
    public DataModel generateDataModel(Object[] args){
        return BaseUtils.getDataModelFromTableDataName((com.fr.script.Calculator)(this.getCalculatorProvider()), args[0].toString());
    }

	public com.fr.stable.script.Function.Type getType() {
		return REPORT;
	}
}
