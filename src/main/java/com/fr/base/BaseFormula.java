package com.fr.base;

/**
 * The text of a formula, with or without its leading '='.
 */
public class BaseFormula {

    private final String content;

    private BaseFormula(String content) {
        this.content = content;
    }

    public static Builder createFormulaBuilder() {
        return new Builder();
    }

    public String getContent() {
        return content;
    }

    public static final class Builder {

        public BaseFormula build(String content) {
            return new BaseFormula(content);
        }
    }
}
