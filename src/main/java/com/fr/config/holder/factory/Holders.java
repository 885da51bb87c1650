/*
 * Each factory wraps the very object passed in, not a copy, so changes made through a holder's
 * methods show in that object. The class arguments of map, objMap and collection are not passed on
 * to the holders these methods build.
 */
package com.fr.config.holder.factory;

import com.fr.config.holder.Conf;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.Collection;
import java.util.Map;

/**
 * Makes the in-memory holders of configuration settings; the classes name the element types.
 */
@SuppressWarnings("rawtypes")
public class Holders {

    private Holders() {
    }

    public static <T> Conf<T> simple(T value) {
        return new Conf<T>(value);
    }

    /**
     * The map's key and value types are given as classes because the map itself carries none at
     * run time.
     */
    public static <T extends Map> MapConf<T> map(T value, Class<?> keyType, Class<?> valueType) {
        return new MapConf<T>(value);
    }

    public static <T extends Map> ObjectMapConf<T> objMap(T value, Class<?> keyType, Class<?> valueType) {
        return new ObjectMapConf<T>(value);
    }

    public static <T extends Collection> ColConf<T> collection(T value, Class<?> elementType) {
        return new ColConf<T>(value);
    }
}
