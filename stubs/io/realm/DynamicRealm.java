/*
 * Stand-in for Realm Java's io.realm.DynamicRealm (realm-android-library), part of the in-memory
 * Realm in stubs/io/realm. The in-memory store starts empty in every process, so there is never an
 * older file to migrate and Realm never hands one of these to a RealmMigration by itself. A
 * DynamicRealm here is a schema recorder: RealmMigration code can run against one (getInstance),
 * and its RealmSchema records the classes and fields the steps create, add and remove, refusing
 * what the real schema refuses (a class or field added twice, a known field removed that is not
 * there). It touches no stored objects.
 */
package io.realm;

/**
 * A Realm reached by class and field names instead of model classes; here only its schema.
 */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    private DynamicRealm() {
    }

    /**
     * A recorder for the given configuration, with an empty schema.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm();
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
