/*
 * Keeps the service name, store and lock it is given through its setters, each call replacing the
 * earlier value.
 */
package com.fr.store.impl;

import com.fr.store.Lock;
import com.fr.store.StateHubService;
import com.fr.store.Store;

public class StandardStateHubService implements StateHubService {

    private String serviceName;

    private Store store;

    private Lock lock;

    @Override
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public void setStorage(Store store) {
        this.store = store;
    }

    @Override
    public void setLock(Lock lock) {
        this.lock = lock;
    }
}
