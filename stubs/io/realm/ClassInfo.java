/*
 * Part of the in-memory stand-in for Realm Java (realm-android-library) in stubs/io/realm: what the
 * store knows about one model class, read by reflection. The real library generates this knowledge
 * (proxy classes and a schema) at build time; the stand-in reads the fields instead.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored fields of a model class: every instance field of the class and its superclasses below
 * RealmObject that is not static, transient or @Ignore, and whose type the store can keep (numbers,
 * booleans, String, Date, byte[], model classes, RealmList); the real library accepts no other
 * type unless it is @Ignore. The primary key is the @PrimaryKey field, or else a stored field named
 * "id".
 */
final class ClassInfo {

    private static final Map<Class<?>, ClassInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final FieldInfo[] fields;
    final FieldInfo primaryKey;
    private final Map<String, FieldInfo> byName;
    private final Constructor<?> constructor;

    static ClassInfo of(Class<?> type) {
        ClassInfo info = CACHE.get(type);
        if (info == null) {
            if (type == null || !RealmModel.class.isAssignableFrom(type) || type.isInterface()
                    || Modifier.isAbstract(type.getModifiers())) {
                throw new IllegalArgumentException((type == null ? "null" : type.getName()) + " is not part of the schema for this Realm.");
            }
            info = new ClassInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private ClassInfo(Class<?> type) {
        this.type = type;

        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);

        List<FieldInfo> list = new ArrayList<>();
        Map<String, FieldInfo> names = new HashMap<>();
        FieldInfo annotatedKey = null;
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                int kind = FieldInfo.kindOf(field);
                if (kind < 0) {
                    continue;
                }
                field.setAccessible(true);
                FieldInfo info = new FieldInfo(field, list.size(), kind);
                list.add(info);
                names.put(info.name, info);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    annotatedKey = info;
                }
            }
        }
        this.fields = list.toArray(new FieldInfo[0]);
        this.byName = names;

        FieldInfo key = annotatedKey;
        if (key == null) {
            FieldInfo id = names.get("id");
            if (id != null && id.kind == FieldInfo.VALUE) {
                key = id;
            }
        }
        this.primaryKey = key;

        Constructor<?> noArgs = null;
        try {
            noArgs = type.getDeclaredConstructor();
            noArgs.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // Reported when an instance is needed.
        }
        this.constructor = noArgs;
    }

    /**
     * The stored field of that name, as a query names it.
     */
    FieldInfo field(String fieldName) {
        FieldInfo info = fieldName == null ? null : byName.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + type.getSimpleName() + "'.");
        }
        return info;
    }

    Object newInstance() {
        if (constructor == null) {
            throw new IllegalStateException("Class \"" + type.getSimpleName() + "\" must declare a public constructor with no arguments if it contains custom constructors.");
        }
        try {
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Could not create an object of " + type.getName(), e);
        }
    }

    /**
     * One stored field and how its value is kept.
     */
    static final class FieldInfo {
        /** A number, boolean, String or char, kept as it is. */
        static final int VALUE = 0;
        /** A Date, kept as a copy. */
        static final int DATE = 1;
        /** A byte[], kept as a copy. */
        static final int BYTES = 2;
        /** A model object, kept as the key of its own stored object. */
        static final int LINK = 3;
        /** A RealmList of model objects, kept as their keys. */
        static final int LINK_LIST = 4;
        /** A RealmList of plain values, kept as a copy. */
        static final int VALUE_LIST = 5;

        final Field field;
        final String name;
        final int index;
        final int kind;
        /** The model class of a LINK or LINK_LIST field. */
        final Class<?> target;

        private FieldInfo(Field field, int index, int kind) {
            this.field = field;
            this.name = field.getName();
            this.index = index;
            this.kind = kind;
            Class<?> t = field.getType();
            this.target = kind == LINK ? t : kind == LINK_LIST ? elementType(field.getGenericType()) : null;
        }

        /**
         * How a field's value is kept, or -1 for a type the store cannot keep.
         */
        static int kindOf(Field field) {
            Class<?> t = field.getType();
            if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                    || t == Character.class) {
                return VALUE;
            }
            if (t == Date.class) return DATE;
            if (t == byte[].class) return BYTES;
            if (RealmModel.class.isAssignableFrom(t)) return LINK;
            if (RealmList.class.isAssignableFrom(t)) {
                Class<?> element = elementType(field.getGenericType());
                if (element == null) return -1;
                return RealmModel.class.isAssignableFrom(element) ? LINK_LIST : VALUE_LIST;
            }
            return -1;
        }

        private static Class<?> elementType(Type generic) {
            if (generic instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
                if (args.length == 1 && args[0] instanceof Class) {
                    return (Class<?>) args[0];
                }
            }
            return null;
        }

        boolean isPrimitive() {
            return field.getType().isPrimitive();
        }

        Class<?> type() {
            return field.getType();
        }

        Object get(Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object object, Object value) {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
