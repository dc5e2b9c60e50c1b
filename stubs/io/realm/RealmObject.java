/*
 * Stand-in for Realm Java's io.realm.RealmObject (realm-android-library 10.x), part of the in-memory
 * Realm in stubs/io/realm (see Realm). It has no fields, so the entities' own fields are all that
 * Gson and Parcel code see; whether an object is managed is kept beside it (ManagedState).
 */
package io.realm;

/**
 * Base class of model classes.
 */
public abstract class RealmObject implements RealmModel {

    public RealmObject() {
    }

    /**
     * True for an unmanaged object; for a managed one, until it is deleted or its Realm closed. An
     * async findFirst object is valid only once it loaded and matched.
     */
    public final boolean isValid() {
        ManagedState state = ManagedState.of(this);
        return state == null || state.isUsable();
    }

    public final boolean isManaged() {
        return ManagedState.of(this) != null;
    }

    /**
     * Deletes the stored object, inside a transaction; this object is no longer valid.
     */
    public final void deleteFromRealm() {
        ManagedState state = ManagedState.of(this);
        if (state == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        state.realm.checkIfValid();
        if (!state.valid) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        state.realm.delete(state);
    }

    /**
     * Called on this thread's Looper when an async findFirst object loads (matched or not), after
     * each change to the stored object, and once when it is deleted.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        ManagedState state = ManagedState.of(this);
        if (state == null) {
            throw new IllegalArgumentException("Cannot add listener from unmanaged RealmObject (created outside of Realm)");
        }
        state.realm.checkIfValid();
        state.realm.listen(state, this);
        state.listeners.add((RealmChangeListener<Object>) (RealmChangeListener<?>) listener);
    }

    public final void removeAllChangeListeners() {
        ManagedState state = ManagedState.of(this);
        if (state == null) {
            throw new IllegalArgumentException("Cannot remove listeners from unmanaged RealmObject (created outside of Realm)");
        }
        state.realm.checkIfValid();
        state.listeners.clear();
        state.realm.unlisten(this);
    }
}
