package com.fr.store;

/**
 * The state of one named service, kept in a store.
 */
public interface StateHubService {

    void setServiceName(String serviceName);

    void setStorage(Store store);

    void setLock(Lock lock);
}
