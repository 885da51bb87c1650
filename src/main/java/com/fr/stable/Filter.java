/*
 * A yes-or-no test on one value, as Filters applies it.
 */
package com.fr.stable;

public interface Filter<T> {

    boolean accept(T t);
}
