/*
 * Stand-in for Realm Java's io.realm.annotations.Ignore (realm-android-library), part of the
 * in-memory Realm in stubs/io/realm. Kept at run time so the store can skip the field by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field that is not stored: managed objects and detached copies get the value their
 * constructor gives it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
