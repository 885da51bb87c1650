/*
 * Writes object graphs with standard Java serialization while letting common serializers take over
 * the types they claim. On writing, Output swaps each claimed object for a Replaced holder with
 * that serializer's index and bytes. On reading, Input rebuilds each holder with the serializer at
 * the same index. The reading side therefore needs the same serializers in the same order as the
 * writing side.
 */
package com.fr.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Java serialization in which each value of a common serializer's type, at any depth of the
 * object graph, is written by that serializer.
 */
public class SerializerSummary implements Serializer<Object> {

    private final CommonSerializer<?>[] serializers;

    private SerializerSummary(CommonSerializer<?>[] serializers) {
        this.serializers = serializers;
    }

    public static Serializer<Object> wrap(CommonSerializer<?>... serializers) {
        return new SerializerSummary(serializers);
    }

    @Override
    public byte[] serialize(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new Output(bytes)) {
            out.writeObject(value);
        }
        // The stream is closed before the bytes are taken, so everything it buffered has been
        // flushed into them.
        return bytes.toByteArray();
    }

    @Override
    public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new Input(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    /**
     * What stands in the stream for a value written by the common serializer at the index.
     */
    private static class Replaced implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Position, in the serializers array, of the serializer that wrote data.
         */
        private final int index;
        private final byte[] data;

        Replaced(int index, byte[] data) {
            this.index = index;
            this.data = data;
        }
    }

    private class Output extends ObjectOutputStream {

        Output(OutputStream out) throws IOException {
            super(out);
            // With no common serializers, replacement stays off and the bytes are plain Java
            // serialization.
            enableReplaceObject(serializers.length > 0);
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        protected Object replaceObject(Object obj) throws IOException {
            // The first serializer whose type matches wins, so a subtype listed after a serializer
            // for its supertype never gets its own serializer.
            for (int i = 0; i < serializers.length; i++) {
                CommonSerializer serializer = serializers[i];
                if (serializer.getType().isInstance(obj)) {
                    try {
                        return new Replaced(i, serializer.serialize(obj));
                    } catch (Exception e) {
                        // A failing common serializer surfaces from writeObject as an IOException
                        // that wraps its cause.
                        throw new IOException(e);
                    }
                }
            }
            // Unclaimed objects are written normally and their fields are visited in turn, which
            // is how claimed values at any depth get replaced.
            return obj;
        }
    }

    private class Input extends ObjectInputStream {

        Input(InputStream in) throws IOException {
            super(in);
            enableResolveObject(serializers.length > 0);
        }

        @Override
        protected Object resolveObject(Object obj) throws IOException {
            if (!(obj instanceof Replaced)) {
                return obj;
            }
            try {
                // The stored index picks the serializer that wrote the bytes; any failure,
                // including a bad index, comes out as an IOException.
                return serializers[((Replaced) obj).index].deserialize(((Replaced) obj).data);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
