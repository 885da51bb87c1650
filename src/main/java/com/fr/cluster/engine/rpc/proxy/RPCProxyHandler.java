/*
 * Dispatches proxy calls: each call becomes an Invocation of the target's class, and the filter
 * picks between running on the target directly or under the lock through the strategy with the
 * invoker and result handler.
 */
package com.fr.cluster.engine.rpc.proxy;

import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.cluster.rpc.proxy.RPCInvokeStrategy;
import com.fr.cluster.rpc.proxy.RemoteResultHandler;
import com.fr.rpc.Invocation;
import com.fr.stable.Filter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call the filter accepts runs under the lock through the strategy (here and on the other
 * nodes); any other call runs on the target here only.
 */
public class RPCProxyHandler implements InvocationHandler {

    private final Object target;
    private final ClusterInvoker invoker;
    private final RPCInvokeStrategy strategy;
    private final RemoteResultHandler resultHandler;
    private final Filter<Invocation> filter;
    private final ClusterLock lock;

    public RPCProxyHandler(Object target, ClusterInvoker invoker, RPCInvokeStrategy strategy,
                           RemoteResultHandler resultHandler, Filter<Invocation> filter, ClusterLock lock) {
        this.target = target;
        this.invoker = invoker;
        this.strategy = strategy;
        this.resultHandler = resultHandler;
        this.filter = filter;
        this.lock = lock;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Built before filtering, since the filter inspects the invocation's method.
        Invocation invocation = Invocation.create(target.getClass(), method, args);
        if (!filter.accept(invocation)) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping gives the caller the target's own exception, as a direct call would.
                throw e.getCause();
            }
        }
        // Taken before the try so a failing lock never reaches unlock; held for the whole
        // strategy, including waits for remote answers when the strategy is synchronous, so calls
        // sharing this lock run one at a time.
        lock.lock();
        try {
            return strategy.invoke(target, invocation, invoker, resultHandler);
        } finally {
            lock.unlock();
        }
    }
}
