/*
 * Stand-in for Realm Java's io.realm.RealmObjectSchema (realm-android-library), part of the
 * in-memory Realm in stubs/io/realm: one class of a DynamicRealm's recorded schema (see
 * DynamicRealm). It records field names, types, attributes and links.
 */
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The fields of one class, as a migration declares them.
 */
public class RealmObjectSchema {

    private final String className;
    /** False for a class taken from the older file, whose earlier fields are not known here. */
    private final boolean fieldsKnown;
    private final Map<String, Object> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className, boolean fieldsKnown) {
        this.className = className;
        this.fieldsKnown = fieldsKnown;
    }

    /**
     * Adds a field of a plain type (boxed types are nullable, primitives not).
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkNewField(fieldName);
        if (fieldType == null) {
            throw new IllegalArgumentException("Non-null 'fieldType' required.");
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        if (attributes != null) {
            set.addAll(Arrays.asList(attributes));
        }
        if (set.contains(FieldAttribute.PRIMARY_KEY)) {
            if (primaryKey != null) {
                throw new IllegalStateException("A primary key is already defined: " + primaryKey);
            }
            primaryKey = fieldName;
        }
        fieldTypes.put(fieldName, fieldType);
        fieldAttributes.put(fieldName, set);
        return this;
    }

    /**
     * Adds a field that links to one object of another class.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Non-null 'objectSchema' required.");
        }
        fieldTypes.put(fieldName, objectSchema);
        fieldAttributes.put(fieldName, EnumSet.noneOf(FieldAttribute.class));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (!fieldTypes.containsKey(fieldName) && fieldsKnown) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        fieldTypes.remove(fieldName);
        fieldAttributes.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    /**
     * Whether a step recorded the field (the fields an older file already held are not known here).
     */
    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " does not have a primary key.");
        }
        return primaryKey;
    }

    private void checkNewField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fieldName.contains(".")) {
            throw new IllegalArgumentException("Field name can not contain '.'");
        }
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }
}
