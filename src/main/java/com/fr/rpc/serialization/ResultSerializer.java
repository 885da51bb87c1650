/*
 * Adapts a general object serializer to Result values. Writing passes the result through
 * unchanged, and reading casts the decoded object, which a FineResult satisfies because it
 * implements Result.
 */
package com.fr.rpc.serialization;

import com.fr.rpc.Result;
import com.fr.serialization.Serializer;

public class ResultSerializer implements Serializer<Result> {

    private final Serializer<Object> serializer;

    public ResultSerializer(Serializer<Object> serializer) {
        this.serializer = serializer;
    }

    @Override
    public byte[] serialize(Result result) throws Exception {
        return serializer.serialize(result);
    }

    @Override
    public Result deserialize(byte[] bytes) throws Exception {
        return (Result) serializer.deserialize(bytes);
    }
}
