/*
 * Checks that ClassHelper.getClassLoaders gathers the class loaders of objects reached through an
 * object's fields, including array elements. It also checks that a class-name filter drops the
 * matching classes from the result. A second loader with a null parent defines its own copy of
 * Payload, so the two loaders can be told apart.
 */
package com.fr.invoke;

import org.junit.jupiter.api.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClassHelperTest {

    /**
     * Public, with a public default constructor, so it can be built reflectively from the second
     * loader.
     */
    public static class Payload {
        private final Integer number = 1;
    }

    private static class Holder {
        private final Object value;
        private final Object[] more;

        Holder(Object value) {
            this.value = value;
            this.more = new Object[]{"text", null};
        }
    }

    @Test
    void findsTheLoaderOfAFieldValueUnlessFiltered() throws Exception {
        URL classes = ClassHelperTest.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent means this loader never delegates to the application loader, so Payload is
        // defined by second itself.
        try (URLClassLoader second = new URLClassLoader(new URL[]{classes}, null)) {
            Object payload = second.loadClass(Payload.class.getName()).getDeclaredConstructor().newInstance();
            Holder holder = new Holder(payload);

            Set<ClassLoader> loaders = ClassHelper.getClassLoaders(holder);
            assertTrue(loaders.contains(second));
            assertTrue(loaders.contains(ClassHelperTest.class.getClassLoader()));
            assertTrue(ClassHelper.getClassLoaders(new Object[]{"text", payload}).contains(second));

            // Once the filter matches the $Payload class, the second loader no longer appears, and
            // only the test's own loader remains.
            Set<ClassLoader> filtered = ClassHelper.getClassLoadersByFilter(holder, name -> name.endsWith("$Payload"));
            assertEquals(Set.of(ClassHelperTest.class.getClassLoader()), filtered);
        }
    }
}
