/*
 * Makes cluster invokers for a class or an object, with or without a timeout, taking serializers
 * as varargs; createInvokerBuilder returns a ClusterInvokerBuilder for a class.
 */
package com.fr.cluster.rpc.base;

import com.fr.cluster.rpc.base.client.ClusterInvoker;
import com.fr.serialization.CommonSerializer;

public interface ClusterInvokerFactory {

    ClusterInvoker create(Class clazz, CommonSerializer<?>... serializers);

    ClusterInvoker create(Class clazz, long timeout, CommonSerializer<?>... serializers);

    ClusterInvoker create(Object object, CommonSerializer<?>... serializers);

    ClusterInvoker create(Object object, long timeout, CommonSerializer<?>... serializers);

    ClusterInvokerBuilder createInvokerBuilder(Class c);
}
