package com.fr.cluster.rpc.proxy;

/**
 * Base of a ticket class (annotated with Ticket) that implements its service interface T: it
 * makes its own TicketProxy, whose proxy sends the calls of T across the cluster.
 */
public abstract class TicketProxyBuilder<T> implements TicketCallBack {

    private final TicketProxy<T> ticket;

    @SuppressWarnings("unchecked")
    protected TicketProxyBuilder() {
        this.ticket = new TicketProxy<T>((T) this, this);
    }

    public TicketProxy<T> getTicket() {
        return ticket;
    }

    public T getProxy() {
        return ticket.getProxy();
    }
}
