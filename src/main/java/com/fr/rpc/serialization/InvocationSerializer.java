/*
 * Adapts a general object serializer to Invocation values. serialize hands the invocation straight
 * through, and deserialize casts whatever comes back, so bytes holding another type fail with
 * ClassCastException.
 */
package com.fr.rpc.serialization;

import com.fr.rpc.Invocation;
import com.fr.serialization.Serializer;

public class InvocationSerializer implements Serializer<Invocation> {

    private final Serializer<Object> serializer;

    public InvocationSerializer(Serializer<Object> serializer) {
        this.serializer = serializer;
    }

    @Override
    public byte[] serialize(Invocation invocation) throws Exception {
        return serializer.serialize(invocation);
    }

    @Override
    public Invocation deserialize(byte[] bytes) throws Exception {
        return (Invocation) serializer.deserialize(bytes);
    }
}
