/*
 * Builds a node tree from formula text with one method per precedence step. binary climbs the
 * LEVELS table, unary handles prefix signs, and primary reads literals, names, calls, arrays and
 * parenthesised groups, with list collecting comma-separated items. Each method reads from the one
 * shared lexer and consumes exactly the tokens of the construct it returns, and parse requires
 * nothing to be left over. Operator, call and array nodes get their source text from where their
 * first token started to where their last token ended.
 */
package com.fr.script;

import antlr.ANTLRException;
import com.fr.stable.script.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Recursive-descent parser of the formula language. Binary operators, loosest first, all left-associative:
 * {@code ||}, {@code &&}, comparisons, {@code &}, {@code + -}, {@code * / %}, {@code ^}; then unary
 * {@code - !}, then literals, names, calls, arrays and parentheses.
 */
final class FormulaParser {

    /**
     * Index 0 binds loosest, and each level parses its operands at the next index, so "1+2*3"
     * groups as 1+(2*3); '=' and '==' both compare.
     */
    private static final String[][] LEVELS = {{"||"}, {"&&"}, {"==", "=", "!=", "<>", "<=", ">=", "<", ">"},
        {"&"}, {"+", "-"}, {"*", "/", "%"}, {"^"}};

    private final String source;
    private final FormulaLexer lexer;

    private FormulaParser(String source) throws ANTLRException {
        this.source = source;
        this.lexer = new FormulaLexer(source);
    }

    static Node parse(String source) throws ANTLRException {
        FormulaParser parser = new FormulaParser(source);
        Node node = parser.binary(0);
        // Trailing tokens, such as the ")" in "1+2)", are rejected here rather than ignored.
        if (parser.lexer.kind() != FormulaLexer.Kind.END) {
            throw parser.unexpected();
        }
        return node;
    }

    private Node binary(int level) throws ANTLRException {
        // Past the last level come the prefix operators, so they bind tighter than '^': "-2^2" is
        // (-2)^2.
        if (level == LEVELS.length) {
            return unary();
        }
        // Taken before the left operand, so the text of a chain such as "1+2+3" covers the whole
        // chain.
        int start = lexer.start();
        Node left = binary(level + 1);
        String operator;
        // Each pass makes the tree built so far the left operand, so "8-3-2" becomes (8-3)-2.
        while ((operator = operatorOf(LEVELS[level])) != null) {
            lexer.advance();
            Node right = binary(level + 1);
            left = new OperatorNode(operator, new Node[]{left, right}, textFrom(start));
        }
        return left;
    }

    private String operatorOf(String[] operators) {
        for (String operator : operators) {
            if (lexer.is(operator)) {
                return operator;
            }
        }
        return null;
    }

    private Node unary() throws ANTLRException {
        int start = lexer.start();
        // Prefix operators nest by recursion, so "--1" is -(-1).
        if (lexer.is("-") || lexer.is("!")) {
            String operator = lexer.text();
            lexer.advance();
            Node operand = unary();
            return new OperatorNode(operator, new Node[]{operand}, textFrom(start));
        }
        return primary();
    }

    private Node primary() throws ANTLRException {
        int start = lexer.start();
        switch (lexer.kind()) {
            case NUMBER:
            case TEXT:
                Node literal = new LiteralNode(lexer.value(), lexer.text());
                lexer.advance();
                return literal;
            case NAME:
                String name = lexer.text();
                lexer.advance();
                // A name followed by '(' is a call, and the name is kept as written.
                if (lexer.is("(")) {
                    Node[] args = list(")");
                    return new CallNode(name, args, textFrom(start));
                }
                // Checked only when no '(' follows, and in any case; Boolean.valueOf also ignores
                // case, so "True" gives true.
                if ("TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name)) {
                    return new LiteralNode(Boolean.valueOf(name), name);
                }
                return new NameNode(name, name);
            default:
                if (lexer.is("(")) {
                    lexer.advance();
                    // Parentheses only group: the inner node is returned without a node of its
                    // own.
                    Node inner = binary(0);
                    expect(")");
                    return inner;
                }
                if (lexer.is("{")) {
                    return new ArrayNode(list("}"), textFrom(start));
                }
                throw unexpected();
        }
    }

    /** The nodes of a comma-separated list from the current opening token to {@code close}. */
    private Node[] list(String close) throws ANTLRException {
        // Steps past the opening token; a close right after it gives an empty list, as in "NOW()"
        // or "{}".
        lexer.advance();
        List<Node> items = new ArrayList<Node>();
        if (!lexer.is(close)) {
            items.add(binary(0));
            while (lexer.is(",")) {
                lexer.advance();
                items.add(binary(0));
            }
        }
        expect(close);
        return items.toArray(new Node[0]);
    }

    private void expect(String operator) throws ANTLRException {
        if (!lexer.is(operator)) {
            throw lexer.error("expected '" + operator + "' but found " + lexer.text(), lexer.start());
        }
        lexer.advance();
    }

    private ANTLRException unexpected() {
        return lexer.error("unexpected " + lexer.text(), lexer.start());
    }

    private String textFrom(int start) {
        // previousEnd is taken before whitespace is skipped, so the text ends at the last token's
        // final character without trailing spaces.
        return source.substring(start, lexer.previousEnd());
    }
}
