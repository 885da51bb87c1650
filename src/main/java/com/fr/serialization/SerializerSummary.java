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
        this.serializers = serializers == null ? new CommonSerializer[0] : serializers;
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
        return bytes.toByteArray();
    }

    @Override
    public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new Input(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private CommonSerializer find(Class<?> type) {
        for (CommonSerializer<?> each : serializers) {
            if (each.getType().isAssignableFrom(type)) {
                return each;
            }
        }
        return null;
    }

    /**
     * What stands in the stream for a value written by a common serializer.
     */
    private static class Replaced implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String type;
        private final byte[] data;

        Replaced(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private class Output extends ObjectOutputStream {

        Output(OutputStream out) throws IOException {
            super(out);
            enableReplaceObject(serializers.length > 0);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Object replaceObject(Object obj) throws IOException {
            CommonSerializer serializer = obj == null || obj instanceof Replaced ? null : find(obj.getClass());
            if (serializer == null) {
                return obj;
            }
            try {
                return new Replaced(serializer.getType().getName(), serializer.serialize(obj));
            } catch (Exception e) {
                throw new IOException(e);
            }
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
            Replaced replaced = (Replaced) obj;
            for (CommonSerializer<?> each : serializers) {
                if (each.getType().getName().equals(replaced.type)) {
                    try {
                        return each.deserialize(replaced.data);
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            }
            throw new IOException("[Rpc] No serializer for " + replaced.type);
        }
    }
}
