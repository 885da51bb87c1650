/*
 * Hands out named StateHubService objects built on one shared static Store and Lock, creating each
 * lazily and caching it behind a StateHubServiceWrapper. setStorage must run first, since a null
 * store makes the apply methods throw. reset swaps a fresh inner service into each cached wrapper
 * so that holders pick up the current store and lock.
 */
package com.fr.store;

import com.fr.cleaner.CleanerManager;
import com.fr.log.FineLoggerFactory;
import com.fr.store.impl.StandardStateHubService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager of StateHubService
 */
public class StateHubManager {

    /**
     * One wrapper per name: reset keeps each wrapper, while restart drops them all.
     */
    private static final ConcurrentHashMap<String, StateHubServiceWrapper> registerServices = new ConcurrentHashMap<String, StateHubServiceWrapper>();

    private static Store store;

    private static Lock lock;

    public static StateHubService applyForService(String serviceName) {
        return applyForServiceInternal(serviceName, false);
    }

    /**
     * 申请会被清理器清理的服务
     *
     * @param serviceName 返回的StateHubService名字
     * @return 返回包装了的服务
     */
    public static StateHubService applyForCleanableService(String serviceName) {
        return applyForServiceInternal(serviceName, true);
    }

    /**
     * Double-checked creation under the class lock stops two threads racing on a new name from
     * both putting a wrapper. The wrapper is what gets returned, so reset can later replace its
     * inner service.
     */
    private static StateHubService applyForServiceInternal(String serviceName, boolean cleanable) {
        if (store == null) {
            throw new IllegalArgumentException("[StateService] cannot find store device");
        }

        // The flag is applied on every call, so asking for an existing name through the other
        // method flips its cleaner registration without creating a new service.
        if (cleanable) {
            CleanerManager.getInstance().registryToClear(serviceName);
        } else {
            CleanerManager.getInstance().unregister(serviceName);
        }

        StateHubService service = registerServices.get(serviceName);
        if (service == null) {
            synchronized (StateHubManager.class) {
                StateHubService tempService = registerServices.get(serviceName);
                if (tempService == null) {
                    StateHubService inner = new StandardStateHubService();
                    inner.setServiceName(serviceName);
                    inner.setStorage(store);
                    inner.setLock(lock);
                    tempService = inner;
                    StateHubServiceWrapper wrapper = new StateHubServiceWrapper(tempService);
                    registerServices.put(serviceName, wrapper);
                    service = wrapper;
                } else {
                    service = tempService;
                }
            }
        }

        return service;
    }

    public static void setStorage(Store storage) {
        //原本的实例清理
        if (store != null && store instanceof CleanCapable) {
            ((CleanCapable) store).clean();
        }
        // Existing services keep the old store until reset is called.
        store = storage;
        if (store != null) {
            store.refresh();
            FineLoggerFactory.getLogger().info("[StateService] state service refresh success");
        }
    }

    public static void setLock(Lock lockSet) {
        //原本的实例清理
        if (lock != null && lock instanceof CleanCapable) {
            ((CleanCapable) lock).clean();
        }
        lock = lockSet;
    }


    public static boolean isReady() {
        return store != null;
    }

    /**
     * 重置重新拿实例
     */
    public static void reset() {
        FineLoggerFactory.getLogger().info("[StateService] StateHubManager reset");
        // Replaces only the inner service, so wrappers that callers already hold see the current
        // store and lock.
        for (Map.Entry<String, StateHubServiceWrapper> entry : registerServices.entrySet()) {
            StateHubServiceWrapper wrapper = entry.getValue();
            StateHubService inner = new StandardStateHubService();
            inner.setServiceName(entry.getKey());
            inner.setStorage(store);
            inner.setLock(lock);
            wrapper.setService(inner);
        }
    }

    @Deprecated
    public static void restart() {
        // Unlike reset, this discards every wrapper, so later apply calls build new ones.
        registerServices.clear();
        store.restart();
    }
}
