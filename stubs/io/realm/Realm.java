/*
 * Stand-in for Realm Java's io.realm.Realm (realm-android-library 10.x). The real library's native
 * core is built for Android devices only and cannot load on a JVM, so this is an in-memory object
 * store with the same API names for the members the app calls. It keeps the app's entity objects by
 * reflection over their fields (ClassInfo), in a store per configuration that lives as long as the
 * process (RealmStore).
 *
 * As with the real library:
 * - Realm.getDefaultInstance() gives each thread its own reference-counted instance; close() ends it.
 * - Objects returned by queries and by copyToRealm(OrUpdate) are managed: they belong to their Realm
 *   and show one stored object. Their fields are written back to the store when a transaction
 *   commits (and before each query inside one), so setters on a managed object inside a transaction
 *   persist. An unmanaged object handed to copyToRealm stays separate from the stored copy.
 * - Each Realm reads a snapshot. A commit moves the committing Realm to the new snapshot at once;
 *   other Realms on Looper threads move to it on their Looper, then call their change listeners.
 *   A Realm on a thread without a Looper moves on when it begins a transaction.
 * - Async queries (findAllAsync, findFirstAsync) load on the Realm's Looper and then notify their
 *   listeners. Async transactions run on the caller's Looper, after the events already queued, in
 *   a transaction of their own; OnSuccess/OnError follow on the same Looper. Without a Looper (and
 *   without callbacks) they run on a background thread.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.ClassInfo.FieldInfo;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One thread's access to the object store of a RealmConfiguration.
 */
public class Realm implements Closeable {

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private static final ThreadLocal<Map<RealmStore, Realm>> THREAD_REALMS = new ThreadLocal<Map<RealmStore, Realm>>() {
        @Override
        protected Map<RealmStore, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    final RealmStore store;
    final RealmConfiguration configuration;
    final Thread thread;
    /** Null on a thread without a Looper. */
    final Handler handler;
    volatile boolean closed;
    private int references = 1;

    /** The committed version this Realm reads, outside a transaction. */
    private RealmStore.Snapshot snapshot;
    /** The working state of the open write transaction, or null. */
    private RealmStore.Draft draft;

    /** Every managed object of this Realm that shows a stored object. */
    private final IdentityHashMap<Object, ManagedState> views = new IdentityHashMap<>();
    /** The object returned for each stored object, by class and key. */
    private final Map<Class<?>, Map<Long, Object>> canonical = new HashMap<>();
    /** Loaded findFirstAsync objects that show a stored object which already had one. */
    private final List<ManagedState> extraViews = new ArrayList<>();
    /** Managed objects with change listeners, kept alive while they have them. */
    private final IdentityHashMap<Object, ManagedState> listenedObjects = new IdentityHashMap<>();
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    /** Results with change listeners, kept alive while they have them. */
    private final Set<RealmResults<?>> listenedResults = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());

    private boolean deliveryPosted;
    private final AtomicBoolean refreshPosted = new AtomicBoolean();

    /**
     * Work done inside a write transaction.
     */
    public interface Transaction {

        void execute(Realm realm);

        /**
         * Called on the caller's Looper after an async transaction committed.
         */
        interface OnSuccess {
            void onSuccess();
        }

        /**
         * Called on the caller's Looper after an async transaction failed and was rolled back.
         */
        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
        this.thread = Thread.currentThread();
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
        this.snapshot = store.current;
    }

    // ------------------------------------------------------------------------------------------
    // Setup

