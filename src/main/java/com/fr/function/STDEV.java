/*
 * Computes the sample standard deviation, the square root of the summed squared deviations over n
 * - 1, of an FArray first argument or else of all arguments.
 */
package com.fr.function;

import com.fr.general.FArray;
import com.fr.general.script.FunctionHelper;
import com.fr.script.AbstractFunction;
import com.fr.stable.Primitive;

public class STDEV extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        if (args.length < 1) {
            return Primitive.ERROR_NAME;
        }
        try {

            FArray array;
            if (args[0] instanceof FArray) {
                array = (FArray) args[0];
            } else {
                array = new FArray(args);
            }
            double[] datas = new double[array.length()];
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Each element goes through toString and parseDouble, so a null or non-numeric
                // element throws and the method returns ERROR_VALUE.
                datas[i] = Double.parseDouble(array.elementAt(i).toString());
            }
            // E.g. 2, 4, 4, 4, 5, 5, 7, 9: mean 5, squares sum to 32, 32 / 7 ≈ 4.571, result ≈
            // 2.138; a single value divides 0 by 0, giving NaN without an exception.
            return FunctionHelper.asNumber(Math.sqrt(this.variance(datas, this.average(datas)) / (datas.length - 1)));

        } catch (Exception e) {
            return Primitive.ERROR_VALUE;
        }
    }

    private double average(double[] x) {
        double m = 0;
        for (double v : x) {
            m += v;
        }
        m /= x.length;
        return m;
    }

    private double variance(double[] x, double m) {
        double sigma = 0;
        for (double v : x) {
            sigma += (v - m) * (v - m);
        }
        return sigma;
    }
}
