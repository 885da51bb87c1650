package com.fr.serialization;

/**
 * Turns values of T into bytes and back.
 */
public interface Serializer<T> {

    byte[] serialize(T value) throws Exception;

    T deserialize(byte[] bytes) throws Exception;
}
