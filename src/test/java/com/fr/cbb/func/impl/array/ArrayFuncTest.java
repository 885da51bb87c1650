/*
 * Evaluates array formulas through a Calculator and compares the results with FArray values or the
 * shared error value. The cases fix the indexing rules: positions start at 1, a negative position
 * counts from the end, and INARRAY gives 0 when the value is absent. Lambdas see the element as
 * item and its 1-based position as index, so item + index over 1, 2, 3 gives 2, 4, 6.
 */
package com.fr.cbb.func.impl.array;

import com.fr.general.FArray;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ArrayFuncTest {

    private final Calculator calculator = Calculator.createCalculator();

    private Object eval(String formula) throws UtilEvalError {
        return calculator.eval(formula);
    }

    private static FArray<Object> array(Object... items) {
        return new FArray<Object>(items);
    }

    @Test
    void arrayFunctions() throws Exception {
        assertEquals(array(1, 2, 3), eval("ARRAY(1, 2, 3)"));
        // Inserts {9} at position 2, ahead of the old second item; with no position the value is
        // appended.
        assertEquals(array(1, 9, 2), eval("ADD2ARRAY({1, 2}, {9}, 2)"));
        assertEquals(array(1, 2, 9), eval("ADD2ARRAY({1, 2}, 9)"));
        assertEquals(2, eval("INARRAY(2, {1, 2})"));
        assertEquals(0, eval("INARRAY(3, {1, 2})"));
        assertEquals(3, eval("INDEXOFARRAY({1, 2, 3}, -1)"));
        // Both bounds are inclusive, giving items 2 and 3; with no end the slice runs to the last
        // item.
        assertEquals(array(2, 3), eval("SLICEARRAY({1, 2, 3, 4}, 2, 3)"));
        assertEquals(array(2, 3, 4), eval("SLICEARRAY({1, 2, 3, 4}, 2)"));
        assertEquals(array(1, 2.5, 3, "a", "b"), eval("SORTARRAY({3, \"b\", 1, 2.5, \"a\"})"));
        // 1.0 counts as a duplicate of 1, and the order follows first occurrence.
        assertEquals(array(1, 2), eval("UNIQUEARRAY({1, 1, 2, 1.0})"));
        assertEquals("1-2", eval("JOINARRAY({1, 2}, \"-\")"));
        assertEquals("-a", eval("JOINARRAY({\"\", \"a\"}, \"-\")"));
        assertEquals(array(1, 3), eval("REMOVEARRAY({1, 2, 3}, 2)"));
        assertEquals(array(1), eval("REMOVEARRAY({1, 2, 3}, 2, 5)"));
        assertEquals(array(3, 2, 1), eval("REVERSEARRAY({1, 2, 3})"));
        assertSame(Primitive.ERROR_VALUE, eval("REMOVEARRAY({1, 2, 3}, 5)"));
        assertSame(Primitive.ERROR_VALUE, eval("INDEXOFARRAY({1, 2, 3}, 0)"));
    }

    @Test
    void lambdasSeeItemAndIndex() throws Exception {
        assertEquals(array(2, 4, 6), eval("MAPARRAY({1, 2, 3}, item * 2)"));
        assertEquals(array(2, 4, 6), eval("MAPARRAY({1, 2, 3}, \"item + index\")"));
        assertEquals(array(3, 4), eval("GREPARRAY({1, 2, 3, 4}, item > 2)"));
        assertEquals(array(1, 3), eval("GREPARRAY({1, 2, 3}, index <> 2)"));
        assertEquals(array(1), eval("MAPARRAY({1}, \"1+\")"));
    }
}
