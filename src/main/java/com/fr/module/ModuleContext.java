/*
 * Holds one current module tree in a volatile static root, which parseRoot replaces, and answers
 * lookups over it: by name, by the package of a class, and whether the root is the designer's.
 * Before the first parseRoot, every lookup sees an empty tree.
 */
package com.fr.module;

import com.fr.concurrent.FineExecutors;
import com.fr.module.engine.build.config.ModuleConfig;
import com.fr.module.engine.build.config.ModuleConfigFactory;

import java.util.Collections;
import java.util.List;

public class ModuleContext {

    private static final FineExecutors EXECUTORS = new FineExecutors();

    private static volatile Module root;

    private ModuleContext() {
    }

    /**
     * Makes the module XML resource at the path (with its refs) the current module tree, not yet
     * started: start and stop it with Module.start() / stop().
     */
    public static Module parseRoot(String path) {
        ModuleConfig config = ModuleConfigFactory.create().downParse(path);
        if (config == null) {
            throw new IllegalArgumentException("No module config at " + path);
        }
        root = build(config);
        return root;
    }

    private static Module build(ModuleConfig config) {
        String type = config.getActivator();
        Activator activator;
        try {
            // A missing activator attribute gives a module without an activator; a class that is
            // not an Activator fails with ClassCastException, which is not wrapped.
            activator = type == null ? null : (Activator) Class.forName(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create activator " + type, e);
        }
        Module module = new Module(config.getName(), activator);
        for (ModuleConfig sub : config.getSubs()) {
            module.addSub(build(sub));
        }
        return module;
    }

    public static boolean isModuleRelevant(Class<?> type) {
        return getRelevantModule(type) != null;
    }

    /**
     * The module whose activator's package holds the class (the deepest such package).
     */
    public static Module getRelevantModule(Class<?> type) {
        Module found = null;
        int length = 0;
        for (Module m : tree()) {
            // The trailing dot keeps package com.fr.io from matching a class in com.fr.iox.
            String pkg = m.getActivator() == null ? null : m.getActivator().getClass().getPackage().getName() + ".";
            // The longest matching package wins: for a class in com.fr.io.sync.cluster, with
            // activators in com.fr.io (prefix length 10) and com.fr.io.sync (15), the second is
            // chosen; on a tie, the first in tree order stays.
            if (pkg != null && type.getName().startsWith(pkg) && pkg.length() > length) {
                found = m;
                length = pkg.length();
            }
        }
        return found;
    }

    static Module findModule(String name) {
        for (Module m : tree()) {
            // Names may repeat; the first match in tree order is returned.
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    private static List<Module> tree() {
        // Reads root once, so a concurrent parseRoot cannot swap the tree during this call.
        Module current = root;
        return current == null ? Collections.<Module>emptyList() : current.tree();
    }

    public static FineExecutors getExecutor() {
        return EXECUTORS;
    }

    /**
     * Whether the current module tree is the designer's: its root module is named Designer.
     */
    public static boolean isDesignerStartup() {
        Module current = root;
        return current != null && "Designer".equals(current.getName());
    }
}
