/*
 * Evaluates the $fine_position formula and returns an FArray with one entry per position object,
 * taken from its departments string. Integer arguments pick 1-based parts of that comma-separated
 * string, in argument order; with no arguments the whole string is kept. buildRes rejoins the
 * picked parts with commas.
 */
package com.fr.function;

import com.fr.base.BaseFormula;
import com.fr.general.FArray;
import com.fr.json.JSONObject;
import com.fr.script.AbstractFunction;
import com.fr.stable.Primitive;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;

/**
 * 获取用户部门层级，返回一个数组，每项为逗号分隔的部门；参数为要取的层级序号（从1开始）
 */
public class GETUSERDEPARTMENTS extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        int len = args.length;
        int[] indexes = new int[len];
        for (int i = 0; i < args.length; i++) {
            // Any non-Integer or non-positive argument rejects the whole call with ERROR_NAME
            // before anything is evaluated.
            if (!(args[i] instanceof Integer) || (Integer) args[i] <= 0) {
                return Primitive.ERROR_NAME;
            }
            indexes[i] = (Integer) args[i];
        }
        FArray departmentsArrays = new FArray();
        CalculatorProvider cal = this.getCalculatorProvider();
        BaseFormula formula = BaseFormula.createFormulaBuilder().build("$fine_position");
        // Any exception here, including an element that is not a JSONObject, is logged and the
        // entries gathered so far are returned.
        try {
            Object positions = cal.eval(formula);
            // A non-FArray result leaves the returned array empty.
            if (positions instanceof FArray) {
                FArray farray = (FArray) positions;
                for(int i = 0; i < farray.length(); i ++) {
                    JSONObject object = (JSONObject)farray.elementAt(i);
                    String departments = object.getString("departments");
                    if(indexes.length == 0) {
                        departmentsArrays.add(departments);
                    } else {
                        String[] splitArrays = departments.split(",");
                        String buildRes = buildRes(splitArrays, indexes);
                        departmentsArrays.add(buildRes);
                    }
                }
            }
        } catch (Exception exp) {
            log(exp.getMessage(), exp);
        }
        return departmentsArrays;
    }

    private String buildRes(String[] splitArrays, int[] indexes) {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < indexes.length; i ++) {
            int index = indexes[i];
            // Indexes past the end are skipped: for "A,B,C" with indexes 3 and 5 only "C" is
            // taken.
            if(splitArrays.length >= index) {
                buffer.append(splitArrays[index - 1]).append(",");
            }
        }
        // Drops the trailing comma, so indexes 1 and 3 on "A,B,C" give "A,C,", then "A,C"; with
        // nothing picked the result is an empty string.
        return buffer.substring(0, buffer.length() > 0 ? buffer.length() - 1 : 0);
    }

    @Override
    public Function.Type getType() {
        return OTHER;
    }
}