    /**
     * Remembers the application, whose files directory holds the Realm files, and sets the default
     * configuration ("default.realm"). A different application (a new process, as each Robolectric
     * test is) starts with empty stores.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (applicationContext != application) {
            if (applicationContext != null) {
                RealmStore.forgetAll();
                THREAD_REALMS.remove();
            }
            applicationContext = application;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * This thread's Realm for the default configuration, opened or with one more reference.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return open(configuration);
    }

    private static Realm open(RealmConfiguration configuration) {
        RealmStore store = RealmStore.forPath(configuration.getPath());
        Map<RealmStore, Realm> mine = THREAD_REALMS.get();
        Realm realm = mine.get(store);
        if (realm != null && !realm.closed) {
            realm.references++;
            return realm;
        }
        realm = new Realm(store, configuration);
        mine.put(store, realm);
        store.openRealms.add(realm);
        return realm;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Drops one reference; the last one closes this Realm, after which its objects and results are
     * no longer valid.
     */
    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (draft != null) {
            cancelTransaction();
        }
        closed = true;
        Map<RealmStore, Realm> mine = THREAD_REALMS.get();
        if (mine.get(store) == this) {
            mine.remove(store);
        }
        store.openRealms.remove(this);
        for (ManagedState state : views.values()) {
            state.valid = false;
        }
        for (ManagedState state : listenedObjects.values()) {
            state.valid = false;
            state.listeners.clear();
        }
        views.clear();
        canonical.clear();
        extraViews.clear();
        listenedObjects.clear();
        liveResults.clear();
        listenedResults.clear();
    }

    // ------------------------------------------------------------------------------------------
    // Transactions

    /**
     * Runs the transaction on this thread and commits it; if it throws, nothing it did is kept and
     * the exception goes on to the caller.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (draft != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction later, in a Realm of its own: on this thread's Looper after the events
     * already queued, or on a background thread when this thread has no Looper (callbacks need
     * one). OnSuccess follows the commit, OnError a failure (with nothing kept); both on this
     * thread. A failure with no OnError is thrown on the Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if ((onSuccess != null || onError != null) && handler == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper and you provided a callback, we need a Handler to invoke your callback");
        }
        final RealmConfiguration config = configuration;
        if (handler == null) {
            ASYNC_EXECUTOR.execute(() -> {
                Realm realm = open(config);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            });
            return;
        }
        handler.post(() -> {
            Throwable failure = null;
            Realm realm = open(config);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            if (failure == null) {
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            } else if (onError != null) {
                onError.onError(failure);
            } else {
                throw new RuntimeException("Async transaction failed", failure);
            }
        });
    }

    private void beginTransaction() {
        checkIfValid();
        if (draft != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.writeLock.lock();
        try {
            refreshTo(store.current);
        } catch (RuntimeException | Error e) {
            store.writeLock.unlock();
            throw e;
        }
        draft = new RealmStore.Draft(snapshot);
    }

    private void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        // Throws (leaving the transaction open for cancelTransaction) if a managed object's
        // primary key was changed.
        flush();
        RealmStore.Draft done = draft;
        RealmStore.Snapshot committed = done.commit();
        store.current = committed;
        draft = null;
        store.writeLock.unlock();
        refreshTo(committed);
        scheduleDelivery();
        store.committed(this);
    }

    private void cancelTransaction() {
        RealmStore.Draft done = draft;
        draft = null;
        store.writeLock.unlock();
        for (ManagedState state : done.deleted) {
            Object object = state.object.get();
            if (object == null) continue;
            state.valid = true;
            state.notifyPending = false;
            adoptView(state, object);
        }
        applyChanges(RealmStore.changes(done.tables, snapshot.tables), false);
    }

    // ------------------------------------------------------------------------------------------
    // Queries and writes

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, ClassInfo.of(clazz));
    }

    /**
     * Stores a copy of each object (and of the objects it links to) as new objects. An object whose
     * primary key is already stored is refused.
     */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    /**
     * Stores a copy of the object (and of the objects it links to): an object whose primary key is
     * already stored is overwritten field by field, any other is added. The managed copy is
     * returned; the object given stays unmanaged. A managed object of this Realm is returned as it
     * is.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        @SuppressWarnings("unchecked")
        E managed = (E) copyIn(object, true, new IdentityHashMap<Object, Object>());
        return managed;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    private <E extends RealmModel> List<E> copyAll(Iterable<E> objects, boolean update) {
        checkIfValid();
        checkInTransaction();
        if (objects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            @SuppressWarnings("unchecked")
            E managed = (E) copyIn(object, update, done);
            copies.add(managed);
        }
        return copies;
    }

    /**
     * An unmanaged deep copy of a managed object, which stays readable after the stored object is
     * deleted or the Realm closed.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        ManagedState state = ManagedState.of(realmObject);
        if (state == null || state.realm != this || !state.valid) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        @SuppressWarnings("unchecked")
        E copy = (E) detach(realmObject, new IdentityHashMap<Object, Object>());
        return copy;
    }

    /**
     * Deletes every stored object of every class.
     */
    public void deleteAll() {
        checkIfValid();
        checkInTransaction();
        for (ManagedState state : new ArrayList<>(views.values())) {
            deleted(state);
        }
        draft.removeAll();
    }

    // ------------------------------------------------------------------------------------------
    // Package internals used by RealmQuery, RealmResults and RealmObject

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkInTransaction() {
        if (draft == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void checkLooper(String message) {
        if (handler == null) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * What queries read: the transaction's working state, with the fields of managed objects
     * written back first, or else the snapshot.
     */
    RealmStore.ReadState prepareRead() {
        if (draft != null) {
            flush();
            return draft;
        }
        return snapshot;
    }

    private RealmStore.ReadState readState() {
        return draft != null ? draft : snapshot;
    }

    /**
     * The managed object that shows the stored object of that key, or null if there is none.
     */
    Object viewFor(ClassInfo info, long key) {
        Object view = canonicalView(info.type, key);
        if (view != null) {
            return view;
        }
        RealmStore.Row row = readState().table(info.type).rows.get(key);
        if (row == null) {
            return null;
        }
        view = info.newInstance();
        ManagedState state = new ManagedState(this, info, view);
        state.key = key;
        state.valid = true;
        ManagedState.register(view, state);
        adoptView(state, view);
        sync(state, row);
        return view;
    }

    void register(RealmResults<?> results) {
        if (liveResults.size() >= 256) {
            results();
        }
        liveResults.add(new WeakReference<RealmResults<?>>(results));
    }

    void listen(RealmResults<?> results) {
        checkLooper("You can't register a listener from a non-Looper or IntentService thread.");
        listenedResults.add(results);
    }

    void unlisten(RealmResults<?> results) {
        listenedResults.remove(results);
    }

    void listen(ManagedState state, Object object) {
        checkLooper("You can't register a listener from a non-Looper or IntentService thread.");
        listenedObjects.put(object, state);
    }

    void unlisten(Object object) {
        listenedObjects.remove(object);
    }

    /**
     * Loads async results on this Realm's Looper, then calls their listeners.
     */
    void loadLater(final RealmResults<?> results) {
        handler.post(() -> {
            if (closed) return;
            if (draft == null) refreshTo(store.current);
            results.load(readState());
            if (results.hasListeners()) {
                results.notifyPending = true;
            }
            deliver();
        });
    }

    /**
     * Finds the object of an async findFirst on this Realm's Looper, then calls its listeners
     * (also when nothing matched: the object then stays invalid).
     */
    void loadLater(final ManagedState state, final RealmQuery.Spec spec) {
        final Object[] keepAlive = {state.object.get()};
        handler.post(() -> {
            Object object = keepAlive[0];
            keepAlive[0] = null;
            if (closed || object == null) return;
            if (draft == null) refreshTo(store.current);
            List<Long> keys = spec.evaluate(readState());
            if (!keys.isEmpty()) {
                RealmStore.Row row = readState().table(state.info.type).rows.get(keys.get(0));
                state.key = row.key;
                state.valid = true;
                adoptView(state, object);
                sync(state, row);
            }
            if (!state.listeners.isEmpty()) {
                state.notifyPending = true;
            }
            deliver();
        });
    }

    /**
     * Deletes the stored object a managed object shows; every managed object of this Realm that
     * shows it becomes invalid.
     */
    void delete(ManagedState state) {
        checkIfValid();
        checkInTransaction();
        draft.remove(state.info, state.key);
        Object view = canonicalView(state.info.type, state.key);
        if (view != null) {
            deleted(views.get(view));
        }
        for (ManagedState extra : new ArrayList<>(extraViews)) {
            if (extra.info == state.info && extra.key == state.key) {
                deleted(extra);
            }
        }
        deleted(state);
    }

    /**
     * Moves this Realm to the latest snapshot on its Looper, unless a move is already queued.
     */
    void postRefresh() {
        if (closed || handler == null) {
            return;
        }
        if (refreshPosted.compareAndSet(false, true)) {
            handler.post(() -> {
                refreshPosted.set(false);
                if (!closed && draft == null) {
                    refreshTo(store.current);
                }
            });
        }
    }

    // ------------------------------------------------------------------------------------------
    // Copying between objects and stored values

    private Object canonicalView(Class<?> type, long key) {
        Map<Long, Object> byKey = canonical.get(type);
        return byKey == null ? null : byKey.get(key);
    }

    private void adoptView(ManagedState state, Object object) {
        views.put(object, state);
        Map<Long, Object> byKey = canonical.get(state.info.type);
        if (byKey == null) {
            byKey = new HashMap<>();
            canonical.put(state.info.type, byKey);
        }
        Object existing = byKey.get(state.key);
        if (existing == null) {
            byKey.put(state.key, object);
        } else if (existing != object) {
            extraViews.add(state);
        }
    }

    /**
     * The object itself if it is a managed object of this Realm, else null.
     */
    private Object managedHere(Object object) {
        if (isDeletedHere(object)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        ManagedState state = ManagedState.of(object);
        return state != null && state.realm == this && state.key >= 0 ? object : null;
    }

    /**
     * True for a managed object of this Realm whose stored object was deleted: links to it read as
     * null and lists drop it, as in the real library.
     */
    private boolean isDeletedHere(Object object) {
        ManagedState state = ManagedState.of(object);
        return state != null && state.realm == this && state.key >= 0 && !state.valid;
    }

    private long keyOf(Object managed) {
        return views.get(managed).key;
    }

    private Object copyIn(Object object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (managedHere(object) != null) {
            return object;
        }
        ManagedState foreign = ManagedState.of(object);
        if (foreign != null && foreign.key < 0) {
            throw new IllegalArgumentException("An async query object that has not loaded, or matched nothing, cannot be copied into Realm.");
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }

        ClassInfo info = ClassInfo.of(object.getClass());
        Long key = null;
        if (info.primaryKey != null) {
            Object primaryKey = info.primaryKey.get(object);
            Long existing = draft.table(info.type).byPrimaryKey.get(RealmStore.indexKey(primaryKey));
            if (existing != null) {
                if (!update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKey + " .");
                }
                key = existing;
            }
        }
        if (key == null) {
            key = store.newKey();
        }

        Object view = canonicalView(info.type, key);
        ManagedState state;
        if (view == null) {
            view = info.newInstance();
            state = new ManagedState(this, info, view);
            state.key = key;
            state.valid = true;
            ManagedState.register(view, state);
            adoptView(state, view);
        } else {
            state = views.get(view);
        }
        done.put(object, view);

        Object[] values = new Object[info.fields.length];
        for (FieldInfo field : info.fields) {
            Object value = field.get(object);
            switch (field.kind) {
                case FieldInfo.LINK:
                    values[field.index] = value == null ? null : keyOf(copyIn(value, update, done));
                    break;
                case FieldInfo.LINK_LIST: {
                    List<Long> keys = new ArrayList<>();
                    if (value != null) {
                        for (Object element : (List<?>) value) {
                            keys.add(keyOf(copyIn(element, update, done)));
                        }
                    }
                    values[field.index] = Collections.unmodifiableList(keys);
                    break;
                }
                case FieldInfo.VALUE_LIST:
                    values[field.index] = storedList((List<?>) value);
                    break;
                default:
                    values[field.index] = stored(field, value);
            }
        }
        RealmStore.Row row = new RealmStore.Row(key, values);
        draft.put(info, row);
        sync(state, row);
        return view;
    }

    private static Object stored(FieldInfo field, Object value) {
        if (value == null) return null;
        if (field.kind == FieldInfo.DATE) return new Date(((Date) value).getTime());
        if (field.kind == FieldInfo.BYTES) return ((byte[]) value).clone();
        return value;
    }

    private static Object plainCopy(Object value) {
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }

    private static List<Object> storedList(List<?> list) {
        List<Object> values = new ArrayList<>();
        if (list != null) {
            for (Object value : list) {
                values.add(plainCopy(value));
            }
        }
        return Collections.unmodifiableList(values);
    }

    /**
     * Sets a managed object's fields from its stored values.
     */
    private void sync(ManagedState state, RealmStore.Row row) {
        Object view = state.object.get();
        if (view == null) return;
        FieldInfo[] fields = state.info.fields;
        Object[] synced = new Object[fields.length];
        for (FieldInfo field : fields) {
            Object value = row.values[field.index];
            switch (field.kind) {
                case FieldInfo.LINK: {
                    Object target = value == null ? null : viewFor(ClassInfo.of(field.target), (Long) value);
                    field.set(view, target);
                    synced[field.index] = target == null ? null : value;
                    break;
                }
                case FieldInfo.LINK_LIST: {
                    ClassInfo target = ClassInfo.of(field.target);
                    List<Object> items = new ArrayList<>();
                    List<Long> present = new ArrayList<>();
                    for (Object key : (List<?>) value) {
                        Object item = viewFor(target, (Long) key);
                        if (item != null) {
                            items.add(item);
                            present.add((Long) key);
                        }
                    }
                    managedList(view, field, state).setAll(items);
                    synced[field.index] = Collections.unmodifiableList(present);
                    break;
                }
                case FieldInfo.VALUE_LIST: {
                    List<Object> items = new ArrayList<>();
                    for (Object item : (List<?>) value) {
                        items.add(plainCopy(item));
                    }
                    managedList(view, field, state).setAll(items);
                    synced[field.index] = value;
                    break;
                }
                default:
                    field.set(view, plainCopy(value));
                    synced[field.index] = value;
            }
        }
        state.synced = synced;
    }

    @SuppressWarnings("unchecked")
    private static RealmList<Object> managedList(Object view, FieldInfo field, ManagedState state) {
        Object current = field.get(view);
        if (current instanceof RealmList && ((RealmList<?>) current).owner == state) {
            return (RealmList<Object>) current;
        }
        RealmList<Object> list = new RealmList<>();
        list.owner = state;
        field.set(view, list);
        return list;
    }

    /**
     * The stored values of a managed object's fields as they are now. Unmanaged objects set into
     * its links are copied in (updating by primary key where there is one), as the real library's
     * setters do.
     */
    private Object[] currentValues(ManagedState state, Object view) {
        FieldInfo[] fields = state.info.fields;
        Object[] values = new Object[fields.length];
        for (FieldInfo field : fields) {
            Object value = field.get(view);
            switch (field.kind) {
                case FieldInfo.LINK:
                    if (value == null || isDeletedHere(value)) {
                        if (value != null) field.set(view, null);
                        values[field.index] = null;
                    } else {
                        Object managed = managedHere(value);
                        if (managed == null) {
                            managed = copyIn(value, ClassInfo.of(value.getClass()).primaryKey != null, new IdentityHashMap<Object, Object>());
                            field.set(view, managed);
                        }
                        values[field.index] = keyOf(managed);
                    }
                    break;
                case FieldInfo.LINK_LIST: {
                    List<Long> keys = new ArrayList<>();
                    List<Object> items = new ArrayList<>();
                    boolean replaced = !(value instanceof RealmList) || ((RealmList<?>) value).owner != state;
                    if (value != null) {
                        for (Object element : (List<?>) value) {
                            if (isDeletedHere(element)) {
                                replaced = true;
                                continue;
                            }
                            Object managed = managedHere(element);
                            if (managed == null) {
                                managed = copyIn(element, ClassInfo.of(element.getClass()).primaryKey != null, new IdentityHashMap<Object, Object>());
                                replaced = true;
                            }
                            items.add(managed);
                            keys.add(keyOf(managed));
                        }
                    }
                    if (replaced) {
                        managedList(view, field, state).setAll(items);
                    }
                    values[field.index] = Collections.unmodifiableList(keys);
                    break;
                }
                case FieldInfo.VALUE_LIST:
                    values[field.index] = storedList((List<?>) value);
                    break;
                default:
                    values[field.index] = stored(field, value);
            }
        }
        return values;
    }

    /**
     * Writes the fields of this Realm's managed objects that changed since they were last synced
     * into the transaction's working state.
     */
    private void flush() {
        for (ManagedState state : new ArrayList<>(views.values())) {
            Object view = state.object.get();
            if (view == null || !state.valid || state.synced == null) continue;
            Object[] values = currentValues(state, view);
            if (!Arrays.deepEquals(values, state.synced)) {
                FieldInfo primaryKey = state.info.primaryKey;
                if (primaryKey != null && !Objects.equals(RealmStore.indexKey(values[primaryKey.index]),
                        RealmStore.indexKey(state.synced[primaryKey.index]))) {
                    throw new IllegalArgumentException("Primary key field '" + primaryKey.name + "' cannot be changed after object was created.");
                }
                draft.put(state.info, new RealmStore.Row(state.key, values));
                state.synced = values;
            }
        }
    }

    /**
     * An unmanaged copy of a managed object and of the objects it links to.
     */
    private Object detach(Object object, Map<Object, Object> done) {
        Object copied = done.get(object);
        if (copied != null) return copied;
        ClassInfo info = ClassInfo.of(object.getClass());
        Object copy = info.newInstance();
        done.put(object, copy);
        for (FieldInfo field : info.fields) {
            Object value = field.get(object);
            switch (field.kind) {
                case FieldInfo.LINK:
                    field.set(copy, value == null ? null : detach(value, done));
                    break;
                case FieldInfo.LINK_LIST:
                case FieldInfo.VALUE_LIST: {
                    RealmList<Object> list = new RealmList<>();
                    if (value != null) {
                        for (Object element : (List<?>) value) {
                            list.add(field.kind == FieldInfo.LINK_LIST ? detach(element, done) : plainCopy(element));
                        }
                    }
                    field.set(copy, list);
                    break;
                }
                default:
                    field.set(copy, plainCopy(value));
            }
        }
        return copy;
    }

    // ------------------------------------------------------------------------------------------
    // Moving between versions and notifying

    /**
     * Marks a managed object deleted in the open transaction.
     */
    private void deleted(ManagedState state) {
        if (state == null || !state.valid) return;
        invalidate(state, true);
        draft.deleted.add(state);
    }

    private void invalidate(ManagedState state, boolean notify) {
        state.valid = false;
        Object object = state.object.get();
        if (object != null) {
            views.remove(object);
            Map<Long, Object> byKey = canonical.get(state.info.type);
            if (byKey != null && byKey.get(state.key) == object) {
                byKey.remove(state.key);
            }
        }
        extraViews.remove(state);
        if (notify && !state.listeners.isEmpty()) {
            state.notifyPending = true;
        }
    }

    private void refreshTo(RealmStore.Snapshot target) {
        RealmStore.Snapshot from = snapshot;
        if (target == from) return;
        snapshot = target;
        Map<Class<?>, Set<Long>> changed = RealmStore.changes(from.tables, target.tables);
        if (!changed.isEmpty()) {
            applyChanges(changed, true);
        }
    }

    /**
     * Brings managed objects and live results up to the state read now, given which stored objects
     * changed, and marks the changed ones for their listeners.
     */
    private void applyChanges(Map<Class<?>, Set<Long>> changed, boolean notify) {
        RealmStore.ReadState state = readState();
        for (ManagedState view : new ArrayList<>(views.values())) {
            if (!view.valid) continue;
            Set<Long> keys = changed.get(view.info.type);
            if (keys != null && keys.contains(view.key)) {
                RealmStore.Row row = state.table(view.info.type).rows.get(view.key);
                if (row == null) {
                    invalidate(view, notify);
                } else {
                    sync(view, row);
                    if (notify && !view.listeners.isEmpty()) view.notifyPending = true;
                }
            } else if (linksInto(view.info, changed)) {
                RealmStore.Row row = state.table(view.info.type).rows.get(view.key);
                if (row != null) sync(view, row);
            }
        }
        for (RealmResults<?> results : results()) {
            if (results.update(state, changed) && notify && results.hasListeners()) {
                results.notifyPending = true;
            }
        }
        if (notify) scheduleDelivery();
    }

    private static boolean linksInto(ClassInfo info, Map<Class<?>, Set<Long>> changed) {
        for (FieldInfo field : info.fields) {
            if (field.target != null && changed.containsKey(field.target)) return true;
        }
        return false;
    }

    private List<RealmResults<?>> results() {
        List<RealmResults<?>> list = new ArrayList<>();
        for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
            RealmResults<?> results = it.next().get();
            if (results == null) {
                it.remove();
            } else {
                list.add(results);
            }
        }
        return list;
    }

    private void scheduleDelivery() {
        if (handler == null || deliveryPosted || closed) return;
        deliveryPosted = true;
        handler.post(this::deliver);
    }

    /**
     * Calls the listeners of the results and objects marked as changed.
     */
    private void deliver() {
        deliveryPosted = false;
        for (RealmResults<?> results : new ArrayList<>(listenedResults)) {
            if (closed) return;
            if (results.notifyPending) {
                results.notifyPending = false;
                results.notifyListeners();
            }
        }
        for (ManagedState state : new ArrayList<>(listenedObjects.values())) {
            if (closed) return;
            if (state.notifyPending) {
                state.notifyPending = false;
                Object object = state.object.get();
                if (object == null) continue;
                for (RealmChangeListener<Object> listener : new ArrayList<>(state.listeners)) {
                    if (closed) return;
                    if (state.listeners.contains(listener)) listener.onChange(object);
                }
            }
        }
    }
}
