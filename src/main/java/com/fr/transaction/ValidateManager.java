package com.fr.transaction;

import com.fr.config.Configuration;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners told of each configuration class that a Configurations.update changed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ValidateManager {

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(Listener listener) {
        listeners.remove(listener);
    }

    void fire(Class<? extends Configuration> config) {
        for (Listener listener : listeners) {
            try {
                listener.on(ValidateEvent.Validated, config);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
