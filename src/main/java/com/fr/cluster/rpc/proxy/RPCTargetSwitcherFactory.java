/*
 * A single shared factory that makes BaseRPCTargetSwitcher instances, each with its own target.
 */
package com.fr.cluster.rpc.proxy;

public class RPCTargetSwitcherFactory {

    private static final RPCTargetSwitcherFactory INSTANCE = new RPCTargetSwitcherFactory();

    private RPCTargetSwitcherFactory() {
    }

    public static RPCTargetSwitcherFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new switcher. When asyncRPC is true, a call sent to one other node
     * returns null at once.
     */
    public BaseRPCTargetSwitcher build(boolean asyncRPC) {
        return new BaseRPCTargetSwitcher(asyncRPC);
    }
}
