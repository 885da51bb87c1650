package com.fr.cbb.func.impl.other;

import com.fr.cbb.func.impl.math.AggregateFunc;
import java.util.Arrays;

/**
 * The middle of the numbers, arrays spread out (the mean of the two middle ones for an even count).
 */
public class MEDIANFunc extends AggregateFunc {

    @Override
    protected double apply(double[] numbers) {
        Arrays.sort(numbers);
        int middle = numbers.length / 2;
        return numbers.length % 2 == 1 ? numbers[middle] : (numbers[middle - 1] + numbers[middle]) / 2;
    }
}
