package com.fr.stable.plugin;

import java.util.Set;

public interface ExtraClassManagerProvider {

    /**
     * The objects that the running plugins bring under the mark.
     */
    <T> Set<T> getArray(String mark);
}
