/*
 * Stand-in for Realm Java's io.realm.RealmResults (realm-android-library 10.x), part of the
 * in-memory Realm in stubs/io/realm (see Realm): the managed objects a query found, kept up to date
 * as the Realm moves to newer versions. It cannot be changed through the List methods.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The results of a query, in the query's order.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery.Spec spec;
    private boolean loaded;
    private List<Long> keys = Collections.emptyList();
    private List<E> items = Collections.emptyList();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    boolean notifyPending;

    RealmResults(Realm realm, RealmQuery.Spec spec) {
        this.realm = realm;
        this.spec = spec;
    }

    @Override
    public E get(int location) {
        loadIfNeeded();
        return items.get(location);
    }

    @Override
    public int size() {
        loadIfNeeded();
        return items.size();
    }

    /**
     * Iterates over the objects as they were when the iteration began.
     */
    @Override
    public Iterator<E> iterator() {
        loadIfNeeded();
        return Collections.unmodifiableList(new ArrayList<>(items)).iterator();
    }

    /**
     * True until the Realm of these results is closed.
     */
    public boolean isValid() {
        return !realm.closed;
    }

    /**
     * Async results read before they have loaded run their query at once, on this Realm's
     * version, as Realm's own results do; the change listeners are still called when the async
     * load comes.
     */
    private void loadIfNeeded() {
        if (!loaded && !realm.closed) {
            load(realm.prepareRead());
        }
    }

    /**
     * Called on this thread's Looper when async results load, and after each change to the
     * objects found or to which objects match.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        realm.listen(this);
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        realm.checkIfValid();
        listeners.clear();
        realm.unlisten(this);
    }

    /**
     * Deletes every object found, inside a transaction. True if there was any.
     */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        for (E item : items) {
            ManagedState state = ManagedState.of(item);
            if (state != null && state.valid) {
                realm.delete(state);
            }
        }
        keys = Collections.emptyList();
        items = Collections.emptyList();
        return true;
    }

    void load(RealmStore.ReadState state) {
        setKeys(spec.evaluate(state));
        loaded = true;
    }

    /**
     * Runs the query again after a change to objects of its class; true if the results changed.
     */
    boolean update(RealmStore.ReadState state, Map<Class<?>, Set<Long>> changed) {
        if (!loaded || !changed.containsKey(spec.info.type)) {
            return false;
        }
        List<Long> newKeys = spec.evaluate(state);
        if (!newKeys.equals(keys)) {
            setKeys(newKeys);
            return true;
        }
        Set<Long> changedKeys = changed.get(spec.info.type);
        if (changedKeys != null) {
            for (Long key : keys) {
                if (changedKeys.contains(key)) return true;
            }
        }
        return false;
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            if (listeners.contains(listener) && !realm.closed) {
                listener.onChange(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setKeys(List<Long> newKeys) {
        List<E> views = new ArrayList<>(newKeys.size());
        List<Long> present = new ArrayList<>(newKeys.size());
        for (Long key : newKeys) {
            Object view = realm.viewFor(spec.info, key);
            if (view != null) {
                views.add((E) view);
                present.add(key);
            }
        }
        keys = present;
        items = views;
    }
}
