// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore, not served): the
// database itself, in memory, one per running Application. Documents are kept by path (so collections
// and sub-collections are path prefixes); every write reaches the snapshot listeners whose results it
// changes, on the main thread.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseFirestore {

    /**
     * Stores live only in memory while the process runs; the library also keeps a local disk cache
     * and syncs with the server.
     */
    private static final Map<Application, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    // Document path -> its fields. Stored field maps are never changed in place.
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    /**
     * Needs no initialized FirebaseApp, unlike the library, whose getInstance throws
     * IllegalStateException when the default app is missing.
     */
    public static FirebaseFirestore getInstance() {
        synchronized (INSTANCES) {
            Application application = ActivityThread.currentApplication();
            FirebaseFirestore firestore = INSTANCES.get(application);
            if (firestore == null) {
                firestore = new FirebaseFirestore();
                INSTANCES.put(application, firestore);
            }
            return firestore;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The path is not checked here; the library throws IllegalArgumentException for a path that
     * names a collection rather than a document.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    // Applies writes in order: fields null deletes the document, merge keeps the fields not written.
    synchronized void apply(List<String> paths, List<Map<String, Object>> values, List<Boolean> merges) {
        Set<String> collections = new HashSet<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            Map<String, Object> fields = values.get(i);
            Map<String, Object> old = documents.get(path);
            if (fields == null) {
                documents.remove(path);
            } else if (merges.get(i) && old != null) {
                documents.put(path, merge(old, fields));
            } else {
                documents.put(path, fields);
            }
            collections.add(DocumentReference.parentPath(path));
        }
        for (Registration registration : registrations) {
            if (collections.contains(registration.query.collectionPath)) {
                registration.refresh();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> fields) {
        Map<String, Object> merged = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object oldValue = merged.get(entry.getKey());
            if (oldValue instanceof Map && entry.getValue() instanceof Map) {
                merged.put(entry.getKey(), merge((Map<String, Object>) oldValue, (Map<String, Object>) entry.getValue()));
            } else {
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        return merged;
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.refresh();
        return registration;
    }

    private final class Registration implements ListenerRegistration {

        final Query query;
        final EventListener<QuerySnapshot> listener;
        private List<Object> lastContents;
        private volatile boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        // Runs holding the store's lock; tells the listener when the query's result has changed.
        void refresh() {
            final QuerySnapshot snapshot = query.snapshot();
            List<Object> contents = new ArrayList<>();
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                contents.add(document.getReference().getPath());
                contents.add(document.data);
            }
            if (contents.equals(lastContents)) {
                return;
            }
            lastContents = contents;
            mainHandler.post(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }
}
