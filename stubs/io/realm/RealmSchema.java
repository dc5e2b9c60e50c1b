/*
 * Stand-in for Realm Java's io.realm.RealmSchema (realm-android-library), part of the in-memory
 * Realm in stubs/io/realm: the schema of a DynamicRealm, which records what a migration declares
 * (see DynamicRealm).
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes of a DynamicRealm by name.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /**
     * The schema of a class. A recorder has no file to read, so a class that no step created yet
     * is taken as one the older file already holds, with fields unknown, and recorded from here on.
     */
    public RealmObjectSchema get(String className) {
        checkName(className);
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(className, false);
            classes.put(className, schema);
        }
        return schema;
    }

    /**
     * Adds a new, empty class.
     */
    public RealmObjectSchema create(String className) {
        checkName(className);
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className, true);
        classes.put(className, schema);
        return schema;
    }

    private static void checkName(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
    }
}
