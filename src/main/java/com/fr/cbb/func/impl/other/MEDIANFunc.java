package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.BaseFunc;
import java.util.Arrays;
import java.util.List;

/**
 * The middle of the numbers, arrays spread out (the mean of the two middle ones for an even count).
 */
public class MEDIANFunc extends BaseFunc {

    public MEDIANFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        List<Object> values = flatten(args);
        double[] numbers = new double[values.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = number(values.get(i));
        }
        Arrays.sort(numbers);
        int middle = numbers.length / 2;
        return asNumber(numbers.length % 2 == 1 ? numbers[middle] : (numbers[middle - 1] + numbers[middle]) / 2);
    }
}
