/*
 * Creates RPC invokers whose calls travel over a ClusterClient built from a ClusterContext. The
 * create overloads give a quick path: the class name of the given type or object names the client,
 * an optional target object serves incoming calls, a 5,000 ms timeout applies unless one is given,
 * and no client filters are added. DefaultClusterInvokerBuilder gives full control over handler,
 * filters, serializers, timeout and member checks. Both paths need a context, and the shared
 * instance has none until setContext is called.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.engine.core.transport.context.ClusterContext;
import com.fr.cluster.message.ClusterClient;
import com.fr.cluster.rpc.base.ClusterInvokerBuilder;
import com.fr.cluster.rpc.base.ClusterInvokerFactory;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;
import com.fr.rpc.serialization.InvocationSerializer;
import com.fr.rpc.serialization.ResultSerializer;
import com.fr.serialization.CommonSerializer;
import com.fr.serialization.Serializer;
import com.fr.serialization.SerializerSummary;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ClusterInvokerManager implements ClusterInvokerFactory {

    /**
     * Milliseconds; used by the create overloads that take no timeout argument.
     */
    private static final long DEFAULT_INVOKE_TIMEOUT = 5 * 1000;

    /**
     * Shared instance, created without a context.
     */
    private static final ClusterInvokerManager INSTANCE = new ClusterInvokerManager();

    private ClusterContext context;

    private ClusterInvokerManager() {
    }

    private ClusterInvokerManager(ClusterContext context) {
        this.context = context;
    }

    public static ClusterInvokerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new, independent manager bound to the given context; the shared instance is left
     * unchanged.
     */
    public static ClusterInvokerManager createClusterInvokerManager(ClusterContext context) {
        return new ClusterInvokerManager(context);
    }

    public void setContext(ClusterContext context) {
        this.context = context;
    }

    private ClusterContext getContext() {
        return this.context;
    }

    @Override
    public ClusterInvoker create(Class clazz, CommonSerializer<?>... serializers) {
        // Class-based overloads pass a null target, so only static methods can serve incoming
        // calls; an instance method fails with NullPointerException, which is returned inside the
        // Result.
        assert clazz != null;
        return create(clazz.getName(), DEFAULT_INVOKE_TIMEOUT, null, serializers);
    }

    @Override
    public ClusterInvoker create(Class clazz, long timeout, CommonSerializer<?>... serializers) {
        assert clazz != null;
        return create(clazz.getName(), timeout, null, serializers);
    }

    @Override
    public ClusterInvoker create(Object object, CommonSerializer<?>... serializers) {
        assert object != null;
        return create(object.getClass().getName(), DEFAULT_INVOKE_TIMEOUT, object, serializers);
    }

    @Override
    public ClusterInvoker create(Object object, long timeout, CommonSerializer<?>... serializers) {
        assert object != null;
        return create(object.getClass().getName(), timeout, object, serializers);
    }

    @Override
    public ClusterInvokerBuilder createInvokerBuilder(Class c) {
        return new DefaultClusterInvokerBuilder(c);
    }

    @SuppressWarnings("unchecked")
    private ClusterInvoker create(String name, long timeout, Object target, CommonSerializer<?>... serializers) {

        // Checked only when assertions are enabled; otherwise null serializers reach
        // SerializerSummary.wrap unchecked.
        assert validateSerializers(serializers);

        Serializer serializer = SerializerSummary.wrap(serializers);

        // Throws NullPointerException if no context has been set. The same wrapped serializer
        // backs both the request and the response serializers.
        ClusterClient client = getContext().newBuilder(new BaseInvokerHandler(target))
                .name(name)
                .requestSerializer(new InvocationSerializer(serializer))
                .responseSerializer(new ResultSerializer(serializer))
                .timeout(timeout)
                .build();

        // Always the member-checking BaseInvoker, with an empty client filter list.
        return new FineClusterInvokerWrapper(new BaseInvoker(client), Collections.emptyList());
    }

    /**
     * Returns false for a null array or any null element; an empty array passes.
     */
    private boolean validateSerializers(CommonSerializer<?>... serializers) {

        if (serializers == null) {
            return false;
        }

        for (CommonSerializer each : serializers) {
            if (each == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * An inner class, so build uses the outer manager's context as it is at build time; fields
     * left unset get defaults inside build.
     */
    class DefaultClusterInvokerBuilder implements ClusterInvokerBuilder {

        private final Class TARGET;
        /**
         * Stays 0 unless timeout is called.
         */
        private long timeout;
        private final String CLASSNAME;

        private InvokerHandler invokerHandler;
        private final LinkedList<ClientInvokerFilter> clientInvokerFilters = new LinkedList<ClientInvokerFilter>();
        private final LinkedList<ServerInvokerFilter> serverInvokerFilters = new LinkedList<ServerInvokerFilter>();
        /**
         * Used only to derive request and response serializers that were not set explicitly.
         */
        private CommonSerializer[] serializers = new CommonSerializer[0];
        /**
         * Defaults to false, which builds a NoMemberCheckBaseInvoker.
         */
        private boolean memberCheck;

        private Serializer<Invocation> serializer;
        private Serializer<Result> responseSerializer;


        public DefaultClusterInvokerBuilder(Class clazz) {
            TARGET = clazz;
            CLASSNAME = clazz.getName();
        }

        @Override
        public ClusterInvokerBuilder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        @Override
        public ClusterInvokerBuilder requestSerializer(Serializer<Invocation> serializer) {
            this.serializer = serializer;
            return this;
        }

        @Override
        public ClusterInvokerBuilder responseSerializer(Serializer<Result> responseSerializer) {
            this.responseSerializer = responseSerializer;
            return this;
        }

        @Override
        public ClusterInvokerBuilder memberCheck(boolean memberCheck) {
            this.memberCheck = memberCheck;
            return this;
        }

        @Override
        public ClusterInvoker build() {

            // Defaults are written back into the builder's fields, so a later build reuses them,
            // and calling commonSerializers after a build no longer changes the serializers.
            if (invokerHandler == null) {
                // The default handler receives the Class object itself as its reflection target.
                invokerHandler = new BaseInvokerHandler(TARGET);
            }
            if (null == serializer) {
                serializer = new InvocationSerializer(SerializerSummary.wrap(serializers));
            }
            if (null == responseSerializer) {
                responseSerializer = new ResultSerializer(SerializerSummary.wrap(serializers));
            }

            final ClusterClient client = buildRpcClient();

            BaseInvoker baseInvoker;
            if (memberCheck) {
                baseInvoker = new BaseInvoker(client);
            } else {
                baseInvoker = new NoMemberCheckBaseInvoker(client);
            }

            return new FineClusterInvokerWrapper(baseInvoker, clientInvokerFilters);
        }

        private ClusterClient<Invocation, Result> buildRpcClient() {

            // Server filters wrap the handler that serves incoming calls; client filters wrap the
            // invoker in build.
            FineClusterInvokerHandlerWrapper invokerHandlerWrapper = new FineClusterInvokerHandlerWrapper(invokerHandler, serverInvokerFilters);

            return ClusterInvokerManager.this.getContext()
                    .newBuilder(invokerHandlerWrapper)
                    .name(CLASSNAME)
                    .requestSerializer(serializer)
                    .responseSerializer(responseSerializer)
                    .timeout(timeout)
                    .build();
        }

        @Override
        public ClusterInvokerBuilder clientInvokerFilter(ClientInvokerFilter filter) {

            // Filters keep the order in which they were added.
            clientInvokerFilters.add(filter);
            return this;
        }

        @Override
        public ClusterInvokerBuilder clientInvokerFilter(List<ClientInvokerFilter> list) {

            clientInvokerFilters.addAll(list);
            return this;
        }

        @Override
        public ClusterInvokerBuilder serverInvokerFilter(ServerInvokerFilter filter) {

            serverInvokerFilters.add(filter);
            return this;
        }

        @Override
        public ClusterInvokerBuilder serverInvokerFilter(List<ServerInvokerFilter> list) {

            serverInvokerFilters.addAll(list);
            return this;
        }

        @Override
        public ClusterInvokerBuilder invokerHandler(InvokerHandler invokerHandler) {

            this.invokerHandler = invokerHandler;
            return this;
        }

        /**
         * Replaces the array; it affects only serializers that are still unset when build runs.
         */
        public ClusterInvokerBuilder commonSerializers(CommonSerializer[] serializers){
            this.serializers = serializers;
            return this;
        }
    }
}
