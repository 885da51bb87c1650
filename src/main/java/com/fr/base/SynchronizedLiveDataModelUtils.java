package com.fr.base;

import com.fr.script.Calculator;

public class SynchronizedLiveDataModelUtils {

    /**
     * Whether the calculation shares its table data models between functions (then a function must not
     * release them). No model is shared here: each function builds its own and releases it.
     */
    public static boolean liveDataModel4ShareExists(Calculator calculator) {
        return false;
    }
}
