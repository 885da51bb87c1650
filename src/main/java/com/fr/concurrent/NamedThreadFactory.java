/*
 * Names its threads name-1, name-2 and so on, counting from 1 for each factory. The counter is
 * atomic, so threads made at the same time still get different numbers. Each thread gets the
 * daemon flag given at construction.
 */
package com.fr.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();
    private final String name;
    private final boolean daemon;

    public NamedThreadFactory(String name) {
        this(name, false);
    }

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
