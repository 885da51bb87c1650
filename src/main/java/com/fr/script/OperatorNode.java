/*
 * Evaluates the operator nodes built by the parser. eval evaluates the left operand first. && and
 * || evaluate the right operand only when it can change the answer. Every other binary operator
 * evaluates both operands and returns the first error operand unchanged before doing its own work.
 * Arithmetic runs on doubles and returns through FunctionHelper.asNumber; compare orders values,
 * and truth and text convert them for the logical and joining operators.
 */
package com.fr.script;

import com.fr.general.ComparatorUtils;
import com.fr.general.script.FunctionHelper;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

/**
 * A unary ({@code - !}) or binary operator. {@code +} adds numbers (an empty value counts as 0) and joins
 * anything else as text; other arithmetic reads text as numbers and gives ERROR_VALUE when it cannot; an
 * error operand passes through.
 */
final class OperatorNode extends Node {

    private final String operator;
    private final Node[] operands;

    OperatorNode(String operator, Node[] operands, String text) {
        super(text);
        this.operator = operator;
        this.operands = operands;
    }

    @Override
    public Object eval(CalculatorProvider calculator) throws UtilEvalError {
        Object a = calculator.evalValue(operands[0]);
        if (operands.length == 1) {
            // Unary minus is computed as 0 minus the operand, so -"5" gives -5 and -"abc" gives
            // ERROR_VALUE.
            return "!".equals(operator) ? !truth(a) : arithmetic("-", 0, a);
        }
        if ("&&".equals(operator)) {
            // When the left side is false the right operand is not evaluated, so its errors and
            // side effects do not happen; an error operand reads as false here because truth does
            // not recognise it.
            return truth(a) && truth(calculator.evalValue(operands[1]));
        }
        if ("||".equals(operator)) {
            return truth(a) || truth(calculator.evalValue(operands[1]));
        }
        Object b = calculator.evalValue(operands[1]);
        // The left operand is checked first, so when both operands are errors the left one is
        // returned.
        if (isError(a)) {
            return a;
        }
        if (isError(b)) {
            return b;
        }
        switch (operator) {
            case "&":
                return text(a) + text(b);
            case "+":
                // Adds only when both sides are numbers or empty: 1+2 gives 3, but 1+"2" joins to
                // "12" because "2" is text.
                return isNumberOrEmpty(a) && isNumberOrEmpty(b) ? arithmetic(operator, a, b) : text(a) + text(b);
            case "=":
            case "==":
                return ComparatorUtils.equals(a, b);
            case "!=":
            case "<>":
                return !ComparatorUtils.equals(a, b);
            case "<":
                return compare(a, b) < 0;
            case "<=":
                return compare(a, b) <= 0;
            case ">":
                return compare(a, b) > 0;
            case ">=":
                return compare(a, b) >= 0;
            default:
                // Reached by -, *, /, % and ^.
                return arithmetic(operator, a, b);
        }
    }

    private static Object arithmetic(String operator, Object a, Object b) {
        double x;
        double y;
        try {
            x = number(a);
            y = number(b);
        } catch (NumberFormatException e) {
            return Primitive.ERROR_VALUE;
        }
        // A zero divisor for / and % gives ERROR_VALUE instead of Infinity or NaN; an empty
        // divisor counts too, because number reads it as 0.
        if (y == 0 && ("/".equals(operator) || "%".equals(operator))) {
            return Primitive.ERROR_VALUE;
        }
        switch (operator) {
            case "+":
                return FunctionHelper.asNumber(x + y);
            case "-":
                return FunctionHelper.asNumber(x - y);
            case "*":
                return FunctionHelper.asNumber(x * y);
            case "/":
                return FunctionHelper.asNumber(x / y);
            case "%":
                return FunctionHelper.asNumber(x % y);
            default:
                // Only '^' reaches this case from eval.
                return FunctionHelper.asNumber(Math.pow(x, y));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        // Two numbers compare by value whatever their classes, so Integer 2 < Double 2.5 is true.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Comparables of the same class use their own order; mixed types compare as text, so 10
        // against "9" compares "10" with "9" and comes out less.
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return text(a).compareTo(text(b));
    }

    private static boolean isNumberOrEmpty(Object value) {
        // Primitive.NULL is what NameNode returns for a name that has no value.
        return value instanceof Number || value == null || value == Primitive.NULL;
    }

    private static boolean isError(Object value) {
        return value == Primitive.ERROR_NAME || value == Primitive.ERROR_VALUE;
    }

    /** Numbers as they are, TRUE as 1, an empty value as 0, text read as a number. */
    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value == null || value == Primitive.NULL) {
            return 0;
        }
        // Any other value is read from its trimmed text; text that is not a number throws
        // NumberFormatException, which arithmetic turns into ERROR_VALUE.
        return Double.parseDouble(value.toString().trim());
    }

    private static boolean truth(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // Text is true only for "true" in any case; other text, null and other objects are false.
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            // Doubles go through FunctionHelper.asNumber before becoming text, the same step that
            // arithmetic results pass through.
            return String.valueOf(FunctionHelper.asNumber((Double) value));
        }
        return value.toString();
    }
}
