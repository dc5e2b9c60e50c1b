/*
 * Stand-in for Realm Java's io.realm.RealmModel (realm-android-library), part of the in-memory
 * Realm in stubs/io/realm.
 */
package io.realm;

/**
 * Marks a class whose objects the store keeps.
 */
public interface RealmModel {
}
