/*
 * Stand-in for Realm Java's io.realm.RealmMigration (realm-android-library), part of the in-memory
 * Realm in stubs/io/realm.
 */
package io.realm;

/**
 * Brings a stored file from an older schema version to the configured one.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
