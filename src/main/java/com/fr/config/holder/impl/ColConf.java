/*
 * A collection setting whose add and remove change the held collection in place; they throw
 * NullPointerException while it is null.
 */
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Collection;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ColConf<T extends Collection> extends Conf<T> {

    public ColConf(T value) {
        super(value);
    }

    public void add(Object element) {
        get().add(element);
    }

    public void remove(Object element) {
        get().remove(element);
    }
}
