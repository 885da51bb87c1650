package com.fr.event;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;
import com.fr.stable.Filters;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Synchronous event bus: fire calls, in the calling thread, each listener of the event whose filter
 * accepts the parameter. A failing listener is logged and the others still run.
 */
public class EventDispatcher {

    private static final Map<Event<?>, List<Entry>> LISTENERS = new ConcurrentHashMap<Event<?>, List<Entry>>();

    private EventDispatcher() {
    }

    public static <T> void listen(Event<T> event, Listener<T> listener) {
        listen(event, listener, null);
    }

    public static <T> void listen(Event<T> event, Listener<T> listener, Filter<T> filter) {
        LISTENERS.computeIfAbsent(event, e -> new CopyOnWriteArrayList<Entry>()).add(new Entry(listener, filter));
    }

    @SuppressWarnings("unchecked")
    public static <T> void fire(Event<T> event, T param) {
        List<Entry> entries = LISTENERS.get(event);
        if (entries == null) {
            return;
        }
        for (Entry entry : entries) {
            try {
                if (Filters.accept(entry.filter, param)) {
                    entry.listener.on(event, param);
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Removes the listener from every event it listens to.
     */
    public static void stopListen(Listener<?> listener) {
        for (List<Entry> entries : LISTENERS.values()) {
            entries.removeIf(entry -> entry.listener == listener);
        }
    }

    private static class Entry {
        private final Listener listener;
        private final Filter filter;

        private Entry(Listener listener, Filter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }
}
