/*
 * Adds and removes listeners of the Validated event and fires it with a configuration class. fire
 * is package-private, so only code in this package raises it.
 */
package com.fr.transaction;

import com.fr.config.Configuration;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ValidateManager {

    public void registerListener(Listener listener) {
        EventDispatcher.listen(ValidateEvent.Validated, listener);
    }

    public void unRegisterListener(Listener listener) {
        EventDispatcher.stopListen(listener);
    }

    void fire(Class<? extends Configuration> config) {
        EventDispatcher.fire(ValidateEvent.Validated, config);
    }
}
