/*
 * Collects proxy settings through chained setters and, on build, turns them into a JDK dynamic
 * proxy for the target. build first assembles a ClusterInvoker from the manager's invoker builder,
 * using the collected filters, timeout, handler and serializers. It then picks the invoke filter,
 * strategy, result handler and lock, using a default for each one left unset, and hands them all
 * with the target to RPCProxyHandler. The proxy implements the interfaces of the target's class,
 * so every call made on it goes through that handler.
 */
package com.fr.cluster.engine.rpc.proxy;

import com.fr.base.ClassUtils;
import com.fr.cluster.engine.rpc.base.BaseInvokerHandler;
import com.fr.cluster.engine.rpc.base.ClusterInvokerManager;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageClientFilter;
import com.fr.cluster.engine.rpc.filter.DiscardOwnMessageServerFilter;
import com.fr.cluster.engine.rpc.proxy.components.DefaultInvokeFilter;
import com.fr.cluster.engine.rpc.proxy.components.DefaultInvokeStrategyFactory;
import com.fr.cluster.engine.rpc.proxy.components.DefaultRemoteResultHandler;
import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.rpc.base.ClusterInvokerBuilder;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.cluster.rpc.base.client.ClientInvokerFilter;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.base.server.ServerInvokerFilter;
import com.fr.cluster.rpc.proxy.RPCInvokeStrategy;
import com.fr.cluster.rpc.proxy.RPCProxyFactory;
import com.fr.cluster.rpc.proxy.RemoteResultHandler;
import com.fr.rpc.Invocation;
import com.fr.rpc.serialization.InvocationSerializer;
import com.fr.rpc.serialization.ResultSerializer;
import com.fr.serialization.CommonSerializer;
import com.fr.serialization.Serializer;
import com.fr.serialization.SerializerSummary;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

public class RPCProxyBuilder<T> implements RPCProxyFactory.Builder<T> {
    private final T TARGET;
    /**
     * Starts as an empty array so addSerializers can always append to it; the final array is
     * wrapped into one Serializer shared by the request and the response serializer.
     */
    private CommonSerializer<?>[] serializers = new CommonSerializer[0];
    /**
     * Null means buildInvokeFilter supplies a DefaultInvokeFilter.
     */
    private Filter<Invocation> invokeFilter;

    private final LinkedList<ClientInvokerFilter> clientInvokerFilters = new LinkedList<>();

    private final LinkedList<ServerInvokerFilter> serverInvokerFilters = new LinkedList<>();
    /**
     * When set, it replaces the strategy that would be built from async and invokeLocalFirst, so
     * those two flags then have no effect.
     */
    private RPCInvokeStrategy customStrategy;
    /**
     * Left null, buildInvoker fills it with a BaseInvokerHandler for the target and keeps that
     * value for later builds.
     */
    private InvokerHandler invokerHandler;
    private RemoteResultHandler resultHandler;
    /**
     * Null means buildClusterLock supplies a lock whose methods do nothing.
     */
    private ClusterLock lock;

    private boolean memberCheck = true;
    private boolean async = false;
    private boolean invokeLocalFirst = false;
    /**
     * Passed unchanged to the invoker builder, which decides how the value is applied.
     */
    private long timeout = 5000;

    private final ClusterInvokerManager INVOKER_MANAGER;

    public RPCProxyBuilder(T TARGET, ClusterInvokerManager manager) {
        // Checked only when assertions are enabled; otherwise a null target fails later, at
        // TARGET.getClass() during build.
        assert TARGET != null;
        this.TARGET = TARGET;
        INVOKER_MANAGER = manager;
    }

