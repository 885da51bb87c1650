/*
 * Looks up a set of objects by mark, typed as the caller expects.
 */
package com.fr.stable.plugin;

import java.util.Set;

public interface ExtraClassManagerProvider {

    <T> Set<T> getArray(String mark);
}
