package com.fr.transaction;

import com.fr.config.Configuration;
import com.fr.event.Event;

/**
 * Fired with the class of a configuration once a change of it is done.
 */
public enum ValidateEvent implements Event<Class<? extends Configuration>> {
    Validated
}
