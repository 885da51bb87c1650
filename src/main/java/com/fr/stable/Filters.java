/*
 * Filter helpers in which a null filter lets every value pass.
 */
package com.fr.stable;

public class Filters {

    private static final Filter<Object> ALL = o -> true;

    /**
     * The cast holds for any T because ALL never reads its argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> Filter<T> all() {
        return (Filter<T>) ALL;
    }

    /** A null filter accepts everything. */
    public static <T> boolean accept(Filter<T> filter, T t) {
        return filter == null || filter.accept(t);
    }
}
