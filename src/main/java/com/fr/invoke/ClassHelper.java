/*
 * Walks an object graph by reflection and collects the non-null class loaders of the objects it
 * reaches. Each public call creates a fresh helper, so the caches never outlive one walk.
 * collectClassInfo recurses through array elements and field values, sharing a cache of field
 * arrays keyed by class name and a set of visited values. A value is not walked into when its
 * class name is a primitive, a wrapper, String or Class, or when the caller's filter accepts it,
 * so the filter names what to exclude.
 */
package com.fr.invoke;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ClassHelper {
    /**
     * Class names never walked into: primitives, their wrappers, void, String and Class. For
     * example, elements of an int[] come back from Array.get boxed as Integer, so they stop here.
     */
    private static final Set<String> PRIM_CLASSES = new HashSet<String>();

    static {
        PRIM_CLASSES.add("boolean");
        PRIM_CLASSES.add("byte");
        PRIM_CLASSES.add("char");
        PRIM_CLASSES.add("short");
        PRIM_CLASSES.add("int");
        PRIM_CLASSES.add("long");
        PRIM_CLASSES.add("float");
        PRIM_CLASSES.add("double");
        PRIM_CLASSES.add("void");

        PRIM_CLASSES.add("java.lang.Boolean");
        PRIM_CLASSES.add("java.lang.Byte");
        PRIM_CLASSES.add("java.lang.Character");
        PRIM_CLASSES.add("java.lang.Short");
        PRIM_CLASSES.add("java.lang.Integer");
        PRIM_CLASSES.add("java.lang.Long");
        PRIM_CLASSES.add("java.lang.Float");
        PRIM_CLASSES.add("java.lang.Double");
        PRIM_CLASSES.add("java.lang.Void");
        PRIM_CLASSES.add("java.lang.String");
        PRIM_CLASSES.add("java.lang.Class");
    }

    private final Set<ClassLoader> classLoaders = new HashSet<ClassLoader>();
    /**
     * Field arrays cached by class name, so each class is scanned at most once per walk.
     */
    private final Map<String, Field[]> map = new HashMap<String, Field[]>();
    /**
     * Values already reached through a field; a value met again is skipped, which stops cycles
     * through fields. Membership follows the values' equals and hashCode.
     */
    private final Set<Object> data = new HashSet<Object>();
    private Filter<String> filter;

    private ClassHelper() {
    }

    private ClassHelper(Filter<String> filter) {
        this.filter = filter;
    }

    /**
     * 获取ClassLoader
     */
    @Nullable
    public static Set<ClassLoader> getClassLoadersByFilter(Object obj, Filter<String> filter) {
        return getClassLoaders0(obj, filter);
    }

    /**
     * 获取ClassLoader
     */
    @Nullable
    public static Set<ClassLoader> getClassLoaders(Object obj) {
        return getClassLoaders0(obj, null);
    }

    /**
     * 获取ClassLoader
     */
    @Nullable
    private static Set<ClassLoader> getClassLoaders0(Object obj, Filter<String> filter) {
        // Any Throwable from the walk, errors as well as exceptions, is logged and makes the
        // result null instead of a partial set.
        try {
            ClassHelper classHelper = new ClassHelper(filter);
            classHelper.collectClassInfo(obj);
            return classHelper.classLoaders;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 收集所有的class
     */
    private void collectClassInfo(Object obj) {
        // A null root adds nothing.
        if (obj == null) {
            return;
        }
        Class<?> clazz = obj.getClass();
        ClassLoader classLoader = clazz.getClassLoader();
        if (classLoader != null) {
            classLoaders.add(classLoader);
        }
        String key = clazz.getName();
        Field[] fields = map.containsKey(key) ? map.get(key) : fields(clazz, obj);
        if (!map.containsKey(key)) {
            map.put(key, fields);
        }
        // Array elements are walked one by one. Arrays and Object declare no fields, so for an
        // array the empty field array returns right after this loop.
        if (clazz.isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                Object tmp = Array.get(obj, i);
                if (tmp == null) {
                    continue;
                }
                clazz = tmp.getClass();
                if (filter(clazz.getName())) {
                    continue;
                }
                data.add(tmp);
                classLoader = clazz.getClassLoader();
                if (classLoader != null) {
                    classLoaders.add(classLoader);
                }
                collectClassInfo(tmp);
            }
        }
        if (fields.length == 0) {
            return;
        }
        for (Field field : fields) {
            // A field that cannot be made accessible is skipped without logging.
            if (!field.isAccessible()) {
                try {
                    field.setAccessible(true);
                } catch (Exception e) {
                    continue;
                }
            }
            try {
                Object fieldValue = field.get(obj);
                if (fieldValue == null) {
                    continue;
                }
                clazz = fieldValue.getClass();
                if (filter(clazz.getName())) {
                    continue;
                }
                // For a dynamic proxy the walk continues into its invocation handler, read from
                // the proxy's field h. The class loader recorded below still comes from the
                // proxy's own class, taken before the swap.
                if (fieldValue instanceof Proxy) {
                    fieldValue = Reflect.on(fieldValue).field("h").get();
                }
                if (!data.contains(fieldValue)) {
                    data.add(fieldValue);
                } else {
                    continue;
                }
                classLoader = clazz.getClassLoader();
                if (classLoader != null) {
                    classLoaders.add(classLoader);
                }
                collectClassInfo(fieldValue);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().debug(e.getMessage(), e);
            }
        }
    }

    /**
     * 过滤
     */
    private boolean filter(String name) {
        // True means skip: either a built-in name or one the caller's filter accepts. With a null
        // filter, only the built-in names are excluded.
        return PRIM_CLASSES.contains(name) ||
                filter != null && filter.accept(name);
    }

    /**
     * 获取 fields 属性
     */
    private Field[] fields(Class<?> clazz, Object obj) {
        // Gathers fields from the class up through every superclass. The XOR keeps non-static
        // fields while clazz differs from obj, which holds for any ordinary object because clazz
        // is its runtime class. The set drops duplicates.
        Class<?> type = clazz;
        Set<Field> fieldSet = new HashSet<Field>();
        do {
            for (Field declaredField : type.getDeclaredFields()) {
                if ((clazz != obj) ^ Modifier.isStatic(declaredField.getModifiers())) {
                    fieldSet.add(declaredField);
                }
            }
            type = type.getSuperclass();
        } while (type != null);
        return fieldSet.toArray(new Field[0]);
    }

}
