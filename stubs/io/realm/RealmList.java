/*
 * Stand-in for Realm Java's io.realm.RealmList (realm-android-library 10.x), part of the in-memory
 * Realm in stubs/io/realm (see Realm). Unmanaged, it is a plain list. As a field of a managed object
 * it holds managed objects; what is added to it is stored when the transaction commits.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list field of a model class, or a list of objects to copy into a Realm.
 */
public class RealmList<E> extends AbstractList<E> implements RandomAccess {

    private final List<E> items = new ArrayList<>();
    /** The managed object whose field this list is, or null for an unmanaged list. */
    transient ManagedState owner;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    void setAll(List<? extends E> list) {
        items.clear();
        items.addAll(list);
        modCount++;
    }
}
