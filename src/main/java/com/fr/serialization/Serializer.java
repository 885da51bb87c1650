/*
 * Converts values of one type to bytes and back; either direction may throw any exception.
 */
package com.fr.serialization;

public interface Serializer<T> {

    byte[] serialize(T value) throws Exception;

    T deserialize(byte[] bytes) throws Exception;
}
