/*
 * A process-wide registry where any code adds objects under a mark and later looks them up by mark
 * and type. It also gives access to the plugins' class manager. Each entry is a mark and object
 * pair in a copy-on-write list, so lookups can run alongside registrations.
 */
package com.fr.stable.bridge;

import com.fr.plugin.ExtraClassManager;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Objects that code registers under a mark for other code to find, and the plugins' objects.
 */
public class StableFactory {

    private static final List<Object[]> MARKED = new CopyOnWriteArrayList<Object[]>();

    private StableFactory() {
    }

    public static ExtraClassManagerProvider getExtraClassManager() {
        return ExtraClassManager.getInstance();
    }

    public static void registerMarkedObjectToCollection(String mark, Object object) {
        MARKED.add(new Object[]{mark, object});
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] getMarkedObjectsFromCollection(String mark, Class<T> type) {
        // Only entries under this mark whose object is an instance of type are returned, in
        // registration order, as an array of that type. An object registered twice under the same
        // mark appears twice.
        return MARKED.stream().filter(e -> e[0].equals(mark) && type.isInstance(e[1])).map(e -> e[1])
                .toArray(n -> (T[]) Array.newInstance(type, n));
    }
}
