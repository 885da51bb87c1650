/*
 * Modules form a tree through addSub, which also sets the child's parent. Singletons are looked up
 * upward toward the root, while mutables are gathered from the whole tree. Every walk uses tree(),
 * so start goes parents first and stop goes in reverse.
 */
package com.fr.module;

import com.fr.module.extension.Prepare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the module tree: a name, an optional activator, sub-modules and a running flag.
 */
public class Module {

    private final String name;
    private final Activator activator;
    private final List<Module> subs = new ArrayList<Module>();
    /**
     * Keys are Class objects; ConcurrentHashMap rejects a null object with NullPointerException.
     */
    private final Map<Object, Object> singletons = new ConcurrentHashMap<Object, Object>();
    /**
     * Keyed by MutableKey identity, since MutableKey does not override equals.
     */
    private final Map<Object, List<Object>> mutables = new ConcurrentHashMap<Object, List<Object>>();
    private Module parent;
    private volatile boolean running;

    Module(String name, Activator activator) {
        this.name = name;
        this.activator = activator;
        if (activator != null) {
            activator.setModule(this);
        }
    }

    void addSub(Module sub) {
        sub.parent = this;
        subs.add(sub);
    }

    public String getName() {
        return name;
    }

    Activator getActivator() {
        return activator;
    }

    public boolean isRunning() {
        return running;
    }

    public <T> void setSingleton(Class<T> type, T object) {
        singletons.put(type, object);
    }

    <T> T findSingleton(Class<T> type) {
        Module m = this;
        // Stops at the nearest module that holds the type, so a child's entry hides an ancestor's.
        while (m != null && !m.singletons.containsKey(type)) {
            m = m.parent;
        }
        return m == null ? null : type.cast(m.singletons.get(type));
    }

    void addMutable(MutableKey<?> key, Object[] values) {
        Collections.addAll(mutables.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Object>()), values);
    }

    @SuppressWarnings("unchecked")
    <T> List<T> findMutable(MutableKey<T> key) {
        List<T> all = new ArrayList<T>();
        // Walks from the root, so values from every module count: for root A with subs B then C,
        // the list holds A's values, then B's, then C's.
        for (Module m : getRoot().tree()) {
            all.addAll((List<T>) m.mutables.getOrDefault(key, Collections.emptyList()));
        }
        return all;
    }

    private Module getRoot() {
        return parent == null ? this : parent.getRoot();
    }

    /**
     * This module and all below it, parents before children.
     */
    List<Module> tree() {
        List<Module> list = new ArrayList<Module>();
        list.add(this);
        for (Module sub : subs) {
            list.addAll(sub.tree());
        }
        return list;
    }

    /**
     * Prepares every Prepare activator of the tree, then starts the modules, parents first.
     */
    public void start() {
        for (Module m : tree()) {
            if (m.activator instanceof Prepare) {
                ((Prepare) m.activator).prepare();
            }
        }
        // Second pass, so every prepare() finishes before any start(); running is set even for a
        // module without an activator.
        for (Module m : tree()) {
            if (m.activator != null) {
                m.activator.start();
            }
            m.running = true;
        }
    }

    /**
     * Stops the running modules of the tree in the reverse order of start.
     */
    public void stop() {
        List<Module> tree = tree();
        Collections.reverse(tree);
        for (Module m : tree) {
            // Skips modules never marked running, such as those after an activator whose start()
            // threw.
            if (m.running && m.activator != null) {
                m.activator.stop();
            }
            m.running = false;
        }
    }
}
