/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (realm-android-library), part of the
 * in-memory Realm in stubs/io/realm. The real library generates proxy subclasses that implement it;
 * the in-memory store generates none, so the entities' "this instanceof RealmObjectProxy" checks
 * are simply false.
 */
package io.realm.internal;

/**
 * Implemented by generated proxy classes, which set up their internal state on construction.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
