/*
 * Part of the in-memory stand-in for Realm Java (realm-android-library) in stubs/io/realm: the
 * state of one managed object. The real library keeps it in generated proxy subclasses; the
 * stand-in keeps it beside the object, in a map with weak, identity-compared keys, so that an
 * entity's own fields (which Gson and Parcel code read) stay as they are.
 */
package io.realm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which Realm an object belongs to, which stored object it shows, and its change listeners.
 */
final class ManagedState {

    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    private static final Map<IdentityKey, ManagedState> STATES = new HashMap<>();

    final Realm realm;
    final ClassInfo info;
    final WeakReference<Object> object;
    /** Key of the stored object shown, or -1 while an async findFirst has not loaded. */
    long key = -1;
    volatile boolean valid;
    /** The stored values last written to or read from the object's fields. */
    Object[] synced;
    final List<RealmChangeListener<Object>> listeners = new ArrayList<>();
    boolean notifyPending;

    ManagedState(Realm realm, ClassInfo info, Object object) {
        this.realm = realm;
        this.info = info;
        this.object = new WeakReference<>(object);
    }

    /**
     * The state of a managed object, or null for an unmanaged one.
     */
    static ManagedState of(Object object) {
        if (object == null) return null;
        synchronized (STATES) {
            expunge();
            return STATES.get(new IdentityKey(object, null));
        }
    }

    static void register(Object object, ManagedState state) {
        synchronized (STATES) {
            expunge();
            STATES.put(new IdentityKey(object, QUEUE), state);
        }
    }

    boolean isUsable() {
        return valid && !realm.closed;
    }

    private static void expunge() {
        Object gone;
        while ((gone = QUEUE.poll()) != null) {
            STATES.remove(gone);
        }
    }

    private static final class IdentityKey extends WeakReference<Object> {
        private final int hash;

        IdentityKey(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
            this.hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IdentityKey)) return false;
            Object mine = get();
            return mine != null && mine == ((IdentityKey) other).get();
        }
    }
}
