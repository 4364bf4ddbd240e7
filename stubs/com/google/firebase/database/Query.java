// Stand-in for com.google.firebase.database.Query (firebase-database, not served): the children of one
// path of the in-memory FirebaseDatabase stand-in, in key order or ordered by a child's value (missing
// values first, then false, true, numbers, strings, objects; ties by key), optionally only the last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderByChildKey;
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, String orderByChildKey, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChildKey = orderByChildKey;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChildKey, limit);
    }

    // The listener is told once, of the data as it is now.
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    // The listener is told of the data now and again after each write that touches this path.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    DataSnapshot snapshot() {
        String[] segments = FirebaseDatabase.segments(path);
        String key = segments.length == 0 ? null : segments[segments.length - 1];
        Object value = database.read(path);
        List<DataSnapshot> children = new DataSnapshot(key, value, null).childList();
        if (orderByChildKey != null) {
            Collections.sort(children, (first, second) -> {
                int result = compare(childValue(first), childValue(second));
                return result != 0 ? result : first.getKey().compareTo(second.getKey());
            });
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = new ArrayList<>(children.subList(children.size() - limitToLast, children.size()));
        }
        return new DataSnapshot(key, value, children);
    }

    private Object childValue(DataSnapshot child) {
        return child.value instanceof Map ? ((Map<?, ?>) child.value).get(orderByChildKey) : null;
    }

    private static int kind(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    private static int compare(Object first, Object second) {
        int kind = kind(first);
        if (kind != kind(second)) {
            return Integer.compare(kind, kind(second));
        }
        switch (kind) {
            case 1:
                return Boolean.compare((Boolean) first, (Boolean) second);
            case 2:
                return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
            case 3:
                return ((String) first).compareTo((String) second);
            default:
                return 0;
        }
    }
}
