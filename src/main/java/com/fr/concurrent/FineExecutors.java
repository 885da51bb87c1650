package com.fr.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The thread pools handed out by the module engine (ModuleContext.getExecutor()).
 */
public class FineExecutors {

    public ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        return Executors.newSingleThreadExecutor(factory);
    }
}
