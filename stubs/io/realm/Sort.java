/*
 * Stand-in for Realm Java's io.realm.Sort (realm-android-library), part of the in-memory Realm in
 * stubs/io/realm.
 */
package io.realm;

/**
 * Direction of a query sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
