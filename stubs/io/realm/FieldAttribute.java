/*
 * Stand-in for Realm Java's io.realm.FieldAttribute (realm-android-library), part of the in-memory
 * Realm in stubs/io/realm.
 */
package io.realm;

/**
 * Extra attributes of a field added through RealmObjectSchema.addField.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
