/*
 * A map setting changed in place; put, remove and get(key) throw NullPointerException while the
 * held map is null.
 */
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MapConf<T extends Map> extends Conf<T> {

    public MapConf(T value) {
        super(value);
    }

    // The cast to V is unchecked, so a value of the wrong type fails with ClassCastException where
    // the caller uses it.
    public <V> V get(Object key) {
        return (V) get().get(key);
    }

    public void put(Object key, Object value) {
        get().put(key, value);
    }

    public void remove(Object key) {
        get().remove(key);
    }
}
