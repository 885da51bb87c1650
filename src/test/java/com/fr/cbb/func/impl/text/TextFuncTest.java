/*
 * Evaluates text formulas through a Calculator and compares the results with strings, numbers,
 * FArray values or error values. Missing arguments give ERROR_NAME and bad ones give ERROR_VALUE.
 * The later tests fix the number-to-words output in Chinese and English.
 */
package com.fr.cbb.func.impl.text;

import com.fr.general.FArray;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class TextFuncTest {

    private final Calculator calculator = Calculator.createCalculator();

    private Object eval(String formula) throws UtilEvalError {
        return calculator.eval(formula);
    }

    @Test
    void textFunctions() throws Exception {
        assertEquals("a1b", eval("CONCATENATE(\"a\", 1, \"b\")"));
        // Positions start at 1. MID from 2 for 3 gives bcd, and FIND started at 4, past the only
        // c, gives 0.
        assertEquals("bcd", eval("MID(\"abcdef\", 2, 3)"));
        assertEquals(3, eval("FIND(\"c\", \"abc\")"));
        assertEquals(0, eval("FIND(\"c\", \"abc\", 4)"));
        assertEquals("a+b+c", eval("SUBSTITUTE(\"a-b-c\", \"-\", \"+\")"));
        // The fourth argument picks one occurrence to replace, here the second dash.
        assertEquals("a-b+c", eval("SUBSTITUTE(\"a-b-c\", \"-\", \"+\", 2)"));
        // Adjacent separators leave an empty element.
        assertEquals(new FArray<Object>(new Object[]{"a", "b", "", "c"}), eval("SPLIT(\"a.b..c\", \".\")"));
        // With no group number, REGEXP tells whether the whole text matches, so the trailing x
        // fails; with 2 it returns that group.
        assertEquals(true, eval("REGEXP(\"abc123\", \"[a-z]+\\\\d+\")"));
        assertEquals(false, eval("REGEXP(\"abc123x\", \"[a-z]+\\\\d+\")"));
        assertEquals("123", eval("REGEXP(\"abc123\", \"([a-z]+)(\\\\d+)\", 2)"));
        assertEquals("1,234.50", eval("FORMAT(1234.5, \"#,##0.00\")"));
        assertEquals("2024/02/10", eval("FORMAT(\"2024-02-10\", \"yyyy/MM/dd\")"));
        assertEquals(12, eval("TOINTEGER(\"12.7\")"));
        assertEquals(12.0, eval("TODOUBLE(\"12\")"));
        assertEquals("aXef", eval("REPLACE(\"abcdef\", 2, 3, \"X\")"));
        // Each word, split at spaces and at the dash, gets one capital and the rest in lowercase.
        assertEquals("Hello World-X", eval("PROPER(\"hello wORLD-x\")"));
        assertEquals("a b", eval("TRIM(\"  a   b \")"));
        assertEquals("A65b", eval("CONCATENATE(CHAR(65), CODE(\"A\"), INDEXOF(\"abc\", 1))"));
        assertSame(Primitive.ERROR_NAME, eval("MID(\"abc\")"));
        assertSame(Primitive.ERROR_VALUE, eval("MID(\"abc\", 0, 1)"));
        assertSame(Primitive.ERROR_VALUE, eval("REGEXP(\"a\", \"(\")"));
    }

    @Test
    void chineseNumbersKeepOneZeroForEachGap() throws Exception {
        assertEquals("二〇二五", eval("NUMTO(2025)"));
        // Without true the digits are read one by one. With true the place values are read, and
        // each gap of zeros inside the number becomes a single 零, as 100010 and 100000001 show.
        assertEquals("二千零二十五", eval("NUMTO(2025, true)"));
        assertEquals("十万零一十", eval("NUMTO(100010, true)"));
        assertEquals("一亿零一", eval("NUMTO(100000001, true)"));
        assertEquals("一亿二千三百四十五万六千七百八十九", eval("NUMTO(123456789, true)"));
        assertEquals("负十二点零五", eval("NUMTO(-12.05, true)"));
        // 整 ends an amount with no fen part, and -3.456 is rounded to 3.46 before conversion.
        assertEquals("壹仟贰佰零叁元伍角整", eval("CNMONEY(1203.5)"));
        assertEquals("壹拾万零壹拾元零伍分", eval("CNMONEY(100010.05)"));
        assertEquals("伍分", eval("CNMONEY(0.05)"));
        assertEquals("零元整", eval("CNMONEY(0)"));
        assertEquals("壹万零壹亿元整", eval("CNMONEY(1000100000000)"));
        assertEquals("负叁元肆角陆分", eval("CNMONEY(-3.456)"));
    }

    @Test
    void englishNumbersSayAndBeforeTheTens() throws Exception {
        // AND goes before the tens-and-units part and is left out when that part is zero, as in
        // 2000100.
        assertEquals("ONE HUNDRED AND TWENTY THREE", eval("ENNUMBER(123)"));
        assertEquals("ONE THOUSAND AND FIVE", eval("ENNUMBER(1005)"));
        assertEquals("TWO MILLION ONE HUNDRED", eval("ENNUMBER(2000100)"));
        assertEquals("MINUS TWELVE POINT THREE FOUR", eval("ENNUMBER(-12.34)"));
        assertEquals("TWELVE DOLLARS AND FIFTY CENTS", eval("ENMONEY(12.5)"));
        assertEquals("ONE DOLLAR", eval("ENMONEY(1)"));
        assertEquals("ONE CENT", eval("ENMONEY(0.01)"));
        assertEquals("THREE BILLION DOLLARS AND NINETY NINE CENTS", eval("ENMONEY(3000000000.99)"));
        assertSame(Primitive.ERROR_VALUE, eval("ENMONEY(\"abc\")"));
    }
}
