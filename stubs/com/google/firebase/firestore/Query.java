// Stand-in for com.google.firebase.firestore.Query (firebase-firestore, not served): a query over one
// collection of the in-memory FirebaseFirestore stand-in. Values of one kind compare as the library
// compares them: numbers by value, timestamps by time, strings by text, references by path; values of
// different kinds never match a filter. Like the library, a query orders by its range filter's field
// when it has no order of its own, leaves out documents without an ordered field, and breaks ties by
// document path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, 0, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, 1, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, -1, value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> newOrders = new ArrayList<>(orders);
        newOrders.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, newOrders, limit);
    }

    /**
     * Any value is kept: a negative one means no limit and zero gives no documents, whereas the
     * library throws IllegalArgumentException unless the limit is positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    /**
     * Returns a task that is already complete, holding the result as stored now; the library's
     * task completes later, after a server or cache read.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    // The listener is told of the current result at once and again whenever it changes.
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    private Query where(String field, int sign, Object value) {
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(new Filter(field, sign, BeanMapper.encode(value)));
        return new Query(firestore, collectionPath, newFilters, orders, limit);
    }

    QuerySnapshot snapshot() {
        List<Order> effectiveOrders = new ArrayList<>(orders);
        if (effectiveOrders.isEmpty()) {
            for (Filter filter : filters) {
                if (filter.sign != 0) {
                    effectiveOrders.add(new Order(filter.field, Direction.ASCENDING));
                    break;
                }
            }
        }
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        synchronized (firestore) {
            String prefix = collectionPath + "/";
            // '0' follows '/', so this is every path that starts with the prefix.
            for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.subMap(prefix, collectionPath + "0").entrySet()) {
                if (entry.getKey().indexOf('/', prefix.length()) < 0 && matches(entry.getValue(), effectiveOrders)) {
                    matches.add(new QueryDocumentSnapshot(new DocumentReference(firestore, entry.getKey()), entry.getValue()));
                }
            }
        }
        final Direction lastDirection = effectiveOrders.isEmpty()
                ? Direction.ASCENDING : effectiveOrders.get(effectiveOrders.size() - 1).direction;
        Collections.sort(matches, (first, second) -> {
            for (Order order : effectiveOrders) {
                int result = compare(first.data.get(order.field), second.data.get(order.field));
                if (result != 0) {
                    return order.direction == Direction.ASCENDING ? result : -result;
                }
            }
            int result = first.getReference().getPath().compareTo(second.getReference().getPath());
            return lastDirection == Direction.ASCENDING ? result : -result;
        });
        if (limit >= 0 && matches.size() > limit) {
            matches = new ArrayList<>(matches.subList(0, (int) limit));
        }
        return new QuerySnapshot(matches);
    }

    private boolean matches(Map<String, Object> fields, List<Order> effectiveOrders) {
        for (Order order : effectiveOrders) {
            if (!fields.containsKey(order.field)) {
                return false;
            }
        }
        for (Filter filter : filters) {
            if (!fields.containsKey(filter.field)) {
                return false;
            }
            Object value = fields.get(filter.field);
            if (kind(value) != kind(filter.value)) {
                return false;
            }
            int result = compare(value, filter.value);
            if (filter.sign == 0 ? result != 0 : Integer.signum(result) == -filter.sign) {
                return false;
            }
        }
        return true;
    }

    private static int kind(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Timestamp) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        } else if (value instanceof DocumentReference) {
            return 5;
        } else if (value instanceof List) {
            return 6;
        }
        return 7;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object first, Object second) {
        int kind = kind(first);
        if (kind != kind(second)) {
            return Integer.compare(kind, kind(second));
        }
        switch (kind) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) first, (Boolean) second);
            case 2:
                if (first instanceof Long && second instanceof Long) {
                    return Long.compare((Long) first, (Long) second);
                }
                return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
            case 3:
                return ((Timestamp) first).compareTo((Timestamp) second);
            case 4:
                return ((String) first).compareTo((String) second);
            case 5:
                return ((DocumentReference) first).getPath().compareTo(((DocumentReference) second).getPath());
            case 6:
                return compareLists((List<Object>) first, (List<Object>) second);
            default:
                // Maps compare as the lists of their keys and values, in key order.
                return compareLists(entries((Map<String, Object>) first), entries((Map<String, Object>) second));
        }
    }

    private static int compareLists(List<Object> first, List<Object> second) {
        for (int i = 0; i < first.size() && i < second.size(); i++) {
            int result = compare(first.get(i), second.get(i));
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(first.size(), second.size());
    }

    private static List<Object> entries(Map<String, Object> map) {
        List<Object> entries = new ArrayList<>();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            entries.add(entry.getKey());
            entries.add(entry.getValue());
        }
        return entries;
    }

    private static final class Filter {

        final String field;
        // 0: equal to the value, 1: greater than or equal to it, -1: less than or equal to it.
        final int sign;
        final Object value;

        Filter(String field, int sign, Object value) {
            this.field = field;
            this.sign = sign;
            this.value = value;
        }
    }

    private static final class Order {

        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }
}
