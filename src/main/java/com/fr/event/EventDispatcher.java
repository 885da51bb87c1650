package com.fr.event;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;
import com.fr.stable.Filters;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Synchronous events: fire calls, in the calling thread, each listener of the event whose filter
 * accepts the parameter; a failing listener is logged and the others still run.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EventDispatcher {

    private static final Map<Event, List<Object[]>> LISTENERS = new ConcurrentHashMap<Event, List<Object[]>>();

    private EventDispatcher() {
    }

    public static <T> void listen(Event<T> event, Listener<T> listener) {
        listen(event, listener, null);
    }

    public static <T> void listen(Event<T> event, Listener<T> listener, Filter<T> filter) {
        LISTENERS.computeIfAbsent(event, e -> new CopyOnWriteArrayList<Object[]>()).add(new Object[]{listener, filter});
    }

    public static <T> void fire(Event<T> event, T param) {
        for (Object[] entry : LISTENERS.getOrDefault(event, new CopyOnWriteArrayList<Object[]>())) {
            try {
                if (Filters.accept((Filter<T>) entry[1], param)) {
                    ((Listener<T>) entry[0]).on(event, param);
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Removes the listener from every event.
     */
    public static void stopListen(Listener listener) {
        for (List<Object[]> entries : LISTENERS.values()) {
            entries.removeIf(entry -> entry[0] == listener);
        }
    }
}
