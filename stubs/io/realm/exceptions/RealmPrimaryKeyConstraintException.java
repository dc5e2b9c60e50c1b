/*
 * Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException
 * (realm-android-library), part of the in-memory Realm in stubs/io/realm.
 */
package io.realm.exceptions;

/**
 * Thrown by copyToRealm when an object with the same primary key is already stored.
 */
public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
