// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served): the
// Realtime Database as one tree in memory, one per running Application. Each write tells the continuous
// value listeners on, above or below its path again, on the main thread.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseDatabase {

    private static final Map<Application, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    // Nested maps (children in key order) with String, Long, Double, Boolean and List leaves; null when
    // the database is empty. An empty map is never kept.
    private Object root;
    private final List<Query> listenerQueries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        synchronized (INSTANCES) {
            Application application = ActivityThread.currentApplication();
            FirebaseDatabase database = INSTANCES.get(application);
            if (database == null) {
                database = new FirebaseDatabase();
                INSTANCES.put(application, database);
            }
            return database;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized void write(String path, Object value) {
        root = put(root, segments(path), 0, value);
        for (int i = 0; i < listeners.size(); i++) {
            String listened = listenerQueries.get(i).path;
            if (listened.isEmpty() || path.isEmpty() || listened.equals(path)
                    || listened.startsWith(path + "/") || path.startsWith(listened + "/")) {
                tell(listenerQueries.get(i), listeners.get(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            map.remove(segments[index]);
        } else {
            map.put(segments[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    // A copy of the value at the path, so later writes do not change it.
    synchronized Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copy(element));
            }
            return list;
        }
        return value;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean continuous) {
        if (continuous) {
            listenerQueries.add(query);
            listeners.add(listener);
        }
        tell(query, listener);
    }

    private void tell(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshot();
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }
}