    @Override
    public RPCProxyFactory.Builder<T> clientInvokerFilter(ClientInvokerFilter filter) {
        clientInvokerFilters.add(filter);
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> serverInvokerFilter(ServerInvokerFilter filter) {
        serverInvokerFilters.add(filter);
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> addSerializers(CommonSerializer<?>... serializers) {
        // A null array is ignored; otherwise the new serializers go after those added earlier,
        // e.g. a call with [a] and then one with [b, c] leaves [a, b, c].
        if (serializers != null) {
            this.serializers = ArrayUtils.addAll(this.serializers, serializers);
        }
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setResultHandler(RemoteResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setInvokeFilter(Filter<Invocation> filter) {
        this.invokeFilter = filter;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setClusterLock(ClusterLock lock) {
        this.lock = lock;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setAsync(boolean async) {
        this.async = async;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setInvokeLocalFirst(boolean invokeLocalFirst) {
        this.invokeLocalFirst = invokeLocalFirst;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setInvokerHandler(InvokerHandler invokerHandler) {
        this.invokerHandler = invokerHandler;
        return this;
    }

    @Override
    public RPCProxyFactory.Builder<T> setCustomInvokeStrategy(RPCInvokeStrategy customStrategy) {
        this.customStrategy = customStrategy;
        return this;
    }

    /**
     * 设置是否检查成员列表
     * <p>
     * 默认值：true
     *
     * @param memberCheck
     * @return
     */
    @Override
    public RPCProxyFactory.Builder<T> setMemberCheck(boolean memberCheck) {
        this.memberCheck = memberCheck;
        return this;
    }

    @Override
    public T build() {
        // Each call builds a new invoker, handler and proxy from the settings as they stand at
        // that moment.
        return proxy(buildInvokeHandler());
    }

    private InvocationHandler buildInvokeHandler() {
        // Only the invoker uses the filter lists, serializers, timeout and memberCheck; the other
        // four parts each come from a single field or its default.
        final ClusterInvoker invoker = buildInvoker();
        final Filter filter = buildInvokeFilter();
        final RPCInvokeStrategy strategy = buildInvokeStrategy();
        final RemoteResultHandler resultHandler = buildResultHandler();
        final ClusterLock lock = buildClusterLock();
        return new RPCProxyHandler(TARGET, invoker, strategy, resultHandler, filter, lock);
    }

    private ClusterLock buildClusterLock() {
        if (lock == null) {
            return new UselessLock();
        } else {
            return lock;
        }
    }

    private RemoteResultHandler buildResultHandler() {
        if (resultHandler == null) {
            return new DefaultRemoteResultHandler();
        } else {
            return resultHandler;
        }
    }

    private RPCInvokeStrategy buildInvokeStrategy() {
        if (customStrategy == null) {
            // The default strategy is chosen only from async and invokeLocalFirst.
            return DefaultInvokeStrategyFactory.getInstance().build(async, invokeLocalFirst);
        } else {
            return customStrategy;
        }
    }

    private Filter<Invocation> buildInvokeFilter() {
        if (invokeFilter == null) {
            return new DefaultInvokeFilter();
        } else {
            return invokeFilter;
        }
    }

    private ClusterInvoker buildInvoker() {

        if (invokerHandler == null) {
            invokerHandler = new BaseInvokerHandler(TARGET);
        }

        // Both lists belong to this builder, so each build prepends one more discard filter to
        // each, ahead of any filter added through clientInvokerFilter or serverInvokerFilter.
        addDefaultClientInvokerFilter();
        addDefaultServerInvokerFilter();
        // The invoker builder is requested for the target's runtime class, not for the static type
        // T.
        ClusterInvokerBuilder invokerBuilder = INVOKER_MANAGER.createInvokerBuilder(TARGET.getClass());
        // One combined serializer serves both directions, so a type must be registered here to
        // cross either in a request or in a result.
        Serializer rpcSerializers = SerializerSummary.wrap(serializers);
        return invokerBuilder
                .timeout(timeout)
                .invokerHandler(invokerHandler)
                .clientInvokerFilter(clientInvokerFilters)
                .serverInvokerFilter(serverInvokerFilters)
                .requestSerializer(new InvocationSerializer(rpcSerializers))
                .responseSerializer(new ResultSerializer(rpcSerializers))
                .memberCheck(memberCheck)

                .build();
    }

    private void addDefaultClientInvokerFilter() {
        clientInvokerFilters.addFirst(new DiscardOwnMessageClientFilter());
    }

    private void addDefaultServerInvokerFilter() {
        serverInvokerFilters.addFirst(new DiscardOwnMessageServerFilter());
    }

    private T proxy(InvocationHandler h) {
        final Class<?> clazz = this.TARGET.getClass();
        final Class<?>[] interfaces = getInterfaces(clazz);
        // The proxy implements only the collected interfaces, so callers must treat T as an
        // interface type; casting the result to the target's concrete class throws
        // ClassCastException.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, h);
    }

    /**
     * 代理对象时反射所需要的
     */
    private Class<?>[] getInterfaces(Class<?> clazz) {
        return ClassUtils.getInterfaces(clazz).toArray(new Class[0]);
    }

    /**
     * Used when no ClusterLock was set: lock, lockInterruptibly and unlock do nothing, both
     * tryLock forms report false, and newCondition returns null.
     */
    private static class UselessLock implements ClusterLock {

        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @Override
        public Condition newCondition() {
            return null;
        }
    }

}
