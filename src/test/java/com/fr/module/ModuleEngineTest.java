/*
 * Exercises the module engine on test XML trees: parsing with a filter and cross-file refs,
 * rejecting self-references, the prepare, start and stop order of activators, and the shipped
 * server modules. The activators below append to the static LOG, and the order test compares its
 * whole content. Any other writer to LOG would therefore break that expectation.
 */
package com.fr.module;

import com.fr.module.engine.build.config.ModuleConfig;
import com.fr.module.engine.build.config.ModuleConfigFactory;
import com.fr.module.extension.Prepare;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModuleEngineTest {

    /**
     * Shared by every activator instance, since the engine creates the activators and the test
     * cannot reach them directly.
     */
    private static final List<String> LOG = new ArrayList<>();
    /**
     * Written by Part in prepare and read by Other in start, so Other sees a value added by a
     * sibling branch.
     */
    private static final MutableKey<String> KEY = new MutableKey<>("names");

    @Test
    void parsesRefsDropsFilteredBranchesAndFindsCircles() {
        // The filter removes any config named Dropped, which is why Other is expected with no
        // subs. Part comes through a ref, so it records part.xml as its belonging while still
        // having root as its parent.
        ModuleConfig root = ModuleConfigFactory.create(c -> !"Dropped".equals(c.getName()))
                .downParse("/com/fr/module/tree.xml");
        assertEquals("Root", root.getName());
        ModuleConfig part = root.getSubs().get(0);
        assertEquals("Part", part.getName());
        assertEquals("/com/fr/module/part.xml", part.getBelonging());
        assertSame(root, part.getParent());
        assertEquals("Leaf", part.getSubs().get(0).getName());
        assertEquals("Other", root.getSubs().get(1).getName());
        assertTrue(root.getSubs().get(1).getSubs().isEmpty());

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> ModuleConfigFactory.create().downParse("/com/fr/module/self.xml"));
        assertTrue(e.getMessage().contains("Circle found"));
    }

    @Test
    void preparesAllThenStartsParentsFirstAndStopsInReverse() {
        Module root = ModuleContext.parseRoot("/com/fr/module/tree.xml");
        // Set on root before start so that Leaf, two levels down, can find it through
        // findSingleton.
        root.setSingleton(String.class, "from root");
        root.start();
        Module relevant = ModuleContext.getRelevantModule(ModuleEngineTest.class);
        assertEquals("Root", relevant.getName());
        assertTrue(relevant.isRunning());
        root.stop();
        assertFalse(relevant.isRunning());
        // Every prepare runs before any start. Starts go parent before child in tree order (Root,
        // Part, Leaf, Other), so Leaf sees root's singleton and Other sees the mutable that Part
        // added in prepare. Stops then run in exact reverse.
        assertEquals(List.of("prepare Part", "start Root", "start Part", "start Leaf", "singleton from root",
                "start Other", "mutable [from part]", "stop Other", "stop Leaf", "stop Part", "stop Root"), LOG);
    }

    @Test
    void configRoleRunsWithTheShippedModules() {
        Module root = ModuleContext.parseRoot("/modules/server.xml");
        assertFalse(ModuleRole.Config.isRunning());
        root.start();
        assertTrue(ModuleRole.Config.isRunning());
        root.stop();
        assertFalse(ModuleRole.Config.isRunning());
    }

    /**
     * Logs the class's simple name without "Activator", so PartActivator logs "start Part".
     */
    public abstract static class Recording extends Activator {
        private String name() {
            return getClass().getSimpleName().replace("Activator", "");
        }

        @Override
        public void start() {
            LOG.add("start " + name());
        }

        @Override
        public void stop() {
            LOG.add("stop " + name());
        }
    }

    public static class RootActivator extends Recording {
    }

    /**
     * Implementing Prepare is what makes its prepare run, and only Part logs a prepare line.
     */
    public static class PartActivator extends Recording implements Prepare {
        @Override
        public void prepare() {
            LOG.add("prepare Part");
            addMutable(KEY, "from part");
        }
    }

    public static class LeafActivator extends Recording {
        @Override
        public void start() {
            super.start();
            LOG.add("singleton " + findSingleton(String.class));
        }
    }

    public static class OtherActivator extends Recording {
        @Override
        public void start() {
            super.start();
            LOG.add("mutable " + findMutable(KEY));
        }
    }
}
