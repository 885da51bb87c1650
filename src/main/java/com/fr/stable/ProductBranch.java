package com.fr.stable;

public enum ProductBranch {
    RELEASE("release");

    private final String name;

    ProductBranch(String name) {
        this.name = name;
    }

    /**
     * The branch as a further query parameter, e.g. "&amp;branch=release".
     */
    public String toHttpQuery() {
        return "&branch=" + name;
    }
}
