/*
 * Part of the in-memory stand-in for Realm Java (realm-android-library) in stubs/io/realm: the
 * store behind one RealmConfiguration, in memory for the life of the process. It holds immutable
 * snapshots of all stored objects; a write transaction works on a draft and publishes it as the
 * next snapshot, so readers on other threads keep the version they read until their Realm
 * refreshes, as with the real library.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The stored objects of one Realm file, and the Realms open on it.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /** One write transaction at a time, across all threads. */
    final ReentrantLock writeLock = new ReentrantLock();
    final List<Realm> openRealms = new CopyOnWriteArrayList<>();
    volatile Snapshot current = new Snapshot(0, Collections.<Class<?>, Table>emptyMap());
    private final AtomicLong nextKey = new AtomicLong(1);

    static RealmStore forPath(String path) {
        synchronized (STORES) {
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore();
                STORES.put(path, store);
            }
            return store;
        }
    }

    /**
     * Forgets every store, as a new process would (a new Application called Realm.init). Realms
     * still open on them count as closed from now on.
     */
    static void forgetAll() {
        synchronized (STORES) {
            for (RealmStore store : STORES.values()) {
                for (Realm realm : store.openRealms) {
                    realm.closed = true;
                }
                store.openRealms.clear();
            }
            STORES.clear();
        }
    }

    long newKey() {
        return nextKey.getAndIncrement();
    }

    /**
     * Asks every other open Realm to move to the latest snapshot. A Realm whose thread ended
     * without closing it is dropped from the list.
     */
    void committed(Realm committer) {
        for (Realm realm : openRealms) {
            if (!realm.thread.isAlive()) {
                openRealms.remove(realm);
            } else if (realm != committer) {
                realm.postRefresh();
            }
        }
    }

    /**
     * A value as the primary-key index keeps it: integral numbers as Long, so that an int field
     * and a long argument find each other.
     */
    static Object indexKey(Object value) {
        if (value == null) return NULL_KEY;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static final Object NULL_KEY = new Object();

    /**
     * Keys of the objects, by class, that were added, changed or removed from one set of tables to
     * the other. Rows never change in place, so an unchanged object is the same Row in both.
     */
    static Map<Class<?>, Set<Long>> changes(Map<Class<?>, Table> from, Map<Class<?>, Table> to) {
        Map<Class<?>, Set<Long>> changed = new HashMap<>();
        Set<Class<?>> types = new HashSet<>(from.keySet());
        types.addAll(to.keySet());
        for (Class<?> type : types) {
            Table a = from.get(type);
            Table b = to.get(type);
            if (a == null) a = Table.EMPTY;
            if (b == null) b = Table.EMPTY;
            if (a == b) continue;
            Set<Long> keys = new HashSet<>();
            for (Row row : b.rows.values()) {
                if (a.rows.get(row.key) != row) keys.add(row.key);
            }
            for (Long key : a.rows.keySet()) {
                if (!b.rows.containsKey(key)) keys.add(key);
            }
            if (!keys.isEmpty()) changed.put(type, keys);
        }
        return changed;
    }

    interface ReadState {
        Table table(Class<?> type);
    }

    /**
     * One stored object: its key and its field values in ClassInfo order.
     */
    static final class Row {
        final long key;
        final Object[] values;

        Row(long key, Object[] values) {
            this.key = key;
            this.values = values;
        }
    }

    /**
     * The stored objects of one class, in insertion order, with the primary-key index.
     */
    static final class Table {
        static final Table EMPTY = new Table(new LinkedHashMap<Long, Row>(), new HashMap<Object, Long>());

        final LinkedHashMap<Long, Row> rows;
        final HashMap<Object, Long> byPrimaryKey;

        Table(LinkedHashMap<Long, Row> rows, HashMap<Object, Long> byPrimaryKey) {
            this.rows = rows;
            this.byPrimaryKey = byPrimaryKey;
        }

        Table copy() {
            return new Table(new LinkedHashMap<>(rows), new HashMap<>(byPrimaryKey));
        }
    }

    /**
     * A committed, unchanging version of the store.
     */
    static final class Snapshot implements ReadState {
        final long version;
        final Map<Class<?>, Table> tables;

        Snapshot(long version, Map<Class<?>, Table> tables) {
            this.version = version;
            this.tables = tables;
        }

        @Override
        public Table table(Class<?> type) {
            Table table = tables.get(type);
            return table == null ? Table.EMPTY : table;
        }
    }

    /**
     * The working state of a write transaction: tables are copied on their first change.
     */
    static final class Draft implements ReadState {
        final Snapshot base;
        final Map<Class<?>, Table> tables;
        private final Set<Class<?>> copied = new HashSet<>();
        /** Objects deleted in this transaction, made valid again if it is cancelled. */
        final List<ManagedState> deleted = new ArrayList<>();

        Draft(Snapshot base) {
            this.base = base;
            this.tables = new HashMap<>(base.tables);
        }

        @Override
        public Table table(Class<?> type) {
            Table table = tables.get(type);
            return table == null ? Table.EMPTY : table;
        }

        private Table writable(Class<?> type) {
            if (copied.add(type)) {
                tables.put(type, table(type).copy());
            }
            return tables.get(type);
        }

        void put(ClassInfo info, Row row) {
            Table table = writable(info.type);
            Row old = table.rows.put(row.key, row);
            if (info.primaryKey != null) {
                int i = info.primaryKey.index;
                if (old != null) table.byPrimaryKey.remove(indexKey(old.values[i]));
                table.byPrimaryKey.put(indexKey(row.values[i]), row.key);
            }
        }

        void remove(ClassInfo info, long key) {
            Table table = writable(info.type);
            Row old = table.rows.remove(key);
            if (old != null && info.primaryKey != null) {
                table.byPrimaryKey.remove(indexKey(old.values[info.primaryKey.index]));
            }
        }

        void removeAll() {
            for (Class<?> type : new ArrayList<>(tables.keySet())) {
                copied.add(type);
                tables.put(type, Table.EMPTY.copy());
            }
        }

        Snapshot commit() {
            return new Snapshot(base.version + 1, new HashMap<>(tables));
        }
    }
}
