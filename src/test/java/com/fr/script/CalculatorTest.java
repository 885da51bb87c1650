/*
 * Checks the formula Calculator through one instance per test. It covers evaluating text, built
 * formulas and parsed expressions, operator precedence and type mixing, name lookup through a
 * stack of pushed name spaces, function lookup, literal nodes, and functions that keep state in
 * the calculator. Bad values are expected as Primitive error values rather than exceptions. Syntax
 * errors surface as ANTLRException from parse and UtilEvalError from eval.
 */
package com.fr.script;

import antlr.ANTLRException;
import com.fr.base.BaseFormula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.general.FArray;
import com.fr.json.JSONObject;
import com.fr.stable.ColumnRow;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Expression;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CalculatorTest {

    /**
     * JUnit builds a new test instance per method by default, so pushed name spaces, SEQ counters
     * and the locator start fresh in each test.
     */
    private final Calculator calculator = Calculator.createCalculator();

    private Object eval(String formula) throws UtilEvalError {
        return calculator.eval(formula);
    }

    @Test
    void evaluatesFormulasFromTextFormulaAndNode() throws Exception {
        assertEquals(6, eval("=SUM(1, 2, 3)"));
        assertEquals(7, calculator.eval(BaseFormula.createFormulaBuilder().build("=1 + 2 * 3")));
        // parse keeps the source text, spacing included. $x has no value here and adds nothing:
        // MAX of 1, 2 and 3 is 3, and the total stays 3.
        Expression expression = calculator.parse("MAX( 1,  {2,3} ) + $x");
        assertEquals("MAX( 1,  {2,3} ) + $x", expression.toString());
        assertEquals(3, calculator.eval(expression));
    }

    @Test
    void operatorsFollowPrecedenceAndKinds() throws Exception {
        // ^ binds tighter than *, which binds tighter than +: 3^2=9, then 2*9=18, then 1+18=19.
        // Dividing two integers gives 2.5, not 2.
        assertEquals(19, eval("1 + 2 * 3 ^ 2"));
        assertEquals(9, eval("(1 + 2) * 3"));
        assertEquals(2.5, eval("5 / 2"));
        // + with a text operand concatenates on either side, and & concatenates with 1.0 printed
        // as 1.
        assertEquals("a1", eval("\"a\" + 1"));
        assertEquals("12", eval("1 + \"2\""));
        assertEquals("x1", eval("\"x\" & 1.0"));
        assertEquals(Boolean.TRUE, eval("1 = 1.0 && 2 <> 3 && \"b\" > \"a\""));
        assertEquals(Boolean.TRUE, eval("!TRUE || 2 >= 2 && -1 < 0"));
        // Division by zero and arithmetic on text give ERROR_VALUE instead of throwing.
        assertSame(Primitive.ERROR_VALUE, eval("1 / 0"));
        assertSame(Primitive.ERROR_VALUE, eval("\"a\" * 2"));
        FArray<?> array = (FArray<?>) eval("{1, \"b\", {2}}");
        // The inner array {2} is flattened when printed, so three elements print as 1,b,2.
        assertEquals("1,b,2", array.toString());
    }

    @Test
    void namesResolveInnermostFirst() throws Exception {
        // An unset name is NULL rather than an error, which NVL then replaces with 5.
        assertSame(Primitive.NULL, eval("x"));
        assertEquals(5, eval("NVL(x, 5)"));
        ParameterMapNameSpace outer = ParameterMapNameSpace.create(Collections.singletonMap("x", 1));
        ParameterMapNameSpace inner = ParameterMapNameSpace.create(Collections.singletonMap("x", 2));
        calculator.pushNameSpace(outer);
        calculator.pushNameSpace(inner);
        // Inner was pushed last, so both x and $x resolve to its 2, giving 4. Once inner is
        // removed, x falls back to outer's 1.
        assertEquals(4, eval("$x + x"));
        calculator.removeNameSpace(inner);
        assertEquals(1, eval("x"));
    }

    @Test
    void functionsResolveByNameInAnyCase() throws Exception {
        assertEquals(3, eval("abs(-3)"));
        assertSame(Primitive.ERROR_NAME, eval("NOSUCHFUNCTION(1)"));
        // ROUND given a single argument is expected to give ERROR_NAME, the same as an unknown
        // function.
        assertSame(Primitive.ERROR_NAME, eval("ROUND(1)"));
        assertThrows(ANTLRException.class, () -> calculator.parse("SUM(1,"));
        assertThrows(UtilEvalError.class, () -> eval("1 +"));
    }

    @Test
    void parsesTextLiteralNodeAsFormula() throws Exception {
        // parse(literal) treats the literal's text as a formula, giving item + 1 = 4 + 1 = 5.
        // Evaluating the literal itself just returns its text.
        LiteralNode literal = new LiteralNode("item + 1", "\"item + 1\"");
        calculator.pushNameSpace(ParameterMapNameSpace.create(Collections.singletonMap("item", 4)));
        assertEquals(5, calculator.evalValue(calculator.parse(literal)));
        assertEquals("item + 1", calculator.eval(literal));
    }

    @Test
    void calculatorStateFunctions() throws Exception {
        // SEQ keeps a counter per key: the default key counts 1 then 2, while "other" starts again
        // at 1.
        assertEquals(1, eval("SEQ()"));
        assertEquals(2, eval("SEQ()"));
        assertEquals(1, eval("SEQ(\"other\")"));
        assertEquals(0, eval("ROW()"));
        calculator.getLocator().setOriginal(ColumnRow.valueOf(1, 4));
        // ROW() is 0 before a locator position is set; after setting 4 as the row, it reports 5.
        assertEquals(5, eval("ROW()"));
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("fine_position", new FArray<Object>(new Object[]{
            new JSONObject("{\"departments\": \"A,B,C\"}"), new JSONObject("{\"departments\": \"X\"}")}));
        calculator.pushNameSpace(ParameterMapNameSpace.create(user));
        // Picks the 1st and 3rd entries of each position's comma list: "A,B,C" gives "A,C", and
        // "X" has no third entry, so only "X" remains.
        FArray<?> departments = (FArray<?>) eval("GETUSERDEPARTMENTS(1, 3)");
        assertEquals("A,C", departments.elementAt(0));
        assertEquals("X", departments.elementAt(1));
    }

    @Test
    void embeddedFunctionsEvaluateTheirOwnNodes() throws Exception {
        // OR and SWITCH evaluate their own argument nodes. SWITCH with no matching case gives
        // NULL.
        assertEquals(Boolean.TRUE, eval("OR(1 > 2, 3 > 2)"));
        assertEquals("b", eval("SWITCH(2, 1, \"a\", 2, \"b\")"));
        assertSame(Primitive.NULL, eval("SWITCH(9, 1, \"a\")"));
    }
}
