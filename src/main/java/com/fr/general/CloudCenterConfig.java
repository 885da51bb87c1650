/*
 * Holds an online switch, true by default, that is read and changed through the configuration
 * context's instance. setOnline notifies the listeners in a static list, and only when the value
 * actually changes.
 */
package com.fr.general;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the platform may reach the vendor's cloud services.
 */
public class CloudCenterConfig extends DefaultConfiguration {

    /**
     * Being static, this list is shared by all instances; the copy-on-write list lets a listener
     * register while others are being called.
     */
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

    private final Conf<Boolean> online = Holders.simple(true);

    public static CloudCenterConfig getInstance() {
        return ConfigContext.getConfigInstance(CloudCenterConfig.class);
    }

    public boolean isOnline() {
        return online.get();
    }

    /**
     * Changes the setting and, when it changed, tells the registered listeners.
     */
    public void setOnline(boolean value) {
        if (online.get() != value) {
            // The new value is stored before the listeners run, so isOnline already returns it
            // inside changeOnline.
            online.set(value);
            for (Listener listener : LISTENERS) {
                listener.changeOnline();
            }
        }
    }

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public interface Listener {

        void changeOnline();
    }
}
