package com.fr.store;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Which state service runs ("standalone", "redis" or the type of a plugin's component), and
 * whether a plugin's state service is shared.
 */
public class StateServerConfig extends DefaultConfiguration {

    private final Conf<String> type = Holders.simple("standalone");

    private final Conf<Boolean> shareMode = Holders.simple(false);

    public static StateServerConfig getInstance() {
        return ConfigContext.getConfigInstance(StateServerConfig.class);
    }

    public String getType() {
        return type.get();
    }

    public void setType(String value) {
        type.set(value);
    }

    public boolean isShareMode() {
        return shareMode.get();
    }

    public void setShareMode(boolean value) {
        shareMode.set(value);
    }
}
