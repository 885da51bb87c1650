package com.fr.stable.fun;

import com.fr.store.Lock;
import com.fr.store.Store;
import com.fr.store.detector.StateServiceDetector;

/**
 * A kind of state service, built in or brought by a plugin under the mark "StateServiceComponent".
 */
public interface StateServiceComponent {

    /**
     * Its type names the kind of state service this component gives.
     */
    StateServiceDetector getDetector();

    /**
     * A new store, made each time the state service switches to this component.
     */
    Store createStore();

    Lock createLock();
}
