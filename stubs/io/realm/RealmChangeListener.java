/*
 * Stand-in for Realm Java's io.realm.RealmChangeListener (realm-android-library), part of the
 * in-memory Realm in stubs/io/realm.
 */
package io.realm;

/**
 * Called on the thread of the listener's Realm when the object or results it was added to change.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
