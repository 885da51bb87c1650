/*
 * Marks a ticket class at runtime with the settings that TicketProxy reads in its constructor to
 * configure the target's RPC proxy.
 */
package com.fr.cluster.rpc.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 凭证类必须标记这个注解
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ticket {
    // When false, TicketProxy builds a target switcher and uses it as the proxy's invoke strategy.
    boolean broadcast() default true;

    boolean async() default false;

    boolean localFirst() default false;

    boolean locked() default false;

    long timeout() default 5 * 1000;

    /**
     * 此项决定RPC远程单点调用的方式，同步和异步
     */
    boolean asyncRPC() default false;

    /**
     * 是否检查成员变更
     */
    boolean memberCheck() default true;
}
