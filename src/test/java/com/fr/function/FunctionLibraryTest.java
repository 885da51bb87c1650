/*
 * Checks built-in formula functions by feeding formula text to one Calculator and comparing the
 * returned objects. Covered areas are math, aggregates over arrays, error values for bad
 * arguments, bit logic, miscellaneous helpers and URL encoding. Most checks compare boxed objects,
 * so a check tests both the value and its Java type. number() converts a result to double for
 * checks that need a tolerance.
 */
package com.fr.function;

import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FunctionLibraryTest {

    /**
     * JUnit 5 creates a new test instance per method by default, so each test method gets its own
     * calculator.
     */
    private final Calculator calculator = Calculator.createCalculator();

    private Object eval(String formula) throws UtilEvalError {
        return calculator.eval(formula);
    }

    /**
     * The cast fails with ClassCastException if the formula yields a non-number, such as an error
     * Primitive.
     */
    private double number(String formula) throws UtilEvalError {
        return ((Number) eval(formula)).doubleValue();
    }

    @Test
    void mathFunctions() throws Exception {
        // The expected literal is boxed to Double, so the result must be a Double equal to 2.35.
        assertEquals(2.35, eval("ROUND(2.345, 2)"));
        assertEquals(0.2, eval("PROMOTION(12, 10)"));
        // An int literal is boxed to Integer, so these checks also require an Integer result
        // rather than a Double.
        assertEquals(1, eval("MOD(7, 3)"));
        // -7 = 3 * (-3) + 2, so the remainder takes the sign of the divisor.
        assertEquals(2, eval("MOD(-7, 3)"));
        assertEquals(3, eval("ABS(-3)"));
        assertEquals(3, eval("LOG(8, 2)"));
        assertEquals(2, eval("LOG10(100)"));
        assertEquals(Math.PI, eval("PI()"));
        assertEquals(1.0, number("SIN(PI() / 2)"), 1e-12);
        assertEquals(1.0, number("ACOSH(COSH(1))"), 1e-12);
        assertEquals(0.5, number("TANH(ATANH(0.5))"), 1e-12);
        // EVEN and ODD round away from zero to the next even or odd integer, and ODD(0) gives 1.
        assertEquals(4, eval("EVEN(2.1)"));
        assertEquals(-3, eval("ODD(-1.5)"));
        assertEquals(1, eval("ODD(0)"));
        assertEquals(120, eval("FACT(5)"));
        assertEquals(10, eval("COMBIN(5, 2)"));
        assertEquals(2.5, eval("CEILING(2.1, 0.5)"));
        assertEquals(2, eval("FLOOR(2.9)"));
        // The result must equal the double 0.7 exactly, although 0.1 has no exact binary form.
        assertEquals(0.7, eval("FLOOR(0.7, 0.1)"));
        // INT rounds toward negative infinity, while TRUNC at 51 cuts toward zero.
        assertEquals(-3, eval("INT(-2.5)"));
        assertEquals(2.4, eval("ROUNDUP(2.31, 1)"));
        assertEquals(-2.3, eval("ROUNDDOWN(-2.39, 1)"));
        assertEquals(2, eval("TRUNC(2.9)"));
        // (1*1 + 2*3) / (1 + 3) = 7 / 4 = 1.75.
        assertEquals(1.75, eval("WEIGHTEDAVERAGE({1, 2}, {1, 3})"));
        assertEquals("1010", eval("TOBINARY(10)"));
        assertEquals("ff", eval("TOHEX(255)"));
        assertEquals("10", eval("TOOCTAL(8)"));
        // BigDecimal.equals also compares scale, so the result must be 0.1 with scale 1.
        assertEquals(new BigDecimal("0.1"), eval("DECIMAL(0.1)"));
        double random = number("RAND()");
        assertTrue(random >= 0 && random < 1);
    }

    @Test
    void aggregatesSpreadArraysAndSkipEmpties() throws Exception {
        // The string "4" counts as a number: 1 + 2 + 3 + 4 = 10.
        assertEquals(10, eval("SUM(1, {2, 3}, \"4\")"));
        // The undefined x is skipped, so (1 + 3) / 2 = 2.
        assertEquals(2, eval("AVERAGE({1, 3}, x)"));
        assertEquals(3, eval("COUNT(1, {2, x}, \"a\")"));
        assertEquals(5, eval("MAX(-1, {5, 2})"));
        assertEquals(-1, eval("MIN(-1, {5, 2})"));
        assertEquals(24, eval("PRODUCT({2, 3}, 4)"));
        assertEquals(13, eval("SUMSQ(2, {3})"));
        // Summing as BigDecimal gives exactly 0.3, with no binary drift.
        assertEquals(new BigDecimal("0.3"), eval("SUMPRECISE(0.1, {0.2})"));
        assertEquals(2, eval("MEDIAN(3, 1, 2)"));
        // With an even count, the two middle sorted values are averaged: (2 + 3) / 2.
        assertEquals(2.5, eval("MEDIAN({4, 1, 2, 3})"));
        // The mean is 5 and the squared deviations add to 32, divided by n - 1 = 7, which makes
        // this the sample deviation.
        assertEquals(Math.sqrt(32.0 / 7), eval("STDEV(2, 4, 4, 4, 5, 5, 7, 9)"));
    }

    @Test
    void wrongArgumentsGiveErrorValues() throws Exception {
        // assertSame requires the shared error constant itself; too few arguments yield ERROR_NAME
        // instead of throwing.
        assertSame(Primitive.ERROR_NAME, eval("MOD(7)"));
        assertSame(Primitive.ERROR_NAME, eval("BITOPERATION(6, 3)"));
        // Unlike "4" at 63, a non-numeric string makes SUM return ERROR_VALUE.
        assertSame(Primitive.ERROR_VALUE, eval("SUM(1, \"a\")"));
        assertSame(Primitive.ERROR_VALUE, eval("SQRT(-1)"));
        assertSame(Primitive.ERROR_VALUE, eval("MOD(1, 0)"));
        assertSame(Primitive.ERROR_VALUE, eval("FACT(-1)"));
        assertSame(Primitive.ERROR_VALUE, eval("COMBIN(2, 3)"));
        assertSame(Primitive.ERROR_VALUE, eval("WEIGHTEDAVERAGE({1, 2}, {1})"));
        assertSame(Primitive.ERROR_VALUE, eval("BITOPERATION(6, 3, \"?\")"));
        assertSame(Primitive.ERROR_VALUE, eval("RANK(4, {1, 3})"));
    }

    @Test
    void logicFunctions() throws Exception {
        // 6 is 110 and 3 is 011, so AND gives 010 = 2, OR gives 111 = 7 and XOR gives 101 = 5. 6
        // << 2 = 24.
        assertEquals(2, eval("BITOPERATION(6, 3, \"&\")"));
        assertEquals(7, eval("BITOPERATION(6, 3, \"|\")"));
        assertEquals(5, eval("BITOPERATION(6, 3, \"^\")"));
        assertEquals(24, eval("BITOPERATION(6, 2, \"<<\")"));
        // Two's complement NOT of 6 is -7.
        assertEquals(-7, eval("BITNOT(6)"));
        assertEquals(Boolean.FALSE, eval("REVERSE(1 < 2)"));
        // The number 0 counts as false.
        assertEquals(Boolean.FALSE, eval("OR(FALSE, 0)"));
    }

    @Test
    void otherFunctions() throws Exception {
        assertEquals("java.lang.Integer", eval("CLASS(1)"));
        assertEquals(3, eval("INDEX(3, 1, 2, 3)"));
        // An index past the three items yields 4, one more than the item count.
        assertEquals(4, eval("INDEX(9, 1, 2, 3)"));
        assertEquals(Boolean.TRUE, eval("ISNULL(x)"));
        assertEquals(Boolean.TRUE, eval("ISNULL(\"\")"));
        assertEquals(Boolean.FALSE, eval("ISNULL(0)"));
        // The undefined x and y are skipped, and the first defined value is returned.
        assertEquals("b", eval("NVL(x, y, \"b\", 1)"));
        assertEquals(2, eval("RANK(3, {1, 3, 5})"));
        assertEquals(2, eval("RANK(3, {1, 3, 5}, 1)"));
        // Exactly linear data gives a correlation of +1 or -1.
        assertEquals(1.0, number("CORREL({1, 2, 3}, {2, 4, 6})"), 1e-12);
        assertEquals(-1.0, number("CORREL({1, 2, 3}, {3, 2, 1})"), 1e-12);
        String uuid = (String) eval("UUID()");
        assertEquals(36, uuid.length());
        assertTrue(!uuid.equals(eval("UUID()")));
    }

    @Test
    void reportFunctionsRoundTrip() throws Exception {
        // The default charset is UTF-8 (ü becomes %C3%BC); a space becomes %20 rather than +, and
        // / and + are encoded too.
        assertEquals("a%20b%2F%C3%BC%2B", eval("ENCODE(\"a b/ü+\")"));
        assertEquals("a b/ü+", eval("DECODE(ENCODE(\"a b/ü+\"))"));
        // With ISO-8859-1, ä becomes a single byte, E4.
        assertEquals("%E4", eval("ENCODE(\"ä\", \"ISO-8859-1\")"));
        assertSame(Primitive.ERROR_VALUE, eval("ENCODE(\"a\", \"no-such-charset\")"));
    }
}
