/*
 * Stand-in for Realm Java's io.realm.RealmQuery (realm-android-library 10.x), part of the in-memory
 * Realm in stubs/io/realm (see Realm). Conditions are joined with AND, which binds tighter than
 * or(); not() negates the next condition. Field names are the model classes' Java field names.
 */
package io.realm;

import io.realm.ClassInfo.FieldInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * A query over the stored objects of one class.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final ClassInfo info;
    /** Alternatives joined by or(), each a list of conditions joined by AND. */
    private final List<List<Predicate<Object[]>>> alternatives = new ArrayList<>();
    private boolean negateNext;
    private Comparator<Object[]> order;

    RealmQuery(Realm realm, ClassInfo info) {
        this.realm = realm;
        this.info = info;
        alternatives.add(new ArrayList<Predicate<Object[]>>());
    }

    // ------------------------------------------------------------------------------------------
    // Conditions

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        final int i = field(fieldName, BOOLEAN).index;
        return add(values -> value == null ? values[i] == null : value.equals(values[i]));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        final int i = field(fieldName, DATE).index;
        return add(values -> value == null ? values[i] == null
                : values[i] != null && ((Date) values[i]).getTime() == value.getTime());
    }

    /**
     * Matches objects whose field equals one of the values; none when there are no values.
     */
    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return inNumbers(fieldName, values);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, DATE, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compare(fieldName, value, DATE, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, DATE, c -> c <= 0);
    }

    /**
     * Both ends included.
     */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("Non-null 'from' and 'to' values are required.");
        }
        final int i = field(fieldName, DATE).index;
        return add(values -> values[i] != null && compareValues(values[i], from) >= 0 && compareValues(values[i], to) <= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        final int i = nullableField(fieldName).index;
        return add(values -> values[i] == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        final int i = nullableField(fieldName).index;
        return add(values -> values[i] != null);
    }

    /**
     * Objects match if they meet the conditions before or those after.
     */
    public RealmQuery<E> or() {
        realm.checkIfValid();
        if (alternatives.get(alternatives.size() - 1).isEmpty()) {
            throw new IllegalArgumentException("Missing left-hand side of OR");
        }
        alternatives.add(new ArrayList<Predicate<Object[]>>());
        return this;
    }

    /**
     * Negates the condition that follows.
     */
    public RealmQuery<E> not() {
        realm.checkIfValid();
        negateNext = !negateNext;
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Sorting

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * Sorts by the first field, ties by the next, and so on. Nulls come first when ascending.
     */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        if (fieldNames == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("You must provide at least one field name.");
        }
        if (sortOrders == null || sortOrders.length != fieldNames.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object[]> comparator = null;
        for (int n = 0; n < fieldNames.length; n++) {
            FieldInfo field = info.field(fieldNames[n]);
            if (field.kind != FieldInfo.VALUE && field.kind != FieldInfo.DATE) {
                throw new IllegalArgumentException("Sort is not supported on '" + fieldNames[n] + "' field '" + field.name + "' in '" + info.type.getSimpleName() + "'.");
            }
            final int i = field.index;
            Comparator<Object[]> byField = (a, b) -> compareValues(a[i], b[i]);
            if (sortOrders[n] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            comparator = comparator == null ? byField : comparator.thenComparing(byField);
        }
        order = comparator;
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Finding

    /**
     * The matching objects now; the results follow later commits.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        RealmResults<E> results = new RealmResults<>(realm, spec());
        results.load(realm.prepareRead());
        realm.register(results);
        return results;
    }

    /**
     * Results that load on this thread's Looper and then call their change listeners; read before
     * that, they run the query at once.
     */
    public RealmResults<E> findAllAsync() {
        realm.checkIfValid();
        realm.checkLooper("Async queries need a Looper thread.");
        RealmResults<E> results = new RealmResults<>(realm, spec());
        realm.register(results);
        realm.loadLater(results);
        return results;
    }

    /**
     * The first matching object (after sorting), or null.
     */
    public E findFirst() {
        realm.checkIfValid();
        List<Long> keys = spec().evaluate(realm.prepareRead());
        if (keys.isEmpty()) {
            return null;
        }
        @SuppressWarnings("unchecked")
        E first = (E) realm.viewFor(info, keys.get(0));
        return first;
    }

    /**
     * An object that is not loaded and not valid yet. On this thread's Looper it becomes the first
     * matching object, or stays invalid when nothing matches; its change listeners are called
     * either way.
     */
    public E findFirstAsync() {
        realm.checkIfValid();
        realm.checkLooper("Async queries need a Looper thread.");
        Object placeholder = info.newInstance();
        ManagedState state = new ManagedState(realm, info, placeholder);
        ManagedState.register(placeholder, state);
        realm.loadLater(state, spec());
        @SuppressWarnings("unchecked")
        E result = (E) placeholder;
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Internals

    private static final int NUMBER = 0;
    private static final int BOOLEAN = 1;
    private static final int DATE = 2;

    /**
     * The conditions and order as they are now; adding conditions later does not change results
     * already found.
     */
    Spec spec() {
        List<List<Predicate<Object[]>>> copy = new ArrayList<>();
        for (List<Predicate<Object[]>> conditions : alternatives) {
            copy.add(new ArrayList<>(conditions));
        }
        return new Spec(info, copy, order);
    }

    private RealmQuery<E> add(Predicate<Object[]> condition) {
        realm.checkIfValid();
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> equalNumber(String fieldName, final Number value) {
        final int i = field(fieldName, NUMBER).index;
        return add(values -> value == null ? values[i] == null : values[i] != null && compareValues(values[i], value) == 0);
    }

    private RealmQuery<E> inNumbers(String fieldName, final Number[] numbers) {
        final int i = field(fieldName, NUMBER).index;
        final List<Number> list = numbers == null ? Collections.<Number>emptyList() : Arrays.asList(numbers);
        return add(values -> {
            for (Number number : list) {
                if (number == null ? values[i] == null : values[i] != null && compareValues(values[i], number) == 0) {
                    return true;
                }
            }
            return false;
        });
    }

    private interface Test {
        boolean holds(int comparison);
    }

    private RealmQuery<E> compare(String fieldName, final Object value, int category, final Test test) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required for comparisons.");
        }
        final int i = field(fieldName, category).index;
        return add(values -> values[i] != null && test.holds(compareValues(values[i], value)));
    }

    private FieldInfo field(String fieldName, int category) {
        FieldInfo field = info.field(fieldName);
        Class<?> type = field.type();
        boolean fits;
        switch (category) {
            case NUMBER:
                fits = field.kind == FieldInfo.VALUE && (Number.class.isAssignableFrom(box(type)));
                break;
            case BOOLEAN:
                fits = box(type) == Boolean.class;
                break;
            default:
                fits = field.kind == FieldInfo.DATE;
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type.getSimpleName() + " in '" + info.type.getSimpleName() + "'.");
        }
        return field;
    }

    private FieldInfo nullableField(String fieldName) {
        FieldInfo field = info.field(fieldName);
        if (field.isPrimitive()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' in '" + info.type.getSimpleName() + "' is not nullable.");
        }
        return field;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        return Character.class;
    }

    /**
     * Orders stored values: null first, numbers by value, strings ignoring case first, dates by
     * time, false before true.
     */
    static int compareValues(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Character && b instanceof Character) {
            return Character.compare((Character) a, (Character) b);
        }
        return 0;
    }

    /**
     * A finished query: which stored objects match, in which order.
     */
    static final class Spec {
        final ClassInfo info;
        private final List<List<Predicate<Object[]>>> alternatives;
        private final Comparator<Object[]> order;

        Spec(ClassInfo info, List<List<Predicate<Object[]>>> alternatives, Comparator<Object[]> order) {
            this.info = info;
            this.alternatives = alternatives;
            this.order = order;
        }

        List<Long> evaluate(RealmStore.ReadState state) {
            List<RealmStore.Row> rows = new ArrayList<>();
            for (RealmStore.Row row : state.table(info.type).rows.values()) {
                if (matches(row.values)) rows.add(row);
            }
            if (order != null) {
                rows.sort((a, b) -> order.compare(a.values, b.values));
            }
            List<Long> keys = new ArrayList<>(rows.size());
            for (RealmStore.Row row : rows) {
                keys.add(row.key);
            }
            return keys;
        }

        private boolean matches(Object[] values) {
            for (List<Predicate<Object[]>> conditions : alternatives) {
                boolean all = true;
                for (Predicate<Object[]> condition : conditions) {
                    if (!condition.test(values)) {
                        all = false;
                        break;
                    }
                }
                if (all) return true;
            }
            return false;
        }
    }
}
