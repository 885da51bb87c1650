package com.fr.cluster.rpc.proxy.filter;

import com.fr.cluster.engine.rpc.proxy.components.DefaultInvokeFilter;
import com.fr.cluster.rpc.proxy.Ticket;
import com.fr.rpc.Invocation;

/**
 * Sends across the cluster the calls on a target whose class carries Ticket.
 */
public class AnnotationInvocationFilter extends DefaultInvokeFilter {

    @Override
    public boolean accept(Invocation invocation) {
        return invocation.getTargetClass().isAnnotationPresent(Ticket.class) && super.accept(invocation);
    }
}
