package com.fr.cluster.engine.rpc.proxy.components;

import com.fr.cluster.rpc.proxy.RPCInvokeStrategy;

public class DefaultInvokeStrategyFactory {

    private static final DefaultInvokeStrategyFactory INSTANCE = new DefaultInvokeStrategyFactory();

    private DefaultInvokeStrategyFactory() {
    }

    public static DefaultInvokeStrategyFactory getInstance() {
        return INSTANCE;
    }

    public RPCInvokeStrategy build(boolean async, boolean localFirst) {
        return new DefaultInvokeStrategy(async, localFirst);
    }
}
