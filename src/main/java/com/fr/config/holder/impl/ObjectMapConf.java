package com.fr.config.holder.impl;

import java.util.Map;

/**
 * A map setting whose values are objects rather than plain values.
 */
@SuppressWarnings("rawtypes")
public class ObjectMapConf<T extends Map> extends MapConf<T> {

    public ObjectMapConf(T value) {
        super(value);
    }
}
