/*
 * Wraps a target whose class carries the Ticket annotation and ties it to the cluster join life
 * cycle. The constructor copies the annotation's settings. beforeJoin takes a cluster lock looked
 * up by the target's class and afterJoin releases it, while approach builds an RPC proxy from
 * those settings through the toolkit's factory. getProxy hands out that proxy once it is built and
 * the plain target otherwise, and onLeft drops the proxy again; each step passes on to the
 * callback after its own work.
 */
package com.fr.cluster.rpc.proxy;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.entry.ClusterTicketAdaptor;
import com.fr.cluster.entry.ClusterToolKit;
import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.rpc.proxy.filter.AnnotationInvocationFilter;

import org.jetbrains.annotations.NotNull;

/**
 * 凭证的代理类。
 */
public class TicketProxy<T> extends ClusterTicketAdaptor {

    private ClusterLock lock;
    /**
     * 远程调用切换器，如果是广播无此项
     */
    private BaseRPCTargetSwitcher switcher;
    private final TicketCallBack callBack;
    private final T target;
    private T targetProxy;

    /**
     * Ticket 注解属性
     */
    private final boolean async;
    private final boolean locked;
    private final long timeout;
    private final boolean localFirst;
    private final boolean memberCheck;

    /**
     * 广播状态，非广播时由switcher决定调用目标
     */
    private final boolean broadcast;

    public TicketProxy(@NotNull T target,
                       @NotNull TicketCallBack callBack) {
        // The annotation is read from the runtime class; a class without it is rejected here, so
        // every later step can rely on the copied settings.
        Ticket ticket = target.getClass().getAnnotation(Ticket.class);
        if (ticket == null) {
            throw new IllegalArgumentException("[Cluster] Ticket class must have Ticket annotation!");
        }
        this.callBack = callBack;
        this.async = ticket.async();
        this.locked = ticket.locked();
        this.timeout = ticket.timeout();
        this.localFirst = ticket.localFirst();
        this.broadcast = ticket.broadcast();
        this.target = target;
        this.memberCheck = ticket.memberCheck();
        if (!broadcast) {
            // Only non-broadcast tickets get a switcher; asyncRPC picks its kind, and approach
            // passes it to the proxy builder as the custom invoke strategy.
            switcher = RPCTargetSwitcherFactory.getInstance().build(ticket.asyncRPC());
        }
    }

    @Override
    public String name() {
        return target != null ? target.getClass().getName() : "";
    }

    @Override
    public void beforeJoin() {
        //加锁，在afterJoin中释放
        lock = ClusterBridge.getLockFactory().get(target.getClass());
        // afterJoin unlocks this same object, so beforeJoin must run first on this instance,
        // otherwise lock is still null there.
        lock.lock();
        this.callBack.beforeJoin();
    }

    @Override
    public void approach(ClusterToolKit kit) {
        this.targetProxy = kit
                .getRPCProxyFactory()
                .newBuilder(target)
                .setInvokeFilter(broadcast ? new AnnotationInvocationFilter() : null)
                .setAsync(async)
                .setTimeout(timeout)
                .setInvokeLocalFirst(localFirst)
                .setCustomInvokeStrategy(switcher)
                .setMemberCheck(memberCheck)
                .setClusterLock(locked ? ClusterBridge.getLockFactory().get(target.getClass().getName()) : null)
                .build();
        this.callBack.approach(kit);
    }

    @Override
    public void catchUpWith(ClusterNode node) {
        this.callBack.catchUpWith(node);
    }

    @Override
    public void afterJoin() {
        lock.unlock();
        this.callBack.afterJoin();
    }

    @Override
    public void onLeft() {
        this.targetProxy = null;
        this.callBack.onLeft();
    }

    public T getProxy() {
        // Before approach, or after onLeft, callers get the plain target, so their calls go
        // straight to the object without RPC.
        return this.targetProxy != null ? targetProxy : target;
    }

    /**
     * 设置调用目标服务名，用于单点调用。
     * @param targetName
     */
    public TicketProxy target(String targetName) {
        // Broadcast tickets have no switcher, so this does nothing for them; otherwise it changes
        // the object the proxy was built with as its invoke strategy.
        if (switcher != null) {
            switcher.setTarget(targetName);
        }
        return this;
    }

    /**
     * 调用所有目标
     * @return
     */
    public TicketProxy broadcast(){
        // Like target, this only affects non-broadcast tickets, through the same switcher.
        if (switcher != null) {
            switcher.setInvokeAll();
        }
        return this;
    }
}
