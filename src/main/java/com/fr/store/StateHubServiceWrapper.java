package com.fr.store;

/**
 * Hands every call on to its service, which can be swapped while the wrapper stays the one that
 * callers hold.
 */
public class StateHubServiceWrapper implements StateHubService {

    private volatile StateHubService service;

    public StateHubServiceWrapper(StateHubService service) {
        this.service = service;
    }

    public void setService(StateHubService service) {
        this.service = service;
    }

    @Override
    public void setServiceName(String serviceName) {
        service.setServiceName(serviceName);
    }

    @Override
    public void setStorage(Store store) {
        service.setStorage(store);
    }

    @Override
    public void setLock(Lock lock) {
        service.setLock(lock);
    }
}
