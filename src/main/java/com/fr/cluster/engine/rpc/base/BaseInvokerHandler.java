/*
 * Executes an incoming cluster RPC call on a local object by reflection and returns a result
 * holder instead of throwing, with either the return value or the caught failure.
 */
package com.fr.cluster.engine.rpc.base;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.rpc.base.InvokerHandler;
import com.fr.log.FineLoggerFactory;
import com.fr.rpc.FineResult;
import com.fr.rpc.Invocation;
import com.fr.rpc.Result;

import java.lang.reflect.Method;

/**
 * 默认的接收集群 RPC 请求的 Handler，主要实现利用反射方式调用本机对象逻辑。
 * <p>
 * 核心逻辑处在于，当一个集群节点接收到 {@link Invocation} 对象，通过 Java 反射
 * 技术，获取对应方法，并使用输入参数 invoke 本机实例。
 * </p>
 */
public class BaseInvokerHandler implements InvokerHandler {

    private Object target;

    public BaseInvokerHandler(Object target) {
        this.target = target;
    }

    @Override
    public Result handle(ClusterNode node, Invocation invocation) throws Exception {

        // 异常使用 Result 统一封装
        FineResult result = new FineResult();


        // The sending node is used only for logging.
        FineLoggerFactory.getLogger().debug("[Rpc] Cluster RPC request received from {} .Invocation : {}", node.getID(), invocation);

        try {
            Method method = invocation.getMethod();

            // Allows invoking methods that are not public.
            method.setAccessible(true);

            // 返回值来自调用 target 对象定向 invoke invocation 参数 method 对象。
            result.setResult(method.invoke(target, invocation.getParams()));
        } catch (Throwable e) {
            // Any Throwable is stored in the result for the caller, including the
            // InvocationTargetException that reflection uses to wrap an exception thrown by the
            // target method.
            FineLoggerFactory.getLogger().error("[Rpc] Cluster RPC request exception found.{}", e.getMessage());
            result.setException(e);
        }

        FineLoggerFactory.getLogger().debug("[Rpc] Cluster RPC request complete.");

        return result;
    }

}
