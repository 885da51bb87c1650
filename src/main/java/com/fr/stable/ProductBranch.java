package com.fr.stable;

import java.util.Locale;

public enum ProductBranch {
    RELEASE;

    /**
     * The branch as a further query parameter, e.g. "&amp;branch=release".
     */
    public String toHttpQuery() {
        return "&branch=" + name().toLowerCase(Locale.ROOT);
    }
}
