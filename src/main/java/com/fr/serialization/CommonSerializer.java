package com.fr.serialization;

/**
 * A serializer for the values of one type (and its subtypes), used where Java serialization does not fit them.
 */
public interface CommonSerializer<T> extends Serializer<T> {

    Class<T> getType();
}
